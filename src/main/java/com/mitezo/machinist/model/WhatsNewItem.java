/*
 * Holds one entry of a what's-new list: its feature name, description, date and image address.
 * Each value is stored exactly as given, with no parsing or checks.
 */
package com.mitezo.machinist.model;

/**
 * A feature of the what's new list.
 */
public class WhatsNewItem {
    private int id;
    private String feature;
    private String description;
    /**
     * Kept as plain text just as the caller supplied it. Nothing here parses it or sorts entries
     * by it.
     */
    private String date;
    private String imageUrl;

    public void setId(int id) {
        this.id = id;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
