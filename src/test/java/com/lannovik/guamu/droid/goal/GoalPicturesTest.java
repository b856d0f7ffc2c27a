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
 * Getting a goal's pictures on the create-goal screen (PictureGetActivity): the album with its
 * preview, which lets the user pick only the slots still free; a full set of nine takes no more; the
 * create screen's preview, where a picture is taken out again; the camera, which may be left
 * without a shot.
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

        // seven from the album, one of them taken out again on the album's preview
        Activity getter = HostMedia.pickSource(create, R.id.ivMoreImage1, 1);
        assertEquals(9, getter.getIntent().getIntExtra("add_picture_max_amount", -1));
        Activity album = AppDriver.follow(getter);
        tapPictures(album, 7);
        assertEquals("7", GoalSteps.text(album, R.id.tv_choose_num));
        album.findViewById(R.id.tvPreview).performClick();
        PreviewActivity preview = AppDriver.follow(album);
        assertEquals("1/7", GoalSteps.text(preview, R.id.tvPosition));
        preview.findViewById(R.id.ivSelect).performClick();
        preview.findViewById(R.id.ivBack).performClick();
        HostMedia.returnResult(preview, album);
        assertEquals("6", GoalSteps.text(album, R.id.tv_choose_num));
        album.findViewById(R.id.tv_select_picture_ok).performClick();
        HostMedia.returnResult(album, getter);
        HostMedia.returnResult(getter, create);
        assertEquals(View.VISIBLE, create.findViewById(R.id.ivAddedImage6).getVisibility());
        assertEquals(View.GONE, create.findViewById(R.id.ivAddedImage7).getVisibility());
        assertEquals(View.VISIBLE, create.findViewById(R.id.ivMoreImage2).getVisibility());

        // three slots are left: a fourth pick is refused with a message
        getter = HostMedia.pickSource(create, R.id.ivMoreImage2, 1);
        assertEquals(3, getter.getIntent().getIntExtra("add_picture_max_amount", -1));
        album = AppDriver.follow(getter);
        tapPictures(album, 4);
        assertEquals(album.getString(R.string.album_adapter_max_selected_pictures_amount, 3), GoalSteps.dialogMessage());
        GoalSteps.tapDialog(R.id.tvOkBtn);
        assertEquals("3", GoalSteps.text(album, R.id.tv_choose_num));
        album.findViewById(R.id.tv_select_picture_ok).performClick();
        HostMedia.returnResult(album, getter);
        HostMedia.returnResult(getter, create);
        assertEquals(View.VISIBLE, create.findViewById(R.id.ivAddedImage9).getVisibility());
        assertEquals(View.GONE, create.findViewById(R.id.ivMoreImage3).getVisibility());

        // a full set: the picture button offers nothing
        int dialogs = ShadowDialog.getShownDialogs().size();
        create.findViewById(R.id.iv_cammer_button).performClick();
        create.findViewById(R.id.ivMoreImage3).performClick();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertNull(AppDriver.nextStarted(create));

        // the preview from the third picture: it is taken out
        create.findViewById(R.id.ivAddedImage3).performClick();
        preview = AppDriver.follow(create);
        assertEquals("3/9", GoalSteps.text(preview, R.id.tvPosition));
        preview.findViewById(R.id.ivSelect).performClick();
        preview.findViewById(R.id.tvConfirm).performClick();
        HostMedia.returnResult(preview, create);
        assertEquals(View.VISIBLE, create.findViewById(R.id.ivAddedImage8).getVisibility());
        assertEquals(View.GONE, create.findViewById(R.id.ivAddedImage9).getVisibility());
        assertEquals(View.VISIBLE, create.findViewById(R.id.ivMoreImage3).getVisibility());

        // the camera, left without a shot: nothing is added, and its empty file is gone
        getter = HostMedia.pickSource(create, R.id.ivMoreImage3, 0);
        Intent capture = AppDriver.nextStarted(getter);
        File target = HostMedia.fileOf(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        assertTrue(target.exists());
        shadowOf(getter).receiveResult(capture, Activity.RESULT_CANCELED, null);
        HostMedia.returnResult(getter, create);
        assertFalse(target.exists());
        assertEquals(View.GONE, create.findViewById(R.id.ivAddedImage9).getVisibility());
    }

    /** Taps the first pictures of the album's grid, as many as given. */
    static void tapPictures(Activity album, int count) {
        GridView grid = (GridView) album.findViewById(R.id.gv_pictures);
        AppDriver.runUntil(() -> grid.getAdapter().getCount() == 10 && grid.getChildCount() >= count);
        for (int i = 0; i < count; i++) {
            grid.getChildAt(i).findViewById(R.id.image_item).performClick();
        }
    }
}
