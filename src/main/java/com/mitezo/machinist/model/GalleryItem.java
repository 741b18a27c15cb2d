/*
 * Holds one gallery entry as strings plus a list of Photo objects. Setters store values as given
 * and getters hand them back, so the photo list is shared with whoever set it.
 */
package com.mitezo.machinist.model;

import java.util.ArrayList;

/**
 * A contest entry in the voting gallery, with its photos and vote state.
 */
public class GalleryItem {
    private String id;
    private String title;
    /**
     * imageUrl is a single address, while photoArrayList can hold several Photo entries, each with
     * its own photoUrl.
     */
    private String imageUrl;
    private String participateName;
    private String companyName;
    private String machineName;
    private String machineModel;
    /**
     * operatingParamemeter is spelled this way in the field and in both accessors, so callers must
     * use that exact spelling.
     */
    private String operatingParamemeter;
    private String remark;
    /**
     * The vote count is text. Changing it means parsing the value, adjusting it and storing a new
     * string through setVoteCounts.
     */
    private String voteCounts;
    /**
     * isVoted is a String, not a boolean. The caller chooses its values and nothing checks them
     * here.
     */
    private String isVoted;
    /**
     * The entry's photos, null until setPhotoArrayList is called.
     */
    private ArrayList<Photo> photoArrayList;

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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getParticipateName() {
        return participateName;
    }

    public void setParticipateName(String participateName) {
        this.participateName = participateName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getMachineName() {
        return machineName;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    public String getMachineModel() {
        return machineModel;
    }

    public void setMachineModel(String machineModel) {
        this.machineModel = machineModel;
    }

    public String getOperatingParamemeter() {
        return operatingParamemeter;
    }

    public void setOperatingParamemeter(String operatingParamemeter) {
        this.operatingParamemeter = operatingParamemeter;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getVoteCounts() {
        return voteCounts;
    }

    public void setVoteCounts(String voteCounts) {
        this.voteCounts = voteCounts;
    }

    public String getIsVoted() {
        return isVoted;
    }

    public void setIsVoted(String isVoted) {
        this.isVoted = isVoted;
    }

    public ArrayList<Photo> getPhotoArrayList() {
        return photoArrayList;
    }

    /**
     * Keeps the caller's list object, not a copy, so adding or removing photos through either
     * reference changes both.
     */
    public void setPhotoArrayList(ArrayList<Photo> photoArrayList) {
        this.photoArrayList = photoArrayList;
    }
}
