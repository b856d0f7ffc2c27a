package com.lannovik.guamu.droid.goal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.component.album.PreviewActivity;
import com.lannovik.guamu.droid.component.image.HostMedia;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * Getting a goal's pictures on the create-goal screen (PictureGetActivity): the album, which lets the
 * user pick only the slots still free; a full set of nine takes no more; the preview, where a
 * picture is taken out again; the camera, which may be left without a shot.
 */
@RunWith(RobolectricTestRunner.class)
public class GoalPicturesTest {

    @BeforeClass
    public static void startBackend() {
        AppDriver.backend();
    }

    @AfterClass
    public static void stopBackend() {
        AppDriver.backend().stop();
    }

    @Test
    public void albumFullSetPreviewAndCamera() throws Exception {
        HostMedia.install();
        for (int i = 0; i < 10; i++) {
            HostMedia.addToGallery(HostMedia.photo("p" + i + ".png", 0x101010 * (i + 1)), i + 1);
        }
        AppDriver.logIn("13800000001", AppDriver.PASSWORD);
        CreateGoalActivity create = AppDriver.start(CreateGoalActivity.class);

        // seven from the album
        pickFromAlbum(create, R.id.ivMoreImage1, 9, 7);
        assertEquals(View.VISIBLE, create.findViewById(R.id.ivAddedImage7).getVisibility());
        assertEquals(View.VISIBLE, create.findViewById(R.id.ivMoreImage2).getVisibility());

        // two slots are left: a third pick is refused with a message
        Activity album = pickFromAlbum(create, R.id.ivMoreImage2, 2, 2);
        assertEquals(View.VISIBLE, create.findViewById(R.id.ivAddedImage9).getVisibility());
        assertEquals(View.GONE, create.findViewById(R.id.ivMoreImage3).getVisibility());
        assertTrue(album.isFinishing());

        // a full set: the picture button offers nothing
        int dialogs = ShadowDialog.getShownDialogs().size();
        create.findViewById(R.id.iv_cammer_button).performClick();
        create.findViewById(R.id.ivMoreImage3).performClick();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertNull(AppDriver.nextStarted(create));

        // the preview from the third picture: it is taken out
        create.findViewById(R.id.ivAddedImage3).performClick();
        PreviewActivity preview = AppDriver.follow(create);
        assertEquals("3/9", GoalSteps.text(preview, R.id.tvPosition));
        preview.findViewById(R.id.ivSelect).performClick();
        preview.findViewById(R.id.tvConfirm).performClick();
        HostMedia.returnResult(preview, create);
        assertEquals(View.VISIBLE, create.findViewById(R.id.ivAddedImage8).getVisibility());
        assertEquals(View.GONE, create.findViewById(R.id.ivAddedImage9).getVisibility());
        assertEquals(View.VISIBLE, create.findViewById(R.id.ivMoreImage3).getVisibility());

        // the camera, left without a shot: nothing is added, and its empty file is gone
        Activity getter = HostMedia.pickSource(create, R.id.ivMoreImage3, 0);
        Intent capture = AppDriver.nextStarted(getter);
        File target = HostMedia.fileOf(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(getter).receiveResult(capture, Activity.RESULT_CANCELED, null);
        HostMedia.returnResult(getter, create);
        assertFalse(target.exists());
        assertEquals(View.GONE, create.findViewById(R.id.ivAddedImage9).getVisibility());
    }

    /**
     * Picks pictures from the album through the picture getter: the album is limited to the given
     * number; the first ones are tapped, and one more when the limit is reached (refused). Returns the
     * album screen.
     */
    static Activity pickFromAlbum(CreateGoalActivity create, int addViewId, int limit, int count) {
        Activity getter = HostMedia.pickSource(create, addViewId, 1);
        assertEquals(limit, getter.getIntent().getIntExtra("add_picture_max_amount", -1));
        Activity album = AppDriver.follow(getter);
        GridView grid = (GridView) album.findViewById(R.id.gv_pictures);
        AppDriver.runUntil(() -> grid.getAdapter().getCount() == 10 && grid.getChildCount() > count);
        for (int i = 0; i < count; i++) {
            grid.getChildAt(i).findViewById(R.id.image_item).performClick();
        }
        if (count == limit) {
            grid.getChildAt(count).findViewById(R.id.image_item).performClick();
            String refused = album.getString(R.string.album_adapter_max_selected_pictures_amount, limit);
            assertEquals(refused, GoalSteps.dialogMessage());
            GoalSteps.tapDialog(R.id.tvOkBtn);
        }
        album.findViewById(R.id.tv_select_picture_ok).performClick();
        HostMedia.returnResult(album, getter);
        HostMedia.returnResult(getter, create);
        return album;
    }
}
