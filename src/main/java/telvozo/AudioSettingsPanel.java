/*
 * Settings page with two tabs, one for the soundcard and one for the audio engine, picked by radio
 * buttons in the header and built lazily by createAudioTab and createLatencyTab. init builds both
 * tabs and then clicks the soundcard button. loadSettings needs those widgets: it fills the
 * combos, slider and spinner and keeps the loaded values as originals. saveSettings writes the
 * widget values to SystemPreferences and compares them with the originals to set the changed flag,
 * which setVisible clears. The small listener classes hold this panel as owner and use its
 * package-private fields directly, and some of them, for the sound system and the streaming
 * length, write to preferences right away instead of waiting for saveSettings.
 */
package telvozo;

import com.solvato.telvozo.prefs.SystemPreferences;
import com.solvato.util.HC_OS;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.AbstractBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXPanel;

/**
*
* Audio settings panel for configuring device preferences.
*
*/
public class AudioSettingsPanel extends SettingsPage implements ChangeListener {

	private Logger									logger							= Logger.getLogger(getClass().getName());

	private LocaleResources							resources						= LocaleResources.getInstance();

	/**
	 * Shared preferences singleton. SoundSystemListener, StreamingLengthListener and
	 * LatencyResetListener reach it through this field.
	 */
	SystemPreferences								prefs;

	private SettingsComboBox						soundSystemCombo;

	/**
	 * Set by stateChanged, AsioDeviceListener and saveSettings, cleared only by setVisible, and
	 * reported by applyChanges.
	 */
	boolean											changed							= false;

	private SettingsComboBox						soundcardCombo;

	private SettingsRadioButton						soundcardsRadio;

	/**
	 * Null until createAudioTab runs; that method's null check means the tab is built only once.
	 */
	TabPanel										audioTabPanel;

	private SettingsRadioButton						engineRadio;

	/**
	 * Null until createLatencyTab runs; once it is set, later calls only refresh the file-length
	 * spinner.
	 */
	TabPanel										engineTabPanel;

	/**
	 * Holds 2 to 100 ms once createLatencyTab has run; the wheel, reset and change listeners all
	 * act on it.
	 */
	LatencySlider									latencySlider;

	private JPanel									latencyPanel;

	private SettingsComboBox						mixerQualityCombo;

	private SettingsComboBox						timeStretchCombo;

	/**
	 * This and the other original fields stay -1 or null until loadSettings stores the values then
	 * held in preferences; saveSettings compares against them.
	 */
	private int										originalLatency					= -1;

	private int										originalMixerQuality			= -1;

	private int										originalTimeStretching			= -1;

	private com.solvato.model.audio.SoundSystem	originalSoundSystem	= null;

	private SettingsComboBox						asioDriverCombo;

	private int										originalAsioDriver				= -1;

	/**
	 * Package-private so StreamingLengthListener can read it, and null until createLatencyTab
	 * builds it.
	 */
	SpinnerField									fileLengthSpinner;

	private SpinnerField							silenceSpinner;

	private int										originalSoundcard				= -1;

	/**
	* Create an audio settings panel for the audio preferences tabs.
	*/
	public AudioSettingsPanel(AppContext appContext) {

		// Only fetches the preferences here; the widgets are built later by init.
		prefs = SystemPreferences.getInstance();
	}

	/**
	* Used to register changes made to this panel.
	*/
	public void stateChanged(ChangeEvent evt) {

		// Any change event from a source that has this panel registered marks the panel as
		// changed.
		changed = true;
	}

	/** update the combobox with sound cards.
	 *
	 * @param soundSystem
	 */
	private void updateSoundcards(String soundSystem) {
		// The cast needs soundcardCombo to hold a StringListModel, which loadSettings installs.
		StringListModel stringListModel = (StringListModel) soundcardCombo.getModel();
		stringListModel.update(soundSystem);
		soundcardCombo.updateUI();
	}

	/**
	* Saves and reloads the settings; returns true if a setting has changed.
	*/
	@Override
	public boolean applyChanges() {

		// Saving sets changed by comparing with the originals. Reloading then makes the saved
		// values the new originals, so an apply with no edits in between finds no new difference.
		// It does not clear changed, though.
		saveSettings();
		loadSettings();
		return changed;
	}

