/*
 * Holds one playlist video's id, title and thumbnail image as strings. Each is stored and returned
 * unchanged, with no validation.
 */
package com.mitezo.machinist.model;

/**
 * A video of a playlist: its id, title and thumbnail.
 */
public class YoutubeVideoListPojo {
    private String id;
    private String title;
    /**
     * Holds whatever image reference the caller sets, and is null until it is set.
     */
    private String image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
