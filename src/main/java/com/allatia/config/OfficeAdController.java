/*
 * Holds the app's on/off switches for each ad placement, the in-app VIP mall and a full flag, plus
 * an int ad-provider type, and can pass them between Android components as a Parcelable. A new
 * instance starts with most placements on, and setAdFalse turns them off in one call. Getters and
 * setters read and write single fields with no checks. writeToParcel, the Parcel constructor and
 * readFromParcel must all handle the fields in the same fixed order.
 */
package com.allatia.config;

import android.os.Parcel;
import android.os.Parcelable;

public class OfficeAdController  implements Parcelable {

    /**
     * Defaults: splash, showMall and full start false and every other boolean starts true, so a
     * fresh instance enables most banner placements.
     */
    private boolean splash = false; // 开屏
    private boolean commonBanner=true; //做题
    private boolean indexBanner=true; // 首页
    private boolean sectionBanner=true; //章节
    private boolean albumBanner=true;  //题集
    private boolean wrongBanner=true;  //错题
    private boolean collectBanner=true;  //收藏标记
    private boolean searchBanner=true; // 搜索答案
    private boolean production=true;  // 投产广告
    private boolean showMall=false; //  应用内嵌vip商城
    private boolean full=false;
    /**
     * Meant to hold QQAD or TTAD and defaults to TTAD (1); setAdType stores any int unchecked, and
     * that value is also written to the parcel.
     */
    private int adType=TTAD;
    private boolean idxinsert=true;
    public static final int QQAD=0;
    public static final int TTAD=1;


    /**
     * Clears the nine placement flags plus full and idxinsert, but leaves showMall and adType as
     * they were; a mall flag set to true stays true after this call.
     */
    public void setAdFalse(){

        this.splash = false;

        this.commonBanner=false;

        this.indexBanner=false;

        this.sectionBanner=false;

        this.albumBanner=false;

        this.wrongBanner=false;

        this.collectBanner=false;

        this.searchBanner=false;

        this.production=false;

        this.full=false;

        this.idxinsert=false;

    }

    @Override
    public String toString() {
        return "OfficeAdController{" +
                "splash=" + splash +
                ", commonBanner=" + commonBanner +
                ", indexBanner=" + indexBanner +
                ", sectionBanner=" + sectionBanner +
                ", albumBanner=" + albumBanner +
                ", wrongBanner=" + wrongBanner +
                ", collectBanner=" + collectBanner +
                ", searchBanner=" + searchBanner +
                ", production=" + production +
                ", showMall=" + showMall +
                ", full=" + full +
                ", adType=" + adType +
                ", idxinsert=" + idxinsert +
                '}';
    }

    public OfficeAdController() {
    }

    /**
     * Reads the record in writeToParcel's order: eleven booleans as bytes (splash through full),
     * then the adType int, then idxinsert. Any nonzero byte counts as true. Adding a field means
     * putting it at the same position here, in writeToParcel and in readFromParcel, or every later
     * value is read from the wrong offset.
     */
    protected OfficeAdController(Parcel in) {
        this.splash = in.readByte() != 0;
        commonBanner = in.readByte() != 0;
        indexBanner = in.readByte() != 0;
        sectionBanner = in.readByte() != 0;
        albumBanner = in.readByte() != 0;
        wrongBanner = in.readByte() != 0;
        collectBanner = in.readByte() != 0;
        searchBanner = in.readByte() != 0;
        production = in.readByte() != 0;
        showMall = in.readByte() != 0;
        full = in.readByte() != 0;
        adType = in.readInt();
        idxinsert = in.readByte() != 0;
    }

    public boolean isIdxinsert() {
        return idxinsert;
    }

    public void setIdxinsert(boolean idxinsert) {
        this.idxinsert = idxinsert;
    }

    public boolean isShowMall() {
        return showMall;
    }

    public void setShowMall(boolean showMall) {
        this.showMall = showMall;
    }

    public boolean isSectionBanner() {
        return sectionBanner;
    }

