/*
 * Receives the reply to the recruit log POST that carries keyword and job-view entries; both
 * success and failure are ignored, so nothing reaches the caller.
 */
package com.lannovik.guamu.droid.statistic;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class RecruitLogCallback implements Callback<Response> {
    final StatisticReporter reporter;

    RecruitLogCallback(final StatisticReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void success(Response response, Response rawResponse) {
    }

    @Override
    public void failure(RetrofitError error) {
    }
}
