/*
 * Runs on the UI thread through updateList, building a new adapter over the activity's filled
 * routeItems and attaching it to the list.
 */
package com.lannovik.guamu.droid.recruit.routedetails;

class EveryRouteAdapterUpdater implements Runnable {
    final EveryRouteActivity activity;

    EveryRouteAdapterUpdater(EveryRouteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.adapter = new EveryRouteAdapter(activity, activity.routeItems, activity.terminal);
        activity.listView.setAdapter(activity.adapter);
    }

}
