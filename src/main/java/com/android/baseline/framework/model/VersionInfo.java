/*
 * Serializable bean describing an app release: version, auto-update setting, size, and automatic
 * and manual download URLs. Every value is a String, with no defaults, validation or checks
 * between fields.
 */
package com.android.baseline.framework.model;

import java.io.Serializable;

public class VersionInfo implements Serializable {

    private String appVersion;
    /**
     * Kept as text rather than a boolean, so callers must interpret its value themselves.
     */
    private String autoUpdate;
    /**
     * Size is stored as text, so its unit and format are whatever the source supplied.
     */
    private String appSize;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }


    public String getAutoUpdate() {
        return autoUpdate;
    }

    public void setAutoUpdate(String autoUpdate) {
        this.autoUpdate = autoUpdate;
    }

    public String getAppSize() {
        return appSize;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }



    private String appDownloadURL;
    /**
     * A second URL alongside appDownloadURL; either may stay null if never set.
     */
    private String appManualDownloadURL;

    public String getAppDownloadURL() {
        return appDownloadURL;
    }

    public void setAppDownloadURL(String appDownloadURL) {
        this.appDownloadURL = appDownloadURL;
    }

    public String getAppManualDownloadURL() {
        return appManualDownloadURL;
    }

    public void setAppManualDownloadURL(String appManualDownloadURL) {
        this.appManualDownloadURL = appManualDownloadURL;
    }
}
