/*
 * A serializable type for one complaint type; it declares no fields of its own.
 */
package com.lannovik.guamu.droid.rest.model;

import java.io.Serializable;

/**
 * 投诉类型的一项
 */
public class DataType implements Serializable {
    private static final long serialVersionUID = 1L;
}
