package com.syvavel.cyjl.model;

import java.io.Serializable;

/**
 * A question category from the server; Serializable so that it travels as the
 * Config.INTENT.CATEGORY_DATA intent extra.
 */
public class Category implements Serializable {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
