/*
 * Demo window with one toggle button centred by a three-by-three TableLayout. A
 * ConnectButtonListener flips the button's active state on each click.
 */
package com.solvato.test;

import info.clearthought.layout.TableLayout;

import javax.swing.JFrame;
import javax.swing.UIManager;

import org.jdesktop.swingx.JXFrame;

import telvozo.ToggleButton;

public class ConnectButtonFrame extends JXFrame {


    public ConnectButtonFrame() {
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        setSize(600, 400);
        // This null layout is replaced in addConnectButton before any component is added.
        setLayout(null);
        setLocationRelativeTo(null);

        addConnectButton();

        setVisible(true);

    }

    private void addConnectButton() {
        // The FILL rows and columns on each side split the spare space equally. The PREFERRED
        // middle cell is sized to the button, so cell "1,1" (column, row) stays centred.
        double f = TableLayout.FILL;
        TableLayout mainLayout = new TableLayout(new double[][]
                {
                        {f, TableLayout.PREFERRED, f}, //Columns
                        {f, TableLayout.PREFERRED, f} //Rows
                });

        setLayout(mainLayout);
        ToggleButton connButton = new ToggleButton("Connect");

        connButton.addActionListener(new ConnectButtonListener(this, connButton));
        add(connButton, "1,1");
    }


    public static void main(String[] args) {

        try {
            // On failure the trace is printed and the frame is still built with the default look
            // and feel.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

        } catch (Exception e) {
            e.printStackTrace();

        }
        new ConnectButtonFrame();
    }


}
