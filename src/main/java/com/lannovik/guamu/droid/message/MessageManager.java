/*
 * Singleton that coordinates push-message handling and the check for new notifications.
 * checkHasNewNotification sends its query only when a token is stored, and
 * HasNewNotificationCallback posts the result to the event bus. When a push is received and a user
 * is logged in, the session is ended on the server and locally. The multi-terminal login prompt
 * then appears at once in the foreground; otherwise the message is saved in AppSettings. When a
 * notification is clicked, the message is handled at once in the foreground, or saved and the
 * splash screen opened. dealWithUmengMessageOnNotificationClick routes by custom value to job,
 * web, goal, milestone, contact or notification screens.
 */
package com.lannovik.guamu.droid.message;

import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.app.session.AppSettings;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.goal.details.GoalDetailsActivity;
import com.lannovik.guamu.droid.goal.milestone.detail.MilestoneDetailActivity;
import com.lannovik.guamu.droid.libs.utils.app.ApplicationUtils;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.libs.utils.log.Logger;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.thirdplatform.umeng.umessage.UmengMessageModel;
import com.lannovik.guamu.droid.user.UserModel;
import com.lannovik.guamu.droid.user.friend.ContactActivity;
import com.lannovik.guamu.droid.util.PushNavigator;
import com.lannovik.guamu.droid.util.UiUtil;

/**
 * IM（消息）模块的管理者
 */
public class MessageManager {

    /**
     * 单例对象
     */
    private static MessageManager instance = new MessageManager();

    /**
     * 私有构造函数
     */
    private MessageManager() {
    }

    /**
     * 获取单例对象
     *
     * @return 单例对象
     */
    public static MessageManager getInstance() {
        // The instance is created eagerly at class load, so every caller shares one object and
        // there is no lazy-initialisation race.
        return instance;
    }

    /**
     * Check if there are new notifications.
     */
    public void checkHasNewNotification() {
        String token = UserStore.getInstance().getToken();
        // Without a stored token no request is made and no event is posted.
        if (!StringUtils.isNullOrEmpty(token)) {
            RestClient.getEventsApiService(token).queryHasNewNotification(new HasNewNotificationCallback(this));
        }
    }

    /**
     * 当收到友盟推送时的消息处理
     */
    public void onUmengMessageReceived(UmengMessageModel model) {
        // Every received push ends a logged-in session, whatever its custom value; when no one is
        // logged in, nothing happens.
        if (UserStore.getInstance().isLoggedIn()) {
            // NoOpResponseCallback ignores the server's logout reply, and the local logout below
            // runs straight away without waiting for it.
            UserModel.getInstance().logout(new NoOpResponseCallback(this));
            // 清除用户认证信息
            UserStore.getInstance().logout();
            // 如果app在前台，就直接弹窗；若app不在前台就存在AppSettings里
            boolean foreground = ApplicationUtils.isCurrentApplicationActivityForeground(AppContext.getInstance().getContext());
            // Only when one of this app's activities is in front is the prompt shown now;
            // otherwise the message is saved for later.
            if (foreground) {
                PushNavigator.openMultipleTerminalsLogin();
            } else {
                AppSettings.getInstance().setUmengMessage(model);
            }
        }
    }

    /**
     * 当接收到友盟推送，并收到点击时：在前台直接处理，否则将具体消息对象存在AppSettings中，再打开SplashActivity
     */
    public void handleUmengMessage(UmengMessageModel model) {
        // Same foreground test as on receipt, and it decides between handling the click now and
        // deferring it.
        boolean foreground = ApplicationUtils.isCurrentApplicationActivityForeground(AppContext.getInstance().getContext());
        if (foreground) {
            // 在前台时，直接处理
            dealWithUmengMessageOnNotificationClick(model);
        } else {
            // 不在前台时，保存消息到AppSettings中，并打开SplashActivity
            AppSettings.getInstance().setUmengMessage(model);
            // The message is saved first, so it is already in AppSettings when the splash screen
            // opens.
            UiUtil.openSplashActivity();
        }
    }

