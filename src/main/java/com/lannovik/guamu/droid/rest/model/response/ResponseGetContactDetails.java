/*
 * Base response subclass wrapping a single Contact under the field name item, with a fixed
 * serialVersionUID for its serialized form.
 */
package com.lannovik.guamu.droid.rest.model.response;

import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.model.Contact;

import java.io.Serializable;

public class ResponseGetContactDetails extends BaseResponse implements Serializable {
    private static final long serialVersionUID = -531606613959885205L;
    private Contact item;

    public Contact getItem() {
        return item;
    }

    public void setItem(Contact item) {
        this.item = item;
    }

}