	/**
	* Save changed audio settings into the preferences.
	*/
	public void saveSettings() {

		// Skips when isInitialized reports false, because the widgets read below only exist after
		// init.
		if (!isInitialized())
			return;

		// gather user inputs from GUI
		prefs.audio_setLatency(latencySlider.getValue());
		// The casts rely on these combos holding the MixerQuality and TimeStretchingQuality arrays
		// they were built from.
		prefs.audio_setMixerQuality(((com.solvato.model.audio.MixerQuality) mixerQualityCombo.getSelectedItem()));
		prefs.audio_setTimeStretchingQuality(((com.solvato.model.audio.TimeStretchingQuality) timeStretchCombo.getSelectedItem()));
		// Stored as an index into the soundcard-name list that loadSettings also puts into this
		// combo.
		prefs.audio_setPreferredASIODriver(asioDriverCombo.getSelectedIndex());
		prefs.setSoundcard(soundcardCombo.getSelectedIndex());

		// flag a change if a setting differs from the loaded one
		if (originalLatency != prefs.audio_getLatency()) {
			changed = true;
		} else if (originalMixerQuality != prefs.audio_getMixerQuality().getValue()) {
			changed = true;
		} else if (originalTimeStretching != prefs.audio_getTimeStretchingQuality().getValue()) {
			changed = true;
		}
		// The sound system in preferences was already written by SoundSystemListener when the
		// selection changed, so this compares that value with the one loaded.
		if (originalSoundSystem != prefs.audio_getSoundSystem()) {
			changed = true;
		}
		if (originalAsioDriver != prefs.audio_getPreferredASIODriver()) {
			changed = true;
		}

		// flag a changed soundcard and pass it on to the engine
		if (originalSoundcard != prefs.getSoundcard()) {
			changed = true;
			com.solvato.model.audio.SampleEngine.setSoundcard(prefs.getSoundcard());
		}
		// Written after the checks and never compared, so changing only the silence threshold does
		// not set changed.
		prefs.audio_setSilenceDetectionThreshold(silenceSpinner.getDoubleValue());
	}

	/** Cleanup panel. */
	@Override
	public void cleanup() {

	}

	/** Create a SettingsRadioButton for every tab. */
	@Override
	protected GradientHeaderComponent createButtonPanel() {

		soundcardsRadio = new SettingsRadioButton(resources.getString("setup/audio/jlabel[@id='soundcards']/label"));
		soundcardsRadio.addActionListener(new ShowMixerListener(this));
		engineRadio = new SettingsRadioButton(resources.getString("setup/audio/jlabel[@id='audioengine']/label"));
		engineRadio.addActionListener(new ShowEngineListener(this));
		// The ButtonGroup lets only one of the two tab buttons be selected at a time.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(soundcardsRadio);
		buttonGroup.add(engineRadio);

		// The superclass header is made first, and the two buttons are appended to it.
		GradientHeaderComponent buttonPanel = super.createButtonPanel();
		buttonPanel.add(soundcardsRadio);
		buttonPanel.add(engineRadio);

		return buttonPanel;
	}

