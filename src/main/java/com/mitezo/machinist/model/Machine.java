package com.mitezo.machinist.model;

/**
 * An id and name pair for the state, machine make and model pickers.
 */
public class Machine {
    private String ID;
    private String name;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
