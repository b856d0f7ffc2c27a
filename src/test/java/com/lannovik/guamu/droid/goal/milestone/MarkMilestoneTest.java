/*
 * Tests the mark-milestone screen against a test backend that is started once and shared by both
 * tests. The first test comes from the dream feed's "+" popup. It builds a description with an
 * emoticon, adds an album picture through HostMedia, is refused without a goal, then chooses one
 * and publishes. It ends by checking the stored milestone row and the picture's bytes. The second
 * test opens the screen directly with a goal but no content and checks that publishing is refused
 * and nothing is stored.
 */
package com.lannovik.guamu.droid.goal.milestone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannovik.guamu.backend.Store;
import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.component.image.HostMedia;
import com.lannovik.guamu.droid.goal.GoalSteps;
import com.lannovik.guamu.droid.goal.choose.ChooseGoalActivity;
import com.lannovik.guamu.droid.goal.dream.DreamActivity;
import com.lannovik.guamu.droid.main.MainTabActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * Marking a milestone (MarkMilestoneActivity) from the dream feed's "+": text with an emoticon, a
 * picture from the album, the goal chosen on the choose-goal screen; posted to the backend stand-in.
 * Also what publishing needs: a goal, and a text or a picture.
 */
@RunWith(RobolectricTestRunner.class)
public class MarkMilestoneTest {

    /**
     * Runs once for the class, so both tests share one store. This is why the second test counts
     * milestones before acting.
     */
    @BeforeClass
    public static void startBackend() {
        AppDriver.backend();
    }

    @AfterClass
    public static void stopBackend() {
        AppDriver.backend().stop();
    }

    @Test
    public void markFromTheDreamFeedWithAnAlbumPicture() throws Exception {
        // HostMedia must be installed before any picture is made or picked.
        HostMedia.install();
        // The bytes of this file are compared at the end with what the backend serves for the
        // uploaded picture.
        File plate = HostMedia.photo("plate.png", 0xdd8833);
        // Puts one picture in the gallery, which is why the album grid below waits for exactly one
        // child.
        HostMedia.addToGallery(plate, 1);
        MainTabActivity main = AppDriver.logIn("13800000001", AppDriver.PASSWORD);
        MarkMilestoneActivity mark = openMarkMilestone(main);

        // The trailing space separates the text from the emoticon. The stored description is this
        // text followed directly by the img tag.
        AppDriver.type(mark, R.id.etMilestoneDescription, "Dish 13: dumplings ");
        EditText description = (EditText) mark.findViewById(R.id.etMilestoneDescription);
        // typing, the keyboard is up; a touch on the text shows the bar above it, with the emoticon button
        GoalSteps.keyboard(mark, true);
        GoalSteps.touch(description);
        assertTrue(mark.findViewById(R.id.iv_face_button).isShown());
        mark.findViewById(R.id.iv_face_button).performClick();
        // The keyboard is hidden after the emoticon button and before emoticon index 2 is tapped.
        // That emoticon ends up as the img tag checked at the end.
        GoalSteps.keyboard(mark, false);
        GoalSteps.tapEmoticon(mark, 2);

        // a picture from the album
        Activity getter = HostMedia.pickSource(mark, R.id.ivMoreImage1, 1);
        Activity album = AppDriver.follow(getter);
        GridView photos = (GridView) album.findViewById(R.id.gv_pictures);
        AppDriver.runUntil(() -> photos.getChildCount() == 1);
        photos.getChildAt(0).findViewById(R.id.image_item).performClick();
        album.findViewById(R.id.tv_select_picture_ok).performClick();
        // Results travel back one screen at a time, album to picker and then picker to the mark
        // screen. Only after both does the first added-image view show.
        HostMedia.returnResult(album, getter);
        HostMedia.returnResult(getter, mark);
        assertEquals(View.VISIBLE, mark.findViewById(R.id.ivAddedImage1).getVisibility());

        // no goal yet: refused
        GoalSteps.clickRight(mark, R.id.markMilestoneTitlebar);
        assertEquals(mark.getString(R.string.msg_validate_milestone_goal_empty), ShadowToast.getTextOfLatestToast());

        // the goal, from the user's goals
        mark.findViewById(R.id.llChooseGoal).performClick();
        ChooseGoalActivity choose = AppDriver.follow(mark);
        // Waits for the user's goals to load. Exactly one is expected, titled as asserted below.
        AppDriver.runUntil(() -> choose.getGoalAdapter().getCount() == 1);
        GoalSteps.tapRow(goalList(choose), 0);
        GoalSteps.clickRight(choose, R.id.chooseGoalTitlebar);
        // Delivers the choose screen's result by hand, after which the goal title view shows the
        // chosen goal.
        HostMedia.returnResult(choose, mark);
        assertEquals("Cook 50 dishes", GoalSteps.text(mark, R.id.tvGoalTitle));

        // With a goal set, publishing asks for confirmation, and the dialog's OK button finishes
        // the screen with RESULT_OK.
        GoalSteps.clickRight(mark, R.id.markMilestoneTitlebar);
        GoalSteps.tapDialog(R.id.tvOkBtn);
        assertTrue(mark.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(mark).getResultCode());

        // The last milestone of goal 1 is the one just posted, because the seeded milestone was
        // inserted before it.
        List<JsonObject> milestones = AppDriver.backend().getStore().where("milestones", "goalId", "1");
        JsonObject made = milestones.get(milestones.size() - 1);
        assertEquals("Dish 13: dumplings <img src=\"emoji_003.png\">", Store.str(made, "description"));
        assertEquals(1001, made.get("creatorId").getAsLong());
        assertEquals(1, made.getAsJsonArray("pictures").size());
        // The picture is fetched back by its resourceUrl and must match the file byte for byte.
        assertArrayEquals(Files.readAllBytes(plate.toPath()), HostMedia.fetch(made.getAsJsonArray("pictures")
                .get(0).getAsJsonObject().get("resourceUrl").getAsString()));
    }