	/**
	* Create the tab for soundcard mixer settings.
	*/
	final void createAudioTab() {

		// ShowMixerListener calls this on every click, so the guard keeps the tab from being
		// rebuilt.
		if (audioTabPanel != null) return;
		audioTabPanel = new TabPanel(this, this);

		// sound architecture
		SettingsLabel label = new SettingsLabel();
		resources.configure(label, "setup/audio/jlabel[@id='sound_system']");
		com.solvato.model.audio.SoundSystem[] soundSystems = com.solvato.model.audio.SoundSystem.getAll();
		soundSystemCombo = new SettingsComboBox(soundSystems);
		soundSystemCombo.addItemListener(new SoundSystemListener(this));

		// asio driver settings button
		LinkLabel asioDriverPropertiesButton = new LinkLabel();
		asioDriverPropertiesButton.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
		asioDriverPropertiesButton.addMouseListener(new AsioPanelClickListener(this));
		asioDriverPropertiesButton.setText(resources.getString("setup/audio/jbutton[@id='show_asiocontrolpanel']/text"));
		// The properties link is shown only when SampleEngine reports at least one ASIO driver.
		asioDriverPropertiesButton.setVisible(com.solvato.model.audio.SampleEngine.getAsioDrivers().length > 0);

		// add a combobox for asio drivers
		SettingsLabel asioDriverLabel = new SettingsLabel();
		resources.configure(asioDriverLabel, "setup/audio/jlabel[@id='pref_asio_device']");
		boolean showAsioDriverCombo = false;
		// If the native code is not linked, UnsatisfiedLinkError is caught, showAsioDriverCombo
		// stays false and the driver label stays hidden.
		try {
			showAsioDriverCombo = com.solvato.model.audio.SampleEngine.isAsioAvailable();
		} catch (UnsatisfiedLinkError e) {
			logger.log(Level.WARNING, "", e);
			System.out.println("UnsatisfiedLinkError = " + e);
		}
		asioDriverLabel.setVisible(showAsioDriverCombo);
		asioDriverCombo = new SettingsComboBox();
		asioDriverCombo.addItemListener(new AsioDeviceListener(this));
		// If this check throws an Exception or, as above, an UnsatisfiedLinkError, it is logged and
		// the combo's visibility is left unchanged.
		try {
			asioDriverCombo.setVisible(com.solvato.model.audio.SampleEngine.isAsioAvailable());
		} catch (Exception | UnsatisfiedLinkError e) {
			logger.log(Level.WARNING, "", e);
		}

		// With hidemode 2 the hidden ASIO rows take no space. Column 0 holds right-aligned labels
		// at least 100 px wide, followed by a fixed 10 px gap, and column 1 grows.
		JXPanel soundSystemPanel = new JXPanel(new MigLayout("hidemode 2, ins 0", "[right, 100::]10![fill,grow]", "[]"));
		soundSystemPanel.setOpaque(false);
		soundSystemPanel.setBorder(MacBorderFactory.createBorder(resources.getString("setup/audio/jlabel[@id='sound_system']/text"), soundSystemPanel));
		soundSystemPanel.add(label, "");
		soundSystemPanel.add(soundSystemCombo, "grow");
		soundSystemPanel.add(asioDriverLabel, "newline");
		soundSystemPanel.add(asioDriverCombo, "grow");
		// cell 1 2 puts the link in the second column of the third row, under the driver combo.
		soundSystemPanel.add(asioDriverPropertiesButton, "newline,cell 1 2, grow");

		// soundcard selection
		CaptionLabel soundcardLabel = new CaptionLabel();
		resources.configure(soundcardLabel, "setup/audio/jlabel[@id='sampler']");
		// Starts with no entries; loadSettings gives it the soundcard names.
		soundcardCombo = new SettingsComboBox();
		JXPanel soundcardPanel = new JXPanel(new MigLayout("ins 0", "[][fill,grow]", "[]"));
		soundcardPanel.setOpaque(false);
		soundcardPanel.setBorder(MacBorderFactory.createBorder(resources.getString("setup/audio/jlabel[@id='soundcards']/label"), soundcardPanel));
		soundcardPanel.add(soundcardLabel, "");
		soundcardPanel.add(soundcardCombo, "grow");

		// the sound system section is left out on Mac OS X
		audioTabPanel.setLayout(new MigLayout("insets 0, hidemode 2", "[fill,grow]", "[]"));
		if (!HC_OS.isMacOSX()) {
			audioTabPanel.add(soundSystemPanel, "grow");
		}
		audioTabPanel.add(soundcardPanel, "newline,grow");
	}

