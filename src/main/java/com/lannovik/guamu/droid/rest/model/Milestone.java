/*
 * Milestone model read through the network layer's BaseResponse type, carrying text, pictures,
 * creator profile, comments and recommenders. Three predicates classify the content by whether
 * description and pictures are present. Recommender helpers build name strings and keep the
 * recommenders list and recommendCnt in step. addComment does the same for comments and
 * commentsCnt. The plain setters replace lists and counts separately, so the counts match the
 * lists only while changes go through the add and remove helpers. Lists may be null: the helpers
 * either create them lazily or treat null as empty.
 */
package com.lannovik.guamu.droid.rest.model;

import android.content.Context;
import android.text.TextUtils;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.libs.network.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class Milestone extends BaseResponse implements Serializable {

    private static final long serialVersionUID = 5338994780821480828L;
    
    /**
     * These are the two flag values for onTop. The setter stores any int without checking it
     * against them.
     */
    public static final int ON_TOP_NO = 0;
    public static final int ON_TOP_YES = 1;
    
    private long id;
    private String description;
    private ArrayList<PictureResource> pictures;
    private String  creatorName;
    private long    creatorId;
    private String  creatorPic;
    /**
     * Unlike the long ids in this class, goalId is kept as a String.
     */
    private String goalId;
    private int 	onTop;

    private String  creatorSchool;
    private int     creatorType;
    private String  creatorCompany;
    private String  creatorTitle;
    
    private String  sourceName;
    private String  sysCreateDate;
    
    private int     commentsCnt;
    private ArrayList<Comment> comments;
    
    private int recommendCnt;
    private ArrayList<Recommender> recommenders;
    
    private String goalName;
    
    public String getGoalId() {
		return goalId;
	}


	public void setGoalId(String goalId) {
		this.goalId = goalId;
	}


	/**
	 * The three content predicates exclude one another. When description is empty (null or "") and
	 * there are no pictures, all three return false.
	 */
	public boolean isOnlyText(){
        return (pictures == null || pictures.size() <= 0) && !TextUtils.isEmpty(description);
    }
    
    public boolean isOnlyPicture(){
        return TextUtils.isEmpty(description) && pictures != null && pictures.size() > 0;
    }
    
    public boolean isTextAndPicture(){
        return (!TextUtils.isEmpty(description)) && (pictures != null && pictures.size() > 0);
    }
    
    /**
     * Joins the plain user names of at most the first three recommenders with the localized
     * separator. With recommenders A, B, C, D, the loop stops at i = 3 and gives "A<sep>B<sep>C";
     * with one recommender it gives "A"; with none, "".
     */
    public String getRecommenderFirstThreeNames(Context context){
        if (recommenders != null && recommenders.size() != 0) {
            String seperator = context.getResources().getString(R.string.name_seperator);
            StringBuffer sb = new StringBuffer();
            sb.append(recommenders.get(0).getUserName());
            for (int i = 1; i < 3 && i < recommenders.size(); i++) {
                sb.append(seperator).append(recommenders.get(i).getUserName());
            }
            return sb.toString();
        }
        return "";
    }
    
    /**
     * Unlike the three-name version, this walks the whole list and wraps each name in an anchor
     * whose href is the user id. For ids 7 and 9 named Ann and Bo, it gives <a
     * href="7">Ann</a><sep><a href="9">Bo</a>.
     */
    public String getRecommenderNames(Context context){
        if (recommenders != null && recommenders.size() != 0) {
            String seperator = context.getResources().getString(R.string.name_seperator);
            StringBuffer sb = new StringBuffer();
            sb.append("<a href=\"").append(recommenders.get(0).getUserId()).append("\">");
            sb.append(recommenders.get(0).getUserName());
            sb.append("</a>");
            for (int i = 1; i < recommenders.size(); i++) {
                sb.append(seperator);
                sb.append("<a href=\"").append(recommenders.get(i).getUserId()).append("\">");
                sb.append(recommenders.get(i).getUserName());
                sb.append("</a>");
            }
            return sb.toString();
        }
        return "";
    }
    
    /**
     * A linear scan by user id. A null list gives false.
     */
    public boolean isSomeoneRecommend(long userId){
        boolean isSomeoneRecommend=false;
        if(recommenders != null)
            for(Recommender recommender : recommenders){
                if(recommender.getUserId() == userId){
                    isSomeoneRecommend = true;
                    break;
                }
            }
        return isSomeoneRecommend;
    }
    
    /**
     * Duplicates are detected by user id. recommendCnt rises only when a recommender is actually
     * added, so a repeated call for the same user leaves both the list and the count unchanged.
     */
    public void addRecommender(Recommender recommender){
    	if(recommender == null) return;
    	if(recommenders == null)  recommenders = new ArrayList<Recommender>();
    	for(Recommender r : recommenders){
            if(recommender.getUserId() == r.getUserId()) return;
        }
    	recommenders.add(recommender);
    	recommendCnt++;
    }
    
    /**
     * Only the first match is removed. Returning right after remove stops the for-each loop from
     * advancing over the changed list, which would throw ConcurrentModificationException. If no
     * user matches, nothing changes.
     */
    public void removeRecommenderByUserId(long userId){
    	if(recommenders != null){
    		for(Recommender recommender : recommenders){
    			if(recommender.getUserId() == userId){
    				recommenders.remove(recommender);
    				recommendCnt--;
    				return;
    			}
    		}
    	}
    }
    
    /**
     * Returns the recommendation record's own id, not the user id, or -1 when the user is absent
     * or the list is null.
     */
    public long getUserRecommendId(long userId){
        if(recommenders != null)
            for(Recommender recommender : recommenders){
                if(recommender.getUserId() == userId){
                    return recommender.getId();
                }
            }
        return -1;
    }
    
    /**
     * Comments are de-duplicated by comment id, and commentsCnt rises only when a new comment is
     * inserted.
     */
    public void addComment(Comment comment) {
		if (comment == null) return ;
		if (comments == null) {
			comments = new ArrayList<Comment>();
		}
		for (int i = 0; i < comments.size(); i++) {
			if (comments.get(i).getId() == comment.getId()) {
				return ;
			}
		}
		// Inserting at index 0 keeps the newest added comment at the front of the list.
		comments.add(0, comment);
		commentsCnt++;
	}

	public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<PictureResource> getPictures() {
        return pictures;
    }

    public void setPictures(ArrayList<PictureResource> pictures) {
        this.pictures = pictures;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public long getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(long createId) {
        this.creatorId = createId;
    }

    public String getCreatorPic() {
        return creatorPic;
    }

    public void setCreatorPic(String creatorPic) {
        this.creatorPic = creatorPic;
    }

    public int getOnTop() {
		return onTop;
	}


	public void setOnTop(int onTop) {
		this.onTop = onTop;
	}


	public String getCreatorSchool() {
        return creatorSchool;
    }

    public void setCreatorSchool(String creatorSchool) {
        this.creatorSchool = creatorSchool;
    }

    public String getSysCreateDate() {
        return sysCreateDate;
    }

    public void setSysCreateDate(String sysCreateDate) {
        this.sysCreateDate = sysCreateDate;
    }

    public int getCommentsCnt() {
        return commentsCnt;
    }

    public void setCommentsCnt(int commentsCnt) {
        this.commentsCnt = commentsCnt;
    }

    public ArrayList<Comment> getComments() {
        return comments;
    }

    public void setComments(ArrayList<Comment> comments) {
        this.comments = comments;
    }

    public int getRecommendCnt() {
        return recommendCnt;
    }

    public void setRecommendCnt(int recommendCnt) {
        this.recommendCnt = recommendCnt;
    }

    public ArrayList<Recommender> getRecommenders() {
        return recommenders;
    }

    public void setRecommenders(ArrayList<Recommender> recommenders) {
        this.recommenders = recommenders;
    }

    public String getGoalName() {
        return goalName;
    }

    public void setGoalName(String goalName) {
        this.goalName = goalName;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

	public int getCreatorType() {
		return creatorType;
	}

	public void setCreatorType(int creatorType) {
		this.creatorType = creatorType;
	}

	public String getCreatorCompany() {
		return creatorCompany;
	}

	public void setCreatorCompany(String creatorCompany) {
		this.creatorCompany = creatorCompany;
	}

	public String getCreatorTitle() {
		return creatorTitle;
	}

	public void setCreatorTitle(String creatorTitle) {
		this.creatorTitle = creatorTitle;
	}
}
