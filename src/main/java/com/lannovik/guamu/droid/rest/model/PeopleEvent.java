/*
 * A feed entry about a person's goal or milestone, carrying creator profile, dates, content,
 * comments and recommenders. toGoal, toMilestone and toContact project it into other model types.
 * The content block (id, text, pictures, comments, recommenders) is copied only when type matches
 * the target kind. Recommender helpers keep the recommenders list and recommendCnt in step, as in
 * Milestone. Equality and hashing use only id, so two events with the same id count as equal even
 * if every other field differs.
 */
package com.lannovik.guamu.droid.rest.model;

import android.content.Context;
import android.text.TextUtils;

import com.lannovik.guamu.droid.R;

import java.io.Serializable;
import java.util.ArrayList;

public class PeopleEvent implements Serializable {

	private static final long serialVersionUID = 6654481737633728065L;

	/**
	 * type decides which converter receives the full content. With any value other than these two,
	 * both toGoal and toMilestone copy only their shared fields.
	 */
	public static final  int    EVENT_TYPE_GOAL               = 0;
	public static final  int    EVENT_TYPE_MILESTONE          = 1;
	
	public static final int EVENT_ON_TOP_NO = 0;
	public static final int EVENT_ON_TOP_YES = 1;
	public static final String EVENT_PARAM_GET_ITEM = "param_event_id";
	
	/**
	 * isFriendUpdateType and isSystemUpdateType test updateType against these values. Any other
	 * value, including the default 0, makes both return false.
	 */
	public static final int EVENT_UPDATE_TYPE_FRIEND = 1;
	public static final int EVENT_UPDATE_TYPE_SYSTEM = 2;

	private int     type;
	private String  description;
	private String  startDate;
	private String  endDate;
	private int     onTop;
	/**
	 * pictures starts as an empty list, while comments and recommenders start null. setPictures
	 * can still store null.
	 */
	private ArrayList<PictureResource> pictures = new ArrayList<PictureResource>();
	private String  creatorName;
	private long    creatorId;
	private String  creatorGender;
	private String  creatorPic;
	
	private String  sysCreateDate;
	private int     commentsCnt;
	private ArrayList<Comment> comments;

	private int recommendCnt;
	private ArrayList<Recommender> recommenders;
	
	private long id;
	private String title;
	private String tag;
	private String goalName;
	private String creatorSchool;
	private String creatorCity;	
	private int updateType;
	private String sourceName;
	private long goalId;
	
	private int creatorType;
	private String creatorCompany;
	private String creatorTitle;
	
	/**
	 * A null count is reported as "0" by the getter, so callers get a string without a null check.
	 */
	private String goalMilestCount = null;
	
	
	private boolean showCommentDetails;
	
	/**
	 * showCommentDetails would otherwise default to false, so new events start with comment
	 * details shown.
	 */
	public PeopleEvent(){
		creatorType = 0;
		showCommentDetails = true;
	}
		
	public String getGoalMilestCount() {
		return goalMilestCount == null ? "0" : goalMilestCount;
	}

	public void setGoalMilestCount(String goalMilestCount) {
		this.goalMilestCount = goalMilestCount;
	}

	public boolean isFriendUpdateType(){
		return this.updateType == EVENT_UPDATE_TYPE_FRIEND;
	}
	
	public boolean isSystemUpdateType(){
		return this.updateType == EVENT_UPDATE_TYPE_SYSTEM;
	}
	
	public int getUpdateType() {
		return updateType;
	}

	public void setUpdateType(int updateType) {
		this.updateType = updateType;
	}

	/**
	 * Company is tried only when creatorType is 1. A null or empty value then falls back to
	 * school, then city. For example, creatorType 1 with an empty company and school "X" returns
	 * "X". If all are empty, the result is the city value itself, which may be null or "".
	 */
	public String getCreatorInfo() {
		String info = null;
		if (creatorType == 1) {
			info = creatorCompany;
		}
		if (TextUtils.isEmpty(info)) {
			info = creatorSchool;
		}
		if (TextUtils.isEmpty(info)) {
			info = creatorCity;
		}
		return info;
	}
	
