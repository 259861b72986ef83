package com.allatia.model;

/**
 * One group of questions as the lists show it: its code (e.g. "10001"), its place in the list
 * and how many of its questions are finished.
 */
public class Section {

    private String id;
    private int finish;
    private int count;
    private int index;

    public void setId(String id) {
        this.id = id;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /** Chapter name with progress, e.g. "第1章 (3/10)". */
    public String getName() {
        return "第" + index + "章 (" + finish + "/" + count + ")";
    }

    /** Album name with progress, e.g. "专项1 (3/10)". */
    public String getAlbumName() {
        return "专项" + index + " (" + finish + "/" + count + ")";
    }
}
