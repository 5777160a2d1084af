/*
 * Holds the application's fixed identity: name, version string, major version and website. The
 * values are set once in field initialisers, have no setters, and are served from one shared
 * instance through the AppInfoProvider getters.
 */
package com.solvato.telvozo.prefs;

import com.solvato.app.AppInfoProvider;

/**
 * defines basic applications infos
 */
public class AppInfo implements AppInfoProvider {


    private String version = "3.0.0";
    private int majorVersion = 3;
    private String name = "TelvoZo";

    private String website = "http://www.audio-app.example";

    /**
     * The instance is created when the class loads, so getInstance returns it without building a
     * new one.
     */
    private static AppInfo instance = new AppInfo();

    public static AppInfo getInstance(){
        if (instance == null){
            instance = new AppInfo();
        }
        return instance;
    }

    private AppInfo() {
    }

    public String getAppVersion() {
        return version;
    }

    public String getAppWebsite() {
        return website;
    }

    public String getAppName() {
        return name;
    }

    public int getAppMajorVersion() {
        return majorVersion;
    }

}
