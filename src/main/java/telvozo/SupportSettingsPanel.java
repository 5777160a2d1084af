/*
 * Settings page with two tabs picked by radio buttons: a support tab holding an EmailPanel, and an
 * additional tab with a streaming file-length spinner. Each tab is built on its first click, and
 * init clicks the support button, so emailPanel exists before loadSettings or cleanup use it.
 * Apply saves nothing here: applyChanges returns isChanged(), which returns false. The email is
 * stored by UserEmailListener after sending, and the file length by AdditionalLengthListener on
 * each spinner change.
 */
package telvozo;

import com.solvato.model.audio.SampleEngine;
import com.solvato.telvozo.prefs.SystemPreferences;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXPanel;

/**
*
* Panel offering several support features.
* 
*
*/
public class SupportSettingsPanel extends SettingsPage implements ActionListener {

	/**
	 * Shared preferences singleton, also written by AdditionalLengthListener through this field.
	 */
	SystemPreferences					prefs;

	private LocaleResources				resources		= LocaleResources.getInstance();

	/**
	 * Null until createSupportTab runs. loadSettings and UserEmailListener use it, so the support
	 * tab has to be built first.
	 */
	EmailPanel							emailPanel;

	TabPanel							supportTabPanel;

	private SettingsRadioButton			supportButton;

	TabPanel							additionalTabPanel;

	/**
	 * Null until createAdditionalTab runs; updateFileLength checks for that.
	 */
	SpinnerField						fileLengthSpinner;

	private SettingsRadioButton			additionalButton;

	/**
	* Create a support settings panel.
	*/
	public SupportSettingsPanel() {

		prefs = SystemPreferences.getInstance();
	}

	@Override
	public void actionPerformed(ActionEvent evt) {

	}

	/**
	* @return true if there are settings affected by the apply button on the preferences dialog
	*/
	@Override
	public boolean applyChanges() {

		return isChanged();
	}

	/**
	* @return true if the panel has registered changes made by the user
	*/
	public boolean isChanged() {

		return false;
	}

	/** Cleanup Panel. */
	@Override
	public void cleanup() {

		// Reloads the stored email and purchase ID into emailPanel, replacing whatever was typed
		// there.
		loadSettings();
	}

	/**
	* Load saved user email and purchase ID.
	*/
	@Override
	public void loadSettings() {

		emailPanel.setEmail(SystemPreferences.getInstance().getUserEmail());
		emailPanel.setPurchaseId(SystemPreferences.getInstance().getPurchaseID());
	}

	/**
	* Create a SettingsRadioButton for every tab.
	*/
	@Override
	protected GradientHeaderComponent createButtonPanel() {

		supportButton = new SettingsRadioButton(resources.getString("setup/extras/jbutton[@id='support']/text"));
		if (!SampleEngine.hasFeature(4)) {
		}
		supportButton.addActionListener(new SupportButtonListener(this));
		additionalButton = new SettingsRadioButton(resources.getString("setup/extras/additional/jbutton[@id='additional']/text"));
		additionalButton.addActionListener(new AdditionalButtonListener(this));
		// Grouping the buttons lets only one tab button be selected at a time.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(supportButton);
		buttonGroup.add(additionalButton);
		GradientHeaderComponent buttonPanel = super.createButtonPanel();
		buttonPanel.add(supportButton);
		buttonPanel.add(additionalButton);
		return buttonPanel;
	}

	/**
	* Create the support panel.
	*/
	final void createSupportTab() {

		// SupportButtonListener calls this on every click, so the guard keeps the tab and its
		// EmailPanel from being rebuilt.
		if (supportTabPanel != null) return;
		supportTabPanel = new TabPanel(this, this);
		supportTabPanel.setLayout(new MigLayout("insets 0 0 0 0", "[fill,grow]", "[]"));
		emailPanel = new EmailPanel(SystemPreferences.getInstance().getAppNameAndVersion());
		// UserEmailListener runs only when the panel fires the "after sending" property, and it
		// stores the email entered.
		emailPanel.addPropertyChangeListener("after sending", new UserEmailListener(this));
		emailPanel.setEmail(SystemPreferences.getInstance().getUserEmail());
		emailPanel.attach(SupportData::getCurrent);
		supportTabPanel.add(emailPanel);
	}

	public void createAdditionalTab() {

		// On a repeat call the spinner is reloaded from preferences, so a length set on the audio
		// engine tab shows here.
		if (additionalTabPanel != null) {
			updateFileLength();
			return;
		}
		additionalTabPanel = new TabPanel(this, this);
		additionalTabPanel.setLayout(new MigLayout("insets 0 0 0 0", "[fill,grow]", "[]"));

		// filelength spinner
		fileLengthSpinner = new SpinnerField(new SpinnerNumberModel(30, 1, 500000, 1));
		fileLengthSpinner.addChangeListener(new AdditionalLengthListener(this));
		fileLengthSpinner.getTextField().setEditable(true);

		JXPanel cachePanel = new JXPanel();
		cachePanel.setBorder(MacBorderFactory.createBorder(resources.getString("setup/extras/additional/jlabel[@id='filesize']/text"), cachePanel));
		cachePanel.setLayout(new MigLayout("insets 0", "[]", "[]"));
		cachePanel.add(fileLengthSpinner);
		cachePanel.add(new SettingsLabel("s"));
		updateFileLength();

		additionalTabPanel.add(cachePanel);

	}

	/**
	 * Returns early until createAdditionalTab has built the spinner.
	 */
	public void updateFileLength() {
		if(fileLengthSpinner == null) return;

		fileLengthSpinner.setValue(prefs.getStreamingFileLength());
	}
	@Override
	protected void init() {

		super.init();
		// Relies on createButtonPanel having created supportButton; the click builds and shows the
		// support tab.
		supportButton.doClick();
	}

	@Override
	public void afterShow() {

	}
}
