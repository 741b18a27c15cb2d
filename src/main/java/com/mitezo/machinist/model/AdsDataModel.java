/*
 * Holds one ad as strings. Setters store each value as given and getters return it unchanged, so
 * ids and dates stay text and are never parsed here.
 */
package com.mitezo.machinist.model;

/**
 * A banner ad read from the GetAdsByScreen answer: its image, the dates it runs and what a tap does.
 */
public class AdsDataModel {
    /**
     * This id is a String, unlike the int key of AdItem.
     */
    private String id;
    private String screenName;
    private String stateName;
    private String countryName;
    private String adstype;
    private String imagepath;
    /**
     * adActionClickId and adAction share names and types with AdItem's fields, so values can be
     * copied across one for one.
     */
    private String adActionClickId;
    private String adAction;
    /**
     * fromDate and toDate are kept as text, and no date comparison happens in this class. Any
     * check that a date falls between them must parse both first.
     */
    private String fromDate;
    private String toDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setAdstype(String adstype) {
        this.adstype = adstype;
    }

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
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

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }
}
