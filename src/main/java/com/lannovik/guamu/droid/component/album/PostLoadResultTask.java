/*
 * Runs on the main thread after the album query and passes the loaded list to the adapter, unless
 * the activity has been destroyed in the meantime.
 */
package com.lannovik.guamu.droid.component.album;

class PostLoadResultTask implements Runnable {

    private final LoadPicturesTask task;

    PostLoadResultTask(LoadPicturesTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // If the activity is gone, the adapter and progress view are left alone.
        if (!task.activity.isDestroyedFlag()) {
            task.activity.adapter.setImages(task.activity.pictures);
            task.activity.hideProgress();

        }
    }

}
