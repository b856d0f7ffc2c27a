/*
 * Stands in for Umeng's update agent. A plain stand-in, not the vendor's SDK: there is no update
 * service here, so a check finds nothing and does nothing.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    private UmengUpdateAgent() {
    }

    public static void update(Context context) {
    }
}
