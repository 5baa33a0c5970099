// Stand-in for the iApps library's BaseBean (not served by any registry).
package com.iapps.adapters;

import java.io.Serializable;

/** A list entry with an id and a name. */
public class BaseBean implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public BaseBean setId(int id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public BaseBean setName(String name) {
        this.name = name;
        return this;
    }
}
