/*
 * Empty serializable subclass of the base response, adding no fields or behavior.
 */
package com.lannovik.guamu.droid.rest.model;

import com.lannovik.guamu.droid.libs.network.BaseResponse;

import java.io.Serializable;

public class TopicComment extends BaseResponse implements Serializable {
}
