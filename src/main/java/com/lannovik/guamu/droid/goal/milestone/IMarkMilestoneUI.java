/*
 * Operations the milestone screen exposes beyond IUI: reading the goal id, the description text
 * and the parallel image path and name lists, checking input before submission, and toggling the
 * image slots, the face panel and the text input bar.
 */
package com.lannovik.guamu.droid.goal.milestone;

import android.text.Spanned;
import android.widget.EditText;

import com.lannovik.guamu.droid.app.mvp.IUI;
import com.lannovik.guamu.droid.component.album.PhotoItem;

import java.util.ArrayList;

public interface IMarkMilestoneUI extends IUI {

    ArrayList<PhotoItem> getPictureItems();

    void setTextInputVisibility(int visibility);

    void showImageAt(String path, int position);

    void showFacePanel();

    void hideFacePanel();

    void hideAllPanels();

    boolean validateInput();

    ArrayList<String> getImagePaths();

    ArrayList<String> getImageNames();

    Spanned getContentText();

    long getGoalId();

    void resetImages();

    EditText getDescriptionEdit();
}