    /**
     * 处理友盟推送
     */
    public void dealWithUmengMessageOnNotificationClick(UmengMessageModel model) {
        Logger.i("MessageManager.dealWithUmengMessageOnNotificationClick()");
        // A null model does nothing.
        if (model != null) {
            int type = model.getCustom_value();
            switch (type) {
                case UmengMessageModel.ICustomValue.VALUE_MULTIPLE_TERMINALS_LOGIN:
                    // 当用户号码在另外一台设备上面登录时，之前的设备提示信息并自动退出
                    Logger.i("// 当用户号码在另外一台设备上面登录时，之前的设备提示信息并自动退出");
                    // If the receipt path already ran onUmengMessageReceived, its local logout
                    // makes this false and the prompt opens; while still logged in, the click does
                    // nothing.
                    boolean loggedIn = UserStore.getInstance().isLoggedIn();
                    if (!loggedIn) {
                        Logger.i("MessageManager.onNotificationClickMultipleTerminalsLogin() hasLogin()=" + true);
                        PushNavigator.openMultipleTerminalsLogin();
                    }
                    break;

                case UmengMessageModel.ICustomValue.VALUE_NEW_RECRUIT:
                    // 运营人员在管理后台发布新的职位推送消息(跳转到具体的职位详情页面)
                    Logger.i(" // 运营人员在管理后台发布新的职位推送消息(跳转到具体的职位详情页面)");
                    // The JSON payload may be absent, and then no screen is opened.
                    if (model.getJson() != null) {
                        PushNavigator.openRecruitDetail(model.getJson().getJob_id());
                    }
                    break;
                case UmengMessageModel.ICustomValue.VALUE_NEW_ACTIVE:
                    // 运营人员在管理后台发布新的活动推送消息(跳转到具体的banner页面)
                    Logger.i("// 运营人员在管理后台发布新的活动推送消息(跳转到具体的banner页面)");
                    if (model.getJson() != null) {
                        PushNavigator.openWebPage(model.getJson().getUrl());
                    }
                    break;
                case UmengMessageModel.ICustomValue.VALUE_GENERAL_MESSAGE:
                    // 评论目标(梦想)消息、评论里程碑消息、关注（有新的联系人）消息、点赞消息、公告消息
                    Logger.i("// 评论目标(梦想)消息、评论里程碑消息、关注（有新的联系人）消息、点赞消息、公告消息");
                    // General messages need a login, and onNotificationClickGeneralMessage checks
                    // it again before navigating.
                    if (UserStore.getInstance().isLoggedIn()) {
                        onNotificationClickGeneralMessage(model.getActivity(),
                                model.getGoalId(),
                                model.getCreatorId(),
                                model.getMilestoneId());
                    }
                    break;
                // Unknown custom values are ignored.
                default:
                    break;
            }
        }
    }

    /**
     * 处理点击友盟通知栏推送消息
     */
    private void onNotificationClickGeneralMessage(String className, long goalId, long creatorId, long milestoneId) {
        Logger.i("MessageManager.onNotificationClickGeneralMessage()");
        // className is a fully qualified activity class name from the push, compared with the
        // getName() of four target classes. For example, the GoalDetailsActivity name opens goal
        // detail with goalId and creatorId. A null, empty or unmatched name opens nothing.
        if (!StringUtils.isNullOrEmpty(className) && UserStore.getInstance().isLoggedIn()) {
            if (GoalDetailsActivity.class.getName().equals(className)) {
                PushNavigator.openGoalDetail(goalId, creatorId);
            } else if (MilestoneDetailActivity.class.getName().equals(className)) {
                // Milestone detail is the only target that needs all three ids.
                PushNavigator.openMilestoneDetail(goalId, creatorId, milestoneId);
            } else if (ContactActivity.class.getName().equals(className)) {
                PushNavigator.openContacts();
            } else if (NotificationActivity.class.getName().equals(className)) {
                PushNavigator.openNotifications();
            }
        }
    }
}
