package com.mitezo.machinist.model;

/**
 * A manual or menu entry: its name, icon and file path.
 */
public class BetterBusinessItem {
    private String name;
    private int imageId;
    private String path;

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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
