/*
 * An OverlayPanel subclass that centers a "Test" button. The frame receives getLayeredComponent()
 * rather than the panel itself. Right after the frame appears, a SpinnerOverlay is shown. Clicking
 * the button shows a ProgressOverlay. Both overlays get the message "Loading..." and are passed to
 * setOverlayVisible(true, ...). main calls UiSetup.initialize before anything is built.
 */
package com.solvato.test;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.WindowConstants;

import net.miginfocom.swing.MigLayout;

import telvozo.AppFrame;
import telvozo.OverlayPanel;
import telvozo.ProgressOverlay;
import telvozo.SpinnerOverlay;
import telvozo.UiSetup;

public class LoadingDemo extends OverlayPanel {

    private AppFrame frame;
    
    public LoadingDemo() {
        frame = new AppFrame("Test");
        frame.setSize(800,600);
        frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

        // "push[]push" in both axes keeps the single button centered in the panel.
        setLayout(new MigLayout("", "push[]push", "push[]push"));
        JButton mainContent = new JButton("Test");
        
        mainContent.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                showProgressDialog();
            }
        });
        add(mainContent);
        
                
        // The frame holds the component returned by getLayeredComponent, not this panel.
        frame.add(getLayeredComponent());
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
        // The spinner overlay is shown only after the frame is visible, so it appears over a
        // displayed window.
        showSpinnerDialog();        
    }

    public void showProgressDialog() {
        // Each click creates a fresh overlay, and its message is set before it is made visible.
        final ProgressOverlay waitDialog = new ProgressOverlay(this);
        waitDialog.setMessage("Loading...");
        setOverlayVisible(true, waitDialog);
    }

    public void showSpinnerDialog() {
        final SpinnerOverlay waitDialog = new SpinnerOverlay(this);
        waitDialog.setMessage("Loading...");
        setOverlayVisible(true, waitDialog);

    }    

    public static void main(String[] args) {
        UiSetup.initialize();
        new LoadingDemo();
    }
}
