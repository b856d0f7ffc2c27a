/*
 * Holds one album image: its media id, its full image and thumbnail paths, and a selected flag
 * that the picker and preview screens toggle. It is Serializable so that lists of it can travel
 * between activities in Intent extras.
 */
package com.lannovik.guamu.droid.component.album;

import java.io.Serializable;

public class PhotoItem implements Serializable {
    private static final long serialVersionUID = 5035905322718852292L;

    /**
     * Used as the item's identity by equals and when the album screen copies flags back from the
     * preview.
     */
    private long imageId;//图片id
    private String imagePath;//原图地址
    private String thumbnailPath;//缩略图地址
    /**
     * Changed in place by AlbumAdapter and PreviewActivity; it is not part of equals.
     */
    private boolean selected = false;//是否被选择

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public long getImageId() {
        return imageId;
    }

    public void setImageId(long imageId) {
        this.imageId = imageId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Two items are equal when both are PhotoItems with the same imageId, no matter their paths or
     * flags; for example, two items with id 42 but different thumbnail paths are equal. This is
     * what lets List.remove find an entry that is a different object.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = true;
        if (!(o instanceof PhotoItem)) {
            result = false;
        } else if (this != o) {
            PhotoItem item = (PhotoItem) o;
            if (this.getImageId() != item.getImageId()) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return "PhotoUpImageItem{" +
                "imageId=" + imageId +
                ", imagePath='" + imagePath + '\'' +
                ", thumbnailsPath='" + thumbnailPath + '\'' +
                ", isSelected=" + selected +
                '}';
    }
}
