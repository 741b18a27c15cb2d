package com.mitezo.machinist.model;

/**
 * A child row of the home menu: its name and icon.
 */
public class ExpandableChildItem {
    private String name;
    private int imageId;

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
}
