package com.allatia.model;

import java.io.Serializable;

/**
 * Settings of one question list, kept with Utils.saveToShared: mode 0 answers, 1 studies;
 * night colours; the page to resume at.
 */
public class Config implements Serializable {

    private int mode;
    private boolean night;
    private int lastIndex;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isNight() {
        return night;
    }

    public void setNight(boolean night) {
        this.night = night;
    }

    public int getLastIndex() {
        return lastIndex;
    }

    public void setLastIndex(int lastIndex) {
        this.lastIndex = lastIndex;
    }
}
