/*
 * Builds and shows an 800x600 window whose MigLayout docks one ToolbarPanel along the top at a
 * fixed 80 pixels and another along the bottom at a fixed 30 pixels. A white panel holding an "ok"
 * button fills the space between them.
 */
package com.solvato.test;

import java.awt.Color;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import net.miginfocom.swing.MigLayout;

import telvozo.ToolbarPanel;

public class DockLayoutFrame extends JFrame {
    public DockLayoutFrame() {
        setSize(800,600);
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);



        ToolbarPanel toolbar1 = new ToolbarPanel(this);


        JPanel content = new JPanel();
        content.setOpaque(true);
        content.setBackground(Color.white);
        content.add(new JButton("ok"));

        ToolbarPanel toolbar2 = new ToolbarPanel(this);


        // In MigLayout, docked components sit outside the grid, so only the content panel goes
        // into the single growing cell.
        setLayout(new MigLayout("flowy", "[fill,grow]", "[grow]"));
        add(toolbar1, "dock north, h 80!");
        add(content, "grow");
        add(toolbar2, "dock south, h 30!");

        // Centering uses the size set at the top of the constructor, so it must run after that
        // call.
        setLocationRelativeTo(null);
        setVisible(true);
    }

    public static void main(String[] args) {
        new DockLayoutFrame();
    }
}
