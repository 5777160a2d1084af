package com.solvato.telvozo.main;

import com.solvato.telvozo.prefs.SystemPreferences;

import java.awt.Color;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;

import net.miginfocom.swing.MigLayout;

/**
 * Splash window shown while the application starts: name and version, a progress bar with the
 * current step, and "Demo" in demo mode.
 */
public class StartupFrame extends JWindow {

    private static StartupFrame instance;
    private final JPanel content;
    private final JProgressBar progressBar;
    private final JLabel stepLabel;
    private final JLabel demoLabel;

    public static synchronized StartupFrame getInstance() {
        if (instance == null) {
            instance = new StartupFrame();
        }
        return instance;
    }

    private StartupFrame() {
        content = new JPanel(new MigLayout("ins 20, hidemode 3, fillx", "[grow,fill]", "[]push[][]"));
        content.setBackground(UiTheme.BACKGROUND_DARK);
        content.setBorder(BorderFactory.createLineBorder(Color.black));

        JLabel title = new JLabel(SystemPreferences.getInstance().getAppNameAndVersion());
        title.setForeground(Color.white);
        title.setFont(title.getFont().deriveFont(20f));
        demoLabel = new JLabel("Demo");
        demoLabel.setForeground(UiTheme.RED);
        demoLabel.setVisible(false);
        stepLabel = new JLabel(" ");
        stepLabel.setForeground(Color.lightGray);
        progressBar = new JProgressBar(0, 100);

        content.add(title, "split 2");
        content.add(demoLabel, "growx 0, wrap");
        content.add(stepLabel, "wrap");
        content.add(progressBar);
        setContentPane(content);
        setSize(420, 160);
        setLocationRelativeTo(null);
    }

    /**
     * Shows the step at once, although the caller keeps the event dispatch thread busy. A negative
     * percent marks the final step and fills the bar.
     */
    public void setProgress(int percent, String text) {
        progressBar.setValue(percent < 0 ? progressBar.getMaximum() : percent);
        stepLabel.setText(text);
        paintNow();
    }

    public void setDemoMode(boolean demo) {
        demoLabel.setVisible(demo);
        paintNow();
    }

    public Window getWindow() {
        return this;
    }

    /**
     * Closes the splash once the main frame is shown.
     */
    public void finish() {
        setVisible(false);
        dispose();
    }

    private void paintNow() {
        content.validate();
        content.paintImmediately(0, 0, content.getWidth(), content.getHeight());
    }
}
