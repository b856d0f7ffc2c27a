/*
 * Read-only invite template together with its id. The text is only held here, and the substitution
 * is done outside this class.
 */
package com.lannovik.guamu.droid.rest.model;

import java.io.Serializable;

/**
 * 邀请模板, 0 短信, 1 第三方
 */
public class InviteTemplate implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String template; // "{name}" 会被替换成联系人的名字

    public int getId() {
        return id;
    }

    public String getTemplate() {
        return template;
    }
}
