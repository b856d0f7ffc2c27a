/*
 * Copies a cached image to its save path in the background. It then posts SaveResultTask to the
 * main handler, so the outcome toast is shown on the main thread.
 */
package com.lannovik.guamu.droid.component.image.viewer;

import com.lannovik.guamu.droid.app.AppContext;

import java.io.File;

class SaveImageTask implements Runnable{

    final SaveClickListener listener;
    final File sourceFile;
    final File savePathFile;

    SaveImageTask(SaveClickListener listener, File source, File target){
        this.listener = listener;
        sourceFile = source;
        savePathFile = target;
    }

    @Override
    public void run() {
        listener.adapter.copyFile(sourceFile, savePathFile);
        AppContext.getInstance().getMainHandler().post(new SaveResultTask(this));
    }
}
