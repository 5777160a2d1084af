/*
 * Builds a JXMultiSplitPane whose row split puts leaf1 (a scrolling tree) beside a column split of
 * leaf2 (a tree) above leaf3 (a scrolling tree). Two buttons hide or show leaf2 and leaf3 through
 * displayNode followed by revalidate, and a third button only revalidates. The mainSplit model is
 * kept in a field so that restoreModel can reinstall it while layoutDirty is set; the resize
 * listener added last sets that flag. The pane also gets a SplitPaneComponentListener that is
 * given this panel.
 */
package com.solvato.test;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.WindowConstants;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXMultiSplitPane;
import org.jdesktop.swingx.MultiSplitLayout;

import telvozo.LayoutSplit;
import telvozo.SplitPaneLayout;

public class MultiSplitDemo extends JPanel {


    JXMultiSplitPane splitPane;
    private JFrame frame;
    private String label;
    /**
     * Set by the resize listener and cleared by restoreModel after it reinstalls mainSplit.
     */
    boolean layoutDirty = false;

    private MultiSplitLayout.Split mainSplit;

    public MultiSplitDemo() {
		splitPane = new JXMultiSplitPane();

        // The layout mode is set on the pane's layout before that layout is replaced with
        // SplitPaneLayout on the next line.
        splitPane.getMultiSplitLayout().setLayoutMode(MultiSplitLayout.DEFAULT_LAYOUT);
        splitPane.setLayout(new SplitPaneLayout());

        // Build a model for the JXMultiSplitPane.
        mainSplit = new LayoutSplit(splitPane.getMultiSplitLayout());
        // Weights share out extra space among siblings of the same split. In the row, leaf1 has
        // 0.2 and subSplit has 0. In the column, leaf2 has 0 and leaf3 has 0.8.
        mainSplit.setWeight(0.0);
        mainSplit.setName("mainSplit");
        // A row layout places leaf1, the divider and subSplit side by side.
        mainSplit.setRowLayout(true);


        MultiSplitLayout.Leaf leaf1 = new MultiSplitLayout.Leaf("leaf1");
        leaf1.setWeight(0.2);

        final MultiSplitLayout.Leaf leaf2 = new MultiSplitLayout.Leaf("leaf2");
        leaf2.setWeight(0.0);

        final MultiSplitLayout.Leaf leaf3 = new MultiSplitLayout.Leaf("leaf3");
        leaf3.setWeight(0.8);


            // the dividers for the split pane.
        MultiSplitLayout.Divider divider_1 = new MultiSplitLayout.Divider();
        MultiSplitLayout.Divider divider_2 = new MultiSplitLayout.Divider();


        // when nesting, we can specify that the row or column orientation inverts
        // from its parent.
        MultiSplitLayout.Split subSplit = new LayoutSplit(splitPane.getMultiSplitLayout());
        subSplit.setWeight(0);
        subSplit.setParent(mainSplit);
        subSplit.setName("subSplit");
        // A column layout stacks leaf2 above leaf3, inverting its parent's row orientation.
        subSplit.setRowLayout(false);
        subSplit.setChildren(leaf2, divider_2, leaf3);



        // Children alternate between nodes and dividers, so divider_1 separates leaf1 from
        // subSplit and divider_2 separates leaf2 from leaf3.
        mainSplit.setChildren(leaf1, divider_1, subSplit);

        // The model is installed before any components are added, so the names "leaf1" to "leaf3"
        // used as constraints below match its leaves.
        splitPane.setModel(mainSplit);


        JTree tree1 = new JTree();


		final JButton hideLeft = new JButton("hide left right");
        hideLeft.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Floating dividers are switched off before the leaves' visibility changes.
                splitPane.getMultiSplitLayout().setFloatingDividers(false);
				MultiSplitLayout layout  =  splitPane.getMultiSplitLayout();

				// Hiding both leaves of subSplit removes the whole column. The nodes only move
				// once revalidate makes the layout run again.
				layout.displayNode(leaf2.getName(), false);
				layout.displayNode(leaf3.getName(), false);
				splitPane.revalidate();

            }
        });


        JButton showLeft = new JButton("show left right");
        showLeft.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                splitPane.getMultiSplitLayout().setFloatingDividers(false);
				MultiSplitLayout layout  =  splitPane.getMultiSplitLayout();

				// Reverses the hide by displaying both leaves again, then revalidates so the
				// column reappears.
				layout.displayNode(leaf2.getName(), true);
				layout.displayNode(leaf3.getName(), true);
				splitPane.revalidate();

            }
        });


		JButton revalidateButton = new JButton("Test");
        revalidateButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
				splitPane.revalidate();
            }
        });


        JTree tree2 = new JTree();

        // Each constraint string must equal a leaf name in the model; unlike the other two trees,
        // the tree in leaf2 is not wrapped in a scroll pane.
        splitPane.add(new JScrollPane(tree1), "leaf1");
        splitPane.add(new JTree(), "leaf2");
		splitPane.add(new JScrollPane(tree2), "leaf3");

        // The first row sizes to the buttons, and the second row grows and fills with the split
        // pane.
        setLayout(new MigLayout("insets 0 0 0 0", "[fill,grow]", "[][grow,fill]"));
       

		// All three buttons share cell 0 0 and sit side by side in it.
		add(showLeft, "cell 0 0");
		add(hideLeft, "cell 0 0");
		add(revalidateButton, "cell 0 0");
		add(splitPane, "grow, cell 0 1");



		splitPane.addComponentListener(new SplitPaneComponentListener(this));

        frame = new JFrame("TestJXMultiSplitPane");
        frame.setSize(800, 600);
        frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        frame.add(this);
		frame.setLocationRelativeTo(null);
        frame.setVisible(true);
		// Revalidating after the frame is shown lays the split pane out at its real size.
		splitPane.revalidate();


		// Each resize marks the layout dirty and calls doLayout directly, without going through
		// revalidate.
		splitPane.addComponentListener(new ComponentAdapter() {
          @Override
          public void componentResized(ComponentEvent e) {
              layoutDirty = true;
              splitPane.doLayout();
          }
        });
    }

	/**
	 * Acts only when layoutDirty is set and the pane has a model. It reinstalls the original
	 * mainSplit, restores the default layout mode, revalidates and clears the flag, so a second
	 * call does nothing until the next resize.
	 */
	void restoreModel() {
       // The cast expects the model to be a Split, as mainSplit is; only null is checked.
       MultiSplitLayout.Split model = (MultiSplitLayout.Split)splitPane.getMultiSplitLayout().getModel();
			

			if(layoutDirty && model != null) {

               
				splitPane.setModel(mainSplit);



				splitPane.getLayout();
				splitPane.getMultiSplitLayout().setLayoutMode(MultiSplitLayout.DEFAULT_LAYOUT);
				splitPane.revalidate();

				splitPane.getLayout();

				layoutDirty = false;
			}
			

	}

	private void noop() {

	}

    public static void main(String[] args) {
        new MultiSplitDemo();
    }
}
