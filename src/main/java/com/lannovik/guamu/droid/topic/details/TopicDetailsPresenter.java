/*
 * Drives the topic details screen: each public action sends a request through a lazily created
 * TopicDetailsModel with a callback from this package that writes the outcome back to the UI. The
 * recommenders list is shared state, filled by LoadRecommendsCallback, edited by
 * RecommendStateCallback and rendered here as linked names. Comment posting builds the displayed
 * Comment locally so it can be shown without reloading.
 */
package com.lannovik.guamu.droid.topic.details;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.app.mvp.BasePresenter;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.rest.model.Comment;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.rest.model.Recommender;
import com.lannovik.guamu.droid.rest.model.TopicCategory;
import com.lannovik.guamu.droid.rest.model.request.RequestTopicComment;

import java.util.ArrayList;

public class TopicDetailsPresenter extends BasePresenter<IDetailsUI> {

    /**
     * Praise states as strings, compared by the callbacks against the state string in the server's
     * response.
     */
    public static final String STATE_UNPRAISED = "0";
    public static final String STATE_PRAISED = "1";

    private TopicDetailsModel model;
    /**
     * Package-visible so the callbacks can edit it; LoadRecommendsCallback replaces it with a new
     * list, so a reference to the old list goes stale.
     */
    ArrayList<Recommender> recommenders = new ArrayList<Recommender>();

    public TopicDetailsModel getModel() {
        if (model == null) {
            model = new TopicDetailsModel();
        }
        return model;
    }

    /**
     * 加载话题评论
     *
     * @param type    评论目标类型
     * @param topicId 目标Id
     */
    public void loadComments(String type, String topicId) {
        getModel().fetchComments(type, topicId, new LoadCommentsCallback(this));
    }

    /**
     * 加载话题推荐
     *
     * @param type    推荐目标类型
     * @param topicId 目标Id
     */
    public void loadRecommends(String type, String topicId) {
        getModel().fetchRecommends(type, topicId, new LoadRecommendsCallback(this));
    }

    public void deleteCommentAt(String commentId, int index) {
        getModel().deleteComment(commentId, new DeleteCommentCallback(this, index));
    }

    /**
     * Send a comment to server.
     * <p/>
     * After the posting is successful and server responded an identifier, post the result to ui.
     *
     * @param comment 发送评论内容
     */
    public void postComment(String comment, Comment replyComment, TopicCategory category) {
        // The local copy takes the author fields from the current contact and a fixed time string
        // from resources, since the server's values are not fetched back.
        Comment newComment = new Comment();
        Contact contact = UserStore.getInstance().getCurrentContact();
        newComment.setUserId(contact.getId());
        newComment.setUserPic(contact.getPictureUrl());
        newComment.setUserName(contact.getName());
        newComment.setSchool(contact.getSchool());
        newComment.setSysCreateDate(AppContext.getInstance().getString(R.string.topic_create_time));
        newComment.setContent(comment);
        // A reply records the replied-to comment's author, which the adapter later checks to
        // choose reply styling.
        if (replyComment != null) {
            newComment.setReplyId(replyComment.getUserId());
            newComment.setReplyName(replyComment.getUserName());
        }
        RequestTopicComment request = new RequestTopicComment(newComment);
        // The category must be non-null; its id and type address the topic the comment belongs to.
        request.setId(category.getId());
        request.setType(category.getType());
        request.setComments(comment);
        getModel().postComment(request, new PostCommentCallback(this, newComment));
    }

    /**
     * 话题推荐/取消推荐
     *
     * @param type 当前目标类型
     * @param id   目标Id
     */
    public void toggleRecommend(String type, String id) {
        getModel().toggleRecommend(type, id, new RecommendStateCallback(this));
    }

    void showRecommenders(ArrayList<Recommender> recommenders) {
        if (null == recommenders || recommenders.size() == 0) {
            // An empty or null list clears the names line with an empty string.
            getUi().showRecommenderNames("");
        } else {
            String seperator = AppContext.getInstance().getResources().getString(R.string.name_seperator);
            StringBuffer sb = new StringBuffer();
            // Each name becomes an anchor whose href is the user id, joined by the resource
            // separator; e.g. users 7 "A" and 9 "B" give <a href="7">A</a>, the separator, then <a
            // href="9">B</a>.
            sb.append("<a href=\"").append(recommenders.get(0).getUserId()).append("\">");
            sb.append(this.recommenders.get(0).getUserName());
            sb.append("</a>");
            for (int i = 1; i < this.recommenders.size(); i++) {
                sb.append(seperator);
                sb.append("<a href=\"").append(this.recommenders.get(i).getUserId()).append("\">");
                sb.append(this.recommenders.get(i).getUserName());
                sb.append("</a>");
            }
            getUi().showRecommenderNames(sb.toString());
        }

    }

    /**
     * 删除话题
     */
    public void deleteTopic(String id, String topicType) {
        // The type sent to the server is one more than the topic's own type, e.g. "2" becomes "3";
        // a non-numeric type throws NumberFormatException.
        String shiftedType = String.valueOf(Integer.parseInt(topicType) + 1);
        getModel().deleteTopic(id, shiftedType, new TopicDeleteCallback(this));
    }

    /**
     * 收藏话题
     */
    public void collectTopic(String id, String topicType) {
        // Same shift as in deleteTopic before sending the collect request.
        String shiftedType = String.valueOf(Integer.parseInt(topicType) + 1);
        getModel().collectTopic(id, shiftedType, new CollectTopicCallback(this));
    }
}
