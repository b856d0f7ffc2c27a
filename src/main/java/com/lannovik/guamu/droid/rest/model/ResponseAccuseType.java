/*
 * Serializable holder for a list of complaint types, read and replaced through one getter and
 * setter pair; the list stays null until set.
 */
package com.lannovik.guamu.droid.rest.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 投诉类型
 * 
 */
public class ResponseAccuseType implements Serializable {

    private static final long serialVersionUID = 1L;
    private ArrayList<DataType> accuse_type;

    public ArrayList<DataType> getAccuse_type() {
        return accuse_type;
    }

    public void setAccuse_type(ArrayList<DataType> accuse_type) {
        this.accuse_type = accuse_type;
    }

}
