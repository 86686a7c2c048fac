/*
 * Immutable settings-menu entry whose id, icon resource and label are fixed in the constructor and
 * only read afterwards, so an entry never changes once built.
 */
package com.alteren.osmobile;

/**
 * Entry of the settings menu: the id the screen dispatches on, an icon and its label.
 */
public class MenuItem {

    private final int id;
    private final int imageRes;
    private final String description;

    public MenuItem(int id, int imageRes, String description) {
        this.id = id;
        this.imageRes = imageRes;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getDescription() {
        return description;
    }
}
