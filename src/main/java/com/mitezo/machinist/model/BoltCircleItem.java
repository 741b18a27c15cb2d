package com.mitezo.machinist.model;

/**
 * One hole of a bolt circle: its angle and X/Y position, as shown.
 */
public class BoltCircleItem {
    private String angle;
    private String x;
    private String y;

    public String getAngle() {
        return angle;
    }

    public void setAngle(String angle) {
        this.angle = angle;
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }
}
