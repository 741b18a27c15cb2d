/*
 * Holds one applicant as strings, set and read through plain accessors with no validation. Fields
 * never set read as null.
 */
package com.mitezo.machinist.model;

/**
 * An applicant to one of the employer's job posts.
 */
public class PostJobItems {
    /**
     * jobApplicantId and userId are separate ids, and nothing here ties one to the other.
     */
    private String jobApplicantId;
    private String userId;
    /**
     * First and last name are stored apart, so the caller must join them for a full name.
     */
    private String firstName;
    private String lastName;
    /**
     * Email and phone are kept exactly as given, with no format check.
     */
    private String emailAddress;
    private String phoneNumber;
    /**
     * Country, state and city are held as names in text, not as ids.
     */
    private String countryName;
    private String stateName;
    private String cityName;
    /**
     * The zip code is text, so leading zeros survive.
     */
    private String zipCode;
    /**
     * cv is plain text, and whatever the setter was given is returned unchanged.
     */
    private String cv;
    /**
     * Nothing here limits applicantStatus to a set of allowed values.
     */
    private String applicantStatus;
    /**
     * The creation date is unparsed text.
     */
    private String createdDate;

    public String getJobApplicantId() {
        return jobApplicantId;
    }

    public void setJobApplicantId(String jobApplicantId) {
        this.jobApplicantId = jobApplicantId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getCv() {
        return cv;
    }

    public void setCv(String cv) {
        this.cv = cv;
    }

    public String getApplicantStatus() {
        return applicantStatus;
    }

    public void setApplicantStatus(String applicantStatus) {
        this.applicantStatus = applicantStatus;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }
}
