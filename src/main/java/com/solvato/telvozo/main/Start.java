/*
 * Starts the application. The constructor sets the Mac properties, checks the environment, loads
 * the preferences and the app data path, then queues run on the Swing thread. run shows the
 * startup frame, applies the skin and registers a shutdown hook. It then goes through the version
 * check, preference migration, licence validation that sets demoMode, audio start-up and main
 * window creation, each step calling the next on the same thread. scheduleExit, exitApplication
 * and a static list of shutdown tasks handle exit.
 */
package com.solvato.telvozo.main;

import com.solvato.model.audio.SampleEngine;
import com.solvato.telvozo.prefs.PreferencesMigrationManager;
import com.solvato.telvozo.prefs.SystemPreferences;
import com.solvato.util.HC_OS;

import java.io.File;
import java.util.ArrayList;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import model.PlayerNative;

import telvozo.AppPaths;
import telvozo.DialogUtil;
import telvozo.EnvironmentCheck;
import telvozo.LocaleResources;
import telvozo.ProcessInfo;
import telvozo.VersionComparator;

public class Start implements Runnable {
    /**
     * <b>true</b> means telvozo is running in demo-mode.
     */
    public static boolean demoMode = true;

    private Logger logger=Logger.getLogger(getClass().getName());
    private StartupFrame mainFrame;
    private Thread shutdownHook;

    private long startupTime;
    /**
     * Set when the object is built, so the logged start-up time includes the constructor's
     * preference loading.
     */
    private long startTime = System.currentTimeMillis();
	private long uiReadyTime;
    public static String[] args;
    static ArrayList shutdownTasks;

    public static void main(String[] args) {
        Start.args=args;
        new Start();
    }

	/**
	 * Runs on the Swing thread because the constructor queues it with invokeLater.
	 */
	public void run() {

        mainFrame=StartupFrame.getInstance(); //StartUp-frame
        mainFrame.setVisible(true);
        mainFrame.repaint();
        mainFrame.setProgress(5,"Initialising Skin...");
        
        UiTheme.getInstance().applyLookAndFeel();//Skin initialization
        
        shutdownHook =new ShutdownHookThread(this);
        Runtime.getRuntime().addShutdownHook(shutdownHook);

        runStartupChecks();
    }

    public Start() {
        if (HC_OS.isMacOSX()){
            // These are set in the constructor, before any window exists, because the Mac menu bar
            // properties only take effect if they are set before AWT starts.
            System.setProperty("com.apple.mrj.application.apple.menu.about.name","TelvoZo");
            System.setProperty("apple.laf.useScreenMenuBar","true");
        }
        
        if (PlayerNative.nativeLibraryLoaded ==false){
        }

        EnvironmentCheck.getInstance().check();

        // Preferences are loaded before the app data directory is read from them.
        SystemPreferences.getInstance().init();//Load Preferences
        System.out.println("SystemPreferences.getInstance().getAppDataDirectory() = "+SystemPreferences.getInstance().getAppDataDirectory());
        AppPaths.setAppDataDirectory(SystemPreferences.getInstance().getAppDataDirectory());

        SwingUtilities.invokeLater(this);
    }

    /**
     * A null array is ignored and the list is created on first use. Duplicates, and null entries
     * inside the array, are added as they are.
     */
    public static void addShutdownTasks(Runnable... runnables) {
        if (runnables == null) {
            return;
        }
        if (shutdownTasks == null) {
            shutdownTasks = new ArrayList();
        }
        for (Runnable runnable : runnables) {
            shutdownTasks.add(runnable);
        }
    }

	public void applyDemoMode() {
		mainFrame.setDemoMode(demoMode);
	}

    /**
     * Returns false if the file does not exist. When the file's modification time differs from the
     * stored one, the new time is saved and true is returned, so a second call returns false until
     * the file changes again.
     */
    public static boolean hasNewInstallation(){
        File file=new File("umif.ini");
        if (file.exists()==false) {
            return false;
        }
        long fileLastModified=file.lastModified();
        if (SystemPreferences.getInstance().getLastInstallationTime()!=fileLastModified){
            //dirty check: if ini file changed, we assume a fresh telvozo install
            SystemPreferences.getInstance().setLastInstallationTime(fileLastModified);
            return true;
        }
        return false;
    }

