/*
 * Reads and writes the application's user settings through the inherited getUserPrefs store, one
 * named key per setting, and derives the bank, temporary and default sample folders. Callers reach
 * it only through getInstance, which creates one shared object on first use and returns it
 * afterwards. Each getter supplies its own default while its key is absent. Typed values are
 * turned into ints or strings on write and mapped back on read: qualities and the sound system by
 * their value, the GUI mode by its index, the button layout by its enum name and the frame bounds
 * as a comma-separated string. An unmatched quality or sound system value falls back to a fixed
 * constant.
 */
package com.solvato.telvozo.prefs;

import com.solvato.model.audio.MixerQuality;
import com.solvato.model.audio.SoundSystem;
import com.solvato.model.audio.TimeStretchingQuality;
import com.solvato.telvozo.main.LayoutMode;
import com.solvato.telvozo.main.Mode;

import java.awt.Rectangle;
import java.io.File;

import telvozo.ExtendedFile;

/**
 * The application's settings, read and written under the keys below (change events carry these
 * keys). Banks, imports and exports live in the data folder (see AppPreferences); the default
 * samples in data/samples of the working folder, where the default bank writer puts its bank.
 */
public class SystemPreferences extends SDPreferences {

    /**
     * Each key is the string actually stored, so renaming a constant leaves values saved under the
     * old string unread.
     */
    public static final String KEY_DEBUG = "debug";
    public static final String KEY_LAST_SAMPLEBANK = "sampleplayer.last_samplebank";
    public static final String KEY_LAST_SAMPLEBANK_FILE = "last_samplebank_file";
    public static final String KEY_LAST_IMPORT_LOCATION = "last_samplebank_import_location";
    public static final String KEY_LAST_SAMPLE_FILE = "last_sample_file";
    public static final String KEY_LAST_INSTALLATION_TIME = "last_installation_time";
    public static final String KEY_PID = "pid";
    public static final String KEY_ACTIVATION_ID = "activation_id";
    public static final String KEY_PURCHASE_ID = "purchase_id";
    public static final String KEY_USER_EMAIL = "user_email";
    public static final String KEY_SIDEBAR_DIVIDER = "gui.sidebar_divider_location";
    public static final String KEY_FULLSCREEN = "gui.fullscreen";
    public static final String KEY_FRAME_BOUNDS = "gui.frame_bounds";
    public static final String KEY_GUI_MODE = "gui.mode";
    public static final String KEY_HOTKEYS = "gui.use_hotkeys";
    public static final String KEY_ALWAYS_ON_TOP = "aot";
    public static final String KEY_SLOT_PADDING = "gui.slot_padding";
    public static final String KEY_SHOW_BUTTON_FOOTER = "gui.show_button_footer";
    public static final String KEY_SAMPLE_BUTTON_LAYOUT = "gui.sample_button_layout";
    public static final String KEY_SHOW_SAMPLE_NAME = "gui.show_sample_name";
    public static final String KEY_SHOW_SLOT_NUMBER = "gui.show_slot_number";
    public static final String KEY_SHOW_REMAINING_TIME = "gui.show_remaining_time";
    public static final String KEY_MUTE_ALL = "audio.mute_all_samples";
    public static final String KEY_STREAMING_LENGTH = "audio.streaming_file_length";
    public static final String KEY_LATENCY = "audio.latency";
    public static final String KEY_MIXER_QUALITY = "audio.mixer_quality";
    public static final String KEY_TIMESTRETCHING_QUALITY = "audio.timestretching_quality";
    public static final String KEY_SOUND_SYSTEM = "audio.sound_system";
    public static final String KEY_ASIO_DRIVER = "audio.preferred_asio_driver";
    public static final String KEY_SOUNDCARD = "audio.soundcard";
    public static final String KEY_SILENCE_THRESHOLD = "audio.silence_detection_threshold";
    public static final String KEY_FREQUENCY = "audio.frequency";

    /**
     * Used both as audio_getLatency's default and as audio_getLatencyDefault's result, so an unset
     * key and a reset to default give the same 20 ms.
     */
    private static final int LATENCY_DEFAULT = 20;

    /**
     * Set once by getInstance and never cleared.
     */
    private static SystemPreferences instance;

