package com.lannovik.guamu.droid.topic.create;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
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
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.rest.model.TopicCategory;
import com.lannovik.guamu.droid.topic.category.TopicCategoryActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.imageio.ImageIO;

/**
 * Publishing a topic (TopicCreateActivity) from a category list, through the backend stand-in, with
 * pictures from the picture getter: the host's camera app and media store are played by the test (a
 * file written where the camera is told, an activity result, media store rows).
 */
@RunWith(RobolectricTestRunner.class)
public class TopicCreateTest {

    @BeforeClass
    public static void startBackend() {
        AppDriver.backend();
    }

    @AfterClass
    public static void stopBackend() {
        AppDriver.backend().stop();
    }

    @Test
    public void publishWithCameraAndAlbumPictures() throws Exception {
        // the host's gallery: two photos with their thumbnails
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        File lake = photo("lake.png", 0x3366cc);
        File track = photo("track.png", 0xcc6633);
        addToGallery(lake, 1);
        addToGallery(track, 2);

        MainTabActivity main = AppDriver.logIn("13800000001", AppDriver.PASSWORD);
        main.findViewById(R.id.topicYouth).performClick();
        TopicCategoryActivity list = AppDriver.follow(main);
        AppDriver.runUntil(() -> list.getListAdapter().getCount() > 0);
        list.findViewById(R.id.ivTitleBarRight).performClick();
        TopicCreateActivity create = AppDriver.follow(list);
        // no "anonymous" outside the first category
        assertEquals(View.GONE, create.findViewById(R.id.cbCreateToic).getVisibility());

        // a photo from the camera: the host's camera app writes the file it is given
        pickOption(create, 0);
        Activity getter = AppDriver.follow(create);
        Intent capture = AppDriver.nextStarted(getter);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File shot = photo("shot.png", 0x33aa33);
        Files.copy(shot.toPath(), mediaFile(output).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(getter).receiveResult(capture, Activity.RESULT_OK, null);
        returnResult(getter, create);
        assertEquals(View.VISIBLE, create.findViewById(R.id.ivAddedImage1).getVisibility());

        // two more from the album, as a user picks them
        pickOption(create, 1);
        getter = AppDriver.follow(create);
        Activity album = AppDriver.follow(getter);
        GridView grid = (GridView) album.findViewById(R.id.gv_pictures);
        // the shot is in the gallery now too, newest
        AppDriver.runUntil(() -> grid.getAdapter().getCount() == 3 && grid.getChildCount() == 3);
        grid.getChildAt(1).findViewById(R.id.image_item).performClick();
        grid.getChildAt(2).findViewById(R.id.image_item).performClick();
        album.findViewById(R.id.tv_select_picture_ok).performClick();
        returnResult(album, getter);
        returnResult(getter, create);
        assertEquals(View.VISIBLE, create.findViewById(R.id.ivAddedImage3).getVisibility());

        AppDriver.type(create, R.id.etDescription, "Our running club at dawn");
        create.findViewById(R.id.createTopicTitlebar).findViewById(R.id.ivTitleBarRight).performClick();
        AppDriver.runUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvOkBtn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOkBtn).performClick();

        AppDriver.runUntil(() -> "Our running club at dawn".equals(
                ((TopicCategory) list.getListAdapter().getItem(0)).getDescription()));
        TopicCategory made = (TopicCategory) list.getListAdapter().getItem(0);
        assertEquals("2", made.getType());
        assertEquals("Li Wei", made.getUserName());
        assertEquals(3, made.getPictures().size());
        // the pictures are kept and served as sent: the shot, then the album's newest first
        assertArrayEquals(Files.readAllBytes(shot.toPath()), fetch(made.getPictures().get(0).getResourceUrl()));
        assertArrayEquals(Files.readAllBytes(track.toPath()), fetch(made.getPictures().get(1).getResourceUrl()));
        assertArrayEquals(Files.readAllBytes(lake.toPath()), fetch(made.getPictures().get(2).getResourceUrl()));
        assertTrue(fetch(made.getPictures().get(0).getPreviewUrl()).length > 0);
    }

    /** Taps "add picture" and the option at the index (0 camera, 1 album). */
    static void pickOption(Activity create, int index) {
        create.findViewById(R.id.ivMoreImage1).performClick();
        ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvArrayItems);
        AppDriver.runFor(100);
        options.performItemClick(options.getChildAt(index), index, index);
    }

    /** Hands the finished screen's result to the one that started it, as the system does. */
    static void returnResult(Activity finished, Activity caller) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    static File photo(String name, int rgb) throws IOException {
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

    static void addToGallery(File file, long dateAdded) {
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

    /** The file of a media store row, where a camera app writes what it is given. */
    static File mediaFile(Uri uri) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            assertTrue(c.moveToFirst());
            return new File(c.getString(0));
        }
    }

    static byte[] fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The host's media store: images and their thumbnails, in a database. */
    public static class MediaProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, date_added INTEGER)");
            db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY, _data TEXT, image_id INTEGER)");
            return true;
        }

        private static String table(Uri uri) {
            return uri.getPath().contains("thumbnails") ? "thumbnails" : "images";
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

        /** A file given to an app by a file: URI is scanned in: a row, and its content: URI. */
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
