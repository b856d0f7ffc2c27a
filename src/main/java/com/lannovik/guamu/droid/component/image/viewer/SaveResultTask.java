/*
 * Reports a save on the main thread. Success is judged only by whether the target file exists,
 * since copyFile returns no status and deletes a partial file on failure.
 */
package com.lannovik.guamu.droid.component.image.viewer;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.util.toast.Toaster;

class SaveResultTask implements Runnable{

    final SaveImageTask task;

    SaveResultTask(SaveImageTask task){
        this.task = task;
    }

    @Override
    public void run() {
        if (task.savePathFile != null && task.savePathFile.exists())
            Toaster.showError(AppContext.getInstance().getString(R.string.save_success) + task.savePathFile.getAbsolutePath());
        else Toaster.showError(R.string.save_failure);
    }
}
