/*
 * Holds one material row as strings. The accessors keep the underscore names of the fields, such
 * as getMaterial_group and getCutting_speed.
 */
package com.mitezo.machinist.model;

/**
 * A row of the material library: group, hardness, cutting speed and chip load.
 */
public class MaterialItems {
    private String material_group;
    private String hardness;
    /**
     * rc is a separate text value next to hardness; neither is converted into the other here.
     */
    private String rc;
    private String grid;
    private String color;
    /**
     * Cutting speed and chip load are text, so they must be parsed before any calculation uses
     * them.
     */
    private String cutting_speed;
    private String chip_load;

    public String getMaterial_group() {
        return material_group;
    }

    public void setMaterial_group(String material_group) {
        this.material_group = material_group;
    }

    public String getHardness() {
        return hardness;
    }

    public void setHardness(String hardness) {
        this.hardness = hardness;
    }

    public String getRc() {
        return rc;
    }

    public void setRc(String rc) {
        this.rc = rc;
    }

    public String getGrid() {
        return grid;
    }

    public void setGrid(String grid) {
        this.grid = grid;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getCutting_speed() {
        return cutting_speed;
    }

    public void setCutting_speed(String cutting_speed) {
        this.cutting_speed = cutting_speed;
    }

    public String getChip_load() {
        return chip_load;
    }

    public void setChip_load(String chip_load) {
        this.chip_load = chip_load;
    }
}
