/*
 * Shows a modeless dialog in which the user types an activation ID and a purchase ID. Pressing the
 * activate button or Enter converts both through SampleEngine, has it validate the pair and shows
 * an accepted or refused message in the status row. getInstance keeps one dialog per owner frame,
 * and closing only hides it, so the typed text and the last message are still there when it is
 * shown again.
 */
package telvozo;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import net.miginfocom.swing.MigLayout;

import com.solvato.model.audio.SampleEngine;

/**
 * Small window where the user enters activation and purchase ID; the engine checks them. Nothing
 * entered here is stored: the licence state is the engine's, read at start.
 */
public class ActivationWindow extends JDialog implements ActionListener {

	/**
	 * Action commands that actionPerformed uses to tell the two buttons apart.
	 */
	private static final String		ACTIVATE	= "activate";

	private static final String		CLOSE		= "close";

	/**
	 * The dialog last made by getInstance; it is replaced when a different owner asks for one.
	 */
	private static ActivationWindow	instance;

	private LocaleResources			resources	= LocaleResources.getInstance();

	private final JTextField		activationIdField	= new JTextField(24);

	private final JTextField		purchaseIdField		= new JTextField(24);

	private final JLabel			statusLabel			= new JLabel(" ");

	private ActivationWindow (Frame owner) {

		// false makes the dialog modeless, so the owner frame stays usable while it is open.
		super(owner, false);
		setTitle(resources.getString("activation/title"));
		// Hiding instead of disposing keeps the instance and its fields for getInstance to reuse.
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

		JButton activateButton = new JButton(resources.getString("activation/jbutton[@id='activate']/text"));
		activateButton.setActionCommand(ACTIVATE);
		activateButton.addActionListener(this);
		JButton closeButton = new JButton();
		resources.localize(closeButton, "general/jbutton[@id='cancel']");
		closeButton.setActionCommand(CLOSE);
		closeButton.addActionListener(this);
		// Enter pressed in either field runs the activate action.
		getRootPane().setDefaultButton(activateButton);

		// Two columns, right-aligned captions beside growing fields, with a 10 px gap before the
		// button row.
		getContentPane().setLayout(new MigLayout("ins 12", "[right][fill,grow]", "[][][]10[]"));
		getContentPane().add(new JLabel(resources.getString("activation/jlabel[@id='activation_id']/text")));
		getContentPane().add(activationIdField, "grow");
		getContentPane().add(new JLabel(resources.getString("activation/jlabel[@id='purchase_id']/text")), "newline");
		getContentPane().add(purchaseIdField, "grow");
		// Starts as a single space so the status row already has a text height before any message
		// appears.
		getContentPane().add(statusLabel, "newline, span 2, left");
		getContentPane().add(activateButton, "newline, span 2, split 2, right, sg btn");
		getContentPane().add(closeButton, "sg btn");
		// Packed before setLocationRelativeTo so that centring on the owner uses the final size.
		pack();
		setResizable(false);
		setLocationRelativeTo(owner);
	}

	/**
	 * The window of the given owner; made anew when the owner changes.
	 */
	public static ActivationWindow getInstance (Frame owner) {

		// Compares owners by identity, so showing the dialog for a different frame builds a new
		// one.
		if (instance == null || instance.getOwner() != owner) {
			instance = new ActivationWindow(owner);
		}
		return instance;
	}

	@Override
	public void actionPerformed (ActionEvent e) {

		if (ACTIVATE.equals(e.getActionCommand())) {
			checkIds();
		} else if (CLOSE.equals(e.getActionCommand())) {
			setVisible(false);
		}
	}

	/**
	 * Lets the engine validate the IDs (1 = licensed) and says what it answered. Anything else
	 * leaves the program in demo mode.
	 */
	private void checkIds () {

		long activationId = SampleEngine.toActivationId(activationIdField.getText().trim());
		long purchaseId = SampleEngine.toPurchaseId(purchaseIdField.getText().trim());
		// Only a result of exactly 1 counts as licensed; any other value shows the refused
		// message.
		boolean licensed = SampleEngine.validateLicense(activationId, purchaseId) == 1;
		statusLabel.setText(resources.getString(licensed ? "activation/messages/message[@id='activation_accepted']"
		        : "activation/messages/message[@id='activation_refused']"));
		// Packs again because the message may be wider than the single space the label started
		// with.
		pack();
	}
}