	/**
	 * Title, tag and dates are always copied, and the title comes from getTitle, so goalName is
	 * used when title is empty. For a milestone event, the Goal's id is goalId, so the result
	 * points at the parent goal with no content copied.
	 */
	public Goal toGoal() {
		Goal goal = new Goal();
		goal.setTitle(this.getTitle());
		goal.setTag(tag);
		goal.setStartDate(startDate);
		goal.setEndDate(endDate);
		if (type == EVENT_TYPE_GOAL) {
			goal.setId(id);
			goal.setOnTop(onTop);
			goal.setDescription(description);
			goal.setPictures(pictures);
			goal.setSysCreateDate(sysCreateDate);
			goal.setCommentsCnt(commentsCnt);
			goal.setComments(comments);
			goal.setRecommendCnt(recommendCnt);
			goal.setRecommenders(recommenders);
		} else {
			goal.setId(goalId);
		}
		return goal;
	}
	
	/**
	 * Creator and source fields are always copied. The id and content are filled only for
	 * milestone events; otherwise the Milestone keeps its defaults. goalId is not passed on.
	 */
	public Milestone toMilestone() {
		Milestone milestone = new Milestone();
		milestone.setCreatorId(creatorId);
		milestone.setCreatorName(creatorName);
		milestone.setCreatorSchool(creatorSchool);
		milestone.setCreatorPic(creatorPic);
		milestone.setCreatorType(creatorType);
		milestone.setCreatorCompany(creatorCompany);
		milestone.setCreatorTitle(creatorTitle);
		milestone.setSourceName(sourceName);
		
		if (type == EVENT_TYPE_MILESTONE) {
			milestone.setId(id);
			milestone.setOnTop(onTop);
			milestone.setDescription(description);
			milestone.setPictures(pictures);
			milestone.setSysCreateDate(sysCreateDate);
			milestone.setCommentsCnt(commentsCnt);
			milestone.setComments(comments);
			milestone.setRecommendCnt(recommendCnt);
			milestone.setRecommenders(recommenders);
		}
		return milestone;
	}
	
	/**
	 * Builds the creator's Contact from the creator fields alone, whatever the event type.
	 */
	public Contact toContact() {
		Contact contact = new Contact();
		contact.setId(creatorId);
		contact.setName(creatorName);
		contact.setSchool(creatorSchool);
		contact.setCity(creatorCity);
		contact.setPictureUrl(creatorPic);
		contact.setUserType(creatorType);
		contact.setCompanyName(creatorCompany);
		contact.setCompanyTitle(creatorTitle);
		return contact;
	}
	
	/**
	 * Linear scan by user id. A null list gives false.
	 */
	public boolean isSomeoneRecommend(long userId) {
		boolean isSomeoneRecommend = false;
		if (recommenders != null) {
			for (Recommender recommender : recommenders) {
				if (recommender.getUserId() == userId) {
					isSomeoneRecommend = true;
					break;
				}
			}
		}
		return isSomeoneRecommend;
	}

	/**
	 * Same rule as Milestone: a user id already present is ignored, and recommendCnt rises only on
	 * a real add.
	 */
	public void addRecommender(Recommender recommender) {
		if (recommender == null)
			return;
		if (recommenders == null){
			recommenders = new ArrayList<Recommender>();
		}
		
		for (Recommender r : recommenders) {
            if(recommender.getUserId() == r.getUserId()) return;
        }
		
		recommenders.add(recommender);
		recommendCnt ++ ;
	}

	/**
	 * Returning right after remove avoids advancing the for-each iterator over a changed list.
	 * Only the first matching user is removed.
	 */
	public void removeRecommenderByUserId(long userId) {
		if (recommenders != null) {
			for (Recommender recommender : recommenders) {
				if (recommender.getUserId() == userId) {
					recommenders.remove(recommender);
					recommendCnt --;
					return;
				}
			}
		}
	}

