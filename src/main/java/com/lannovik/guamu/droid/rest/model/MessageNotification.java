/*
 * Holds one notification about a comment, recommendation, follow or private note, and turns it
 * into display text and into linked model objects. getMessage chooses a localized format string by
 * category and fills it with a container label (picked by containerType) and a shortened content
 * snippet. As a side effect, getMessage stores an emoticon-rendered Spanned of containerName in
 * the transient field. toActorContact, toTargetGoal and toTargetMilestone build a Contact, Goal or
 * Milestone from the actor and container fields, and return null when the category or container
 * type does not fit.
 */
package com.lannovik.guamu.droid.rest.model;

import android.content.Context;
import android.text.Spanned;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.component.face.EmoticonUtils;

import java.io.IOException;
import java.io.Serializable;

public class MessageNotification implements Serializable {

    private static final long serialVersionUID = 2474151197130014935L;
    
    /**
     * getMessage, toTargetGoal and toTargetMilestone call equals on these constants, so a null or
     * unknown containerType matches neither and gets no label and no target.
     */
    public static final String CONTAINER_TYPE_GOAL = "0";
    public static final String CONTAINER_TYPE_MILESTONE = "1";
    
    // 被推荐时收到的消息
    public static final int CATEGORY_RECOMMEND = 1;
    // 被评论时收到的消息
    public static final int CATEGORY_COMMENT = 0;
    /**
     * A follow notification gets only the follow format string and never maps to a Goal or
     * Milestone target.
     */
    public static final int CATEGORY_FOLLOW = 2;
    //私信接收
    public static final int CATEGORY_PRIVATENOTE = 3;
    
    private long id;
    private String description;
    private String goalName;// 目标名称
    /**
     * The starting value of -1 matches no CATEGORY constant, so getMessage returns "" and
     * toActorContact still builds a Contact until a real category is set.
     */
    private int category = -1;// 消息种类
    private long actorId;// 动作发起者ID
    private String actorName;// 动作发起者姓名
    private String actorPicture;// 动作执行人头像
    
    private String containerType = null;// 容器种类
    // ：（“0”为目标 “1”为里程碑）
    private long containerId;
    private String containerName;
    
    private int state;

    private String sysCreateDate;
    
    /**
     * Because the field is transient, it is left out of Java serialization, so a deserialized copy
     * holds null until getMessage or setSpanned fills it.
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
	 * The result depends on category: private notes return containerName as is (or "" when null),
	 * unknown categories return "", and the rest return a formatted resource string. For a
	 * comment, the empty strings fill the first and last format arguments, and the label and
	 * snippet fill the middle two.
	 */
	public String getMessage(Context context) {
    	String container = containerName == null ? "" : containerName;
    	String containerLabel = "";
    	String content = "";
    	if (MessageNotification.CONTAINER_TYPE_GOAL.equals(this.containerType)) {
    		containerLabel = context.getResources().getString(R.string.goal);
    		// A goal notification shows goalName as its snippet, while a milestone shows
    		// description. Any other container type leaves the snippet empty.
    		content = goalName == null ? "" : goalName;
			
		} else if (MessageNotification.CONTAINER_TYPE_MILESTONE.equals(this.containerType)) {
			containerLabel = context.getResources().getString(R.string.milestone);
			content = description == null ? "" : description;
		}
    	// Content longer than ten characters is cut to its first ten plus "...". For example, a
    	// 14-character description "abcdefghijklmn" becomes "abcdefghij...", and exactly ten
    	// characters stay unchanged.
    	if (content.length() > 10) {
			content = content.substring(0, 10) + "...";
		}
    	// 私信直接返回 containerName
    	String msg = container;
    	try {
    		// The Spanned is built from containerName for every category, not only private notes.
    		// On an IOException the trace is printed and mSpanned keeps whatever value it had
    		// before.
    		this.setSpanned(EmoticonUtils.buildSpanned(context, container));
		} catch (IOException e) {
			e.printStackTrace();
		}
    	switch (category) {
		case CATEGORY_COMMENT:
			msg = String.format(context.getResources().getString(R.string.notification_msg_comment), "", containerLabel, content, "");
			break;
		case CATEGORY_RECOMMEND:
			msg = String.format(context.getResources().getString(R.string.notification_msg_recommend), "", containerLabel, content);
			break;
		case CATEGORY_FOLLOW:
			msg = String.format(context.getResources().getString(R.string.notification_msg_follow), "");
			break;
		case CATEGORY_PRIVATENOTE:
			// A private note skips formatting, so msg keeps the raw container text assigned above.
			break;
		default:
			msg = "";
			break;
		}
    	return msg;
	}

	/**
	 * Returns null for private notes. Every other category, including the unset -1, copies the
	 * actor id, name and picture into a new Contact.
	 */
	public Contact toActorContact(){
    	if (category == CATEGORY_PRIVATENOTE) {
    		return null;
    	}
    	Contact contact = new Contact();
    	contact.setPictureUrl(actorPicture);
    	contact.setName(actorName);
    	contact.setId(actorId);
    	return contact;
    }
    
    public Goal toTargetGoal(){
    	// Comments and recommends map to a Goal only when containerType is "0".
    	if((category == CATEGORY_COMMENT || category == CATEGORY_RECOMMEND) &&
    	   CONTAINER_TYPE_GOAL.equals(containerType)){
    		Goal goal = new Goal();
    		// The Goal gets containerId as its id and containerName as its title. No other field
    		// is filled.
    		goal.setId   (containerId);
    		goal.setTitle(containerName);
    		return goal;
    	}
    	return null;
    }
    
    public Milestone toTargetMilestone(){
    	// Comments and recommends map to a Milestone only when containerType is "1".
    	if((category == CATEGORY_COMMENT || category == CATEGORY_RECOMMEND) &&
    	   CONTAINER_TYPE_MILESTONE.equals(containerType)){
    		Milestone milestone = new Milestone();
    		milestone.setId         (containerId);
    		// A milestone has no title here, so containerName goes into its description.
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

    public String getSysCreateTime() {
        return sysCreateDate;
    }

    public void setSysCreateTime(String sysCreateTime) {
        this.sysCreateDate = sysCreateTime;
    }

    @Override
    public String toString() {
        return "Notification [id=" + id + ", category=" + category + ", actorId=" + actorId + ", actorName=" + actorName
                + ", actorPicture=" + actorPicture + ", containerType=" + containerType + ", containerId=" + containerId
                + ", containerName=" + containerName + ", state=" + state + ", sysCreateTime=" + sysCreateDate + "]";
    }
}
