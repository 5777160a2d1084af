/*
 * Shows a FadePanel filling a 1280x1000 frame, with a dark strip docked at the bottom that holds a
 * "Master" ToggleCheckBox. The panel is wrapped in a JXLayer whose glass pane is an
 * AnimatedGlassPane driven by a FadeAnimationListener. Selecting the checkbox fades the glass pane
 * in, and clearing it fades the glass pane out.
 */
package com.solvato.test;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JPanel;
import javax.swing.WindowConstants;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.jxlayer.JXLayer;
import org.jdesktop.swingx.JXPanel;

import telvozo.AnimatedGlassPane;
import telvozo.AppFrame;
import telvozo.FadePanel;
import telvozo.ToggleCheckBox;

public class GlassPaneDemo extends JXPanel {

        private TimerDemo helper;
        private AnimatedGlassPane glassPane;

        public GlassPaneDemo() {
            
            AppFrame frame = new AppFrame("Test");
            frame.setSize(1280, 1000);
            frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);



            final ToggleCheckBox masterCheck = new ToggleCheckBox("Master");
            // itemStateChanged fires on both selection and deselection, and the handler reads the
            // checkbox's current state rather than the event.
            masterCheck.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    setGlassPaneVisible(masterCheck.isSelected());
                }

            });
            // Push gaps on every side center the checkbox, and "ins 0" removes the panel's insets.
            JPanel compRef = new JPanel(new MigLayout("ins 0", "push[]push", "push[]push"));
            compRef.setBackground(new Color(0x333333));
            compRef.setOpaque(true);
            compRef.add(masterCheck, "");



            FadePanel fadePanel = new FadePanel(40);


            setLayout(new MigLayout("fill", "", ""));
            add(fadePanel, "grow");
            add(compRef, "dock south");

            JXLayer layer = new JXLayer(this);
            frame.add(layer);


            // The glass pane needs the layer, so it is created after the layer and then installed.
            // The checkbox listener reads this field, and it can only fire once the frame is
            // visible.
            FadeAnimationListener animator = new FadeAnimationListener();
            glassPane = new AnimatedGlassPane(layer, animator);
            layer.setGlassPane(glassPane);



            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
        }


        /**
         * Delegates to fadeIn when true and fadeOut when false, so repeated toggling alternates
         * the two.
         */
        private void setGlassPaneVisible(boolean visible) {
            if(visible) {
                glassPane.fadeIn();
            } else {
                glassPane.fadeOut();
            }
        }

        public static void main(String[] args) {
            new GlassPaneDemo();
        }
}
