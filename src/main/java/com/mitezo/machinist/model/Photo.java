/*
 * Three-string holder for one photo, filled by setters and read by getters; GalleryItem keeps a
 * list of these.
 */
package com.mitezo.machinist.model;

/**
 * A contest photo: its title, description and address.
 */
public class Photo {
    private String photoTitle;
    private String photoDescription;
    /**
     * The address is stored as text, is not checked, and is null until set.
     */
    private String photoUrl;

    public String getPhotoTitle() {
        return photoTitle;
    }

    public void setPhotoTitle(String photoTitle) {
        this.photoTitle = photoTitle;
    }

    public String getPhotoDescription() {
        return photoDescription;
    }

    public void setPhotoDescription(String photoDescription) {
        this.photoDescription = photoDescription;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
