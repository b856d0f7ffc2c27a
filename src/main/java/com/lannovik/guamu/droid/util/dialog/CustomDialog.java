package com.lannovik.guamu.droid.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;

/**
 * Holds one Dialog and one PopupWindow per instance. Dialog methods other than isDialogShowing and
 * dismissDialog need createDialog first. Popup setters and show methods need a popup to have been
 * created first.
 */
public class CustomDialog {

	/**
	 * POPUP_TYPE_PLAIN：纯粹的文字列表
	 */
	public static final int POPUP_TYPE_PLAIN = 1;
	/**
	 * POPUP_TYPE_COLLECT：有收藏
	 */
	public static final int POPUP_TYPE_COLLECT = 2;
	
	/**
	 * 对话框
	 */
	Dialog dialog;
	/**
	 * 上下文
	 */
	Context context;
	/**
	 * 弹出窗口
	 */
	PopupWindow popupWindow;
	/**
	 * 控件
	 */
	View contentView;

	/**
	 * 按钮点击接口
	 */
	 public interface OnclickListener {
		 /**
		  * 弹出窗口成员单击事件
		  * @param position 位置
		  */
	     void onItemClick(int position);
	 }

	/**
	 * 构造方法
	 * @param context 上下文
	 */
	public CustomDialog(Context context) {
		this.context = context;
	}


	/**
	 * 新建对话框
	 * 
	 * @param themeResId 主题资源ID
	 * @param layoutResID 布局资源ID
	 */
	public void createDialog(int themeResId,int layoutResID){
		dialog = new Dialog(context,themeResId);
		dialog.setContentView(layoutResID);
	}
	
	/**
	 * 获取弹窗
	 * 
	 * @return
	 */
	public PopupWindow getPopupWindow(){
		return popupWindow;
	}
	
	/**
	 * 设置点击空白区域是否可消失
	 * 
	 * @param cancel
	 */
	public void setDialogCanceledOnTouchOutside(boolean cancel){
		dialog.setCanceledOnTouchOutside(cancel);
	}
	
	/**
	 * 设置返回键是否可消失
	 * 
	 * @param cancel
	 */
	public void setDialogCancelable(boolean cancel){
		dialog.setCancelable(cancel);
	}
	
	/**
	 * 显示对话框
	 */
	public void showDialog(){
		dialog.show();
	}
	
	/**
	 * 对话框是否显示
	 * 
	 * @return
	 */
	public boolean isDialogShowing(){
		return dialog != null ? dialog.isShowing() : false;
	}
	
	/**
	 * 关闭对话框
	 */
	public void dismissDialog(){
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
			// The reference is dropped after dismissal, so showing again requires createDialog.
			dialog = null;
		}
	}
	
	/**
	 * 获取控件
	 * 
	 * @return
	 */
	public View getContentView() {
		return contentView;
	}
	
	/**
	 * 创建弹窗
	 * 
	 * @param xmlId 布局资源ID
	 * @param style 动画样式，为0时不设置
	 */
	public void createPopupWindow(int xmlId,int style,int width,int height){
		contentView = View.inflate(context, xmlId, null);
		// Replaces any earlier popup on this instance without dismissing it.
		popupWindow = new PopupWindow(contentView,width, height);
		if(style != 0){
			popupWindow.setAnimationStyle(style);
		}
	}
	
	/**
	 * 设置弹窗消失监听事件
	 * 
	 * @param listener 监听接口
	 */
	public void setPopupDismissListener(OnDismissListener listener){
		popupWindow.setOnDismissListener(listener);
	}
	
	/**
	 * 设置弹窗外是否可触碰
	 * 
	 * @param touchable 是否可触碰
	 */
	public void setPopupOutsideTouchable(boolean touchable){
		popupWindow.setOutsideTouchable(touchable);
		// A background drawable is set because PopupWindow needs one to react to outside touches
		// and the back key on older Android versions.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
	
	/**
	 * 设置弹窗是否可获取焦点
	 * 
	 * @param focus 是否可获取焦点
	 */
	public void setPopupFocusable(boolean focus){
		popupWindow.setFocusable(focus);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
	
	/**
	 * 弹窗显示
	 * 
	 * @param view 用于获取窗口的父控件
	 * @param gravity 显示位置
	 * @param x x方向位移
	 * @param y y方向位移
	 */
	public void showPopupAtLocation(View view,int gravity,int x,int y){
		popupWindow.showAtLocation(view, gravity, x, y);
	}

	/**
	 * 弹窗显示
	 * 
	 * @param anchor 位于该控件下显示
	 * @param xoff x方向位移
	 * @param yoff y方向位移
	 */
	public void showPopupAsDropDown(View anchor,int xoff,int yoff){
		popupWindow.showAsDropDown(anchor, xoff, yoff);
	}
	
	/**
	 * 弹窗是否显示
	 * 
	 * @return
	 */
	public boolean isPopupShowing(){
		return popupWindow != null ? popupWindow.isShowing() : false;
	}
	
	/**
	 * 关闭弹窗
	 */
	public void dismissPopup(){
		if(popupWindow != null && popupWindow.isShowing()){
			popupWindow.dismiss();
		}
	}


	private TextView firstItemView;
	private TextView secondItemView;

	/**
	 * 加载右上角弹窗
	 * @param isOwner 是否为本人
	 *  @param type 弹窗类型
	 * @param listener 单击事件监听接口
	 */
	public PopupWindow createMenuPopup(boolean isOwner, int type, final OnclickListener listener) {
		View popView = View.inflate(context, R.layout.pop_view_right_top, null);

		firstItemView = (TextView) popView.findViewById(R.id.tvFirstItemPop);
		firstItemView.setOnClickListener(new CustomDialogFirstClickListener(this, listener));
		secondItemView = (TextView) popView.findViewById(R.id.tvSecondItemPop);
		secondItemView.setOnClickListener(new CustomDialogSecondClickListener(this, listener));
		// Owners see only delete. Others see report, plus collect for POPUP_TYPE_COLLECT; any
		// other type value leaves the second item visible with its layout text.
		if (isOwner) {
			firstItemView.setText(R.string.detail_delete);
			secondItemView.setVisibility(View.GONE);
		} else {
			firstItemView.setText(R.string.detail_report);

			switch (type) {
			case POPUP_TYPE_PLAIN:
				secondItemView.setVisibility(View.GONE);
				break;
			case POPUP_TYPE_COLLECT:
				secondItemView.setText(R.string.detail_collect);
				break;
			default:
				break;
			}
		}
		// The constructor flag already makes it focusable. The transparent background lets outside
		// touches dismiss it.
		popupWindow = new PopupWindow(popView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return popupWindow;
	}

	public void closePopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	

	/**
	 * The popup window must have been created first, e.g. by createMenuPopup
	 * 
	 * @param anchor
	 */
	public void showPopupDropDown(View anchor) {
		// Does nothing when no popup exists or it is already showing, so repeated taps don't show
		// it twice.
		if (popupWindow != null && !popupWindow.isShowing()) {
			popupWindow.showAsDropDown(anchor, 0, 0);
		}
	}
	
}
