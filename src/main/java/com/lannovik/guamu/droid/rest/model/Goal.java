/*
 * Holds one goal post with its creator, pictures, comments and recommenders (likes), and keeps the
 * local recommender and comment lists and their counters in step as the user likes, unlikes or
 * comments. The add and remove methods find entries by user or comment id, ignore duplicates, and
 * change recommendCnt or commentsCnt only when the list actually changes. Name helpers turn the
 * recommender list into plain or linked text using the app's name separator resource, and
 * toPeopleEvent copies the shared fields into a PeopleEvent of goal type.
 */
package com.lannovik.guamu.droid.rest.model;

import android.content.Context;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.libs.network.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Extends BaseResponse, so it can be the type parameter of CallbackAdapter and receive the raw
 * HTTP response.
 */
public class Goal extends BaseResponse implements Serializable {
	private static final long serialVersionUID = 3528001811759877143L;
	
	public static final int STATE_ON_GOING = 0;
	public static final int STATE_ACHIEVED = 1;
	public static final int STATE_CANCELLED = 2;
	
	/*** 置顶状态  ***/
	public static final int GOAL_ON_TOP_NO = 0;
	public static final int GOAL_ON_TOP_YES = 1;

	private long id;
	private String title;
	private String description;
	private String tag;
	private String createTime;
	private ArrayList<PictureResource> pictures;
	private String endDate;
	private String startDate;
	private int commentsCnt;
	private int recommendCnt;
	private String goalMilestCount;
	
	/**
	 * Starts at -1, which matches none of the STATE_ constants, so an unset state can be told
	 * apart from ongoing (0).
	 */
	private int state = -1;

	public String getGoalMilestCount() {
		// A missing count is shown as "0" rather than null.
		return goalMilestCount == null ? "0" : goalMilestCount;
	}

	public void setGoalMilestCount(String goalMilestCount) {
		this.goalMilestCount = goalMilestCount;
	}

	/**
	 * Carries creator, content, counts and lists across with comment details hidden; state,
	 * createTime, goalMilestCount and goalAlarmList are not copied.
	 */
	public PeopleEvent toPeopleEvent () {
		PeopleEvent event = new PeopleEvent();
		event.setType(PeopleEvent.EVENT_TYPE_GOAL);
		event.setShowCommentDetails(false);
		event.setId(this.id);
		event.setTitle(this.title);
		event.setDescription(this.description);
		event.setTag(this.tag);
		event.setCommentsCnt(this.commentsCnt);
		event.setComments(this.comments);
		event.setRecommendCnt(this.recommendCnt);
		event.setRecommenders(this.recommenders);
		event.setPictures(this.pictures);
		event.setStartDate(this.startDate);
		event.setEndDate(this.endDate);
		event.setSysCreateDate(this.sysCreateDate);
		event.setCreatorSchool(this.creatorSchool);
		event.setCreatorName(this.creatorName);
		event.setCreatorPic(this.creatorPic);
		event.setCreatorId(this.creatorId);
		event.setCreatorType(this.creatorType);
		event.setCreatorCompany(this.creatorCompany);
		event.setCreatorTitle(this.creatorTitle);
		event.setOnTop(this.onTop);
		return event;
	}
	/*** 获取赞过的前三人的名字 ***/
	public String getRecommenderFirstThreeNames(Context context) {
		// With recommenders A, B, C, D and separator sep, the result is A sep B sep C; one
		// recommender gives just A, and a null or empty list gives an empty string.
		String recommends = "";
		if (this.recommenders != null && this.recommenders.size() != 0) {
			String nameSep = context.getResources().getString(R.string.name_seperator);
			StringBuffer sb = new StringBuffer();
			sb.append(recommenders.get(0).getUserName());
			/*** 只获取前三个人的名字 ***/
			for (int i = 1; i < 3 && i < recommenders.size(); i++) {
				sb.append(nameSep).append(recommenders.get(i).getUserName());
			}
			recommends = sb.toString();
		}
		return recommends;
	}
	
