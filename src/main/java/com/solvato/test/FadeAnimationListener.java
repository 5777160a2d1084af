/*
 * A glass-pane content component that stacks a 400x300 yellow panel, a red strip and a toggle
 * button in three rows. Selecting the button hides the yellow panel. doLayout then shrinks or
 * grows the whole component to its new preferred size, so its bounds follow that change.
 */
package com.solvato.test;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JToggleButton;

import net.miginfocom.swing.MigLayout;

import telvozo.GlassPaneContent;

/**
 * Example for a custom animation listener
 */
class FadeAnimationListener extends GlassPaneContent {

        FadeAnimationListener() {

            // The panel has a null layout, and both its size and preferred size are set, so it
            // holds 400x300 whatever it contains.
            final JPanel panel = new JPanel();
            panel.setLayout(null);
            panel.setSize(400,300);
            panel.setPreferredSize(new Dimension(400,300));
            panel.setOpaque(true);
            panel.setBackground(Color.yellow);

            final JPanel compRef = new JPanel();
            compRef.setSize(400, 100);
            compRef.setOpaque(true);
            compRef.setBackground(Color.red);


            final JToggleButton button = new JToggleButton("ok");
            button.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent ae) {
                    // Selected means hidden: the first click hides the panel and the second click
                    // shows it again.
                    panel.setVisible(!button.isSelected());
                }
            });


            // With "hidemode 2", MigLayout gives the hidden yellow panel zero size, so the red
            // strip and the button move up while it is invisible.
            setLayout(new MigLayout("hidemode 2", "[grow]", "[][][]"));
            add(panel, "");
            add(compRef, "newline");
            add(button, "newline");


        }


        @Override
        public void doLayout() {
            super.doLayout();
            // The size is reset only when it differs from the preferred size, so the layout pass
            // that this setSize causes finds them equal and stops.
            if(!getPreferredSize().equals(getSize())) {
                setSize(getPreferredSize());

            }
        }


}
