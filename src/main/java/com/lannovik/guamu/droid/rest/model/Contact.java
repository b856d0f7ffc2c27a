/*
 * Holds a user's profile as a contact: identity, portrait, school or company details, activity
 * counts, and the follow relation to the current user. Beyond its getters and setters it works out
 * three things. It tells whether the user type is the VIP type, it maps gender between an index
 * and a label in the R.array.gender resource, and it moves the relation to a new value after a
 * follow or unfollow. Both gender helpers read the same array, so the order of that array decides
 * what the stored int means. The relation helpers change only the local field.
 */
package com.lannovik.guamu.droid.rest.model;

import android.content.Context;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;

import java.io.Serializable;

/**
 * 用户资料（联系人）
 */
public class Contact implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * userType: 0 学生, 1 企业; the detail page hides the counts of type 3, so 2 is the VIP (加V)
     * type.
     */
    private static final int USER_TYPE_VIP = 2;

    private long id;
    private String name;
    private int gender; // 0 女, 1 男: the index in R.array.gender
    private String birth;
    private String description; // 个性签名
    private String pictureUrl;
    private String origPictureUrl; // 原图
    /**
     * Local path of a newly picked portrait, to be uploaded with the profile.
     */
    private String portraitUrl;
    private String school;
    private String major;
    private String city;
    private String companyName;
    private String companyTitle;
    private String introduce;
    private String experience;
    private String contact_info;
    private String cellphone;
    private String sourceName;
    private String userNote;
    /**
     * Only isVipUser compares this against USER_TYPE_VIP; every other value is just stored.
     */
    private int userType;
    private int login_type;
    /**
     * 0 未关注, 1 关注了我, 2 已关注, 3 互相关注
     */
    private int relation;
    /**
     * Profile counts; of these, only fansCnt has a setter, so it is the only count that can change
     * after filling.
     */
    private int goalCnt;
    private int topicCnt;
    private int friendsCnt;
    private int fansCnt;

    /**
     * The static form tests a bare userType without needing a Contact. Only the exact value 2
     * counts as VIP.
     */
    public static boolean isVipUser(int userType) {
        return userType == USER_TYPE_VIP;
    }

    public boolean isVipUser() {
        return isVipUser(userType);
    }

    /**
     * @return the index of the label in R.array.gender, or -1
     */
    public static int getGenderIndex(Context context, String label) {
        // A linear search with equals, so a match must be exact and case-sensitive. A null label
        // matches nothing, because equals(null) is false, and gives -1. With the array {女, 男}, the
        // label 男 gives 1, which is the value setGender stores.
        String[] genders = context.getResources().getStringArray(R.array.gender);
        for (int i = 0; i < genders.length; i++) {
            if (genders[i].equals(label)) {
                return i;
            }
        }
        // Reached when nothing matched, which includes the case of an empty array.
        return -1;
    }

    public String getGenderString() {
        // Reads the same array through AppContext.getInstance(), so no Context parameter is
        // needed. In exchange, it depends on that instance supplying a usable context.
        String[] genders = AppContext.getInstance().getContext().getResources().getStringArray(R.array.gender);
        // Guards the index range. A gender outside the array, such as -1 from a failed
        // getGenderIndex, gives "" instead of an exception, while gender 1 gives the second label.
        return gender >= 0 && gender < genders.length ? genders[gender] : "";
    }

    public void changeRelationByAddFollow() {
        // Following adds this user's side of the link: 0 becomes 2, and 1 (they already follow me)
        // becomes 3. The values 2 and 3 stay as they are, so calling this twice changes nothing
        // more.
        if (relation == 0) {
            relation = 2;
        } else if (relation == 1) {
            relation = 3;
        }
    }

    public void changeRelationByRemoveFollow() {
        // Unfollowing removes this user's side: 2 becomes 0 and 3 becomes 1, while 0 and 1 stay.
        // Across the four states it exactly undoes changeRelationByAddFollow.
        if (relation == 2) {
            relation = 0;
        } else if (relation == 3) {
            relation = 1;
        }
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getOrigPictureUrl() {
        return origPictureUrl;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyTitle() {
        return companyTitle;
    }

    public void setCompanyTitle(String companyTitle) {
        this.companyTitle = companyTitle;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getContact_info() {
        return contact_info;
    }

    public void setContact_info(String contact_info) {
        this.contact_info = contact_info;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getUserNote() {
        return userNote;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getLogin_type() {
        return login_type;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public int getGoalCnt() {
        return goalCnt;
    }

    public int getTopicCnt() {
        return topicCnt;
    }

    public int getFriendsCnt() {
        return friendsCnt;
    }

    public int getFansCnt() {
        return fansCnt;
    }

    public void setFansCnt(int fansCnt) {
        this.fansCnt = fansCnt;
    }
}
