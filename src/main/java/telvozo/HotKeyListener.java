package telvozo;

import java.awt.event.ActionListener;

import javax.swing.JFrame;

/**
 * Global (system wide) hot keys of a frame. Only Windows and macOS have them, through native code
 * this build does not ship: here it keeps the handler and whether the hot keys are on, and no key
 * reaches the handler.
 */
public class HotKeyListener {

	private final JFrame	frame;

	private ActionListener	handler;

	private boolean			enabled	= false;

	public HotKeyListener (JFrame frame) {

		this.frame = frame;
	}

	public void setHandler (ActionListener handler) {

		this.handler = handler;
	}

	public void enable () {

		enabled = true;
	}

	public void disable () {

		enabled = false;
	}
}
