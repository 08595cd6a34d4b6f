/*
 * Read-only id and name, defaulting to 0 and null.
 */
package com.free.musicz.download.model;

public class Tag {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
