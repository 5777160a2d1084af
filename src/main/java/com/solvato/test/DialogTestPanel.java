/*
 * Demo window with a toolbar and two centred buttons. "Test" opens a Quaqua message sheet with
 * automatically wrapped HTML text. "Test2" runs a three-second SleepTaskWorker inside a
 * non-cancelable TaskProgressDialog. showWorkerDialog shows a WorkerProgressPanel in a sheet on
 * macOS and in a plain dialog elsewhere.
 */
package com.solvato.test;

import ch.randelshofer.quaqua.JSheet;
import ch.randelshofer.quaqua.QuaquaLookAndFeel;
import ch.randelshofer.quaqua.QuaquaManager;

import com.solvato.util.HC_OS;

import java.awt.Color;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

import telvozo.AppFrame;
import telvozo.TaskProgressDialog;
import telvozo.ToolbarPanel;
import telvozo.WorkerProgressPanel;

public class DialogTestPanel extends JPanel {
    private AppFrame frame;


    public static void main(String[] args) {





        try {

            Set<String> includes = new HashSet<String>();


            // Only these two Quaqua UIs are included, so other components keep their default UI.
            includes.add("ColorChooser");      // color chooser
            includes.add("Sheet");             // sheets


            // The included UIs are set before the look and feel is installed.
            QuaquaManager.setIncludedUIs(includes);

            UIManager.setLookAndFeel(new QuaquaLookAndFeel());
        } catch (Exception e) {
            e.printStackTrace();
        }

        new DialogTestPanel();
    }

    public DialogTestPanel(){
        frame = new AppFrame("Test");
        // Client property asking for a small title bar on macOS.
        frame.getRootPane().putClientProperty("apple.awt.smallTitleBar", "true");

        frame.setSize(800, 600);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        layoutComponents();

        frame.setLocationRelativeTo(null);
        frame.setVisible(true);

    }

    private void layoutComponents() {
        ToolbarPanel toolbar = new ToolbarPanel(frame);


        // One growing cell holds this panel. "dock north, h 80!" fixes the toolbar at 80 pixels
        // high along the top edge.
        frame.getContentPane().setLayout(new MigLayout("", "[fill,grow]", "[fill,grow]"));
        frame.getContentPane().add(toolbar, "dock north, h 80!");

        frame.getContentPane().add(this, "grow");
        setBackground(Color.white);



        JButton showSheetButton = new JButton("Test");
        showSheetButton.addActionListener(new MessageSheetListener(this));
        JButton showWaitingDialogButton = new JButton("Test2");
        showWaitingDialogButton.addActionListener(new WaitingDialogListener(this));

        // Push gaps on both sides centre the two buttons in one row.
        setLayout(new MigLayout("", "push[]push", "push[]push"));
        add(showSheetButton, "");
        add(showWaitingDialogButton, "");


    }

    final void showMessageSheet(){





        // The OptionPane.css string from UIManager is prepended, and the 300-pixel div makes the
        // HTML renderer wrap the long text.
        String message = String.format("<html>%s<div style=\"width: 300px;\">%s</div></html>",
                UIManager.getString("OptionPane.css"),
                "This is a really long message so it's neccessary to wrap the lines automatically. This is done by HTML");


        JSheet.showMessageSheet(frame, message);
    }


    public void showWaitingDialog(){

        // The dialog has no owner. The task is set before start, and SleepTaskWorker.done reports
        // completion through this dialog.
        TaskProgressDialog dialog = new TaskProgressDialog(null,"Waiting..","Calculating...");
        dialog.setCancelable(false);
        dialog.setTask(new SleepTaskWorker(this,dialog));
        dialog.start();

    }

    public void showWorkerDialog(){

        SleepWorker worker = new SleepWorker(this);


        WorkerProgressPanel panel = new WorkerProgressPanel(worker,"Waiting..","Calculating...");
        panel.buildUi();

        JDialog dialog = null;
        // A JSheet attaches to the frame on macOS; elsewhere a plain JDialog owned by the frame is
        // used.
        if (HC_OS.isMacOSX()){
            dialog = new JSheet(frame);
        } else{
            dialog = new JDialog(frame);
        }




        dialog.add(panel);
        dialog.pack();


        // A null argument centres the dialog on the screen, not on the frame.
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);


    }

}
