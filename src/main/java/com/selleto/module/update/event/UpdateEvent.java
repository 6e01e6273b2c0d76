/*
 * Immutable carrier of the download URL, package file name and app id, set once in the constructor
 * and read only through getters.
 */
package com.selleto.module.update.event;

/**
 * 安装包已下载但没有安装权限时发出，回到首页后重新下载安装
 */
public class UpdateEvent {

    private String downloadUrl;
    private String apk_name;
    private int appId;

    public UpdateEvent(String downloadUrl, String apk_name, int appId) {
        this.downloadUrl = downloadUrl;
        this.apk_name = apk_name;
        this.appId = appId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getApk_name() {
        return apk_name;
    }

    public int getAppId() {
        return appId;
    }
}