	/** Create the tab for latency, mixer quality and file caching. */
	final void createLatencyTab() {

		// On a repeat call the spinner is reloaded from preferences instead of being rebuilt, so a
		// length written by the support panel shows when this tab is shown again.
		if (engineTabPanel != null) {
			updateFileLength();
			return;
		}
		engineTabPanel = new TabPanel(this, this);

		// create a latency slider
		latencySlider = new LatencySlider(SwingConstants.HORIZONTAL);
		latencySlider.setOpaque(false);
		// Range is 2 to 100 ms. Minor ticks every 4, which LatencyWheelListener uses as its step,
		// and major ticks every 10.
		latencySlider.setMinimum(2);
		latencySlider.setMaximum(100);
		latencySlider.setSnapToTicks(false);
		latencySlider.setPaintTicks(true);
		latencySlider.setPaintTrack(true);
		latencySlider.setPaintLabels(true);
		latencySlider.setMinorTickSpacing(4);
		latencySlider.setMajorTickSpacing(10);
		latencySlider.addMouseWheelListener(new LatencyWheelListener(this));
		latencySlider.addMouseListener(new LatencyResetListener(this));
		latencySlider.addChangeListener(new LatencyChangeListener(this));

		latencyPanel = createSection(resources.getString("setup/audio/jlabel[@id='latency']/text"), latencySlider);
		// Must come after createSection, because it reads the border of latencyPanel.
		updateLatencyTitle();

		// create a mixerquality selection
		mixerQualityCombo = new SettingsComboBox(com.solvato.model.audio.MixerQuality.getAll());
		JPanel mixerQualityPanel = createSection(resources.getString("setup/audio/message[@id='mixer_quality']"), mixerQualityCombo);

		timeStretchCombo = new SettingsComboBox(com.solvato.model.audio.TimeStretchingQuality.getAll());

		// silence threshold
		JXPanel silencePanel = new JXPanel();
		silencePanel.setLayout(new MigLayout("insets 0", "[]", "[]"));
		silencePanel.setOpaque(false);
		silencePanel.setBorder(MacBorderFactory.createBorder(resources.getString("setup/gui/section[@id='general']/border[@id='silenceDetection']"), silencePanel));

		SettingsLabel label = new SettingsLabel();
		resources.configure(label, "setup/gui/section[@id='general']/jlabel[@id='silenceThreshold']");
		silencePanel.add(label, "");
		// The model starts at the stored threshold, limited to -95 to -10 dB in 0.5 dB steps; a
		// stored value outside that range makes this constructor throw IllegalArgumentException.
		SpinnerNumberModel silenceModel = new SpinnerNumberModel(prefs.audio_getSilenceDetectionThreshold(), -95.0, -10.0, 0.5);
		silenceSpinner = new SpinnerField();
		silenceSpinner.setModel(silenceModel);
		silenceSpinner.setValue(prefs.audio_getSilenceDetectionThreshold());
		silencePanel.add(silenceSpinner, "");
		SettingsLabel defaultLabel = new SettingsLabel("(default: -42.0 dB)");
		silencePanel.add(defaultLabel);

		// filelength spinner
		fileLengthSpinner = new SpinnerField(new SpinnerNumberModel(30, 1, 3600, 1));
		fileLengthSpinner.addChangeListener(new StreamingLengthListener(this));
		fileLengthSpinner.getTextField().setEditable(true);

		JXPanel cachePanel = new JXPanel();
		cachePanel.setOpaque(false);
		cachePanel.setBorder(MacBorderFactory.createBorder(resources.getString("setup/audio/jlabel[@id='filelength']/text"), cachePanel));
		cachePanel.setLayout(new MigLayout("insets 0", "[]", "[]"));
		cachePanel.add(fileLengthSpinner);
		cachePanel.add(new SettingsLabel("s"));
		updateFileLength();

		// add all components to the panel
		engineTabPanel.setLayout(new MigLayout("insets 0, flowx", "[fill,grow]", "[]"));
		engineTabPanel.add(latencyPanel, "");
		engineTabPanel.add(mixerQualityPanel, "newline");
		// The silence section is added only when prefs.isSD_20() is true, but silenceSpinner is
		// still created and used by saveSettings and loadSettings either way.
		if(prefs.isSD_20()) {
			engineTabPanel.add(silencePanel, "newline, spanx 3 , grow");
		}

		engineTabPanel.add(cachePanel, "newline");

	}

