/*
 * Dark demo panel with a counting label and a white label side by side. It is wrapped in a JXLayer
 * whose glass pane is a red GlassPanel placed at y 500. Paint methods here and in OverlayLabel
 * print to standard output to trace which components repaint while the timer label changes. The
 * constructor also builds and shows the frame.
 */
package com.solvato.test;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.jxlayer.JXLayer;
import org.jdesktop.swingx.JXPanel;

import telvozo.AppFrame;

public class OverlayDemoPanel extends JXPanel {

    private AppFrame frame;

    public OverlayDemoPanel() {
        setOpaque(true);
        setBackground(new Color(0x222222));

        // Push gaps centre both labels with a 50-pixel gap between them.
        setLayout(new MigLayout("", "push[]50[]push", "push[]push"));



        add(new CyclingLabel(this), "");
        JLabel l2 = new OverlayLabel(this,"Label 2");

        l2.setForeground(Color.white);

        add(l2, "");


        JXLayer layer = new JXLayer(this);
        JPanel glassPanel = new GlassPanel(this);
        glassPanel.setOpaque(true);
        glassPanel.setBackground(Color.red);



        glassPanel.setLocation(0,500);

        layer.setGlassPane(glassPanel);

        frame = new AppFrame("Test");

        frame.setSize(800, 600);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(layer);

        frame.setLocationRelativeTo(null);
        frame.setVisible(true);


    }




    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        System.out.println("paint parent");
        // The clip shows which region is being repainted, for example after the counting label
        // changes its text.
        System.out.println("g.getClip() = "+g.getClip());
    }

    public static void main(String[] args) {
        new OverlayDemoPanel();
    }

}
