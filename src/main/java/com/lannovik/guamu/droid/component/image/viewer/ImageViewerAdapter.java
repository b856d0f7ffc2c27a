/*
 * Pager adapter that builds one page per picture and offers to save it. GIF resources, recognised
 * by a URL ending in .gif or a type of .gif, get an inflated GifView page that is reported loaded
 * right away. Other resources get a zoomable PhotoView, whose load outcome reaches the
 * LoadingCallback through PreviewLoadingListener. Long-press listeners open the save popup, whose
 * buttons hand off to SaveClickListener or DialogCancelListener, and those use saveBitmap,
 * copyFile, saveDirectory and currentPath from here.
 */
package com.lannovik.guamu.droid.component.image.viewer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.component.image.loader.ImageLoader;
import com.lannovik.guamu.droid.libs.common.CloseableUtils;
import com.lannovik.guamu.droid.libs.utils.log.Logger;
import com.lannovik.guamu.droid.rest.model.PictureResource;
import com.lannovik.guamu.droid.util.dialog.CustomDialog;
import com.lannovik.guamu.droid.util.toast.Toaster;
import com.lannovik.guamu.droid.widget.GifView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class ImageViewerAdapter extends PagerAdapter {

	ArrayList<PictureResource> pictures;
	Activity activity;
	LoadingCallback callback;

	/**
	 * Root folder for saved pictures; file names are appended to it directly.
	 */
	String saveDirectory = Environment.getExternalStorageDirectory() + "/guamu/";
	// file name used when saving the drawn view of the last created item
	String currentPath;

	public ImageViewerAdapter(Activity activity, ArrayList<PictureResource> pictures,LoadingCallback callback) {
		this.pictures = pictures;
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public int getCount() {
		return pictures.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return createItemView(container, position);
	}

	/**
	 * Adds the page view to the container itself and returns it, so isViewFromObject can compare
	 * by identity and destroyItem can remove it.
	 */
	public View createItemView(ViewGroup container, final int position) {
		View imageLayout = null;
		String url=pictures.get(position).getResourceUrl();
		String type=pictures.get(position).getType();
		// Checked first, so a .gif URL takes this branch whatever its type.
		if (url.endsWith(".gif")){
			currentPath=url;
			imageLayout=activity.getLayoutInflater().inflate(R.layout.item_gifview, container, false);
			GifView gif=(GifView) imageLayout.findViewById(R.id.gifview);
			Logger.i("guomin", "srcpath="+currentPath);
			Logger.i("guomin", "path="+currentPath.substring("file://".length()));
			ImageLoader.getInstance().displayGif(gif,url);
			gif.setOnLongClickListener(new GifUrlLongClickListener(this,position,gif));
			container.addView(imageLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// GIF pages report success at once, without waiting for displayGif to finish.
			callback.onItemLoaded(position);
		}else if (".gif".equals(type)){
			// The name is the last path segment with its leading slash, plus .gif; e.g. a URL
			// ending /abc gives /abc.gif.
			currentPath=url.substring(url.lastIndexOf("/"))+".gif";
			imageLayout=activity.getLayoutInflater().inflate(R.layout.item_gifview, container, false);
			GifView gif=(GifView) imageLayout.findViewById(R.id.gifview);
			ImageLoader.getInstance().displayGif(gif,url);
			gif.setOnLongClickListener(new GifTypeLongClickListener(this,position,gif));
			container.addView(imageLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			callback.onItemLoaded(position);
		}else {
			PhotoView photoView = new PhotoView(container.getContext());
			imageLayout=photoView;
			// Same naming as the GIF case but with .jpg, e.g. /abc.jpg.
			currentPath=url.substring(url.lastIndexOf("/"))+".jpg";
			DisplayImageOptions options = ImageLoader.getInstance().getDisplayOptions(-1);
			// Completion, failure or cancellation of this load is forwarded to the callback for
			// this position.
			ImageLoader.getInstance().displayPhoto(photoView,url,options,new PreviewLoadingListener(this,position),null);
			photoView.setOnPhotoTapListener(new PhotoTapListener(this));
			photoView.setOnLongClickListener(new PhotoLongClickListener(this, position, photoView));
			container.addView(imageLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		return imageLayout;
	}

	/**
	 * Builds a bottom-anchored, focusable popup that closes on an outside touch, and wires its
	 * save and cancel buttons. The position and view go to SaveClickListener so it saves the
	 * picture that was long-pressed.
	 */
	void showSaveDialog(int position,View view){
		CustomDialog popWindow = new CustomDialog(activity);
		popWindow.createPopupWindow(R.layout.popwindow_save_picture, 0,
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popWindow.setPopupFocusable(true);
		popWindow.setPopupOutsideTouchable(true);
		popWindow.showPopupAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		popWindow.getContentView().findViewById(R.id.save).setOnClickListener(
				new SaveClickListener(this,popWindow,position,view));

		popWindow.getContentView().findViewById(R.id.cancel).setOnClickListener(
				new DialogCancelListener(this,popWindow));
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Pauses a GIF page before removal; a PhotoView has no gifview id, so the lookup returns
		// null and the view is only removed.
		if (object != null && object instanceof View) {
			View v = (View) object;
			GifView gifView = (GifView)v.findViewById(R.id.gifview);
			if(gifView != null){
				gifView.pause();
			}
		}
		if (object != null && object instanceof View)
			container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are the views themselves, so identity is enough.
		return view == object;
	}

	/**
	 * Writes the bitmap as a JPEG at quality 80 under saveDirectory and reports the outcome by
	 * toast. An existing file of the same name is left untouched and reported as already saved. On
	 * a write error the partial file is deleted.
	 */
	protected void saveBitmap(Bitmap bitmap,String fileName){
		File saveDir = new File(saveDirectory);
		// mkdirs can fail without throwing, so existence is checked again below.
		if (!saveDir.exists()){
			saveDir.mkdirs();
		}

		if (!saveDir.exists()){
			Toaster.showError(R.string.save_failure);
		}else {
			File file = new File(saveDirectory + fileName);
			if (!file.exists()){
				BufferedOutputStream bos = null;
				try {
					bos = new BufferedOutputStream( new FileOutputStream(file));
					bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
					bos.flush();
					Toaster.showError(AppContext.getInstance().getString(R.string.save_success)+saveDirectory+fileName);
				} catch (Exception e) {
					e.printStackTrace();
					CloseableUtils.close(bos);
					file.delete();
					Toaster.showError(R.string.save_failure);
				}finally {
					CloseableUtils.close(bos);
				}
			}else {
				Toaster.showError(R.string.hadsaved);
			}
		}
	}

	/**
	 * Copies in 1 KB chunks. Failures are printed and a partial dest is removed, so callers learn the outcome by checking
	 * whether dest exists.
	 */
	void copyFile(File src,File dest){
		FileInputStream  input = null;
		FileOutputStream output = null;
		try {
			input = new FileInputStream(src);
			output = new FileOutputStream(dest);
			byte[] buf = new byte[1024];
			int bytesRead;
			// read returns -1 at end of stream. Only bytesRead bytes are written because the last
			// chunk is usually partial, e.g. a 2500-byte file copies as 1024, 1024 and 452.
			while ((bytesRead = input.read(buf)) != -1) {
				output.write(buf, 0, bytesRead);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (output != null) {
				CloseableUtils.close(output);
				dest.delete();
			}
		}finally {
			CloseableUtils.close(output);
			CloseableUtils.close(input);
		}
	}

	/**
	 * Per-position load outcomes; ActivityLoadingCallback and EmptyLoadingCallback implement it.
	 */
	public interface LoadingCallback{
		void onItemLoaded(int position);
		void onItemCancelled(int position);
		void onItemFailed(int position);
	}
}