	public void finishStartup() {
        mainFrame.requestFocus();
		mainFrame.setProgress(25,"Initializing Soundcards...");
		SystemPreferences user=SystemPreferences.getInstance();


		long ret=SampleEngine.initAudio(user.audio_getSoundSystem(),user.audio_getMixerQuality(),user.audio_getTimeStretchingQuality(), user.audio_getFrequency(), 0,user.audio_getLatency(), 60);
		// 1 means success. -10 shows the version message and exits. 0 shows an error dialog and
		// start-up goes on. Any other value is ignored.
		if(ret!=1){//e.g. version manipulated error
            if (ret==-10){
                String errMsg= LocaleResources.getInstance().getText("activation/messages/message[@id='version_manipulated']");
                DialogUtil.showErrorMessage(mainFrame, errMsg);
				scheduleExit();
			}else if (ret==0){
				String errTitle= LocaleResources.getInstance().getText("errors/jdialog[@id='unspecified_audio_engine_error']/title");
				String errMsg= LocaleResources.getInstance().getText("errors/jdialog[@id='unspecified_audio_engine_error']/message");
				DialogUtil.showErrorDialog(mainFrame, errMsg,errTitle);
                logger.warning("Unspecified error while initializing audioengine...");
			}
		}

        applyDemoMode();//enable or disable Demo-Mode

		mainFrame.setProgress(50,"Creating User Interface...");
		SkinManager.getInstance();

        /** Frame creation **/
        MainFrame umf= MainFrame.getInstance();//interface creation process...

        // Measured from construction to the moment the main window exists, before it is shown.
        startupTime=System.currentTimeMillis()-startTime;
		logger.info("----StartUp-time: "+(startupTime/1000d)+"s");

        SystemPreferences.getInstance().setPID(ProcessInfo.getPid());

        StartupFrame.getInstance().setProgress(-1, "Load last settings...");
        umf.initializeAfterShow();
		umf.setVisible(true);
		mainFrame.getWindow().toFront();
        mainFrame.finish();
        uiReadyTime=System.currentTimeMillis();

        // The main window's start-up tasks run only after it has been shown and the startup frame
        // has finished.
        MainFrame.getInstance().runStartupTasks();
	}


    private void scheduleExit(){
        // The 5-second timer is started, then exitApplication(true) is called at once, which keeps
        // the shutdown hook registered.
        Timer timer=new Timer(5000,new ExitTimerListener(this));
        timer.start();
        exitApplication(true);
    }

    /**
     * Passing false removes the shutdown hook so it does not run during System.exit. The sample
     * engine is shut down before the process exits in both cases.
     */
    public void exitApplication(boolean runShutdownHook) {
        if (runShutdownHook==false){
            Runtime.getRuntime().removeShutdownHook(shutdownHook);
        }
        SampleEngine.shutdown();
        System.exit(0);
    }

	public void runStartupChecks() {
        // If the version check fails, exit is scheduled, but the call still falls through to the
        // preferences and audio step.
        if (VersionComparator.isVersionManipulated() == true) {
            String errMsg= LocaleResources.getInstance().getText("activation/messages/message[@id='version_manipulated']");
			DialogUtil.showErrorMessage(mainFrame, errMsg);
            scheduleExit();
        }
        initPreferencesAndAudio();
	}

    private void initPreferencesAndAudio() {
		mainFrame.setProgress(14,"Checking Preferences...");
        // The check for whether migration is needed runs before the migration itself.
        PreferencesMigrationManager.getInstance().checkForMigrationNeed();
        PreferencesMigrationManager.getInstance().migrateOldPreferences();

        mainFrame.setProgress(15,"Initializing Audio Engine...");

        long activationIDLong= SampleEngine.toActivationId(SystemPreferences.getInstance().getActivationID());
        long purchaseIDLong = SampleEngine.toPurchaseId(SystemPreferences.getInstance().getPurchaseID());

        // Only a return of 1 clears demo mode. Every other value turns it on.
        long ret = SampleEngine.validateLicense(activationIDLong, purchaseIDLong);//trigger licence validation
        if (ret == 1) {//ok
            demoMode = false;
        }else{
            demoMode = true;
        }

        ret = SampleEngine.setDemoPhase1Runnable(new DemoPhase1Task(this));
        // Failing to register either demo phase task is only logged, and start-up goes on.
        if (ret != 1) {
            logger.warning("Couldn't set  setDemoPhase1Runnable ...ret="+ret);
        }

        ret = SampleEngine.setDemoPhase2Runnable(new DemoPhase2Task(this));
        if (ret != 1) {
            logger.warning("Couldn't set setDemoPhase2Runnable...ret="+ret);
        }
        finishStartup();
    }
}
