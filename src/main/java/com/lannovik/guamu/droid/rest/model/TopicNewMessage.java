/*
 * Serializable response holding six string flags under short field names, with HAS_MESSAGE "1" and
 * NOT_HAS_MESSAGE "0" as the two defined values; the class stores whatever text it is given,
 * without checking it.
 */
package com.lannovik.guamu.droid.rest.model;

import com.lannovik.guamu.droid.libs.network.BaseResponse;

import java.io.Serializable;

public class TopicNewMessage extends BaseResponse implements Serializable {

    /**
     * The flags are text, so a field is tested with String equality against these constants; a
     * null field matches neither.
     */
    public static final String NOT_HAS_MESSAGE = "0";
    public static final String HAS_MESSAGE = "1";

    private String wmx;
    private String tcbg;
    private String wyqn;
    private String kyqx;

    private String ylsj;

    private String ydjs;

    public String getWmx() {
        return wmx;
    }

    public void setWmx(String wmx) {
        this.wmx = wmx;
    }

    public String getTcbg() {
        return tcbg;
    }

    public void setTcbg(String tcbg) {
        this.tcbg = tcbg;
    }

    public String getWyqn() {
        return wyqn;
    }

    public void setWyqn(String wyqn) {
        this.wyqn = wyqn;
    }

    public String getKyqx() {
        return kyqx;
    }

    public void setKyqx(String kyqx) {
        this.kyqx = kyqx;
    }

    public String getYlsj() {
        return ylsj;
    }

    public void setYlsj(String ylsj) {
        this.ylsj = ylsj;
    }

    public String getYdjs() {
        return ydjs;
    }

    public void setYdjs(String ydjs) {
        this.ydjs = ydjs;
    }

}
