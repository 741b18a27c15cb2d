package com.mitezo.machinist.model;

/**
 * An entry of a manual's index.
 */
public class ManualIndexItem {
    private String index;

    public String getIndex() {
        return index;
    }
}
