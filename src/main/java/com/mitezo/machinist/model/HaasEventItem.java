/*
 * Holds one calendar event as strings: id, title, details, dates, times, place and a link.
 * Accessors store and return values unchanged, so any date or time comparison must parse these
 * strings outside this class.
 */
package com.mitezo.machinist.model;

/**
 * An event of the events calendar, as listed under the calendar (haas_event_item).
 */
public class HaasEventItem {
    /**
     * eventId is the event's key, held as a string.
     */
    private String eventId;
    private String event;
    private String eventDetails;
    /**
     * eventDate is separate from eventStartDate and eventEndDate. None of them is derived from the
     * others, so each must be set on its own.
     */
    private String eventDate;
    private String eventStartDate;
    private String eventEndDate;
    /**
     * In the same way, eventTime, eventStartTime and eventEndTime are independent text fields.
     */
    private String eventTime;
    private String eventStartTime;
    private String eventEndTime;
    /**
     * Location and country are stored separately, and nothing here combines them.
     */
    private String eventLocation;
    private String eventCountry;
    /**
     * The link is kept as text and is not checked as an address.
     */
    private String eventLink;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getEventDetails() {
        return eventDetails;
    }

    public void setEventDetails(String eventDetails) {
        this.eventDetails = eventDetails;
    }

    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    public String getEventStartDate() {
        return eventStartDate;
    }

    public void setEventStartDate(String eventStartDate) {
        this.eventStartDate = eventStartDate;
    }

    public String getEventEndDate() {
        return eventEndDate;
    }

    public void setEventEndDate(String eventEndDate) {
        this.eventEndDate = eventEndDate;
    }

    public String getEventTime() {
        return eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public String getEventStartTime() {
        return eventStartTime;
    }

    public void setEventStartTime(String eventStartTime) {
        this.eventStartTime = eventStartTime;
    }

    public String getEventEndTime() {
        return eventEndTime;
    }

    public void setEventEndTime(String eventEndTime) {
        this.eventEndTime = eventEndTime;
    }

    public String getEventLocation() {
        return eventLocation;
    }

    public void setEventLocation(String eventLocation) {
        this.eventLocation = eventLocation;
    }

    public String getEventCountry() {
        return eventCountry;
    }

    public void setEventCountry(String eventCountry) {
        this.eventCountry = eventCountry;
    }

    public String getEventLink() {
        return eventLink;
    }

    public void setEventLink(String eventLink) {
        this.eventLink = eventLink;
    }
}
