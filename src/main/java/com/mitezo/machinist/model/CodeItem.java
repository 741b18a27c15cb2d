/*
 * Three-string holder for one code entry, filled through setters and read through getters.
 */
package com.mitezo.machinist.model;

/**
 * A G/M or alarm code: its number, title and description.
 */
public class CodeItem {
    /**
     * codeId is text, so a code with letters or leading zeros keeps its exact form.
     */
    private String codeId;
    private String title;
    private String description;

    public String getCodeId() {
        return codeId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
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
}
