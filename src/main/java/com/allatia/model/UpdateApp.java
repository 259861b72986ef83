package com.allatia.model;

import cn.bmob.v3.BmobObject;

/**
 * The latest release as kept in Bmob: its version code, changelog and download address.
 */
public class UpdateApp extends BmobObject {

    private int versionCode;
    private String updateLog;
    private String appUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public String getAppUrl() {
        return appUrl;
    }
}
