/*
 * Builds and shows dialogs from layout resources: one-button confirms, titled confirms, two-button
 * message boxes, a waiting animation, and option lists shown either as a full-screen Dialog or as
 * a drop-down CustomDialog. Each show method creates a Dialog with the translucent no-title theme,
 * fills the TextViews it finds by id, and gives each button a listener class from this package. It
 * then calls show() and returns the dialog so the caller can close it later. DialogItem carries a
 * button's or row's text, optional Intent and request code. The button listeners either hand the
 * dialog to the caller's OnClickListener or start the item's Intent and dismiss. Every dialog
 * except the two list dialogs is made non-cancelable, so the back key does not close it and only
 * its buttons can.
 */
package com.lannovik.guamu.droid.util.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.component.image.get.PictureGetActivity;

import java.util.ArrayList;

/**
 * Dialog 工具类 - 简化了自定义dialog的使用
 * 
 */
public class DialogUtil {
	/**
	 * Only static helpers, so no instances are created.
	 */
	private DialogUtil() {
	}  

	/**
	 * 显示确认对话框
	 * @param context 传入 上下文对象
	 * @param msgResId 传入 提示消息，从资源来源
	 * @param listener 传入 点击回调监听对象
	 * @return 返回 对话框对象
	 */
	public static Dialog showConfirmDialogRes(Context context, int msgResId, OnClickListener listener) {
		// getText returns a CharSequence, so styling in the string resource is kept when passed on
		// as the message.
		CharSequence msg = context.getText(msgResId);
		return showConfirmDialog(context, msg, listener);
	}
	/**
	 * 显示确认对话框
	 * @param context 传入 上下文对象
	 * @param msg 传入 消息
	 * @param listener 传入 用户点击监听传入对象
	 * @return 返回 对话框对象
	 */
	public static Dialog showConfirmDialog(Context context, CharSequence msg, OnClickListener listener) {
		Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.dialog_alert_with_confirm);
		// Non-cancelable, so the OK button is the only way out, and its listener dismisses before
		// calling back.
		dialog.setCancelable(false);
		
		TextView tvMsg = (TextView) dialog.findViewById(R.id.tvMsg);
		tvMsg.setText(msg);
		
