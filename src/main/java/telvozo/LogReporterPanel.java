/*
 * Creates and shows its own frame holding an EmailPanel built from the title, and makes that
 * panel's default button the one Enter triggers. The frame becomes visible as soon as the
 * constructor runs, and closing it exits the JVM. launch sets the system look and feel, plus an
 * Aqua titled border on macOS, then opens a panel titled Test.
 */
package telvozo;

import com.solvato.util.HC_OS;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

@SuppressWarnings("serial")
public class LogReporterPanel extends JPanel {
	
	private AppFrame frame;
	private String title;

	public LogReporterPanel(String title) {

		this.title = title;

		// initialise frame properties
		frame = new AppFrame("LogReporter");
		frame.setSize(800, 600);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		// buildUi uses the frame, so the frame must be created before it.
		buildUi();
		
		frame.add(this);
		// pack resizes the frame to its preferred size, replacing the 800 by 600 set earlier.
		frame.pack();
		
		// position and show frame
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}
	
	private void buildUi() {
		frame.getRootPane().putClientProperty("apple.awt.brushMetalLook", true);

		if (HC_OS.isMacOSX()) {
			setBorder(MacBorderFactory.createBorder("", this));

		}
		
		EmailPanel emailPanel = new EmailPanel(title);
		emailPanel.setOpaque(false);

		setLayout(new MigLayout("insets 0", "[fill,grow]", "[fill,grow]"));
		add(emailPanel, "grow, h :300:, w :450:");

		// Pressing Enter in the frame triggers the email panel's default button.
		frame.getRootPane().setDefaultButton(emailPanel.getDefaultButton());
	}

	public void exitApplication() {
		System.exit(0);
	}
	
	public static void launch(String[] args) {
		try {
			if (HC_OS.isMacOSX()) {
				// use the Aqua variant for titled borders
				UIManager.put("TitledBorder.border", UIManager.getBorder("TitledBorder.aquaVariant"));
			}

			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			e.printStackTrace();
		}

		new LogReporterPanel("Test");
	}

}
