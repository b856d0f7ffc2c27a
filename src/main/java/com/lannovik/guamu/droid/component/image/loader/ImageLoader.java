/*
 * Wraps the Universal Image Loader singleton behind app-level helpers. The private constructor
 * builds the default options and, if UIL is not yet set up, initialises it with those options and
 * a disk cache. The createOptions overloads build per-call options with placeholders and rounded
 * corners. The many displayImage, display and buildOptions variants forward to one another or
 * straight to UIL. displayGif and getCachedFile work on the disk cache directly, so they rely on
 * that cache being configured.
 */
package com.lannovik.guamu.droid.component.image.loader;

import android.content.Context;
import android.widget.ImageView;

import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.widget.GifView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.io.InputStream;

import uk.co.senab.photoview.PhotoView;

/**
 * The app's one image loader, on Universal Image Loader. The first getInstance() initialises UIL
 * with a disk cache if nothing has done so yet, so getCachedFile() and loadImage() preloads work.
 */
public class ImageLoader {

    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes.
     */
    private static final int DISK_CACHE_SIZE = 50 * 1024 * 1024;

    /**
     * Created lazily by getInstance and then kept for the rest of the process.
     */
    private static ImageLoader instance;

    private final com.nostra13.universalimageloader.core.ImageLoader loader;
    private final DisplayImageOptions defaultOptions;

    private ImageLoader() {
        // Built before init, so the same options become UIL's default and this class's default.
        defaultOptions = newBuilder().build();
        loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // If UIL was already initialised elsewhere, that configuration is kept and only
        // defaultOptions comes from here.
        if (!loader.isInited()) {
            Context context = AppContext.getInstance().getContext();
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                    .diskCacheSize(DISK_CACHE_SIZE)
                    .defaultDisplayImageOptions(defaultOptions)
                    .build();
            loader.init(config);
        }
    }

