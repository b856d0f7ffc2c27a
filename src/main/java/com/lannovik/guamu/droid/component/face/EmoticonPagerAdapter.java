/*
 * Pages a flat list of emoticon file names for a ViewPager, twenty to a page. Each page is built
 * on demand by inflating a grid layout and giving it a new EmoticonsGridAdapter over that page's
 * slice. All pages share one click listener, and a destroyed page is simply removed from the
 * container. The listener must be set before pages are instantiated, since each grid adapter
 * captures it when created.
 */
package com.lannovik.guamu.droid.component.face;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.lannovik.guamu.droid.R;

import java.util.ArrayList;

public class EmoticonPagerAdapter extends PagerAdapter {

    int selectedPage;
    private Context context;
    private ArrayList<String> emoticons;
    private EmoticonsGridAdapter.KeyClickListener listener;

    public static final int EMOTICONS_PER_PAGE = 20;

    public EmoticonPagerAdapter(Context context) {
        this.context = context;
    }

    public EmoticonPagerAdapter(Context context, ArrayList<String> emoticons, EmoticonsGridAdapter.KeyClickListener listener) {
        this.emoticons = emoticons;
        this.context = context;
        this.listener = listener;
    }

    public void setEmoticons(ArrayList<String> emoticons) {
        this.emoticons = emoticons;
        this.notifyDataSetChanged();
    }

    public void setKeyClickListener(EmoticonsGridAdapter.KeyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Rounds up so a partial last page still counts: 117 names divided by 20 gives 5.85, so 6
        // pages. A null list yields no pages.
        return emoticons == null ? 0 : (int) Math.ceil(emoticons.size() / (EMOTICONS_PER_PAGE + 0.0));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View root = LayoutInflater.from(context).inflate(R.layout.emoticons_grid, container, false);
        int beginIndex = position * EMOTICONS_PER_PAGE;
        ArrayList<String> emoticonsOfPage = new ArrayList<String>();
        // The loop stops at the end of the list, so the last page holds only the remainder. For
        // example, page 5 of 117 names covers indices 100 to 116, which is 17 items.
        for (int index = beginIndex; index < beginIndex + EMOTICONS_PER_PAGE && index < emoticons.size(); index++) {
            emoticonsOfPage.add(emoticons.get(index));
        }
        GridView gridView = (GridView) root
                .findViewById(R.id.emoticons_grid);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setAdapter(new EmoticonsGridAdapter(context, emoticonsOfPage,
                position, listener));
        container.addView(root);
        return root;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
