/*
 * Plain mutable holder for a version-download request: user, company, installed app version,
 * device version and platform, with getters and setters and no other behaviour.
 */
package com.alteren.osmobile.communication;

public class RequestDownloadLastVersion {
    private String user;
    private String company;
    private String currentVersion;
    private String platform;
    private String deviceCurrentVersion;

    /**
     * Defaults platform to "Android"; every other field stays null until a setter fills it.
     */
    public RequestDownloadLastVersion() {

        platform = "Android";
    }

    /**
     * The argument order puts deviceCurrentVersion before platform, unlike the field order.
     * Platform is not defaulted here, so passing null leaves it null.
     */
    public RequestDownloadLastVersion(String user, String company, String currentVersion,
                                      String deviceCurrentVersion, String platform) {
        super();
        this.user = user;
        this.company = company;
        this.currentVersion = currentVersion;
        this.deviceCurrentVersion = deviceCurrentVersion;
        this.platform = platform;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getDeviceCurrentVersion() {
        return deviceCurrentVersion;
    }

    public void setDeviceCurrentVersion(String deviceCurrentVersion) {
        this.deviceCurrentVersion = deviceCurrentVersion;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

}
