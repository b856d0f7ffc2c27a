/*
 * Serializable request body carrying a list of cellphone number strings; the setter stores and the
 * getter returns the same list reference, null until set.
 */
package com.lannovik.guamu.droid.rest.model.request;

import java.io.Serializable;
import java.util.ArrayList;

public class RequestAddContacts implements Serializable {
    private static final long serialVersionUID = 7883718656061221822L;
    private ArrayList<String> cellphones;

    public ArrayList<String> getCellphones() {
        return cellphones;
    }

    public void setCellphones(ArrayList<String> cellphones) {
        this.cellphones = cellphones;
    }
}
