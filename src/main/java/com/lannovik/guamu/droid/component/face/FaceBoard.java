/*
 * Emoticon keyboard view: a ViewPager of emoticon grid pages above a row of page indicator points,
 * writing each pick into an EditText. The constructor inflates the layout, wires the page-change
 * and key listeners, and then loads the names and points. This order puts the key listener on the
 * pager adapter before its data arrives. setOutputTo must be called before any emoticon is tapped,
 * since the key listener uses that EditText directly.
 */
package com.lannovik.guamu.droid.component.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;

import java.util.ArrayList;

public class FaceBoard extends LinearLayout {

    private ViewPager viewPager;
    private ViewGroup pointContainer;
    private EmoticonPagerAdapter pagerAdapter;
    /**
     * Package-visible so PageChangeListener can restyle the points; createPointViews fills it with
     * exactly six.
     */
    ArrayList<ImageView> pointViews;
    private Bitmap[] faceBitmaps;

    private EditText outputEditText;
    private Context context;

    public FaceBoard(Context context) {
        this(context, null);
    }

    public FaceBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
        // Runs before initData so the pager adapter already holds the key listener when
        // setEmoticons lets pages be built. Grid adapters copy the listener when they are created.
        bindListeners();
        initData();
    }

    public void setOutputTo(EditText editText) {
        this.outputEditText = editText;
    }

    private void initViews(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.layout_face_board, this, false);
        viewPager = (ViewPager) root.findViewById(R.id.vp_emoticons);
        pagerAdapter = new EmoticonPagerAdapter(context);
        viewPager.setAdapter(pagerAdapter);
        pointContainer = (ViewGroup) root.findViewById(R.id.ll_page_point);
        addView(root);
    }

    private void bindListeners() {
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
        pagerAdapter.setKeyClickListener(new KeyInsertListener());
    }


    private void initData() {
        loadEmoticons();
        createPointViews();
    }


    private void loadEmoticons() {
        loadBitmaps();
        ArrayList<String> emoticons = new ArrayList<String>();
        // Builds the names emoji_001.png to emoji_117.png for indices 0 to 116.
        for (short loop=0; loop < EmoticonUtils.FACE_COUNT; loop++){
            emoticons.add(EmoticonUtils.emoticonFileName(loop));
        }
        pagerAdapter.setEmoticons(emoticons);
    }

    private void loadBitmaps() {
        faceBitmaps = new Bitmap[EmoticonUtils.FACE_COUNT];
        for (short loop=0; loop < EmoticonUtils.FACE_COUNT; loop++){
            faceBitmaps[loop] = EmoticonUtils.loadEmoticonBitmap(context, EmoticonUtils.emoticonFileName(loop));
        }
    }

    private void createPointViews() {
        pointViews = new ArrayList<ImageView>();
        // Six points match the page count, since 117 emoticons at 20 per page round up to 6 pages.
        // The first point starts with d2 because page 0 is shown first.
        for (int i = 0; i < 6; i++) {
            ImageView pointView = new ImageView(context);
            pointView.setBackgroundResource(R.drawable.d1);
            android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            params.leftMargin = 10;
            params.rightMargin = 10;
            pointContainer.addView(pointView, params);
            if (i == 0) {
                pointView.setBackgroundResource(R.drawable.d2);
            }
            pointViews.add(pointView);
        }
    }

    private class KeyInsertListener implements EmoticonsGridAdapter.KeyClickListener {

        @Override
        public void onKeyClick(String emoticon) {
            // 这里给输入框增加文字
            int startIndex = outputEditText.getSelectionStart();
            float size = outputEditText.getTextSize();
            if (EmoticonsGridAdapter.DELETE_ICON.equals(emoticon)) {
                // Delete is dispatched as a KEYCODE_DEL key event with action 0, which is a
                // key-down. The EditText then handles it as a backspace press instead of this code
                // editing the text itself.
                KeyEvent event = new KeyEvent(0, 0, 0,
                        KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                        KeyEvent.KEYCODE_ENDCALL);
                outputEditText.dispatchKeyEvent(event);
            } else {
                try {
                    // Wraps the file name in an img tag and parses it into a one-image Spanned.
                    // Any failure is printed and nothing is inserted.
                    Spanned emoticonSpan = EmoticonUtils.buildSpannedWithSize(AppContext.getInstance().getContext(), EmoticonUtils.IMG_PREFIX + emoticon + EmoticonUtils.IMG_SUFFIX, size);
                    outputEditText.getText().insert(startIndex, emoticonSpan);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }


}
