/*
 * Holds one saved machine as strings: an id and a name for both make and model, a combined
 * makeModel value and a serial number.
 */
package com.mitezo.machinist.model;

/**
 * A machine of the user's machine preferences: make, model and serial number.
 */
public class MachineMakeModelItem {
    private String id;
    /**
     * makeId/makeName and modelId/modelName are id-and-name pairs, and nothing here keeps each
     * pair matched.
     */
    private String makeId;
    private String makeName;
    private String modelId;
    private String modelName;
    /**
     * makeModel is its own field, not built from makeName and modelName. It must be set separately
     * and can differ from them.
     */
    private String makeModel;
    /**
     * The serial number is text, so leading zeros and letters are kept.
     */
    private String serialNo;

    public String getId() {
        return id;
    }

    /** The user's machine entry id, which removing a machine preference reports. */
    public void setId(String id) {
        this.id = id;
    }

    public String getMakeId() {
        return makeId;
    }

    public void setMakeId(String makeId) {
        this.makeId = makeId;
    }

    public String getMakeName() {
        return makeName;
    }

    public void setMakeName(String makeName) {
        this.makeName = makeName;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getMakeModel() {
        return makeModel;
    }

    public void setMakeModel(String makeModel) {
        this.makeModel = makeModel;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }
}
