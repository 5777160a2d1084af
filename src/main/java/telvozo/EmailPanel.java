package telvozo;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import com.solvato.support.SupportServer;
import com.solvato.telvozo.prefs.SystemPreferences;

/**
 * Form for a support report: the user's email, purchase ID and message. Send hands the report,
 * with the attached SupportData, to the support server and then fires the property change
 * "after sending" (new value: the stored report).
 */
public class EmailPanel extends JPanel implements ActionListener {

	private Logger				logger			= Logger.getLogger(getClass().getName());

	private LocaleResources		resources		= LocaleResources.getInstance();

	private final String		title;

	private final JTextField	emailField		= new JTextField(25);

	private final JTextField	purchaseIdField	= new JTextField(25);

	private final JTextArea		messageArea		= new JTextArea(6, 30);

	private final JLabel		statusLabel		= new JLabel(" ");

	private final JButton		sendButton;

	private Supplier<SupportData>	supportData;

	/**
	 * @param title the report's subject, shown on top of the form
	 */
	public EmailPanel (String title) {

		this.title = title;
		sendButton = new JButton(resources.getString("setup/extras/email/jbutton[@id='send']/text"));
		sendButton.addActionListener(this);
		messageArea.setLineWrap(true);
		messageArea.setWrapStyleWord(true);

		JLabel titleLabel = new JLabel(title);
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));

		setLayout(new MigLayout("ins 0", "[right][fill,grow]", "[][][][grow][]"));
		add(titleLabel, "span 2, left");
		add(new JLabel(resources.getString("setup/extras/email/jlabel[@id='email']/text")), "newline");
		add(emailField, "grow");
		add(new JLabel(resources.getString("setup/extras/email/jlabel[@id='purchase_id']/text")), "newline");
		add(purchaseIdField, "grow");
		add(new JLabel(resources.getString("setup/extras/email/jlabel[@id='message']/text")), "newline, top");
		add(new JScrollPane(messageArea), "grow");
		add(statusLabel, "newline, skip, split 2, growx, wmin 0");
		add(sendButton, "right");
	}

	/** The send button. */
	public JButton getDefaultButton () {

		return sendButton;
	}

	public void setEmail (String email) {

		emailField.setText(email);
	}

	public String getEmail () {

		return emailField.getText().trim();
	}

	public void setPurchaseId (String purchaseId) {

		purchaseIdField.setText(purchaseId);
	}

	/** Attaches the source of the data sent with every report, asked at each send. */
	public void attach (Supplier<SupportData> data) {

		supportData = data;
	}

	/** Send: stores the report through the support server. */
	@Override
	public void actionPerformed (ActionEvent e) {

		File mailbox = new File(SystemPreferences.getInstance().getApplicationDataDirectory(), "support");
		try {
			File report = new SupportServer(mailbox).send(getEmail(), purchaseIdField.getText().trim(), title, messageArea.getText(),
			    supportData == null ? null : supportData.get().toString());
			messageArea.setText("");
			statusLabel.setText(resources.getString("setup/extras/email/message[@id='sent']"));
			firePropertyChange("after sending", null, report);
		} catch (IOException ex) {
			logger.log(Level.WARNING, "", ex);
			statusLabel.setText(resources.getString("setup/extras/email/message[@id='send_error']"));
		}
	}
}
