/*
 * Shows a grid of predefined tags followed by the user's custom tags, and returns the one picked.
 * Item clicks go to TagCategoryItemClickListener, which marks a selection in the shared
 * TagGridAdapter. The title bar's right button reads that selection and finishes with it in
 * EXTRA_CHOOSED_TAG. When a child started with REQUEST_ADD_TAG returns RESULT_OK, the list is
 * rebuilt from resources and UserStore. The adapter and title bar fields are package-visible so
 * these helper classes can reach them.
 */
package com.lannovik.guamu.droid.goal.tag;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.BaseActivity;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.widget.TitleBar;

import java.util.ArrayList;

public class TagCategoryActivity extends BaseActivity {

    /**
     * Request code matched in onActivityResult; a RESULT_OK reply to it triggers reloadTags.
     */
    private static final int REQUEST_ADD_TAG = 100;

    public static final String EXTRA_CHOOSED_TAG = "result_choosed_tag";

    private GridView tagGrid;

    TagGridAdapter tagAdapter;

    TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_category);

        tagGrid = (GridView) findViewById(R.id.gvTagGrid);

        tagAdapter = new TagGridAdapter(this);

        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setOnTitleBarClickDelegate(new TagCategoryTitleBarDelegate(this));

        // The adapter must exist before reloadTags runs, because reloadTags hands it the new list.
        reloadTags();

        tagGrid.setAdapter(tagAdapter);
        tagGrid.setOnItemClickListener(new TagCategoryItemClickListener(this));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_TAG && resultCode == RESULT_OK) {
            reloadTags();
        }
    }

    private void reloadTags() {
        // The list is rebuilt from scratch on each reload, so custom tags are never appended
        // twice.
        ArrayList<TagItem> tags = buildPredefinedTags();
        appendCustomTags(tags);
        tagAdapter.setTags(tags);
        tagAdapter.notifyDataSetChanged();
    }

    private ArrayList<TagItem> buildPredefinedTags() {
        ArrayList<TagItem> values = new ArrayList<TagItem>();
        String[] names = getResources().getStringArray(R.array.predefined_tags);
        int[] icons = new int[] { R.drawable.tag_shiye, R.drawable.tag_xuexi,
                R.drawable.tag_jiating, R.drawable.tag_jiankang, R.drawable.tag_renmai,
                R.drawable.tag_huoban, R.drawable.tag_touzi, R.drawable.tag_shiming,
                R.drawable.tag_wuzhi, R.drawable.tag_xiuxian, R.drawable.tag_shixi,
                R.drawable.tag_qita
        };
        // The loop is bounded by the names array, and each predefined name takes the icon at the
        // same index. The resource array must therefore hold no more names than the twelve icons
        // listed.
        for (int i = 0; i < names.length; i++) {
            values.add(new TagItem(names[i], icons[i]));
        }
        return values;
    }

    private void appendCustomTags(ArrayList<TagItem> tags) {
        if (tags == null) {
            return;
        }
        String[] values = UserStore.getInstance().getTags();
        if (values == null) {
            return;
        }
        for (int i = 0; i < values.length; i++) {
            // Every custom tag gets the same generic icon.
            tags.add(new TagItem(values[i], R.drawable.dongtai_tip_chose_diy));
        }
    };

    @Override
    public String getPageName() {
        return TagCategoryActivity.class.getSimpleName();
    }
}
