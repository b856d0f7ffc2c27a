/*
 * Feeds the photo grid of the album picker and keeps the selection in two places that must agree:
 * each item's selected flag and the selectedImages list. setImages rebuilds the list from the
 * flags, and taps on a thumbnail change both together. After every change the selected count goes
 * to the Callback, so the screen can update its count and buttons.
 */
package com.lannovik.guamu.droid.component.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.component.image.loader.ImageLoader;
import com.lannovik.guamu.droid.libs.utils.app.DeviceUtils;
import com.lannovik.guamu.droid.util.PixelUtil;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends BaseAdapter {
    /**
     * Used for the gif size toast and the limit dialog.
     */
    private Context context;
    /**
     * Upper bound on selectedImages; a tap that would go past it shows a dialog instead.
     */
    private int maxCount;
    private List<PhotoItem> images;
    private LayoutInflater inflater;
    /**
     * Overwritten on every getView call, so it holds whichever row was bound last.
     */
    private ViewHolder currentHolder;
    /**
     * Created empty in the constructor and only cleared after that, so the null checks on it below
     * never fire.
     */
    private ArrayList<PhotoItem> selectedImages;

    public interface Callback {
        /**
         * Receives the new size of the selection after every change, including the rebuild in
         * setImages.
         */
        void onSelectedCountChanged(int count);
    }

    private Callback callback;

    public AlbumAdapter(Context context, int maxCount, Callback callback) {
        this.callback = callback;
        this.context = context;
        this.maxCount = maxCount;
        this.inflater = LayoutInflater.from(context);
        this.selectedImages = new ArrayList<>();
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so setSelected calls made here
     * are seen by the caller. Called once the album has loaded and again after the preview screen
     * returns; a null list is not handled.
     */
    public void setImages(List<PhotoItem> images) {
        this.images = images;
        //更新已经选择的图片
        selectedImages.clear();
        for (PhotoItem item : images) {
            if (item.isSelected()) selectedImages.add(item);
        }
        callback.onSelectedCountChanged(selectedImages.size());
        notifyDataSetChanged();
    }

    /**
     * Until setImages runs the list is null and the grid shows nothing.
     */
    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public Object getItem(int position) {
        return images == null ? null : images.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Items are identified by their place in the list.
        return position;
    }

    /**
     * Inflates and sets up a row only when no recycled view is given. The position tags and the
     * image are rebound on every call, because a recycled view may have shown another item before.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // The click listener is attached here only once per new view; it reads the position from
        // the view's tag, so it stays correct after the view is reused.
        if (null == convertView) {
            view = inflater.inflate(R.layout.item_album_image_view, parent, false);
            ViewHolder holder = new ViewHolder();
            initHolder(holder, view);
            bindClickListener(holder);
            view.setTag(holder);
        }
        currentHolder = (ViewHolder) view.getTag();
        bindPosition(currentHolder, position);
        PhotoItem item = images.get(position);
        String thumbnailPath = item.getThumbnailPath();
        String imagePath = item.getImagePath();
        // The thumbnail is preferred, and the full image is the fallback. When both paths are
        // null, nothing is loaded and the view keeps whatever it showed before.
        if (thumbnailPath != null) {
            ImageLoader.getInstance().displayImage(currentHolder.thumbnail, new File(thumbnailPath), R.drawable.default_background);
        } else if (imagePath != null) {
            ImageLoader.getInstance().displayImage(currentHolder.thumbnail, new File(imagePath), R.drawable.default_background);
        }

        // The checkbox is set from the item's flag on every bind, so a reused row never keeps the
        // previous item's tick.
        if (item.isSelected())
            currentHolder.checkBox.setChecked(true);
        else
            currentHolder.checkBox.setChecked(false);

        return view;
    }

    /**
     * 设置显示位置
     */
    private void bindPosition(ViewHolder holder, int position) {
        // ImageClickListener reads this tag to find the item that was tapped.
        holder.thumbnail.setTag(position);
        holder.checkBox.setTag(position);
    }

    /**
     * 初始化各视图
     */
    private void initHolder(ViewHolder holder, View convertView) {
        holder.thumbnail = (ImageView) convertView.findViewById(R.id.image_item);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.thumbnail.getLayoutParams();
        int screenWidth = DeviceUtils.getScreenWidth(AppContext.getInstance().getContext());
        int itemWidth = (screenWidth - PixelUtil.dip2px(10.0F)) / 3;
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(itemWidth, itemWidth);
        }
        layoutParams.width = itemWidth;
        layoutParams.height = itemWidth;
        holder.thumbnail.setLayoutParams(layoutParams);
        holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_item);

    }

    static class ViewHolder {
        ImageView thumbnail;
        CheckBox checkBox;

    }

    /**
     * Ticks the box, adds the item to the selection, sets its flag, and reports the new count. It
     * does not check maxCount.
     */
    private void selectItem(ViewHolder holder, int position) {
        holder.checkBox.setChecked(true);

        if (selectedImages != null && images != null) {
            selectedImages.add(images.get(position));
            images.get(position).setSelected(true);
            callback.onSelectedCountChanged(selectedImages.size());
        }
    }

    /**
     * Unticks the box and removes the first entry equal to the item. PhotoItem equality compares
     * imageId, so any entry with the same id matches.
     */
    private void deselectItem(ViewHolder holder, int position) {
        holder.checkBox.setChecked(false);
        if (selectedImages != null && images != null) {
            selectedImages.remove(images.get(position));
            images.get(position).setSelected(false);
            callback.onSelectedCountChanged(selectedImages.size());
        }
    }

    /**
     * 绑定监听
     */
    private void bindClickListener(ViewHolder holder) {
        holder.thumbnail.setOnClickListener(new ImageClickListener(holder.checkBox));
    }

    /**
     * Returns the live list, not a copy; the album screen sends it to the preview screen or back
     * to its caller.
     */
    public ArrayList<PhotoItem> getSelectedImages() {
        return selectedImages;
    }

    /**
     * Tied to one row's checkbox and reads the tapped position from the view's tag on each click.
     */
    class ImageClickListener implements View.OnClickListener {
        private CheckBox checkBox;

        public ImageClickListener(CheckBox checkBox) {
            this.checkBox = checkBox;
        }

        @Override
        public void onClick(View v) {
            // The tag set in bindPosition is an Integer, so it unboxes to the item's index.
            int index = (int) v.getTag();
            //判断gif图的大小
            if (images != null && images.get(index) != null) {
                String filePath = images.get(index).getImagePath();
                File fileItem = filePath == null ? null : new File(filePath);
                // Only paths ending in the lowercase ".gif" are checked. A file larger than 1024 *
                // 1024 = 1,048,576 bytes is refused, so a file of 1,048,577 bytes shows the toast,
                // while one of exactly 1,048,576 bytes goes on. The check runs before the checkbox
                // state is read, so it also applies to a tap on a box that is already ticked.
                if (filePath != null && filePath.endsWith(".gif")) {
                    if (fileItem != null && fileItem.exists()
                            && fileItem.length() > 1024 * 1024) {
                        Toast.makeText(context, "gif图不能大于1M", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            }
            // A tick is removed without checking any limit; only adding an item is bounded by
            // maxCount.
            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
                if (selectedImages != null && images != null) {
                    selectedImages.remove(images.get(index));
                    images.get(index).setSelected(false);
                    callback.onSelectedCountChanged(selectedImages.size());
                }
            } else {
                //判断是否已达到最大数量
                if (selectedImages != null && selectedImages.size() >= maxCount) {
                    String msg = String.format(AppContext.getInstance().getContext().getString(R.string.album_adapter_max_selected_pictures_amount), maxCount);
                    DialogUtil.showConfirmDialog(context, msg, new DismissDialogListener(this));
                } else {
                    checkBox.setChecked(true);
                    if (selectedImages != null && images != null) {
                        selectedImages.add(images.get(index));
                        images.get(index).setSelected(true);
                        callback.onSelectedCountChanged(selectedImages.size());
                    }

                }
            }
        }

    }

}
