/*
 * Holds one pager page as four strings, stored and returned without checks.
 */
package com.mitezo.machinist.model;

/**
 * A page of the home banner pager: its image, text and links.
 */
public class PagerItem {
    private String description;
    private String img;
    /**
     * link and indialink are two separate addresses, and choosing between them is left to the
     * caller.
     */
    private String link;
    private String indialink;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getIndialink() {
        return indialink;
    }

    public void setIndialink(String indialink) {
        this.indialink = indialink;
    }
}
