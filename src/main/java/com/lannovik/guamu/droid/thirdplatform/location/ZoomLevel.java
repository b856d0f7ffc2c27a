/*
 * Maps a map scale to a zoom level from 8 to 18 by dividing it by 5 and picking the band the
 * quotient falls in, with larger quotients giving smaller levels. A quotient above 50 or at most
 * 0.05, including zero or negative input, reaches the final else and gives 18.
 */
package com.lannovik.guamu.droid.thirdplatform.location;

public class ZoomLevel {

    public static int getZoomLevel(float mapScale) {
        int zoomLevel;
        // Example: mapScale 30 gives meter 6, which falls in the band above 5 and up to 10, so the
        // level is 11.
        float meter = mapScale / 5f;

        if (meter > 25 && meter <= 50) {
            zoomLevel = 8;
        } else if (meter > 20 && meter <= 25) {
            zoomLevel = 9;
        } else if (meter > 10 && meter <= 20) {
            zoomLevel = 10;
        } else if (meter > 5 && meter <= 10) {
            zoomLevel = 11;
        } else if (meter > 2 && meter <= 5) {
            zoomLevel = 12;
        } else if (meter > 1 && meter <= 2) {
            zoomLevel = 13;
        } else if (meter > 0.5 && meter <= 1) {
            zoomLevel = 14;
        } else if (meter > 0.2 && meter <= 0.5) {
            zoomLevel = 15;
        } else if (meter > 0.1 && meter <= 0.2) {
            zoomLevel = 16;
        } else if (meter > 0.05 && meter <= 0.1) {
            zoomLevel = 17;
        } else {
            zoomLevel = 18;
        }

        return zoomLevel;
    }
}
