/*
 * Holds one menu group and the child rows shown under it. The child list is shared by reference,
 * not copied.
 */
package com.mitezo.machinist.model;

import java.util.ArrayList;

/**
 * A group of the home menu: its name, icon, badge count and child rows.
 */
public class ExpandableListItem {
    private String name;
    private int imageId;
    /**
     * count is a plain int and stays 0 until setCount is called.
     */
    private int count;
    private ArrayList<ExpandableChildItem> expandableChildItems;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<ExpandableChildItem> getExpandableChildItems() {
        return expandableChildItems;
    }

    /**
     * Stores the given list itself, so later changes the caller makes show through
     * getExpandableChildItems. A null list is accepted and returned as is.
     */
    public void setExpandableChildItems(ArrayList<ExpandableChildItem> expandableChildItems) {
        this.expandableChildItems = expandableChildItems;
    }
}
