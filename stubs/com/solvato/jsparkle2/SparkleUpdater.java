// Stand-in for the Solvato Sparkle updater binding (com.solvato.jsparkle2.SparkleUpdater).
// It never touches the network.
package com.solvato.jsparkle2;

import java.io.File;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

/** Update check against an appcast feed; this stand-in only reports what it would check. */
public class SparkleUpdater {

    private static final Logger logger = Logger.getLogger(SparkleUpdater.class.getName());

    private final String appName;
    private final String appVersion;
    private final String appCastUrl;
    private String website;
    private boolean automaticCheck;

    public SparkleUpdater(String appName, String appVersion, String appCastUrl, File appExecutable,
            Preferences prefs, Runnable exitApp) {
        this.appName = appName;
        this.appVersion = appVersion;
        this.appCastUrl = appCastUrl;
    }

    public void setWebsite(String url) {
        website = url;
    }

    public void setAutomaticCheck(boolean automaticCheck) {
        this.automaticCheck = automaticCheck;
    }

    /** The runnables would run after an update was installed; no update is ever found here. */
    public void check(Runnable[] postRunnables) {
        if (appCastUrl == null || appCastUrl.isEmpty()) {
            logger.info("No appcast for " + appName + ": update check skipped");
            return;
        }
        logger.info("Update check for " + appName + " " + appVersion + " (automatic: " + automaticCheck
                + ") would read " + appCastUrl + ", website " + website + "; offline stand-in, no update");
    }
}