    /**
     * Synchronized so concurrent first calls cannot build two wrappers.
     */
    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * Memory and disk caching on; a resource of 0 or less sets no placeholder.
     */
    private static DisplayImageOptions.Builder newBuilder() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true);
    }

    // ---------- options ----------

    public DisplayImageOptions createOptions(int res) {
        // One resource is used for loading, empty uri and failure alike, with no corner rounding.
        return createOptions(res, res, res, 0);
    }

    public DisplayImageOptions createOptions(int res, int cornerPx) {
        return createOptions(res, res, res, cornerPx);
    }

    /**
     * Placeholders while loading, for an empty uri and on failure; corners rounded by cornerPx when
     * it is above 0.
     */
    public DisplayImageOptions createOptions(int loading, int empty, int fail, int cornerPx) {
        DisplayImageOptions.Builder builder = newBuilder();
        // Each placeholder is set only when its id is positive, so a caller can pass 0 or -1 to
        // leave any of the three unset.
        if (loading > 0) {
            builder.showImageOnLoading(loading);
        }
        if (empty > 0) {
            builder.showImageForEmptyUri(empty);
        }
        if (fail > 0) {
            builder.showImageOnFail(fail);
        }
        if (cornerPx > 0) {
            // Rounds the corners of the displayed bitmap by cornerPx pixels.
            builder.displayer(new RoundedBitmapDisplayer(cornerPx));
        }
        return builder.build();
    }

    /**
     * Same result as createOptions(res).
     */
    public DisplayImageOptions buildOptions(int res) {
        return createOptions(res);
    }

    public DisplayImageOptions buildOptions(int loading, int empty, int fail, int cornerPx) {
        return createOptions(loading, empty, fail, cornerPx);
    }

    /**
     * -1 gives options without placeholders.
     */
    public DisplayImageOptions getDisplayOptions(int res) {
        return createOptions(res);
    }

    public DisplayImageOptions getPlaceholder(int res) {
        return createOptions(res);
    }

    // ---------- display ----------

    public void displayImage(ImageView imageView, String url) {
        loader.displayImage(url, imageView, defaultOptions);
    }

    public void displayImage(ImageView imageView, int res) {
        // Passes the resource id to UIL's drawable scheme as a uri string.
        loader.displayImage(ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(res)), imageView, defaultOptions);
    }

    public void displayImage(ImageView imageView, File file) {
        // The absolute path is given the file scheme, so UIL reads it from local storage.
        loader.displayImage(ImageDownloader.Scheme.FILE.wrap(file.getAbsolutePath()), imageView, defaultOptions);
    }

    public void displayImage(ImageView imageView, String url, int defRes) {
        // A fresh options object is built on every call.
        loader.displayImage(url, imageView, createOptions(defRes));
    }

    public void displayImage(ImageView imageView, File file, int defRes) {
        loader.displayImage(ImageDownloader.Scheme.FILE.wrap(file.getAbsolutePath()), imageView, createOptions(defRes));
    }

    public void displayImage(ImageView imageView, String url, DisplayImageOptions options) {
        loader.displayImage(url, imageView, options);
    }

    public void displayImage(ImageView imageView, String url, ImageLoadingListener listener) {
        loader.displayImage(url, imageView, defaultOptions, listener);
    }

    public void displayImage(ImageView imageView, String url, int loading, int empty, int fail) {
        loader.displayImage(url, imageView, createOptions(loading, empty, fail, 0));
    }

    /**
     * The processor runs on the decoded bitmap before it is shown (e.g. scaling to a fixed width).
     */
    public void displayImage(ImageView imageView, String url, DisplayImageOptions options,
                             BitmapProcessor processor, ImageLoadingListener listener) {
        // The caller's options are copied before the processor is attached, so the options object
        // passed in is not modified.
        DisplayImageOptions processed = new DisplayImageOptions.Builder().cloneFrom(options)
                .postProcessor(processor).build();
        loader.displayImage(url, imageView, processed, listener);
    }

    public void display(ImageView imageView, File file) {
        displayImage(imageView, file);
    }

    public void display(ImageView imageView, String url, DisplayImageOptions options) {
        displayImage(imageView, url, options);
    }

    public void display(ImageView imageView, String url, DisplayImageOptions options,
                        BitmapProcessor processor, ImageLoadingListener listener) {
        displayImage(imageView, url, options, processor, listener);
    }

    public void displayResource(ImageView imageView, int res) {
        displayImage(imageView, res);
    }

    public void displayPhoto(PhotoView photoView, String url, DisplayImageOptions options,
                             ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
        // The only variant that passes a progress listener through to UIL.
        loader.displayImage(url, photoView, options, listener, progressListener);
    }

    /**
     * A gif is played from a file: a local uri directly, otherwise the copy in the disk cache,
     * downloaded into it first when missing.
     */
    public void displayGif(final GifView gifView, final String url) {
        if (url.startsWith("file://")) {
            gifView.setFile(new File(ImageDownloader.Scheme.FILE.crop(url)));
            return;
        }
        // The cache lookup and any download run on the app executor, and setFile is called from
        // that thread.
        AppContext.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                File file = getCachedFile(url);
                if (file == null) {
                    try {
                        // Downloads the raw bytes with UIL's downloader and stores them in the
                        // disk cache under the url key.
                        InputStream in = new BaseImageDownloader(AppContext.getInstance().getContext())
                                .getStream(url, null);
                        try {
                            loader.getDiskCache().save(url, in, null);
                        } finally {
                            // Closes the stream whether or not the save succeeded.
                            in.close();
                        }
                    } catch (Exception e) {
                        // A failed download is only printed. The lookup below then returns null,
                        // and setFile receives null.
                        e.printStackTrace();
                    }
                    file = getCachedFile(url);
                }
                gifView.setFile(file);
            }
        });
    }

    public void cancelDisplay(ImageView imageView) {
        // Stops any pending load for this view so a late result does not land in it.
        loader.cancelDisplayTask(imageView);
    }

    /**
     * Loads into the caches without a view, e.g. to preload an image.
     */
    public void loadImage(String url, ImageSize imageSize, ImageLoadingListener listener) {
        // Uses the default options, so the result is cached in memory and on disk.
        loader.loadImage(url, imageSize, defaultOptions, listener);
    }

    /**
     * The disk cache file of the url, or null when it isn't cached.
     */
    public File getCachedFile(String url) {
        File file = DiskCacheUtils.findInCache(url, loader.getDiskCache());
        // A cache entry whose file no longer exists on disk is reported as null.
        return file != null && file.exists() ? file : null;
    }
}
