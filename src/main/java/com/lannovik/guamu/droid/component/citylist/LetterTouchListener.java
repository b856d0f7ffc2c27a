/*
 * Reacts to a touched side-bar letter by looking up that letter's first list position in
 * alphabetIndex, jumping the list there and showing the letter in the floating overlay. Letters
 * with no entry, and any touch before setAlphabetIndex is called, change nothing.
 */
package com.lannovik.guamu.droid.component.citylist;

import android.view.View;

class LetterTouchListener implements AlphabetView.OnTouchingLetterChangedListener {
    final AlphabetListView alphabetListView;

    LetterTouchListener(AlphabetListView alphabetListView) {
        this.alphabetListView = alphabetListView;
    }

    @Override
    public void onTouchingLetterChanged(String chooseAlphabet) {

        if (alphabetListView.alphabetIndex != null) {
            Integer position = alphabetListView.alphabetIndex.get(chooseAlphabet);
            if (position != null) {
                alphabetListView.listView.setSelection(position);

                alphabetListView.overlayText.setText(chooseAlphabet);
                alphabetListView.overlayText.setVisibility(View.VISIBLE);
                // Cancelling before posting restarts the one-second hide timer: touching A and
                // then B half a second later hides the overlay 1.5 seconds after the first touch.
                alphabetListView.handler.removeCallbacks(alphabetListView.hideTask);
                alphabetListView.handler.postDelayed(alphabetListView.hideTask, 1000);
            }
        }
    }


}
