/*
 * Holds one stored message. An instance either starts empty and is filled through setters, or is
 * built with the six-argument constructor.
 */
package com.mitezo.machinist.model;

/**
 * A push message stored in the local notifications table (DatabaseHandler).
 */
public class NotificationsT {
    /**
     * ID is an int key, separate from the string notificationId.
     */
    private int ID;
    private String notificationId;
    private String name;
    private String message;
    /**
     * _date keeps its underscore in get_date and set_date and is stored as text.
     */
    private String _date;
    private String imageUrl;
    /**
     * flag is a String whose values callers choose; nothing checks them here.
     */
    private String flag;
    private String video_id;
    private String linkUrl;

    public NotificationsT() {
    }

    /**
     * Sets the ID, name, message, date, image address and flag. notificationId, video_id and
     * linkUrl stay null until their own setters run.
     */
    public NotificationsT(int ID, String name, String message, String _date, String imageUrl, String flag) {
        this.ID = ID;
        this.name = name;
        this.message = message;
        this._date = _date;
        this.imageUrl = imageUrl;
        this.flag = flag;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** The same text as getMessage(), as the notification list reads it. */
    public String get_message() {
        return message;
    }

    public String get_date() {
        return _date;
    }

    public void set_date(String _date) {
        this._date = _date;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    /**
     * Both linkUrl accessors have a lowercase l right after get and set, so callers must use that
     * exact spelling.
     */
    public String getlinkUrl() {
        return linkUrl;
    }

    public void setlinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
