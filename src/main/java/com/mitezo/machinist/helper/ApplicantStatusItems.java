package com.mitezo.machinist.helper;

/**
 * One entry of the applicant status spinner: id, name and the message the server gives with it.
 */
public class ApplicantStatusItems {

    private String statusId;
    private String statusName;
    private String message;

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
