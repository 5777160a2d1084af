/*
 * A skinned toggle that switches all samples between audible and muted. It listens to its own item
 * events, swaps between two icons loaded once per class, stores the mute flag in the system
 * preferences and passes a slider value to the bank manager.
 */
package com.solvato.telvozo.main;

import com.solvato.telvozo.prefs.SystemPreferences;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ImageIcon;

import telvozo.SkinnedButton;

public class MuteToggleButton extends SkinnedButton implements ItemListener {

	private static ImageIcon audioIcon;
	private static ImageIcon mutedIcon;

	static {
		// The icons are loaded once, when the class initialises, and every instance shares them.
		audioIcon=new ImageIcon(MuteToggleButton.class.getResource("/res/pics/setup/item_audio_w24.png"));
		mutedIcon=new ImageIcon(MuteToggleButton.class.getResource("/res/pics/setup/item_audio_w24_off.png"));
	}

	public MuteToggleButton() {
		setIsSkinnedButton();
		addItemListener(this);
		setSelected(false);
		setUI(null);
	}

	public void itemStateChanged(ItemEvent e) {
		// Selected means audio on, so the audio icon is shown and mute is cleared.
		if(e.getStateChange()==ItemEvent.SELECTED) {
			setIcon(audioIcon);
			applyMute(false);
		}else{
			setIcon(mutedIcon);
			applyMute(true);
		}
	}

	/**
	 * Takes its value from the main window's transport slider. When muting, it uses the slider
	 * minimum instead of the current value, then stores the flag and passes the chosen value to
	 * releaseSlot.
	 */
	private void applyMute(boolean mute){
		int slot= MainFrame.getInstance().getTransportBar().getSlider().getValue();
		if(mute==true){
			slot=MainFrame.getInstance().getTransportBar().getSlider().getMinimum();
		}
		SystemPreferences.getInstance().setMuteAllSamples(mute);
		SampleBankManager.getInstance().releaseSlot(slot);
	}
}
