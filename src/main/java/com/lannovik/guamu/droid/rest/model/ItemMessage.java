/*
 * One read-only entry in a message list, with room for several kinds of message. It can hold the
 * actor and the creator of an action, the goal or milestone involved, a picture, and links to a
 * job and a company. The class stores all of these side by side and checks none of them, so any
 * field left unfilled stays null or 0. MessageComment carries a page of these entries.
 */
package com.lannovik.guamu.droid.rest.model;

import java.io.Serializable;

/**
 * 消息列表的一项（评论、关注、呱呱消息）
 */
public class ItemMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;
    /**
     * The message kind as an int; nothing here maps a kind to the fields it fills.
     */
    private int category;
    /**
     * The actor and the creator each carry their own id, name and picture, and this class does not
     * relate the two.
     */
    private long actorId;
    private String actorName;
    private String actorPicture;
    private long creatorId;
    private String creatorName;
    private String creatorPic;
    private String creatorGender;
    private String city;
    private String description;
    private String title;
    private String containerType; // "0" 目标, "1" 里程碑
    /**
     * Pairs with containerType, while goalId is stored separately.
     */
    private long containerId;
    private String containerName;
    private long goalId;
    private String sysCreateDate;
    /**
     * A single PictureResource rather than a list; it may be null.
     */
    private PictureResource pictures;
    /**
     * The job and company ids are strings, unlike the long ids above.
     */
    private String job_id;
    private String job_name;
    private String job_url;
    private String company_id;
    private String company_name;
    private String company_url;

    public long getId() {
        return id;
    }

    public int getCategory() {
        return category;
    }

    public long getActorId() {
        return actorId;
    }

    public String getActorName() {
        return actorName;
    }

    public String getActorPicture() {
        return actorPicture;
    }

    public long getCreatorId() {
        return creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getCreatorPic() {
        return creatorPic;
    }

    public String getCreatorGender() {
        return creatorGender;
    }

    public String getCity() {
        return city;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public String getContainerType() {
        return containerType;
    }

    public long getContainerId() {
        return containerId;
    }

    public String getContainerName() {
        return containerName;
    }

    public long getGoalId() {
        return goalId;
    }

    public String getSysCreateDate() {
        return sysCreateDate;
    }

    public PictureResource getPictures() {
        return pictures;
    }

    public String getJob_id() {
        return job_id;
    }

    public String getJob_name() {
        return job_name;
    }

    public String getJob_url() {
        return job_url;
    }

    public String getCompany_id() {
        return company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getCompany_url() {
        return company_url;
    }
}
