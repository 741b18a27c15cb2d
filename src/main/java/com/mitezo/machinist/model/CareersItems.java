/*
 * Holds one job post as strings, set and read through plain accessors with no validation or
 * conversion. Any field never assigned reads as null.
 */
package com.mitezo.machinist.model;

/**
 * A job post in the careers lists.
 */
public class CareersItems {
    /**
     * jobId is the post's key. Because it is a string, compare it with equals, not ==.
     */
    private String jobId;
    private String title;
    private String description;
    private String category;
    /**
     * Years of experience are stored as text, so code that sorts or filters by them must parse
     * them first.
     */
    private String expYears;
    private String location;
    /**
     * The date is text in whatever format the caller supplied; nothing here parses it.
     */
    private String date;
    /**
     * The customer id and name are stored side by side, and nothing here keeps them consistent.
     */
    private String customerId;
    private String customerName;
    private String jobStatus;
    /**
     * jobAPplicantStatus is a second status next to jobStatus. Its accessors copy that exact
     * capitalisation, so callers must use it too.
     */
    private String jobAPplicantStatus;
    /**
     * country, state and city are separate from location, and their getters return them as held.
     */
    private String country;
    private String state;
    private String city;

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getExpYears() {
        return expYears;
    }

    public void setExpYears(String expYears) {
        this.expYears = expYears;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getJobStatus() {
        return jobStatus;
    }

    public void setJobStatus(String jobStatus) {
        this.jobStatus = jobStatus;
    }

    public String getJobAPplicantStatus() {
        return jobAPplicantStatus;
    }

    public void setJobAPplicantStatus(String jobAPplicantStatus) {
        this.jobAPplicantStatus = jobAPplicantStatus;
    }

    public String getCountry() {
        return country;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }
}