	/**
	 * 获取赞过此条动态的人名字串
	 */
	public String getRecommenderNames(Context context) {
		// Unlike the method above, it lists every recommender, each wrapped in an anchor element
		// whose href is the user id; for ids 7 and 9 named A and B, it gives two such anchors
		// joined by the separator. A null or empty list gives an empty string.
		String recommends = "";
		if (this.recommenders != null && recommenders.size() != 0) {
			String nameSep = context.getResources().getString(R.string.name_seperator);
			StringBuffer sb = new StringBuffer();
			sb.append("<a href=\"");
			sb.append(recommenders.get(0).getUserId());
			sb.append("\">");
			sb.append(recommenders.get(0).getUserName());
			sb.append("</a>");
			for (int i = 1; i < recommenders.size(); i++) {
				sb.append(nameSep);
				sb.append("<a href=\"");
				sb.append(recommenders.get(i).getUserId());
				sb.append("\">");
				sb.append(recommenders.get(i).getUserName());
				sb.append("</a>");
			}
			recommends = sb.toString();
		}
		return recommends;
	}
	
	/**
	 * @return true if specific keyId is in the recommend list
	 */
	public boolean isSomeoneRecommend(long keyId) {
		// Linear scan by user id; a null list means no one has recommended.
		if (recommenders != null) {
			Iterator<Recommender> itr = recommenders.iterator();
			while (itr.hasNext()) {
				Recommender reco = itr.next();
				if (reco.getUserId() == keyId) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * 添加推荐人
	 * @param recommender
	 */
	public void addRecommender(Recommender recommender) {
		// A null argument is ignored, the list is created on first use, and a user id already
		// present stops the add, so recommendCnt rises by one only when an entry is really
		// appended. recommendCnt may start from a server value, so it need not equal the list
		// size.
		if (recommender != null) {
			if (recommenders == null) {
				recommenders = new ArrayList<Recommender>();
			}
			Iterator<Recommender> itr = recommenders.iterator();
			while (itr.hasNext()) {
				Recommender r = itr.next();
				if (r.getUserId() == recommender.getUserId()) {
					return; // already recommended, do nothing
				}
			}
			recommenders.add(recommender);
			recommendCnt++;
		}
	}
	
	/**
	 * 取消该动态的点赞。即清除recommenders中对应的userId
	 * @param userId
	 */
	public void removeRecommenderByUserId(long userId) {
		// Removes the first entry with this user id and returns at once, so the iterator is never
		// advanced after the list has changed; no match, or a null list, leaves recommendCnt
		// untouched.
		if (recommenders != null) {
			Iterator<Recommender> itr = recommenders.iterator();
			while (itr.hasNext()) {
				Recommender reco = itr.next();
				if (reco.getUserId() == userId) {
					recommenders.remove(reco);
					recommendCnt--;
					return;
				}
			}
		}
		return;
	}
	
	/**
	 * Returns the id of that user's recommendation record, or -1 when the user is absent or the
	 * list is null.
	 */
	public long getUserRecommendId(long userId) {
		if (recommenders != null) {
			Iterator<Recommender> itr = recommenders.iterator();
			while (itr.hasNext()) {
				Recommender reco = itr.next();
				if (reco.getUserId() == userId) {
					return reco.getId();
				}
			}
		}
		return -1;
	}

	/**
	 * Comments are matched by id and duplicates are ignored; a new one is inserted at index 0 so
	 * the list reads newest first, and commentsCnt grows only on insert.
	 */
	public void addComment(Comment comment) {
		if (comment != null) {
			if (comments == null) {
				comments = new ArrayList<Comment>();
			}
			for (int i = 0; i < comments.size(); i++) {
				if (comments.get(i).getId() == comment.getId()) {
					return; // already added, do nothing
				}
			}
			comments.add(0, comment);
			commentsCnt++;
		}
	}
	
	/** 点赞人 **/
	private ArrayList<Recommender> recommenders;
	/** 评论信息 **/
    private ArrayList<Comment> comments;
    
    /** user info of creator **/
	private String creatorSchool;
	private String creatorName;
	private String creatorPic;
	private long creatorId;
	/*** 该目标的创建者的人物类型 ***/
	private int creatorType;
	private String creatorCompany;
	private String creatorTitle;
	private String sysCreateDate;
	/**
	 * Defaults to 0, which equals GOAL_ON_TOP_NO.
	 */
	private int onTop;
	/**
	 * Stays null unless setGoalAlarmList is called.
	 */
	private ArrayList<GoalAlarmEntity> goalAlarmList = null;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	
	public ArrayList<PictureResource> getPictures() {
		return pictures;
	}
	public void setPictures(ArrayList<PictureResource> pictures) {
		this.pictures = pictures;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public int getCommentsCnt() {
		return commentsCnt;
	}
	public void setCommentsCnt(int commentsCnt) {
		this.commentsCnt = commentsCnt;
	}
	public int getRecommendCnt() {
		return recommendCnt;
	}
	public void setRecommendCnt(int recommendCnt) {
		this.recommendCnt = recommendCnt;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	
	/**
	 * Returns the live list, so a caller that edits it changes this goal without touching
	 * commentsCnt.
	 */
	public ArrayList<Comment> getComments() {
		return comments;
	}
	public void setComments(ArrayList<Comment> comments) {
		this.comments = comments;
	}
	
	public ArrayList<Recommender> getRecommenders() {
		return recommenders;
	}
	/**
	 * Replacing the list leaves recommendCnt as it was, so callers must set both together.
	 */
	public void setRecommenders(ArrayList<Recommender> recommenders) {
		this.recommenders = recommenders;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}

	public String getCreatorSchool() {
		return creatorSchool;
	}
	public void setCreatorSchool(String creatorSchool) {
		this.creatorSchool = creatorSchool;
	}
	public String getCreatorName() {
		return creatorName;
	}
	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}
	
	public String getCreatorPic() {
		return creatorPic;
	}
	public void setCreatorPic(String creatorPic) {
		this.creatorPic = creatorPic;
	}

	public long getCreatorId() {
		return creatorId;
	}
	public void setCreatorId(long creatorId) {
		this.creatorId = creatorId;
	}
	public int getOnTop() {
		return onTop;
	}
	public void setOnTop(int onTop) {
		this.onTop = onTop;
	}
	public String getSysCreateDate() {
		return sysCreateDate;
	}
	public void setSysCreateDate(String sysCreateDate) {
		this.sysCreateDate = sysCreateDate;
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
	
	public ArrayList<GoalAlarmEntity> getGoalAlarmList() {
		return goalAlarmList;
	}

	public void setGoalAlarmList(ArrayList<GoalAlarmEntity> goalAlarmList) {
		this.goalAlarmList = goalAlarmList;
	}

	/**
	 * Nested lists print through their own toString; goalMilestCount is not included.
	 */
	@Override
	public String toString() {
		return "Goal [id=" + id + ", title=" + title + ", description="
				+ description + ", tag=" + tag + ", commentsCnt=" + commentsCnt
				+ ", recommendCnt=" + recommendCnt + ", pictures=" + pictures
				+ ", startDate=" + startDate + ", endDate=" + endDate 
				+ ", state=" + state + ", sysCreateDate=" + sysCreateDate
				+ ", comments=" + comments + ", recommenders=" + recommenders
				+ ", goalAlarmList=" + goalAlarmList + ", creatorId="
				+ creatorId + ", creatorSchool=" + creatorSchool
				+ ", creatorName=" + creatorName + ", creatorPic=" + creatorPic
				+ ", creatorType=" + creatorType + ", creatorCompany="
				+ creatorCompany + ", creatorTitle=" + creatorTitle
				+ ", createTime=" + createTime + ", onTop=" + onTop + "]";
	}
	
}
