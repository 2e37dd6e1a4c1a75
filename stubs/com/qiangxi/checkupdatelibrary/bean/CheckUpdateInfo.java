// Stand-in for checkupdatelibrary's CheckUpdateInfo: the bean describing an available app update.
package com.qiangxi.checkupdatelibrary.bean;

public class CheckUpdateInfo {
    private String appName;
    private int isForceUpdate;
    private float newAppSize;
    private String newAppUrl;
    private String newAppVersionName;
    private String newAppUpdateDesc;

    public String getAppName() {
        return appName;
    }

    public CheckUpdateInfo setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public CheckUpdateInfo setIsForceUpdate(int isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
        return this;
    }

    public CheckUpdateInfo setNewAppSize(float newAppSize) {
        this.newAppSize = newAppSize;
        return this;
    }

    public String getNewAppUrl() {
        return newAppUrl;
    }

    public CheckUpdateInfo setNewAppUrl(String newAppUrl) {
        this.newAppUrl = newAppUrl;
        return this;
    }

    public String getNewAppVersionName() {
        return newAppVersionName;
    }

    public CheckUpdateInfo setNewAppVersionName(String newAppVersionName) {
        this.newAppVersionName = newAppVersionName;
        return this;
    }

    public String getNewAppUpdateDesc() {
        return newAppUpdateDesc;
    }

    public CheckUpdateInfo setNewAppUpdateDesc(String newAppUpdateDesc) {
        this.newAppUpdateDesc = newAppUpdateDesc;
        return this;
    }
}
