/*
 * Runs when the save button in the popup is pressed: it closes the popup, checks the picture and
 * the target folder, then saves by one of two routes. If the image loader has the resource on
 * disk, SaveImageTask copies the cached file in the background under an MD5-based name. Otherwise
 * the view's current drawing is written as a JPEG through the adapter's saveBitmap.
 */
package com.lannovik.guamu.droid.component.image.viewer;

import android.view.View;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.component.image.loader.ImageLoader;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.util.dialog.CustomDialog;
import com.lannovik.guamu.droid.util.toast.Toaster;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import java.io.File;

class SaveClickListener implements View.OnClickListener{

    final ImageViewerAdapter  adapter;
    final CustomDialog dialog;
    final int position;
    final View view;

    SaveClickListener(ImageViewerAdapter adapter,CustomDialog dialog,int position,View view){
        this.adapter = adapter;
        this.dialog = dialog;
        this.position = position;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The popup is closed first, so it is gone whatever the outcome.
        dialog.dismissPopup();
        if (adapter.pictures == null) {
            Toaster.showError(R.string.save_failure);
            return;
        }
        String url = adapter.pictures.get(position).getResourceUrl();
        String resourceType = adapter.pictures.get(position).getType();
        if (StringUtils.isNullOrEmpty(url)) {
            Toaster.showError(R.string.save_failure);
            return;
        }

        File saveDir = new File(adapter.saveDirectory);
        try {
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Checked after the attempt because mkdirs may fail or throw; the failure is reported and
        // nothing is written.
        if (!saveDir.exists()) {
            Toaster.showError(R.string.save_failure);
            return;
        }

        File cachedFile = ImageLoader.getInstance().getCachedFile(url);
        if (cachedFile != null && cachedFile.exists()) {
            // Hashing the URL gives the same name every time, so a repeat save of one picture is
            // caught by the exists check below.
            String savePath = adapter.saveDirectory + new Md5FileNameGenerator().generate(url);
            // The extension follows the adapter's GIF test: a .gif URL or a .gif type gives .gif,
            // anything else .jpg.
            if (url.endsWith(".gif")||".gif".equals(resourceType)) {
                savePath += ".gif";
            } else {
                savePath += ".jpg";
            }

            File file = new File(savePath);

            if (file.exists()) {
                Toaster.showError(R.string.hadsaved);
                return;
            }

            // The copy runs on the app executor, so file I/O stays off the main thread.
            AppContext.getInstance().getExecutor().execute(new SaveImageTask(this, cachedFile, file));
        } else {
            // not in the disk cache: save what the view currently draws
            File gifFile = new File(adapter.saveDirectory+adapter.currentPath);
            if (gifFile.exists()){
                Toaster
                        .showError(R.string.hadsaved);
            }else {
                // The drawing cache is switched on only long enough to grab the bitmap for
                // saveBitmap.
                view.setDrawingCacheEnabled(true);
                adapter.saveBitmap(view.getDrawingCache(), adapter.currentPath);
                view.setDrawingCacheEnabled(false);
            }
        }
    }
}