    /**
     * Opens the screen straight from an intent that carries the goal title and id, so only the
     * empty-content check is left to refuse.
     */
    @Test
    public void publishingNeedsAGoalAndATextOrAPicture() {
        AppDriver.logIn("13800000001", AppDriver.PASSWORD);
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(),
                MarkMilestoneActivity.class);
        intent.putExtra("param_goal_title", "Cook 50 dishes");
        intent.putExtra("param_goal_id", 1L);
        MarkMilestoneActivity mark = AppDriver.start(intent);
        // Counted first because the other test in this class may already have added a milestone to
        // goal 1.
        int before = AppDriver.backend().getStore().where("milestones", "goalId", "1").size();
        GoalSteps.clickRight(mark, R.id.markMilestoneTitlebar);
        assertEquals(mark.getString(R.string.msg_validate_milestone_content_empty), ShadowToast.getTextOfLatestToast());
        // Gives pending work time to run before checking that the screen stays open and no row was
        // added.
        AppDriver.runFor(300);
        assertFalse(mark.isFinishing());
        assertEquals(before, AppDriver.backend().getStore().where("milestones", "goalId", "1").size());
    }

    /** The dream feed from the topic tab, its "+" and "mark a milestone". */
    static MarkMilestoneActivity openMarkMilestone(MainTabActivity main) {
        main.findViewById(R.id.topicDream).performClick();
        DreamActivity dream = AppDriver.follow(main);
        // Each 300 ms run lets the feed, and then its popup, show before the next click.
        AppDriver.runFor(300);
        GoalSteps.clickRight(dream, R.id.titleBar);
        AppDriver.runFor(300);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_mark_milestone).performClick();
        // The activity started by the popup item is the mark-milestone screen handed back to the
        // caller.
        return AppDriver.follow(dream);
    }

    /** The list of the choose-goal screen. */
    static ListView goalList(ChooseGoalActivity choose) {
        // The id names a pull-to-refresh wrapper, and getRefreshableView returns the ListView
        // inside it.
        return ((PullToRefreshListView) choose.findViewById(R.id.lvGoalTitles)).getRefreshableView();
    }
}
