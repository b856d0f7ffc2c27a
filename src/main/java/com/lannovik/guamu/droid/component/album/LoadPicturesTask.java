/*
 * Runs the album query off the main thread, then hands the result back through the activity's
 * handler.
 */
package com.lannovik.guamu.droid.component.album;

class LoadPicturesTask implements Runnable {

    final PictureFromAlbumActivity activity;

    LoadPicturesTask(PictureFromAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Writes the activity's pictures field from the worker thread; PostLoadResultTask reads it
        // after the post.
        activity.pictures = activity.queryPictures();
        activity.handler.post(new PostLoadResultTask(this));
    }
}
