/*
 * Stand-in for the box's display scaler settings (a device): the live percentage and the saved
 * one are plain fields; a new DisplayManager starts from the saved one.
 */
package com.konka.settings.display;

public class DisplayManager {
    private static int savedPercent = 100;

    private int percent;

    public DisplayManager() {
        percent = savedPercent;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void saveParams() {
        savedPercent = percent;
    }
}