    public void setSectionBanner(boolean sectionBanner) {
        this.sectionBanner = sectionBanner;
    }

    public boolean isWrongBanner() {
        return wrongBanner;
    }

    public void setWrongBanner(boolean wrongBanner) {
        this.wrongBanner = wrongBanner;
    }

    public boolean isCollectBanner() {
        return collectBanner;
    }

    public void setCollectBanner(boolean collectBanner) {
        this.collectBanner = collectBanner;
    }

    public boolean isSearchBanner() {
        return searchBanner;
    }

    public void setSearchBanner(boolean searchBanner) {
        this.searchBanner = searchBanner;
    }

    public boolean isSplash() {
        return splash;
    }

    public void setSplash(boolean splash) {
        this.splash = splash;
    }

    public boolean isIndexBanner() {
        return indexBanner;
    }

    public void setIndexBanner(boolean indexBanner) {
        this.indexBanner = indexBanner;
    }

    public boolean isAlbumBanner() {
        return albumBanner;
    }

    public void setAlbumBanner(boolean albumBanner) {
        this.albumBanner = albumBanner;
    }

    public boolean isCommonBanner() {
        return commonBanner;
    }

    public void setCommonBanner(boolean commonBanner) {
        this.commonBanner = commonBanner;
    }

    public boolean isProduction() {
        return production;
    }

    public void setProduction(boolean production) {
        this.production = production;
    }

    public boolean isFull() {
        return full;
    }

    public void setFull(boolean full) {
        this.full = full;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    /**
     * Returns 0 because only primitive values are written, with no file descriptors or other
     * special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each boolean becomes one byte, 1 or 0; the flags argument is not used. adType is written as
     * an int between full and idxinsert, and readers must keep that position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.splash ? (byte) 1 : (byte) 0);
        dest.writeByte(this.commonBanner ? (byte) 1 : (byte) 0);
        dest.writeByte(this.indexBanner ? (byte) 1 : (byte) 0);
        dest.writeByte(this.sectionBanner ? (byte) 1 : (byte) 0);
        dest.writeByte(this.albumBanner ? (byte) 1 : (byte) 0);
        dest.writeByte(this.wrongBanner ? (byte) 1 : (byte) 0);
        dest.writeByte(this.collectBanner ? (byte) 1 : (byte) 0);
        dest.writeByte(this.searchBanner ? (byte) 1 : (byte) 0);
        dest.writeByte(this.production ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showMall ? (byte) 1 : (byte) 0);
        dest.writeByte(this.full ? (byte) 1 : (byte) 0);
        dest.writeInt(this.adType);
        dest.writeByte(this.idxinsert ? (byte) 1 : (byte) 0);
    }

    /**
     * Mirrors the Parcel constructor but overwrites this existing instance. The parcel must be
     * positioned at the start of a record written by writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.splash = source.readByte() != 0;
        this.commonBanner = source.readByte() != 0;
        this.indexBanner = source.readByte() != 0;
        this.sectionBanner = source.readByte() != 0;
        this.albumBanner = source.readByte() != 0;
        this.wrongBanner = source.readByte() != 0;
        this.collectBanner = source.readByte() != 0;
        this.searchBanner = source.readByte() != 0;
        this.production = source.readByte() != 0;
        this.showMall = source.readByte() != 0;
        this.full = source.readByte() != 0;
        this.adType = source.readInt();
        this.idxinsert = source.readByte() != 0;
    }

    /**
     * The Parcelable framework uses this to rebuild instances: createFromParcel calls the Parcel
     * constructor, and newArray makes an array of null slots.
     */
    public static final Parcelable.Creator<OfficeAdController> CREATOR = new Parcelable.Creator<OfficeAdController>() {
        @Override
        public OfficeAdController createFromParcel(Parcel source) {
            return new OfficeAdController(source);
        }

        @Override
        public OfficeAdController[] newArray(int size) {
            return new OfficeAdController[size];
        }
    };
}
