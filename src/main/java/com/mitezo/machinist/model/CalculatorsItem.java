package com.mitezo.machinist.model;

/**
 * A calculator in the calculators list: its name and icon.
 */
public class CalculatorsItem {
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
