/*
 * Grid adapter for one page of emoticons, showing each name's asset bitmap plus one extra trailing
 * cell for delete. Every cell gets a new EmoticonClickListener bound to its position, which reads
 * the list and the listener from this adapter's package-visible fields.
 */
package com.lannovik.guamu.droid.component.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lannovik.guamu.droid.R;

import java.util.ArrayList;

/**
 * 表情页表情适配器
 *
 */
public class EmoticonsGridAdapter extends BaseAdapter {

    public static final String DELETE_ICON = "delete.png";

    Context context;

    /**
     * Holds names for this page only. The position equal to its size is the delete cell in
     * getView, getItem and the click listener alike.
     */
    ArrayList<String> emoticons;

    KeyClickListener keyClickListener;

    private int pageIndex;

    public interface KeyClickListener {
        public void onKeyClick(String key);
    }

    public EmoticonsGridAdapter(Context context, ArrayList<String> emoticons,
                                int pageIndex, KeyClickListener onKeyClickListener) {
        super();
        this.context = context;
        this.emoticons = emoticons;
        this.pageIndex = pageIndex;
        this.keyClickListener = onKeyClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views skip inflation. The image and click listener are set again on every call,
        // because a reused view still holds the ones from its previous position.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.emoticons_item, parent,
                    false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.item);
        if (position == emoticons.size()) {
            imageView.setImageBitmap(loadBitmap(DELETE_ICON));
        } else {
            imageView.setImageBitmap(loadBitmap(emoticons.get(position)));
        }
        imageView.setOnClickListener(new EmoticonClickListener(this, position));
        return convertView;
    }

    @Override
    public int getCount() {
        // 添加删除按钮
        return emoticons.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == emoticons.size() ? DELETE_ICON
                : emoticons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Decodes the bitmap from assets again on every getView call.
     */
    private Bitmap loadBitmap(String emoticon) {
        return EmoticonUtils.loadEmoticonBitmap(context, emoticon);
    }
}
