package com.lannovik.guamu.droid.topic.create;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.component.image.HostMedia;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.rest.model.TopicCategory;
import com.lannovik.guamu.droid.topic.category.TopicCategoryActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/**
 * Publishing a topic (TopicCreateActivity) from a category list, through the backend stand-in, with
 * pictures from the picture getter: the host's camera app and media store are played by the test (a
 * file written where the camera is told, an activity result, media store rows). Native graphics, as the
 * start command has: the camera's photo is previewed from the app's own shrunk JPEG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        HostMedia.install();
        File lake = HostMedia.photo("lake.png", 0x3366cc);
        File track = HostMedia.photo("track.png", 0xcc6633);
        HostMedia.addToGallery(lake, 1);
        HostMedia.addToGallery(track, 2);

        MainTabActivity main = AppDriver.logIn("13800000001", AppDriver.PASSWORD);
        main.findViewById(R.id.topicYouth).performClick();
        TopicCategoryActivity list = AppDriver.follow(main);
        AppDriver.runUntil(() -> list.getListAdapter().getCount() > 0);
        list.findViewById(R.id.ivTitleBarRight).performClick();
        TopicCreateActivity create = AppDriver.follow(list);
        // no "anonymous" outside the first category
        assertEquals(View.GONE, create.findViewById(R.id.cbCreateToic).getVisibility());

        // a photo from the camera: the host's camera app writes the file it is given
        Activity getter = HostMedia.pickSource(create, R.id.ivMoreImage1, 0);
        File shot = HostMedia.photo("shot.png", 0x33aa33);
        HostMedia.takePhoto(getter, shot);
        HostMedia.returnResult(getter, create);
        assertEquals(View.VISIBLE, create.findViewById(R.id.ivAddedImage1).getVisibility());

        // two more from the album, as a user picks them
        getter = HostMedia.pickSource(create, R.id.ivMoreImage1, 1);
        Activity album = AppDriver.follow(getter);
        GridView grid = (GridView) album.findViewById(R.id.gv_pictures);
        // the shot is in the gallery now too, newest
        AppDriver.runUntil(() -> grid.getAdapter().getCount() == 3 && grid.getChildCount() == 3);
        grid.getChildAt(1).findViewById(R.id.image_item).performClick();
        grid.getChildAt(2).findViewById(R.id.image_item).performClick();
        album.findViewById(R.id.tv_select_picture_ok).performClick();
        HostMedia.returnResult(album, getter);
        HostMedia.returnResult(getter, create);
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
        assertArrayEquals(Files.readAllBytes(shot.toPath()), HostMedia.fetch(made.getPictures().get(0).getResourceUrl()));
        assertArrayEquals(Files.readAllBytes(track.toPath()), HostMedia.fetch(made.getPictures().get(1).getResourceUrl()));
        assertArrayEquals(Files.readAllBytes(lake.toPath()), HostMedia.fetch(made.getPictures().get(2).getResourceUrl()));
        byte[] preview = HostMedia.fetch(made.getPictures().get(0).getPreviewUrl());
        assertTrue(preview[0] == (byte) 0xFF && preview[1] == (byte) 0xD8);
    }
}
