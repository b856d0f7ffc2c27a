package com.lannovik.guamu.droid.goal.tag;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;

import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.goal.GoalSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A custom tag (AddTagActivity, which nothing in the app starts: it is opened here as its intent
 * would be) is kept in the user's store and shown after the 12 predefined tags of the tag grid
 * (TagCategoryActivity), which returns the one chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class TagTest {

    @Test
    public void anAddedTagShowsInTheGridAndCanBeChosen() {
        AppDriver.resetApp();
        // an empty name is not kept, and the screen stays
        AddTagActivity add = AppDriver.start(AddTagActivity.class);
        GoalSteps.clickRight(add, R.id.tagTitlebar);
        assertFalse(add.isFinishing());
        assertNull(UserStore.getInstance().getTags());

        AppDriver.type(add, R.id.etTagName, "Music");
        GoalSteps.clickRight(add, R.id.tagTitlebar);
        assertTrue(add.isFinishing());
        add = AppDriver.start(AddTagActivity.class);
        AppDriver.type(add, R.id.etTagName, "Chess");
        GoalSteps.clickRight(add, R.id.tagTitlebar);
        assertArrayEquals(new String[] {"Music", "Chess"}, UserStore.getInstance().getTags());

        TagCategoryActivity tags = AppDriver.start(TagCategoryActivity.class);
        String[] predefined = tags.getResources().getStringArray(R.array.predefined_tags);
        assertEquals(12, predefined.length);
        assertEquals(14, tags.tagAdapter.getCount());
        assertEquals(predefined[0], ((TagItem) tags.tagAdapter.getItem(0)).getName());
        assertEquals("Chess", ((TagItem) tags.tagAdapter.getItem(13)).getName());

        // nothing chosen: OK answers no tag
        GoalSteps.clickRight(tags, R.id.titleBar);
        assertNull(GoalSteps.resultOf(tags).getStringExtra("result_choosed_tag"));

        tags = AppDriver.start(TagCategoryActivity.class);
        GridView grid = (GridView) tags.findViewById(R.id.gvTagGrid);
        AppDriver.runUntil(() -> grid.getChildCount() > 12);
        grid.performItemClick(grid.getChildAt(12), 12, 12);
        GoalSteps.clickRight(tags, R.id.titleBar);
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(tags).getResultCode());
        assertEquals("Music", GoalSteps.resultOf(tags).getStringExtra("result_choosed_tag"));
    }
}
