/*
 * Shows a single notification: the actor's name, portrait and time, and the name of the item it
 * concerns. The notification object comes from saved state when there is one, and otherwise from
 * the launching intent's extra. It is saved again in onSaveInstanceState so a recreated screen can
 * bind it. A missing notification shows an error and closes the screen before any view is looked
 * up.
 */
package com.lannovik.guamu.droid.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.app.BaseActivity;
import com.lannovik.guamu.droid.component.image.loader.ImageLoader;
import com.lannovik.guamu.droid.rest.model.MessageNotification;
import com.lannovik.guamu.droid.util.ToastUtil;
import com.lannovik.guamu.droid.util.format.TextFormatUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class NotificationDetailsActivity extends BaseActivity implements View.OnClickListener {

	public static final String EXTRA_NOTIFICATION = "param_notification";

	private MessageNotification notification;
	private ImageView portraitView;
	private TextView titleView;
	private TextView userView;
	private TextView messageView;
	private TextView timeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Saved state takes priority over the intent, so a recreated activity keeps the
		// notification it already showed.
		if (savedInstanceState != null) {
			notification = (MessageNotification) savedInstanceState.getSerializable(EXTRA_NOTIFICATION);
		} else {
			Intent intent = getIntent();
			notification = (MessageNotification) intent.getSerializableExtra(EXTRA_NOTIFICATION);
		}

		setContentView(R.layout.activity_notification_details);

		// Bail out before findViewById and bindNotification, which would otherwise dereference a
		// null notification.
		if (notification == null) {
			// 出错了
			ToastUtil.Toaster.showInfo(R.string.error_data_error);
			finish();
			return;
		}

		portraitView = (ImageView) findViewById(R.id.ivPortrait);
		titleView = (TextView) findViewById(R.id.tvTitle);
		userView = (TextView) findViewById(R.id.tvUser);
		messageView = (TextView) findViewById(R.id.tvMessage);
		timeView = (TextView) findViewById(R.id.tvMessageTime);

		findViewById(R.id.ivBack).setOnClickListener(this);

		bindNotification();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(EXTRA_NOTIFICATION, notification);
	}

	private void bindNotification() {

		// The title and the user line both show the actor's name. The message line shows the
		// container name, not a message body.
		titleView.setText(notification.getActorName());
		userView.setText(notification.getActorName());
		messageView.setText(notification.getContainerName());
		timeView.setText(TextFormatUtils.formatDate(this, notification.getSysCreateTime()));

		String imageUrl = notification.getActorPicture();

		// The portrait is loaded at the message_detail_portrait_size dimension, with a loading
		// drawable and the default portrait supplied as fallbacks.
		int desiredSize = AppContext.getInstance().getResources()
				.getDimensionPixelOffset(R.dimen.message_detail_portrait_size);
		DisplayImageOptions displayImageOptions = ImageLoader.getInstance().buildOptions(R.drawable.loading_default,
				R.drawable.default_portrait, R.drawable.default_portrait, desiredSize);

		ImageLoader.getInstance().displayImage(portraitView, imageUrl, displayImageOptions);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public String getPageName() {
		return "NotificationDetailsActivity";
	}
}
