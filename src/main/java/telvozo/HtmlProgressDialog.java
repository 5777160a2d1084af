/*
 * Builds a progress dialog with an icon, an HTML message pane, a percent progress bar with a reset
 * button, and a bottom cell where a hint label and a detail label take turns. Callers set the
 * message HTML, hint and progress. The reset button and the headline link call back into Runnables
 * stored here, through ResetSearchAction and HeadlineHyperlinkListener, which read and write this
 * dialog's package-private fields directly.
 */
package telvozo;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;

import net.miginfocom.swing.MigLayout;

public class HtmlProgressDialog extends BaseDialog {

	private PercentProgressBar progressBar;
	IconActionButton resetButton;
	private SettingsLabel hintLabel;
	private JEditorPane messageEditor;
	private Logger logger = Logger.getLogger(getClass().getName());
	
	private ResourceBundle bundle = ResourceBundle.getBundle("com.solvato.main.controls.ProgressDialog");
	private ImageIcon icon;
	
	SettingsLabel detailLabel;
	private String message = "";
	/**
	 * Text that ResetSearchAction puts into detailLabel once a reset is requested.
	 */
	String detail;
	Runnable resetAction;
	/**
	 * Set by ResetSearchAction and not cleared here; while true, HoverMouseAdapter keeps the
	 * detail label visible after the pointer leaves.
	 */
	public boolean resetRequested = false;

	public String getMessage() {
		return message;
	}

	Runnable headlineAction;

	/**
	 * Stores both strings, but only msg goes to detailLabel right away; detail waits until a reset
	 * is requested.
	 */
	public void setMessages(String msg, String detail) {
		message = msg;
		this.detail = detail;
		if (detailLabel != null)
			detailLabel.setText(msg);
	}
	
	public HtmlProgressDialog() {
		this(new ImageIcon(HtmlProgressDialog.class.getResource("/res/pics/icon-files.png")));
	}
	
	public HtmlProgressDialog(ImageIcon icon) {
		
		super(ProgressEventChecker.getMainFrame());
		this.icon = icon;
		
		// buildUi reads the icon field, so it must run after the assignment; pack then sizes the
		// window to the finished layout, and setLocationRelativeTo(null) centers it on screen.
		buildUi();
		pack();
		setLocationRelativeTo(null);
		setResizable(false);
	}
	
	public JEditorPane getMessageEditor() {
		return messageEditor;
	}
	
	private void buildUi() {
		setBackground(new Color(0xFFFFFF));
		
		// init components
		getContentPane().setBackground(getBackground());
		
		SettingsLabel iconLabel = new SettingsLabel(icon);
		messageEditor = new JEditorPane();
		messageEditor.setContentType("text/html");
		
		// html hyperlink listener on headline
		messageEditor.addHyperlinkListener(new HeadlineHyperlinkListener(this));
		
		messageEditor.setEditable(false);
		messageEditor.setOpaque(false);
		
		hintLabel = new SettingsLabel(" ");
		hintLabel.setFont(hintLabel.getFont().deriveFont(Font.PLAIN, 9f));
		
		// detail text
		detailLabel = new SettingsLabel(message);
		// Reuses the hint label's derived 9-point plain font.
		detailLabel.setFont(hintLabel.getFont());
		// Hidden at first so the hint shows; setDetailVisible swaps the two.
		detailLabel.setVisible(false);
		
		// reset button
		resetButton = new IconActionButton();
		// mouseListener for reset button
		resetButton.addMouseListener(new HoverMouseAdapter(this));
		// setAction takes the empty text and the reset icon from the action, and clicks then go to
		// ResetSearchAction.
		resetButton.setAction(new ResetSearchAction(this, "", new ImageIcon(this.getClass().getResource("/res/pics/reset_search_icon2c.png"))));
		
		progressBar = new PercentProgressBar(0, 100);
		progressBar.putClientProperty("JComponent.sizeVariant",
			"mini");
		
		// init layout
		setLayout(new MigLayout("fill, ins 8 10 10 10, w :400:,hidemode 3",
				// colspecs
				"[][fill,grow][]"
				,
				// rowspecs
				"[][][]8:push"
		));
		
		
		// The icon spans all three rows of column 0.
		add(iconLabel, "cell 0 0, spany 3,grow,top, gapright 13");
		add(messageEditor, "cell 1 0, spanx 2");
		add(progressBar, "cell 1 1, grow, gaptop 4");
		add(resetButton, "cell 2 1, gapleft 3, gaptop 1");
		
		add(hintLabel, "cell 1 2, gapright 20");
		add(detailLabel, "cell 1 2, gapright 20");
	}
	
	/**
	 * Exactly one of hint and detail is visible in their shared cell.
	 */
	public void setDetailVisible(boolean b) {
		hintLabel.setVisible(!b);
		detailLabel.setVisible(b);
	}

	public void setHtmlMessage(String html) {
		// Wraps the caller's HTML in a div styled 11pt sans-serif; the text goes in as is, so it
		// may carry markup such as cmd:headlineTask() links.
		html = String.format("<style>div{font-family:sans-serif;font-size:11pt;}</style><div>%s</div>", html);
		messageEditor.setText(html);
	}

	public void setHint(String hintText) {
		hintLabel.setText(hintText);
	}

	@Override
	public void cancel() {
		onCancel();		
	}

	private void onCancel() {
		
	}

	@Override
	public void ok() {
		dispose();
	}

	public void updateProgress(ProgressInfo pi) {
		// Percent rounded down by the int cast: current 37 of total 120 gives 3700.0 / 120 =
		// 30.83, shown as 30.
		int value = (int)(pi.getCurrent() * 100.0 / pi.getTotal());
		
		progressBar.setValue(value);
	}
	
	/**
	 * Removes all existing {@link ActionListener}s of this button
	 * 
	 * @param button
	 */
	private static void clearActionListeners(JButton button) {
		ActionListener[] listeners = button.getActionListeners();
		
		if (listeners != null)
			for (ActionListener listener : listeners)
				button.removeActionListener(listener);
	}

	/**
	 * Registers a callback to be run on reset.
	 * 
	 * @param resetAction
	 */
	public void setResetAction(Runnable resetAction) {
		// ResetSearchAction reads this on each click; while it is null, clicking the reset button
		// does nothing.
		this.resetAction = resetAction;
	}

	/**
	 * Registers a callback when a hyperlink inside the message editor was clicked, using the special command <tt>cmd:headlineTask()</tt>
	 * 
	 * @param headlineAction
	 */
	public void setHeadlineAction(Runnable headlineAction) {
		// HeadlineHyperlinkListener reads this; while it is null, the headline link does nothing.
		this.headlineAction = headlineAction;
	}

}
