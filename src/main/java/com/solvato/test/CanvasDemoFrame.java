/*
 * Demo window that shows a yellow AWT Canvas wrapped in a JXLayer decorated by GlassPaneDecorator.
 * The Canvas is placed in an 800×600 AppFrame that exits the JVM on close. The constructor builds
 * and shows everything, so main only creates an instance.
 */
package com.solvato.test;

import java.awt.Canvas;
import java.awt.Color;

import javax.swing.JFrame;

import org.jdesktop.jxlayer.JXLayer;

import telvozo.AppFrame;
import telvozo.GlassPaneDecorator;

public class CanvasDemoFrame extends Canvas {


    private AppFrame frame;

    public CanvasDemoFrame() {
        setBackground(Color.yellow);
        frame = new AppFrame("Test");

        frame.setSize(800, 600);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        JXLayer layer = new JXLayer(this);
        new GlassPaneDecorator(layer);
        frame.add(layer);

        frame.setLocationRelativeTo(null);
        frame.setVisible(true);

    }


    public static void main(String[] args) {


        new CanvasDemoFrame();
    }

}
