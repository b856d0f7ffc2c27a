package com.lannovik.guamu.droid.component.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ListView;

import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.cache.ImageCache;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.imageio.ImageIO;

/**
 * The host's camera app and media store, played for the tests as a user's device gives them: photos
 * on the device, rows in the media store (a test content provider), a camera app that writes the
 * file it is told to and answers OK. Also the system's hand-back of a finished screen's result.
 */
public final class HostMedia {

    private HostMedia() {
    }

    /**
     * Puts the media store in place for this test's application, whose storage is new: the app's
     * image cache, which notes once per process that it has made its folders, makes them again.
     */
    public static void install() {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        ReflectionHelpers.setStaticField(ImageCache.class, "internalDirsReady", false);
        ReflectionHelpers.setStaticField(ImageCache.class, "externalDirsReady", false);
    }

    /** A 64x48 PNG of one colour in the app's files, as a photo on the device. */
    public static File photo(String name, int rgb) throws IOException {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM");
        dir.mkdirs();
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        File file = new File(dir, name);
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Adds the photo to the gallery (an image row and its thumbnail), added at the given time. */
    public static void addToGallery(File file, long dateAdded) {
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        image.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        Uri row = RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        ContentValues thumbnail = new ContentValues();
        thumbnail.put(MediaStore.Images.Thumbnails.DATA, file.getAbsolutePath());
        thumbnail.put(MediaStore.Images.Thumbnails.IMAGE_ID, Long.parseLong(row.getLastPathSegment()));
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, thumbnail);
    }

    /** Adds a ringtone to the media store; returns its URI. */
    public static Uri addRingtone(String title) {
        ContentValues audio = new ContentValues();
        audio.put(MediaStore.Audio.Media.TITLE, title);
        return RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, audio);
    }

    /**
     * Taps the view that adds a picture and the option at the index of the source list that opens
     * (0 camera, 1 album); returns the picture getter it starts.
     */
    public static Activity pickSource(Activity screen, int addViewId, int index) {
        screen.findViewById(addViewId).performClick();
        ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvArrayItems);
        AppDriver.runFor(100);
        options.performItemClick(options.getChildAt(index), index, index);
        return AppDriver.follow(screen);
    }

    /** The camera app the getter opened: it writes the shot where it is told and answers OK. */
    public static void takePhoto(Activity getter, File shot) throws IOException {
        Intent capture = AppDriver.nextStarted(getter);
        assertNotNull(capture);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(shot.toPath(), fileOf(output).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(getter).receiveResult(capture, Activity.RESULT_OK, null);
    }

    /** The file a camera app writes for the URI: a file: path, or the media store row's data. */
    public static File fileOf(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            assertTrue(c.moveToFirst());
            return new File(c.getString(0));
        }
    }

    /** Hands the finished screen's result to the one that started it, as the system does. */
    public static void returnResult(Activity finished, Activity caller) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** The bytes served at the URL. */
    public static byte[] fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The host's media store: images and their thumbnails, and audio, in a database. */
    public static class MediaProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, date_added INTEGER)");
            db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY, _data TEXT, image_id INTEGER)");
            db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT)");
            return true;
        }

        private static String table(Uri uri) {
            String path = uri.getPath();
            return path.contains("thumbnails") ? "thumbnails" : path.contains("audio") ? "audio" : "images";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (uri.getLastPathSegment().matches("\\d+")) {
                selection = "_id=" + uri.getLastPathSegment();
            }
            return db.query(table(uri), projection, selection, args, null, null, sort);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update(table(uri), values, selection, args);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete(table(uri), selection, args);
        }

        /**
         * A file given to an app by a file: URI is scanned in (the platform does it when the camera
         * is asked to write one): a row, and its content: URI.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            ContentValues image = new ContentValues();
            image.put(MediaStore.Images.Media.DATA, arg);
            image.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image));
            return out;
        }

        @Override
        public String getType(Uri uri) {
            return "image/*";
        }
    }
}
