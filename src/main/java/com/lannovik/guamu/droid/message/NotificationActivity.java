/*
 * Shows unread counts for four message categories (comment, praise, fans, guagua) as badges and
 * opens each category's list. Counts are fetched with the user's token, and MessageCountCallback
 * receives the result. updateCountBadges maps the counts list onto the badges. When a category
 * screen returns cancelled, the counts and the global new-notification flag are fetched again.
 */
package com.lannovik.guamu.droid.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.BaseActivity;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.message.comment.MessageCommentActivity;
import com.lannovik.guamu.droid.message.fans.MessageFansActivity;
import com.lannovik.guamu.droid.message.guagua.MessageGuaguaActivity;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.rest.model.ItemCategoryCount;
import com.lannovik.guamu.droid.util.UiUtil;
import com.lannovik.guamu.droid.widget.TitleBar;

import java.util.ArrayList;

public class NotificationActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Each category value is the badge array index, the position in counts and the request code
	 * for the matching screen.
	 */
	public static final int CATEGORY_COMMENT = 0;
	public static final int CATEGORY_PRAISE = 1;
	public static final int CATEGORY_FANS = 2;
	public static final int CATEGORY_GUAGUA = 3;
	public static final int CATEGORY_COUNT = 4;

	/**
	 * A count of 10 or more uses the wider badge, and a count of 100 or more shows "99+".
	 */
	public static final int MAX_DISPLAY_COUNT = 100;
	public static final int DOUBLE_DIGIT_THRESHOLD = 10;
	public static final String MAX_COUNT_TEXT = "99+";

	private TextView[] singleDigitBadges;
	private TextView[] doubleDigitBadges;
	/**
	 * Per-category unread counts in category order. updateCountBadges reads this list.
	 */
	ArrayList<ItemCategoryCount> counts = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_message);
		singleDigitBadges = new TextView[CATEGORY_COUNT];
		singleDigitBadges[CATEGORY_COMMENT] = (TextView) findViewById(R.id.mNotificationMessageCountComment);
		singleDigitBadges[CATEGORY_PRAISE] = (TextView) findViewById(R.id.mNotificationMessageCountPraise);
		singleDigitBadges[CATEGORY_FANS] = (TextView) findViewById(R.id.mNotificationMessageCountFans);
		singleDigitBadges[CATEGORY_GUAGUA] = (TextView) findViewById(R.id.mNotificationMessageCountGuagua);

		doubleDigitBadges = new TextView[CATEGORY_COUNT];
		doubleDigitBadges[CATEGORY_COMMENT] = (TextView) findViewById(R.id.mNotificationMessageCountTwoComment);
		doubleDigitBadges[CATEGORY_PRAISE] = (TextView) findViewById(R.id.mNotificationMessageCountTwoPraise);
		doubleDigitBadges[CATEGORY_FANS] = (TextView) findViewById(R.id.mNotificationMessageCountTwoFans);
		doubleDigitBadges[CATEGORY_GUAGUA] = (TextView) findViewById(R.id.mNotificationMessageCountTwoGuagua);

		TitleBar titleBar = (TitleBar) findViewById(R.id.mNotificationMyTitleBar);

		findViewById(R.id.activity_message_comment_relativeLayout).setOnClickListener(this);
		findViewById(R.id.activity_message_praise_relativeLayout).setOnClickListener(this);
		findViewById(R.id.activity_message_fans_relativeLayout).setOnClickListener(this);
		findViewById(R.id.activity_message_guagua_relativeLayout).setOnClickListener(this);

		titleBar.setOnTitleBarClickDelegate(new NotificationTitleBarClickListener(this));
		loadUnreadCounts();
	}

	/**
	 * A tourist is sent to login and this screen closes, so no request is made without a token.
	 */
	private void loadUnreadCounts() {
		if (UserStore.getInstance().isTourist()) {
			UiUtil.openLoginActivity(this);
			finish();
			return;
		}
		String accessToken = UserStore.getInstance().getToken();
		RestClient.getEventsApiService(accessToken).getCount(new MessageCountCallback(this));
	}

	/**
	 * Traced per category: a missing entry, a null entry or a count of 0 or less hides both
	 * badges. A count of 7 shows "7" in the narrow badge, 42 shows "42" in the wide one, and 150
	 * shows "99+" in the wide one. A short list hides only the trailing categories.
	 */
	public void updateCountBadges() {
		if (counts == null || counts.size() == 0) {
			// 若没有获取到未读消息数，则全部隐藏
			for (int i = 0; i < CATEGORY_COUNT; i++) {
				singleDigitBadges[i].setVisibility(View.GONE);
				doubleDigitBadges[i].setVisibility(View.GONE);
			}
		} else {
			for (int i = 0; i < CATEGORY_COUNT; i++) {
				if (counts.size() <= i || counts.get(i) == null || counts.get(i).getCount() <= 0) {
					singleDigitBadges[i].setVisibility(View.GONE);
					doubleDigitBadges[i].setVisibility(View.GONE);
				} else {
					int count = counts.get(i).getCount();
					TextView badgeText = null;
					// 未读消息数
					if (counts.get(i).getCount() < DOUBLE_DIGIT_THRESHOLD) {
						// 个位数，显示单字计数
						singleDigitBadges[i].setVisibility(View.VISIBLE);
						doubleDigitBadges[i].setVisibility(View.GONE);
						badgeText = singleDigitBadges[i];
					} else {
						// 十位及十位以上，显示双字计数
						singleDigitBadges[i].setVisibility(View.GONE);
						doubleDigitBadges[i].setVisibility(View.VISIBLE);
						badgeText = doubleDigitBadges[i];
					}

					if (count < MAX_DISPLAY_COUNT) {
						// 100以下，显示实际计数
						badgeText.setText(String.valueOf(count));
					} else {
						// 显示“99+”
						badgeText.setText(MAX_COUNT_TEXT);
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {

		Intent intent;

		switch (v.getId()) {

		// Comment and praise open the same screen and tell it apart by the "category" extra. Each
		// category is also used as the request code.
		case R.id.activity_message_comment_relativeLayout:
			intent = new Intent(this, MessageCommentActivity.class);
			int category = CATEGORY_COMMENT;
			intent.putExtra("category", category);
			startActivityForResult(intent, category);
			break;
		case R.id.activity_message_praise_relativeLayout:
			intent = new Intent(this, MessageCommentActivity.class);
			category = CATEGORY_PRAISE;
			intent.putExtra("category", category);
			startActivityForResult(intent, category);
			break;
		case R.id.activity_message_fans_relativeLayout:

			startActivityForResult(new Intent(this, MessageFansActivity.class), CATEGORY_FANS);
			break;
		case R.id.activity_message_guagua_relativeLayout:

			startActivityForResult(new Intent(this, MessageGuaguaActivity.class), CATEGORY_GUAGUA);
			break;
		default:
			break;

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A child screen that finishes without setting a result returns RESULT_CANCELED, which
		// triggers the reload. Other result codes leave the badges as they are.
		if (resultCode == RESULT_CANCELED) {
			loadUnreadCounts();

			MessageManager.getInstance().checkHasNewNotification();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public String getPageName() {
		return "NotificationActivity";
	}

}