		// 设置Confirm按钮
		TextView tvOkBtn = (TextView) dialog.findViewById(R.id.tvOkBtn);
		// DismissingClickListener dismisses first and then calls the listener only if it is
		// non-null, so a null listener still yields a working OK button.
		tvOkBtn.setOnClickListener(new DismissingClickListener(dialog, listener));
		dialog.show();
		return dialog;
	}
	/**
	 * 显示带标题的确认对话框
	 * @param context 传入 上下文对象
	 * @param title 传入 对话框的标题
	 * @param msg 传入 提示消息
	 * @param btnItem 传入 OK按钮文字和Intent
	 * @param listener 传入 用户点击监听传入对象
	 * @return 返回 对话框对象
	 */
	public static Dialog showTitledConfirmDialog(Context context, CharSequence title, CharSequence msg, DialogItem btnItem, OnClickListener listener) {
		Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.dialog_has_title_confirm);
		dialog.setCancelable(false);
		
		TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
		TextView tvMsg = (TextView) dialog.findViewById(R.id.tvMsg);
		TextView tvOkBtn = (TextView) dialog.findViewById(R.id.tvOkBtn);
		tvTitle.setText(title);
		tvMsg.setText(msg);
		// The layout's own button label is replaced only when btnItem has non-empty text; a null
		// item or empty text keeps the default.
		if (btnItem != null && !TextUtils.isEmpty(btnItem.getText())) {
			tvOkBtn.setText(btnItem.getText());
		}
		// With a listener, a click only calls it and the dialog stays open until the listener
		// dismisses it. With a null listener, the click starts btnItem's Intent if any, then
		// dismisses.
		tvOkBtn.setOnClickListener(new TitleConfirmClickListener(listener, dialog, btnItem, context));
		dialog.show();
		return dialog;
	}
	/**
	 * 显示带标题的确认对话框(标题可见，并使用对话框内容的文字颜色)
	 * @param context 传入 上下文对象
	 * @param title 传入 对话框的标题
	 * @param msg 传入 提示消息
	 * @param btnItem 传入 OK按钮文字和Intent
	 * @param listener 传入 用户点击监听传入对象
	 * @return 返回 对话框对象
	 */
	public static Dialog showTitledColorConfirmDialog(Context context, CharSequence title, CharSequence msg, DialogItem btnItem, OnClickListener listener) {
		Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.dialog_has_title_confirm);
		dialog.setCancelable(false);
		
		TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
		TextView tvMsg = (TextView) dialog.findViewById(R.id.tvMsg);
		TextView tvOkBtn = (TextView) dialog.findViewById(R.id.tvOkBtn);
		
		// Same layout and button behaviour as showTitledConfirmDialog, except the title is forced
		// visible and recolored with dialog_content_color.
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText(title);
		tvTitle.setTextColor(AppContext.getInstance().getColor(R.color.dialog_content_color));
		tvMsg.setText(msg);
		if (btnItem != null && !TextUtils.isEmpty(btnItem.getText())) {
			tvOkBtn.setText(btnItem.getText());
		}
		tvOkBtn.setOnClickListener(new TitleColorConfirmClickListener(listener, dialog, btnItem, context));
		dialog.show();
		return dialog;
	}	
	/**
	 * 显示提示确认对话框（即可以点击OK按钮，也可以点击Cancel按钮）
	 * @param context 传入 上下文对象
	 * @param msg 传入 提示消息
	 * @param okText 传入 OK按钮的文字。null或empty使用默认值
	 * @param cancelText 传入 Cancel按钮的文字。null或empty使用默认值
	 * @param okListener 传入 OK按钮事件监听类对象。如果传入null，则点击无反应
	 * @param cancelListener 传入 Cancel按钮事件监听类对象。如果传入null，则点击无反应
	 * @return 返回 dialog对象
	 */
	public static Dialog showMessageBoxNoTitle(Context context, CharSequence msg, String okText, String cancelText, OnClickListener okListener, OnClickListener cancelListener ) {
		Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.dialog_messagebox_notitle);
		dialog.setCancelable(false);
		
		TextView tvMsg = (TextView) dialog.findViewById(R.id.tvMsg);
		TextView tvOkBtn = (TextView) dialog.findViewById(R.id.tvOkBtn);
		TextView tvCancelBtn = (TextView) dialog.findViewById(R.id.tvCancelBtn);
		
		tvMsg.setText(msg);
		
		// There are three cases. Null uses the btn_ok string. An empty string such as "" leaves
		// the layout's own label untouched. Any other text is shown as given.
		if(okText == null) {
			tvOkBtn.setText(AppContext.getInstance().getString(R.string.btn_ok));
		} else if (!TextUtils.isEmpty(okText)) {
			tvOkBtn.setText(okText);
		}
		// SimpleConfirmClickListener never dismisses. okListener must close the dialog itself, and
		// with a null okListener the button does nothing while the non-cancelable dialog stays up.
		tvOkBtn.setOnClickListener(new SimpleConfirmClickListener(okListener, dialog));
		
		// Same three cases as the OK text, with btn_cancel as the null default.
		if(cancelText == null) {
			tvCancelBtn.setText(AppContext.getInstance().getString(R.string.btn_cancel));
		} else if (!TextUtils.isEmpty(cancelText)) {
			tvCancelBtn.setText(cancelText);
		}
		// Like the OK button, a null cancelListener leaves this button inert and the dialog open.
		tvCancelBtn.setOnClickListener(new SimpleCancelClickListener(cancelListener, dialog));
		
		dialog.show();
		return dialog;
	}
	/**
	 * 显示消息对话框（即点击OK按钮，也可以点击Cancel按钮）
	 * @param context 传入 上下文对象
	 * @param title 传入 提示标题
	 * @param msg 传入 提示消息
	 * @param okItem 传入 OK按钮文字和Intent
	 * @param cancelItem 传入 Cancel按钮文字和Intent
	 * @param okListener 传入 OK按钮事件监听类对象。如果传入null，则默认划过Dialog
	 * @param cancelListener 传入 Cancel按钮事件监听类对象。如果传入null，则默认划过Dialog
	 * @return 返回 dialog对象
	 */
	public static Dialog showMessageBox(Context context, CharSequence title, CharSequence msg, 
			DialogItem okItem, DialogItem cancelItem, OnClickListener okListener, OnClickListener cancelListener) {
		Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.dialog_messagebox);
		dialog.setCancelable(false);
		
		TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
		TextView tvMsg = (TextView) dialog.findViewById(R.id.tvMsg);
		TextView tvOkBtn = (TextView) dialog.findViewById(R.id.tvOkBtn);
		TextView tvCancelBtn = (TextView) dialog.findViewById(R.id.tvCancelBtn);
		
		tvTitle.setText(title);
		tvMsg.setText(msg);

		// A null okItem, or one with empty text, keeps the layout's label. okItem may still carry
		// an Intent with empty text.
		if (okItem != null && !TextUtils.isEmpty(okItem.getText())) {
			tvOkBtn.setText(okItem.getText());
		} 
		// A non-null okListener takes over completely: the item's Intent is not started and the
		// dialog is not dismissed by this code. Otherwise the Intent, if present, is started and
		// the dialog dismissed.
		tvOkBtn.setOnClickListener(new MessageBoxOkClickListener(okListener, dialog, okItem, context));

		if (cancelItem != null && !TextUtils.isEmpty(cancelItem.getText())) {
			tvCancelBtn.setText(cancelItem.getText());
		}
		// Same rule as OK: cancelListener wins, otherwise cancelItem's Intent, if any, is started
		// and the dialog dismissed.
		tvCancelBtn.setOnClickListener(new MessageBoxCancelClickListener(cancelListener, dialog, cancelItem, context));
		
		dialog.show();
		return dialog;
	}
	/**
	 * 显示消息对话框（默认形式）
	 * @param context 传入 上下文对象
	 * @param title 传入 提示标题
	 * @param msg 传入 提示消息
	 * @param okItem 传入 OK按钮文字和Intent
	 * @param cancelItem 传入 Cancel按钮文字和Intent
	 * @return 返回 dialog对象
	 */
	public static Dialog showMessageBoxDefault(Context context, CharSequence title, CharSequence msg, 
			DialogItem okItem, DialogItem cancelItem) {
		// Both listeners are null, so each button starts its item's Intent when present and then
		// dismisses.
		return showMessageBox(context, title, msg, okItem, cancelItem, null, null);
	}
	/**
	 * 显示确认退出编辑的对话框（即点击退出，则退出当前Activity，不保存）。
	 * @param context 传入 上下文对象
	 * @return 返回 编辑确认退出的Dialog 
	 */
	public static Dialog showQuitEditConfirm(Context context) {
		CharSequence title = context.getText(R.string.popup_title_info);
		CharSequence msg = context.getText(R.string.msg_confirm_quit_edit);
		CharSequence okText = context.getText(R.string.btn_quit);
		
		// The OK item carries only text, so its action comes entirely from
		// ExitActivityClickListener. The cancel item and cancel listener are both null, so cancel
		// simply dismisses and the user stays in the editor.
		DialogItem okItem = new DialogItem();
		okItem.setText(okText);
		// ExitActivityClickListener casts context to Activity, so this method needs an Activity
		// context.
		return showMessageBox(context, title, msg, okItem , null, new ExitActivityClickListener(context), null);		
	}
	/**
	 * 显示完善个人信息确认对话框
	 * @param context 传入 上下文对象
	 * @param intent 传入 转向完善个人信息设置界面的intent
	 * @return 返回 完善个人信息的Dialog 
	 */
	public static Dialog showPerfectInfoConfirm(Context context, Intent intent) {
		CharSequence title = context.getText(R.string.popup_title_info);
		CharSequence msg = context.getText(R.string.msg_confirm_perfect_info);
		CharSequence okText = context.getText(R.string.btn_ok);
		
		// OK starts the given Intent and dismisses. The -1 request code has no effect because
		// MessageBoxOkClickListener always uses startActivity. Cancel has no item or listener, so
		// it only dismisses.
		return showMessageBoxDefault(context, title, msg, new DialogItem(okText, intent, -1), null);
	}
	/**
	 * 显示等待进度对话框
	 * @param context 传入 上下文对象
	 * @param msg 传入 提示信息
	 * @return 返回 等待进度对话框
	 */
	public static Dialog showWaitingDialog(Context context, String msg) {
		Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.dialog_waiting);
		
		TextView tvMsg = (TextView) dialog.findViewById(R.id.tvMsg);
		ImageView ivPic = (ImageView) dialog.findViewById(R.id.iv_pic);
		// The layout's iv_pic background must be an AnimationDrawable, or this cast throws.
		final AnimationDrawable drawable = (AnimationDrawable) ivPic.getBackground();
		// A null or empty msg falls back to the waiting_msg resource.
		tvMsg.setText(TextUtils.isEmpty(msg) ? context.getText(R.string.waiting_msg).toString() : msg);

		dialog.setCancelable(false);
		
		// Cancel and dismiss listeners both stop the animation, so it does not keep running after
		// the dialog is gone, whichever way it closes.
		dialog.setOnCancelListener(new StopAnimationOnCancelListener(drawable));
		
		dialog.setOnDismissListener(new StopAnimationOnDismissListener(drawable));
		
		dialog.show();
		// Started after show(), so the ImageView is already attached to a shown window when the
		// animation begins.
		drawable.start();
		return dialog;
	}
	/**
	 * 显示简单单列的数组选择对话框（例如：从相册选取图片，从相机获取图片。）
	 * @param activity 传入 Activity
	 * @param items 传入 简单单列选项框的数据类
	 * @return 返回 此简单单列选项对话框
	 */
	public static Dialog showSimpleArrayDialog(Activity activity, ArrayList<DialogItem> items) {
		Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.dialog_simple_array);
		
		ListView lvArrayItems = (ListView) dialog.findViewById(R.id.lvArrayItems);
		// The adapter keeps the caller's list by reference, not a copy, and rows are read from it
		// on each getView.
		final SimpleArrayAdapter adapter = new SimpleArrayAdapter(activity, items);
		lvArrayItems.setAdapter(adapter);
		// Tapping the llbackground view dismisses the dialog without choosing a row.
		dialog.findViewById(R.id.llbackground).setOnClickListener(new DismissDialogClickListener(dialog));
		// A row tap starts that item's Intent, for result when its request code is above zero, and
		// then dismisses.
		lvArrayItems.setOnItemClickListener(new SimpleArrayItemClickListener(adapter, activity, dialog));
		
		dialog.show();
		return dialog;
	}
	/**
	 * 显示自定义的单列的数组选择对话框（例如：从相册选取图片，从相机获取图片。）
	 * @param activity 传入 Activity
	 * @param items 传入 简单单列选项框的数据类
	 * @param v 传入 显示在某个View的下面
	 * @return 返回 此自定义的单列选项对话框
	 */
	public static CustomDialog showCustomArrayDialog(Activity activity, ArrayList<DialogItem> items, View v) {
		final CustomDialog dialog = new CustomDialog(activity);
		// The popup is inflated from dialog_photo_check with full parent width and content height.
		dialog.createPopupWindow(R.layout.dialog_photo_check, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.setPopupFocusable(true);
		dialog.setPopupOutsideTouchable(true);

		ListView lvArrayItems = (ListView) dialog.getContentView().findViewById(R.id.lvArrayItems);
		final CustomArrayAdapter adapter = new CustomArrayAdapter(activity, items);
		lvArrayItems.setAdapter(adapter);
		// The y offset is minus half the anchor's height, pulling the popup up over the anchor.
		// For example, an anchor 96 px tall gives an offset of -48. An anchor not yet laid out has
		// height 0, which gives no shift.
		dialog.showPopupAsDropDown(v, 0, -v.getHeight() / 2);
		
		// The row listener closes the popup through dismissPopup after starting the chosen item's
		// Intent.
		lvArrayItems.setOnItemClickListener(new CustomArrayItemClickListener(adapter, activity, dialog));

		return dialog;
	}
	/**
	 * 显示图片获取（从相册选取图片，从相机获取图片。）对话框
	 * @param activity 传入 所依托的 Activity
	 * @param v 传入 显示在某个View的下面
	 * @return 无返回值
	 */
	public static void showPictureGetDialog(Activity activity, View v) {
		final ArrayList<DialogItem> items = new ArrayList<DialogItem>();
		Intent cameraIntent = new Intent(activity, PictureGetActivity.class);
		// The same type constant is put in the "param_type" extra and used as the item's request
		// code. When it is positive, the activity is started for result under that code.
		cameraIntent.putExtra("param_type", PictureGetActivity.TYPE_TAKE_AVATAR);
		
		items.add(new DialogItem(activity.getText(R.string.option_get_image_camera), cameraIntent, PictureGetActivity.TYPE_TAKE_AVATAR));
		
		Intent pickIntent = new Intent(activity, PictureGetActivity.class);
		pickIntent.putExtra("param_type", PictureGetActivity.TYPE_PICK_AVATAR);
		items.add(new DialogItem(activity.getText(R.string.option_get_image_pick), pickIntent, PictureGetActivity.TYPE_PICK_AVATAR));
		// A null anchor gives the full-screen list dialog, and a non-null one gives the drop-down
		// popup beneath it.
		if (v == null) {
			showSimpleArrayDialog(activity, items);
		} else {
			showCustomArrayDialog(activity, items, v);
		}
	}

	/*//////////////////////////////////////////////////内部类///////////////////////////////////////////////////////////////*/
	/**
	 * 对话框选项（按钮或列表项的文字、Intent 和请求码）
	 */
	public static class DialogItem {
		/**
		 * Shown as the button or row label. Null or empty leaves a button's layout default.
		 */
		private CharSequence text;
		/**
		 * Null means the button or row only closes the dialog and starts nothing.
		 */
		private Intent intent;
		/**
		 * -1 by default. The list listeners use startActivityForResult only when it is above zero,
		 * and the button listeners never read it.
		 */
		private int requestCode = -1;
		
		/**
		 * Leaves text and intent null and requestCode at -1; showQuitEditConfirm fills in only the
		 * text afterwards.
		 */
		public DialogItem() {
			
		}

		public DialogItem(CharSequence text, Intent intent) {
			super();
			this.text = text;
			this.intent = intent;
		}

		public DialogItem(CharSequence text, Intent intent, int requestCode) {
			super();
			this.text = text;
			this.intent = intent;
			this.requestCode = requestCode;
		}
		
		/**
		 * @return the text
		 */
		public CharSequence getText() {
			return text;
		}
		/**
		 * @param text the text to set
		 */
		public void setText(CharSequence text) {
			this.text = text;
		}
		/**
		 * @return the intent
		 */
		public Intent getIntent() {
			return intent;
		}
		/**
		 * @param intent the intent to set
		 */
		public void setIntent(Intent intent) {
			this.intent = intent;
		}
		/**
		 * @return the requestCode
		 */
		public int getRequestCode() {
			return requestCode;
		}
		/**
		 * @param requestCode the requestCode to set
		 */
		public void setRequestCode(int requestCode) {
			this.requestCode = requestCode;
		}
	}
	/**
	 * 按钮点击监听器
	 */
	public interface OnClickListener {
		/**
		 * Receives the dialog so the callback can dismiss it. When one is given, the simple and
		 * message-box button listeners leave dismissal to it.
		 */
		public void onDialogClick(Dialog dialog);
	}
	/**
	 * 简单单列选项框的数据 Adapter
	 */
	static class SimpleArrayAdapter extends BaseAdapter {
		private Activity activity;
		/**
		 * Held by reference. A null list shows zero rows.
		 */
		private ArrayList<DialogItem> items;

		public SimpleArrayAdapter(Activity activity, ArrayList<DialogItem> items) {
			super();
			this.activity = activity;
			this.items = items;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows, so getView is never asked for a row.
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			// A null list yields null. Otherwise an out-of-range position throws from
			// ArrayList.get.
			return items == null ? null : items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no ids of their own, so the position is used.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row view is inflated only when there is no recycled one. Its label is cached in an
			// ItemViewHolder tag, so reused rows skip findViewById.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.list_item_dialog_simple_array, parent, false);
				ItemViewHolder itemViewHolder = new ItemViewHolder();
				itemViewHolder.label = (TextView) convertView.findViewById(R.id.tvItem);
				convertView.setTag(itemViewHolder);
			}
			
			ItemViewHolder itemViewHolder = (ItemViewHolder) convertView.getTag();
			// Reads the list directly. This is safe from null only because getCount returns 0 for
			// a null list.
			DialogItem item = items.get(position);
			
			itemViewHolder.label.setText(item.getText());
			
			return convertView;
		}
	}
	static class CustomArrayAdapter extends BaseAdapter {
		private Activity activity;
		/**
		 * Same rules as SimpleArrayAdapter's list: kept by reference, and null means zero rows.
		 */
		private ArrayList<DialogItem> items;

		public CustomArrayAdapter(Activity activity, ArrayList<DialogItem> items) {
			super();
			this.activity = activity;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return items == null ? null : items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Differs from SimpleArrayAdapter only in this row layout,
				// item_dialog_simple_array.
				convertView = activity.getLayoutInflater().inflate(R.layout.item_dialog_simple_array, parent, false);
				ItemViewHolder itemViewHolder = new ItemViewHolder();
				itemViewHolder.label = (TextView) convertView.findViewById(R.id.tvItem);
				convertView.setTag(itemViewHolder);
			}
			
			ItemViewHolder itemViewHolder = (ItemViewHolder) convertView.getTag();
			DialogItem item = items.get(position);
			
			itemViewHolder.label.setText(item.getText());
			
			return convertView;
		}
	}
	/**
	 * Holds the row's label TextView, stored as the row view's tag by both adapters.
	 */
	private static class ItemViewHolder {
		TextView label;
	}
	
	
}
