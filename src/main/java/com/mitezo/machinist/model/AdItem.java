/*
 * Plain holder for one locally stored ad. Setters store each value as given and getters return it
 * unchanged; the String fields stay null until set.
 */
package com.mitezo.machinist.model;

/**
 * An ad kept in the local ads table (DatabaseHandler), with the screen it shows on and whether it was seen.
 */
public class AdItem {
    /**
     * This is a numeric key, 0 until setId is called, and it is kept apart from the string adId.
     */
    private int id;
    private String adId;
    private String screenName;
    private String adType;
    private String imagePath;
    /**
     * The click id and action are stored as given; nothing here interprets them.
     */
    private String adActionClickId;
    private String adAction;
    /**
     * The seen state is text, not a boolean, so callers compare string values; this class sets no
     * allowed values.
     */
    private String seenFlag;

    public void setId(int id) {
        this.id = id;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getAdActionClickId() {
        return adActionClickId;
    }

    public void setAdActionClickId(String adActionClickId) {
        this.adActionClickId = adActionClickId;
    }

    public String getAdAction() {
        return adAction;
    }

    public void setAdAction(String adAction) {
        this.adAction = adAction;
    }

    public String getSeenFlag() {
        return seenFlag;
    }

    public void setSeenFlag(String seenFlag) {
        this.seenFlag = seenFlag;
    }
}
