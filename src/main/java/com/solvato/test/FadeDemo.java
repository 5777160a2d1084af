/*
 * Builds a frame holding this JXPanel, which contains a "Fade" button, a "FadeOut" button and 400
 * numbered buttons. The panel is wrapped in a JXLayer whose glass pane is a GlassPaneDecorator.
 * "Fade" calls loadSkin, which shows a message on the glass pane and turns the panel blue.
 * "FadeOut" asks the glass pane to fade out with the value 2500. Both handlers use the glassPane
 * field, which the constructor sets before the frame is shown.
 */
package com.solvato.test;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.jxlayer.JXLayer;
import org.jdesktop.swingx.JXPanel;

import telvozo.AppFrame;
import telvozo.GlassPaneDecorator;

public class FadeDemo extends JXPanel {

    private AppFrame frame;
    private JXLayer layer;
    private GlassPaneDecorator glassPane;

    public FadeDemo()  {
        frame = new AppFrame("Test");
        frame.setSize(800,600);
        frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);


        setLayout(new MigLayout("gap 1", "[]", "[]"));

        JButton fade = new JButton("Fade");
        fade.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                loadSkin();
            }
        });
        add(fade, "grow");

        JButton fadeOut = new JButton("FadeOut");
        fadeOut.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                fadeOut();
            }
        });
        add(fadeOut, "grow");




        // MigLayout's "wrap" ends the row after the component it is given to, and only buttons
        // with i % 17 == 0 get it. So Fade, FadeOut and Button 1 form the first row, Button 2 to
        // Button 18 form the next row, and each later row holds 17 buttons.
        for(int i = 0; i < 400; i++) {
                String wrap = "";
                if(i % 17 == 0) {
                    wrap = "wrap";
                }

                // The anonymous subclass only calls super, so these buttons paint exactly like
                // plain JButtons.
                JButton button = new JButton("Button " + (i + 1)) {
                    @Override
                    protected void paintComponent(Graphics g) {
                        super.paintComponent(g);
                    }
                };
                add(button, wrap);
            }



        // The glass pane decorator is built from the layer and then installed on it, and it is the
        // layer, not this panel, that goes into the frame.
        layer = new JXLayer(this);
        glassPane = new GlassPaneDecorator(layer);
        layer.setGlassPane(glassPane);


        frame.add(layer);

        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }


        final void loadSkin() {
            // The Runnable handed to showMessage only prints to the console; GlassPaneDecorator
            // decides when it runs.
            glassPane.showMessage("Loading Skin...", new Runnable() {

                @Override
                public void run() {
                    System.out.println("sooo");
                }
            });
            // Both the blue background and setOpaque(true) are needed before the panel fills
            // itself with the colour.
            this.setBackground(Color.blue);
            setOpaque(true);
        }
        
        final void fadeOut() {
            glassPane.fadeOut(2500);
        }

    public static void main(String[] args) {

                    // Builds the whole UI on the event dispatch thread.
                    SwingUtilities.invokeLater(new Runnable() {
                        
                        public void run() {
                            new FadeDemo();
                        }
                    });
                }


}
