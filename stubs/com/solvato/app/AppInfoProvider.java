/*
 * Stand-in for the maker's preferences library (com.solvato.app): what an application tells the
 * library about itself.
 */
package com.solvato.app;

/**
 * Name, version and website of an application.
 */
public interface AppInfoProvider {

    String getAppName();

    String getAppVersion();

    /** Must agree with the first number of getAppVersion(). */
    int getAppMajorVersion();

    String getAppWebsite();
}
