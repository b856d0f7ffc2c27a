/*
 * Composite view that combines a city ListView with an AlphabetView side bar and a floating letter
 * overlay. init inflates both children into this layout, adds the overlay TextView directly to the
 * WindowManager, and registers a LetterTouchListener. When a letter is touched, that listener
 * reads alphabetIndex, scrolls listView and shows the overlay, which hideTask hides later through
 * handler. alphabetIndex must be supplied with setAlphabetIndex before letter touches do anything.
 * The remaining setters forward styling and listeners to the children when those exist.
 */
package com.lannovik.guamu.droid.component.citylist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;

import java.util.HashMap;

/**
 * 字母列表View
 * 
 */
public class AlphabetListView extends RelativeLayout {

    /**
     * Public so CityListActivity can attach its own item click listener and LetterTouchListener
     * can scroll it; it is set in init and is null only if the inflated layout lacks the id.
     */
    public ListView listView;

    private Context context;

    /**
     * 首字母集
     */
    HashMap<String, Integer> alphabetIndex;

    /**
     * Created in init, so it posts to the Looper of the thread that constructs the view;
     * LetterTouchListener uses it to schedule hideTask.
     */
    Handler handler;

    /**
     * A single shared instance, so removeCallbacks in LetterTouchListener can cancel the
     * previously posted hide before posting a new one.
     */
    HideOverlayTask hideTask;

    /**
     * Public so the owning activity can remove overlayText in its onDestroy, because the overlay
     * sits in the window rather than in this view's hierarchy.
     */
    public WindowManager windowManager;
    public TextView overlayText;
    private AlphabetView alphabetView;

    public AlphabetListView(Context context) {
        super(context);
        init(context);
    }

    public AlphabetListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AlphabetListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setAlphabetList(String[] alphabetList) {
        alphabetView.setAlphabetList(alphabetList);
    }

    private void init(Context context) {
        this.context = context;
        // Attaching to this layout makes the inflated list and alphabet bar children of this view,
        // so the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.alphabet_list, this, true);
        // ListView控件
        listView = (ListView) findViewById(R.id.tal_list_view);
        // 字母列表控件
        alphabetView = (AlphabetView) findViewById(R.id.tal_alphabet_view);
        handler = new Handler();
        hideTask = new HideOverlayTask();
        // 设置字母所在位置浮动窗口
        addOverlayView();

        // Registered after addOverlayView because the listener writes to overlayText on every
        // letter change.
        alphabetView.setOnTouchingLetterChangedListener(new LetterTouchListener(this));
    }

    public void setAlphabetIndex(HashMap<String, Integer> alphabetIndex) {
        this.alphabetIndex = alphabetIndex;
    }

    @SuppressLint("InflateParams")
    private void addOverlayView() {
        // Inflated without a parent because it is added to the window directly rather than to this
        // layout; it starts invisible until a letter is touched.
        overlayText = (TextView) LayoutInflater.from(context).inflate(R.layout.city_overlay, null);
        overlayText.setVisibility(View.INVISIBLE);
        // Not focusable and not touchable, so the overlay never takes input and touches fall
        // through to the views beneath it.
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlayText, windowParams);
    }

    /**
     * 延迟隐藏浮动窗口的任务
     */
    public class HideOverlayTask implements Runnable {

        @Override
        public void run() {
            overlayText.setVisibility(View.GONE);
        }
    }

    public void setListViewBackgroundResource(int resid) {
        if (listView != null) {
            listView.setBackgroundResource(resid);
        }
    }

    public void setListViewDivider(Drawable divider) {
        if (listView != null) {
            listView.setDivider(divider);
        }
    }

    public void setAdapter(BaseAdapter citysAdapter) {
        if (listView != null) {
            listView.setAdapter(citysAdapter);
        }
    }

    public void setListViewVisibility(int visibility) {
        if (listView != null) {
            listView.setVisibility(visibility);
        }
    }

    public void setDefaultColor(int defaultColor) {
        if (alphabetView != null) {
            alphabetView.setDefaultColor(defaultColor);
        }
    }

    public void setSelectColor(int selectColor) {
        if (alphabetView != null) {
            alphabetView.setSelectColor(selectColor);
        }
    }

    public void setOverlayTextSize(float textSize) {
        if (overlayText != null) {
            overlayText.setTextSize(textSize);
        }
    }

    public void setOverlayTextColor(int textcolor) {
        if (overlayText != null) {
            overlayText.setTextColor(textcolor);
        }
    }

    public void setOverlayBackground(int resid) {
        if (overlayText != null) {
            overlayText.setBackgroundResource(resid);
        }
    }

    /**
     * The ListView holds one item click listener, so this replaces any listener set directly on
     * listView, such as the one CityListActivity installs.
     */
    public void setOnItemClickListener(AlphabetListView.OnItemClickListener listener) {
        if (listView != null) {
            listView.setOnItemClickListener(new ItemClickForwarder(this, listener));
        }
    }

    // 点击事件回调
    public interface OnItemClickListener {
        public abstract void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    public void setOnItemLongClickListener(AlphabetListView.OnItemLongClickListener longListener) {
        if (listView != null) {
            listView.setOnItemLongClickListener(new ItemLongClickForwarder(this, longListener));
        }
    }

    // 长点击事件回调
    public interface OnItemLongClickListener {
        public abstract void onItemLongClick(AdapterView<?> parent, View view, int position, long id);
    }

    public void setAlphabetViewVisibility(int visibility) {
        if (alphabetView != null) {
            alphabetView.setVisibility(visibility);
        }
    }

}
