/*
 * Read-only pair of an id and a name; the id is kept as text, not as a number.
 */
package com.lannovik.guamu.droid.rest.model;

import java.io.Serializable;

/**
 * 字典项（城市等）
 */
public class DictionaryItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
