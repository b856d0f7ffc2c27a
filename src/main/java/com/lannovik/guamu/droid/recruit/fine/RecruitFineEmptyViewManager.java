/*
 * Builds the two empty-state views for the fine-recruit screen and routes clicks on the no-data
 * view to its Callback. The no-data view wires its review and favorite buttons to onClick, which
 * forwards each to onReviewClick or onFavoriteClick. The network error view gets no click handlers
 * here.
 */
package com.lannovik.guamu.droid.recruit.fine;

import android.content.Context;
import android.view.View;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.emptyview.BaseCallback;
import com.lannovik.guamu.droid.emptyview.BaseEmptyViewManager;

public class RecruitFineEmptyViewManager extends BaseEmptyViewManager<RecruitFineEmptyViewManager.Callback> {


    public RecruitFineEmptyViewManager(Callback callback) {
        super(callback);
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored while no callback is set.
        if (getCallback() != null) {
            switch (view.getId()) {
                case R.id.btnRecruitFineEmptyViewReview:
                    getCallback().onReviewClick();
                    break;
                case R.id.btnRecruitFineEmptyViewFavorite:
                    getCallback().onFavoriteClick();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected View createContentView(Context context) {
        // Inflated against the container so it gets that container's layout params, but it is not
        // attached here.
        View contentView = getInflater().inflate(R.layout.empty_recruit_fine_no_data,
                getContainer(context), false);

        contentView.findViewById(R.id.btnRecruitFineEmptyViewFavorite).setOnClickListener(this);
        contentView.findViewById(R.id.btnRecruitFineEmptyViewReview).setOnClickListener(this);

        return contentView;
    }

    @Override
    protected View createErrorView(Context context) {

        return getInflater().inflate(R.layout.empty_network_not_available,
                getContainer(context), false);
    }

    /**
     * Actions for the no-data view's two buttons, called from onClick.
     */
    public interface Callback extends BaseCallback {
        void onReviewClick();
        void onFavoriteClick();
    }
}
