/*
 * Receives the reply to the asynchronous app-start POST sent by StatisticReporter; both success
 * and failure are ignored, so nothing flows back to the caller.
 */
package com.lannovik.guamu.droid.statistic;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class AppStartCallback implements Callback<Response> {
    final StatisticReporter reporter;

    AppStartCallback(final StatisticReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void success(Response response, Response rawResponse) {
    }

    @Override
    public void failure(RetrofitError error) {
    }
}