	/**
	 * Returns early until createLatencyTab has built the spinner; both the first build and repeat
	 * calls use this to load the stored length.
	 */
	public void updateFileLength() {
		if(fileLengthSpinner == null) return;

		fileLengthSpinner.setValue(prefs.getStreamingFileLength());
	}

	/**
	* Update the text while changing the latency slider.
	*/
	final void updateLatencyTitle() {
		// retrieve a border from the panel
		AbstractBorder border = (AbstractBorder) latencyPanel.getBorder();

		// The border from createSection is treated as either a TitledBorder or a
		// TitledBorderWrapper, and both get the same title. For example, slider 10 and default 20
		// give the localized label followed by ": 10 ms (default 20 ms)".
		if (border instanceof TitledBorder) {
			((TitledBorder) border).setTitle(String.format(resources.getString("setup/audio/jlabel[@id='latency']/text") + ": %d ms (default %d ms)", latencySlider
			    .getValue(), prefs.audio_getLatencyDefault()));
		} else {
			((TitledBorderWrapper) border).setTitle(String.format(resources.getString("setup/audio/jlabel[@id='latency']/text") + ": %d ms (default %d ms)", latencySlider
			    .getValue(), prefs.audio_getLatencyDefault()));
		}

		// Repaints so the new title is drawn straight away.
		latencyPanel.repaint();
	}

	/**
	* Create a general panel and put the given component inside.
	*/
	private JPanel createSection(String title, JComponent component) {

		JPanel panel = new JPanel(new MigLayout("insets 0", "[fill,grow]", "[]"));
		panel.setOpaque(false);
		panel.setBorder(MacBorderFactory.createBorder(title, panel));
		panel.add(component);
		return panel;
	}

	/**
	* Load the values of the GUI components from the System preferences.
	*/
	@Override
	public void loadSettings() {

		// Needs the widgets from init. The originals are read from preferences before the widgets
		// are set from them.
		originalSoundSystem = prefs.audio_getSoundSystem();
		originalAsioDriver = prefs.audio_getPreferredASIODriver();
		System.out.println("originalPrefASIODriver = " + originalAsioDriver);
		// One list of soundcard names feeds both the soundcard and the ASIO driver combos, so both
		// stored indices refer to it.
		String[] soundcards = com.solvato.model.audio.SampleEngine.getSoundcardNames();
		soundSystemCombo.setSelectedItem(originalSoundSystem);
		soundcardCombo.setModel(new StringListModel(soundcards));
		asioDriverCombo.setModel(new StringListModel(soundcards));
		// JComboBox.setSelectedIndex throws IllegalArgumentException for an index below -1 or at
		// or beyond the list size, so the stored index must fit the current device list.
		soundcardCombo.setSelectedIndex(prefs.getSoundcard());

		// store current values for diff detection
		originalLatency = prefs.audio_getLatency();
		originalMixerQuality = prefs.audio_getMixerQuality().getValue();
		originalTimeStretching = prefs.audio_getTimeStretchingQuality().getValue();
		originalAsioDriver = prefs.audio_getPreferredASIODriver();
		originalSoundcard = prefs.getSoundcard();

		// set current settings
		latencySlider.setValue(originalLatency);
		mixerQualityCombo.setSelectedItem(prefs.audio_getMixerQuality());
		timeStretchCombo.setSelectedItem(prefs.audio_getTimeStretchingQuality());
		asioDriverCombo.setSelectedIndex(originalAsioDriver);
		silenceSpinner.setValue(prefs.audio_getSilenceDetectionThreshold());
	}

	/**
	* Override so we can reset changed every time the panel is shown or hidden.
	*/
	@Override
	public void setVisible(boolean visible) {

		// Clearing the flag on every show or hide makes applyChanges report only changes made
		// since the last visibility change.
		changed = false;
		super.setVisible(visible);
	}

	@Override
	protected void init() {

		super.init();
		// Both tabs are built up front so that loadSettings and saveSettings find every widget.
		createAudioTab();
		createLatencyTab();
		// Relies on createButtonPanel having created soundcardsRadio. The click runs
		// ShowMixerListener, which shows the soundcard tab.
		soundcardsRadio.doClick();
	}

	@Override
	public void afterShow() {

	}
}
