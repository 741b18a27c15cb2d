package com.mitezo.machinist.model;

/**
 * A manual or menu entry: its name and icon, as a home menu row holds them, and its file path.
 */
public class BetterBusinessItem extends ExpandableChildItem {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