    /**
     * synchronized so two threads arriving at first use cannot each construct an instance.
     */
    public static synchronized SystemPreferences getInstance() {
        if (instance == null) {
            instance = new SystemPreferences();
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the object; the AppInfo singleton is
     * handed to the superclass constructor.
     */
    private SystemPreferences() {
        super(AppInfo.getInstance());
    }

    // ---- application and folders

    public String getAppNameAndVersion() {
        // Joined with one space: name X and version 2.1 give "X 2.1".
        return getAppName() + " " + getAppVersion();
    }

    public String getWebsite() {
        return getAppWebsite();
    }

    /** True from version 2.0 on: the silence detection settings exist. */
    public boolean isSD_20() {
        // Compares only the major number: 1.9 gives false, while 2.0 and 3.1 give true.
        return getAppInfo().getAppMajorVersion() >= 2;
    }

    public boolean isDebugMode() {
        return getUserPrefs().getBoolean(KEY_DEBUG, false);
    }

    /** The program to start again on restart; may be null. */
    public File getApplicationExecutableFile() {
        return getAppExecutable();
    }

    /** Where banks are imported to and read from: data folder/banks. */
    public ExtendedFile getDefaultSampleBankDirectory() {
        // Rebuilt on every call by copying the path of the data subfolder into a new ExtendedFile.
        return new ExtendedFile(getDataSubDirectory("banks").getPath());
    }

    /** Scratch space for extracting and packing archives: data folder/tmp. */
    public File getTmpDir() {
        return getDataSubDirectory("tmp");
    }

    /** The folder of the default samples: data/samples in the working (installation) folder. */
    public File getDefaultSamplesDirectory() {
        // A relative path, so it resolves against the process's working folder, not against the
        // data folder used for banks and tmp.
        File dir = new File("data", getSamplesDirName());
        // The result of mkdirs is ignored: a folder that already exists and one that cannot be
        // made both return the same File.
        if (createDirectories) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Folder of the samples inside a bank archive. */
    public String getSamplesDirName() {
        // Also names the subfolder under data in getDefaultSamplesDirectory, so changing it moves
        // both.
        return "samples";
    }

    /** Folder of the images inside a bank archive. */
    public String getImagesDirName() {
        return "images";
    }

    // ---- state

    public void setPID(long pid) {
        getUserPrefs().putLong(KEY_PID, pid);
    }

    public long getLastInstallationTime() {
        // 0 while the key has never been set.
        return getUserPrefs().getLong(KEY_LAST_INSTALLATION_TIME, 0);
    }

    public void setLastInstallationTime(long time) {
        getUserPrefs().putLong(KEY_LAST_INSTALLATION_TIME, time);
    }

    public void setSamplePlayerLastSampleBank(File file) {
        // file must not be null; its absolute path is stored, so a later change of working folder
        // does not change what it points to.
        getUserPrefs().put(KEY_LAST_SAMPLEBANK, file.getAbsolutePath());
    }

    /** The last bank file used; the bank folder while there is none. */
    public String getSamplePlayerLastSampleBank() {
        // The default path is computed on every call, even when the key is set, because the
        // argument is evaluated before get runs.
        return getUserPrefs().get(KEY_LAST_SAMPLEBANK, getDefaultSampleBankDirectory().getAbsolutePath());
    }

    public void setLastSampleBankFile(String path) {
        getUserPrefs().put(KEY_LAST_SAMPLEBANK_FILE, path);
    }

    public File getLastSampleBankImportLocation() {
        return getFile(KEY_LAST_IMPORT_LOCATION);
    }

    public void setLastSampleBankImportLocation(File location) {
        putFile(KEY_LAST_IMPORT_LOCATION, location);
    }

    public File getLastSampleFile() {
        return getFile(KEY_LAST_SAMPLE_FILE);
    }

    public void setLastSampleFile(File file) {
        putFile(KEY_LAST_SAMPLE_FILE, file);
    }

    private File getFile(String key) {
        // A missing key gives null, and so does a key cleared by putFile with null.
        String path = getUserPrefs().get(key, null);
        return path == null ? null : new File(path);
    }

    /** null removes the key. */
    private void putFile(String key, File file) {
        // Removing the key instead of storing a marker leaves a missing key as the only unset case
        // getFile has to handle.
        if (file == null) {
            getUserPrefs().remove(key);
        } else {
            getUserPrefs().put(key, file.getAbsolutePath());
        }
    }

    public String getActivationID() {
        // These three getters give an empty string rather than null while unset, so callers can
        // use the result without a null check.
        return getUserPrefs().get(KEY_ACTIVATION_ID, "");
    }

    public String getPurchaseID() {
        return getUserPrefs().get(KEY_PURCHASE_ID, "");
    }

    public String getUserEmail() {
        return getUserPrefs().get(KEY_USER_EMAIL, "");
    }

    public void setUserEmail(String email) {
        getUserPrefs().put(KEY_USER_EMAIL, email);
    }

    // ---- window and slots

    /** The divider as a fraction of the frame width. */
    public double getSidebarDividerLocation() {
        // 0.7 while unset, which puts the divider 700 px across a 1000 px wide frame.
        return getUserPrefs().getDouble(KEY_SIDEBAR_DIVIDER, 0.7);
    }

    public void setSidebarDividerLocation(double location) {
        getUserPrefs().putDouble(KEY_SIDEBAR_DIVIDER, location);
    }

    public void setFullscreen(boolean fullscreen) {
        getUserPrefs().putBoolean(KEY_FULLSCREEN, fullscreen);
    }

    /** Stored as "x,y,width,height". */
    public void gui_setFrameBounds(Rectangle bounds) {
        // bounds must not be null; Rectangle(10, 20, 800, 600) is stored as "10,20,800,600".
        getUserPrefs().put(KEY_FRAME_BOUNDS, bounds.x + "," + bounds.y + "," + bounds.width + "," + bounds.height);
    }

    /** null while no bounds are stored. */
    public Rectangle gui_getFrameBounds() {
        String value = getUserPrefs().get(KEY_FRAME_BOUNDS, null);
        if (value == null) {
            return null;
        }
        // The four parts are read back in the order written; a value with fewer than four parts or
        // a part that is not an integer throws instead of returning null.
        String[] v = value.split(",");
        return new Rectangle(Integer.parseInt(v[0]), Integer.parseInt(v[1]), Integer.parseInt(v[2]), Integer.parseInt(v[3]));
    }

    /** Stored as the mode's index. */
    public void gui_setGUIMode(Mode mode) {
        // mode must not be null; only its index is stored, so the meaning of saved values depends
        // on indexes staying fixed.
        getUserPrefs().putInt(KEY_GUI_MODE, mode.index);
    }

    /** Play mode while none is stored. */
    public Mode gui_getGUIMode() {
        // The play mode's index is the default and goes through fromIndex the same way a stored
        // index does.
        return Mode.fromIndex(getUserPrefs().getInt(KEY_GUI_MODE, Mode.MODE_PLAY.index));
    }

    public boolean gui_isHotKeysEnable() {
        return getUserPrefs().getBoolean(KEY_HOTKEYS, false);
    }

    public boolean gui_isAlwaysOnTop() {
        return getUserPrefs().getBoolean(KEY_ALWAYS_ON_TOP, false);
    }

    /** Gap between slot buttons in pixels. */
    public int gui_getSlotPadding() {
        // 4 px while unset.
        return getUserPrefs().getInt(KEY_SLOT_PADDING, 4);
    }

    public void gui_setShowButtonFooter(boolean show) {
        getUserPrefs().putBoolean(KEY_SHOW_BUTTON_FOOTER, show);
    }

    /** Stored as the layout's name. */
    public LayoutMode getSampleButtonLayout() {
        // The enum name is stored; a name that matches no constant makes valueOf throw
        // IllegalArgumentException rather than fall back to the default.
        return LayoutMode.valueOf(getUserPrefs().get(KEY_SAMPLE_BUTTON_LAYOUT, LayoutMode.LAYOUT_NUMBER_NAME.name()));
    }

    public boolean isShowSampleName() {
        return getUserPrefs().getBoolean(KEY_SHOW_SAMPLE_NAME, true);
    }

    public boolean isShowSlotNumber() {
        return getUserPrefs().getBoolean(KEY_SHOW_SLOT_NUMBER, true);
    }

    public boolean isShowRemainingTime() {
        return getUserPrefs().getBoolean(KEY_SHOW_REMAINING_TIME, false);
    }

    public void setShowRemainingTime(boolean show) {
        getUserPrefs().putBoolean(KEY_SHOW_REMAINING_TIME, show);
    }

    // ---- audio

    public void setMuteAllSamples(boolean mute) {
        getUserPrefs().putBoolean(KEY_MUTE_ALL, mute);
    }

    /** Seconds; longer samples are streamed. */
    public int getStreamingFileLength() {
        // 30 s while unset, so a 45 s sample would be streamed.
        return getUserPrefs().getInt(KEY_STREAMING_LENGTH, 30);
    }

    public void setStreamingFileLength(int seconds) {
        getUserPrefs().putInt(KEY_STREAMING_LENGTH, seconds);
    }

    /** Milliseconds. */
    public int audio_getLatency() {
        return getUserPrefs().getInt(KEY_LATENCY, LATENCY_DEFAULT);
    }

    public void audio_setLatency(int ms) {
        getUserPrefs().putInt(KEY_LATENCY, ms);
    }

    public int audio_getLatencyDefault() {
        return LATENCY_DEFAULT;
    }

    /** Stored as its value; the constant of MixerQuality.getAll() with that value. */
    public MixerQuality audio_getMixerQuality() {
        // Linear search of getAll for the stored int; a value that matches no constant gives
        // MEDIUM, the same result as an unset key.
        int value = getUserPrefs().getInt(KEY_MIXER_QUALITY, MixerQuality.MEDIUM.getValue());
        for (MixerQuality q : MixerQuality.getAll()) {
            if (q.getValue() == value) {
                return q;
            }
        }
        return MixerQuality.MEDIUM;
    }

    public void audio_setMixerQuality(MixerQuality quality) {
        getUserPrefs().putInt(KEY_MIXER_QUALITY, quality.getValue());
    }

    public TimeStretchingQuality audio_getTimeStretchingQuality() {
        // Same lookup as the mixer quality: a match on getValue, otherwise MEDIUM.
        int value = getUserPrefs().getInt(KEY_TIMESTRETCHING_QUALITY, TimeStretchingQuality.MEDIUM.getValue());
        for (TimeStretchingQuality q : TimeStretchingQuality.getAll()) {
            if (q.getValue() == value) {
                return q;
            }
        }
        return TimeStretchingQuality.MEDIUM;
    }

    public void audio_setTimeStretchingQuality(TimeStretchingQuality quality) {
        getUserPrefs().putInt(KEY_TIMESTRETCHING_QUALITY, quality.getValue());
    }

    /** The constant of SoundSystem.getAll() whose value is stored. */
    public SoundSystem audio_getSoundSystem() {
        // The setter accepts any int, so a number that matches no constant can be stored; it reads
        // back as DEFAULT.
        int value = getUserPrefs().getInt(KEY_SOUND_SYSTEM, SoundSystem.DEFAULT.getValue());
        for (SoundSystem s : SoundSystem.getAll()) {
            if (s.getValue() == value) {
                return s;
            }
        }
        return SoundSystem.DEFAULT;
    }

    public void audio_setSoundSystem(int value) {
        getUserPrefs().putInt(KEY_SOUND_SYSTEM, value);
    }

    /** Index into the driver list. */
    public int audio_getPreferredASIODriver() {
        // 0, the first entry, while unset; the index is not checked against the list here.
        return getUserPrefs().getInt(KEY_ASIO_DRIVER, 0);
    }

    public void audio_setPreferredASIODriver(int index) {
        getUserPrefs().putInt(KEY_ASIO_DRIVER, index);
    }

    /** Index into the engine's soundcard list. */
    public int getSoundcard() {
        // 0 while unset, and like the driver index it is stored without a bounds check.
        return getUserPrefs().getInt(KEY_SOUNDCARD, 0);
    }

    public void setSoundcard(int index) {
        getUserPrefs().putInt(KEY_SOUNDCARD, index);
    }

    /** dB, -95 to -10. */
    public double audio_getSilenceDetectionThreshold() {
        // -42.0 dB while unset; the setter stores the value as given, without clamping it to that
        // range.
        return getUserPrefs().getDouble(KEY_SILENCE_THRESHOLD, -42.0);
    }

    public void audio_setSilenceDetectionThreshold(double db) {
        getUserPrefs().putDouble(KEY_SILENCE_THRESHOLD, db);
    }

    /** Output sample rate in Hz. */
    public int audio_getFrequency() {
        // 44100 Hz while unset; there is no setter for it here.
        return getUserPrefs().getInt(KEY_FREQUENCY, 44100);
    }
}
