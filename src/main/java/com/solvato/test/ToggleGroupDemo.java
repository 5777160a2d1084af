/*
 * Builds two IconTextItems that share a WidgetList of two descriptors, lays them out in one row of
 * a GradientHeaderComponent, and joins them in an ItemButtonGroup. button1 gets a 24-point font, a
 * CheckIcon and a popup action that hides it. button2 is fixed to the "sounds" widget with its
 * popup disabled. After grouping, button1 selects "drums" by ID, button2 is selected, and the
 * group's selected button is printed. main docks the demo along the top of an AppFrame.
 */
package com.solvato.test;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

import net.miginfocom.swing.MigLayout;

import telvozo.AppFrame;
import telvozo.CheckIcon;
import telvozo.GradientHeaderComponent;
import telvozo.IconTextItem;
import telvozo.ItemButtonGroup;
import telvozo.WidgetDescriptor;
import telvozo.WidgetList;

public class ToggleGroupDemo extends GradientHeaderComponent {


    public ToggleGroupDemo()  {

        WidgetList widgets = new WidgetList();
        // getName returns "Drums", while getWidgetID returns "drums", the value that selectWidget
        // matches below.
        final WidgetDescriptor sourceA = new WidgetDescriptor() {
            @Override
            public String getName() {
                return "Drums";
            }

            @Override
            public String getWidgetID() {
                return "drums";
            }
        };
        widgets.add(sourceA);
        final WidgetDescriptor sourceB = new WidgetDescriptor() {
                        @Override
                        public String getName() {
                            return "Sounds";
                        }

                        @Override
                        public String getWidgetID() {
                            return "sounds";
                        }
                    };
        widgets.add(sourceB);



        final IconTextItem button1 = new IconTextItem();
        // deriveFont(24f) keeps the current font's family and style and changes only the size.
        button1.setFont(button1.getFont().deriveFont(24f));
        button1.setWidgetList(widgets);

        button1.setIcon(new CheckIcon());

        // The action hides button1; IconTextItem decides when it is invoked.
        AbstractAction action = new AbstractAction() {
                    public void actionPerformed(ActionEvent ae) {
                        button1.setVisible(false);
                    }
                };

        button1.setPopupAction(action);




        final IconTextItem button2 = new IconTextItem();
        button2.setWidgetList(widgets);
        button2.setWidget(sourceB);

        button2.setPopupEnabled(false);




        // "ins 0, gap 0" makes the two items touch each other and the edges, and the single row
        // fills the height.
        setLayout(new MigLayout("ins 0, gap 0", "[]", "[fill,grow]"));

        add(button1, "grow");
        add(button2, "grow");


        // Both items join the group before any selection is made, so the group sees the selection
        // calls that follow.
        ItemButtonGroup group = new ItemButtonGroup();
        group.add(button1);
        group.add(button2);


        button1.selectWidget("drums");


        // Runs after button1's widget selection, and the printout shows which button the group
        // holds at the end.
        button2.setSelected(true);

        System.out.println("group.getSelectedButton() = " + group.getSelectedButton());

    }



    public static void main(String[] args) {
        JFrame frame = new AppFrame("Test");
        frame.setSize(800,600);
        frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);


         ToggleGroupDemo demo = new ToggleGroupDemo();



        // The trailing push in the row constraint keeps leftover height below the grid, while the
        // demo is docked at the top.
        frame.setLayout(new MigLayout("", "[fill,grow]", "[]push"));

        frame.add(demo, "dock north");
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);


    }

}
