/*
 * Holds one notification about an actor's action on a goal or milestone and turns it into display
 * text and related model objects. getMessage picks a category-specific string resource and fills
 * it with a localized type label and a shortened target name. As a side effect, it stores an
 * emoticon-rendered Spanned of the container name, so getSpanned returns null until getMessage has
 * run. The three to* methods build a Contact, Goal or Milestone from the actor and container
 * fields, returning null where the category or container type does not apply.
 */
package com.lannovik.guamu.droid.rest.model;

import android.content.Context;
import android.text.Spanned;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.component.face.EmoticonUtils;

import java.io.IOException;
import java.io.Serializable;

public class Notification implements Serializable {

	private static final long serialVersionUID = 2474151197130014935L;

	public static final int CATEGORY_COMMENT = 0; // 目标评论
	public static final int CATEGORY_RECOMMEND = 1; // 目标推荐
	public static final int CATEGORY_FOLLOW = 2; // 关注
	public static final int CATEGORY_PRIVATENOTE = 3; // 私人笔记

	public static final String CONTAINER_TYPE_GOAL = "0"; // 推送内容类型：目标
	public static final String CONTAINER_TYPE_MILESTONE = "1"; // 推送内容类型：里程碑

	private long id;
	/**
	 * Starts at -1, which matches no CATEGORY constant, so until it is set getMessage returns ""
	 * and toTargetGoal and toTargetMilestone return null.
	 */
	private int category = -1;
	private long actorId;
	private String actorName;
	private String actorPicture;
	private String containerType = null;
	private long containerId;
	private String containerName;

	private String description;// 里程碑的名称
	private String goalName;// 目的的名称

	private int state;
	private String sysCreateDate;// 创建时间

	/**
	 * Transient, so the rendered text is not serialized and is null again after deserialization
	 * until getMessage rebuilds it.
	 */
	private transient Spanned mSpanned;

	public Spanned getSpanned() {
		return mSpanned;
	}

	public void setSpanned(Spanned mSpanned) {
		this.mSpanned = mSpanned;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getGoalName() {
		return goalName;
	}

	public void setGoalName(String goalName) {
		this.goalName = goalName;
	}

	/**
	 * The formatted text uses goalName or description, while the Spanned and the private-note
	 * result use containerName.
	 */
	public String getMessage(Context context) {
		String type = "";
		String containerText = containerName == null ? "" : containerName;
		String containerNameTmp = "";
		// containerType may be null. Null and values other than "0" and "1" leave both the type label
		// and the name empty.
		if (CONTAINER_TYPE_GOAL.equals(containerType)) {
			type = context.getResources().getString(R.string.goal);
			containerNameTmp = goalName == null ? "" : goalName;
		} else if (CONTAINER_TYPE_MILESTONE.equals(containerType)) {
			type = context.getResources().getString(R.string.milestone);
			containerNameTmp = description == null ? "" : description;
		}
		// Example: a 12-character name becomes its first 10 characters plus "...", 13 characters
		// in all, while a name of exactly 10 characters stays whole.
		if (containerNameTmp.length() > 10) {
			containerNameTmp = containerNameTmp.substring(0, 10) + "...";
		}
		// If buildSpanned throws, the stack trace is printed, mSpanned keeps its previous value
		// and the message is still returned.
		try {
			setSpanned(EmoticonUtils.buildSpanned(context, containerText));
		} catch (IOException e) {
			e.printStackTrace();
		}
		switch (category) {
		case CATEGORY_COMMENT:
			// Passes four arguments: the empty strings go first and last, with the type label and
			// shortened name between them.
			return String.format(context.getResources().getString(R.string.notification_msg_comment), "", type, containerNameTmp, "");
		case CATEGORY_RECOMMEND:
			return String.format(context.getResources().getString(R.string.notification_msg_recommend), "", type, containerNameTmp);
		case CATEGORY_FOLLOW:
			// Passes only one empty-string argument, so the type label and name computed above go
			// unused for follow notifications.
			return String.format(context.getResources().getString(R.string.notification_msg_follow),  "");
		case CATEGORY_PRIVATENOTE:
			// Returns the full container name without the 10-character cut, or "" when it is null.
			return containerText;
		default:
			return "";
		}
	}

	/**
	 * Private notes return null, and every other category, including the default -1, gets a
	 * Contact built from the actor fields.
	 */
	public Contact toActorContact() {
		if (category == CATEGORY_PRIVATENOTE) {
			return null;
		}
		Contact contact = new Contact();
		contact.setPictureUrl(actorPicture);
		contact.setName(actorName);
		contact.setId(actorId);
		return contact;
	}

	/**
	 * The goal title comes from containerName, not goalName, and containerId becomes the goal id.
	 */
	public Goal toTargetGoal() {
		if ((category == CATEGORY_COMMENT || category == CATEGORY_RECOMMEND)
				&& CONTAINER_TYPE_GOAL.equals(containerType)) {
			Goal goal = new Goal();
			goal.setId(containerId);
			goal.setTitle(containerName);
			return goal;
		}
		return null;
	}

	/**
	 * The milestone description is filled from containerName, not from the description field.
	 */
	public Milestone toTargetMilestone() {
		if ((category == CATEGORY_COMMENT || category == CATEGORY_RECOMMEND)
				&& CONTAINER_TYPE_MILESTONE.equals(containerType)) {
			Milestone milestone = new Milestone();
			milestone.setId(containerId);
			milestone.setDescription(containerName);
			return milestone;
		}
		return null;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public long getActorId() {
		return actorId;
	}

	public void setActorId(long actorId) {
		this.actorId = actorId;
	}

	public String getActorName() {
		return actorName;
	}

	public void setActorName(String actorName) {
		this.actorName = actorName;
	}

	public String getActorPicture() {
		return actorPicture;
	}

	public void setActorPicture(String actorPicture) {
		this.actorPicture = actorPicture;
	}

	public long getContainerId() {
		return containerId;
	}

	public void setContainerId(long containerId) {
		this.containerId = containerId;
	}

	public String getContainerType() {
		return containerType;
	}

	public void setContainerType(String containerType) {
		this.containerType = containerType;
	}

	public String getContainerName() {
		return containerName;
	}

	public void setContainerName(String containerName) {
		this.containerName = containerName;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * This getter and setSysCreateTime below read and write the sysCreateDate field.
	 */
	public String getSysCreateTime() {
		return sysCreateDate;
	}

	public void setSysCreateTime(String sysCreateTime) {
		this.sysCreateDate = sysCreateTime;
	}

	@Override
	public String toString() {
		return "Notification [id=" + id + ", category=" + category
				+ ", actorId=" + actorId + ", actorName=" + actorName
				+ ", actorPicture=" + actorPicture + ", containerType="
				+ containerType + ", containerId=" + containerId
				+ ", containerName=" + containerName + ", state=" + state
				+ ", sysCreateTime=" + sysCreateDate + "]";
	}
}
