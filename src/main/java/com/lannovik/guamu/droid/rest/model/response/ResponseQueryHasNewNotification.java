/*
 * Base response carrying one boolean telling whether new notifications exist; as a primitive it is
 * false until set.
 */
package com.lannovik.guamu.droid.rest.model.response;

import com.lannovik.guamu.droid.libs.network.BaseResponse;

import java.io.Serializable;

public class ResponseQueryHasNewNotification extends BaseResponse implements Serializable {
    private static final long serialVersionUID = 8801634039224645856L;
    private boolean hasNew;

    public boolean isHasNew() {
        return hasNew;
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
    }

}