	/**
	 * Unlike Milestone's plain version, each of the first three names here is wrapped in an anchor
	 * whose href is the user id. With four recommenders, only indices 0 to 2 appear, joined by the
	 * separator.
	 */
	public String getRecommenderFirstThreeNames(Context context) {
		if (recommenders != null && recommenders.size() != 0) {
			String seperator = context.getResources().getString(R.string.name_seperator);
			StringBuffer sb = new StringBuffer();
			sb.append("<a href=\"").append(recommenders.get(0).getUserId()).append("\">");
            sb.append(recommenders.get(0).getUserName());
			sb.append("</a>");
			for (int i = 1; i < 3 && i < recommenders.size(); i++) {
				sb.append(seperator).append("<a href=\"").append(recommenders.get(i).getUserId()).append("\">");
				sb.append(recommenders.get(i).getUserName());
                sb.append("</a>");
			}
			return sb.toString();
		}
		return "";
	}

	/**
	 * Gives the recommendation record id for the user, or -1 when none is found or the list is
	 * null.
	 */
	public long getUserRecommendId(long userId) {
		if (recommenders != null) {
			for (Recommender recommender : recommenders) {
				if (recommender.getUserId() == userId) {
					return recommender.getId();
				}
			}
		}
		return -1;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public int getOnTop() {
		return onTop;
	}

	public void setOnTop(int onTop) {
		this.onTop = onTop;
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

	public void setCreatorId(long creatorId) {
		this.creatorId = creatorId;
	}

	public String getCreatorGender() {
		return creatorGender;
	}

	public void setCreatorGender(String creatorGender) {
		this.creatorGender = creatorGender;
	}

	public String getCreatorPic() {
		return creatorPic;
	}

	public void setCreatorPic(String creatorPic) {
		this.creatorPic = creatorPic;
	}

	public ArrayList<Comment> getComments() {
		return comments;
	}

	public void setComments(ArrayList<Comment> comments) {
		this.comments = comments;
	}

	public String getGoalName() {
		return goalName;
	}

	public void setGoalName(String goalName) {
		this.goalName = goalName;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * Falls back to goalName when title is null or empty. toGoal relies on this for the Goal
	 * title.
	 */
	public String getTitle() {
		return !TextUtils.isEmpty(title) ? title : goalName;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getCreatorSchool() {
		return creatorSchool;
	}

	public void setCreatorSchool(String creatorSchool) {
		this.creatorSchool = creatorSchool;
	}

	public String getCreatorCity() {
		return creatorCity;
	}

	public void setCreatorCity(String creatorCity) {
		this.creatorCity = creatorCity;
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

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public boolean isShowCommentDetails() {
		return showCommentDetails;
	}

	public void setShowCommentDetails(boolean showCommentDetails) {
		this.showCommentDetails = showCommentDetails;
	}

	/**
	 * Folds the 64-bit id into an int by XOR-ing its high and low halves, matching equals, which
	 * compares only id. For id 5 the result is 31 * 1 + 5 = 36.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (int) (id ^ (id >>> 32));
		return result;
	}

	/**
	 * getClass() must match exactly, so an instance of a subclass never equals a plain
	 * PeopleEvent, even with the same id.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PeopleEvent other = (PeopleEvent) obj;
		if (id != other.id)
			return false;
		return true;
	}

	public long getGoalId() {
		return goalId;
	}

	public void setGoalId(long goalId) {
		this.goalId = goalId;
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

	@Override
	public String toString() {
		// Lists every field, including the raw title and goalMilestCount rather than their getter
		// fallbacks.
		return "PeopleEvent [id=" + id + ", type=" + type + ", title=" + title
				+ ", tag=" + tag + ", description=" + description
				+ ", startDate=" + startDate + ", endDate=" + endDate
				+ ", onTop=" + onTop + ", pictures=" + pictures
				+ ", creatorName=" + creatorName + ", creatorId=" + creatorId
				+ ", creatorPic=" + creatorPic + ", creatorSchool="
				+ creatorSchool + ", creatorCity=" + creatorCity
				+ ", sysCreateDate=" + sysCreateDate + ", commentsCnt="
				+ commentsCnt + ", comments=" + comments + ", recommendCnt="
				+ recommendCnt + ", recommenders=" + recommenders
				+ ", goalName=" + goalName + ", sourceName=" + sourceName
				+ ", goalId=" + goalId + ", creatorType=" + creatorType
				+ ", creatorCompany=" + creatorCompany + ", creatorTitle="
				+ creatorTitle + ", goalMilestCount=" + goalMilestCount
				+ ", updateType=" + updateType + ", showCommentDetails="
				+ showCommentDetails + "]";
	}

	
}
