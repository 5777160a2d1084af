package telvozo;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Provides a horizontal separator line of height 2 pixel.
 */
public class SeparatorPanel extends JPanel
{

    /**
    * Sets a panel used for separating two UI components.
    */
    public SeparatorPanel()
    {
        // The 7 px top and 5 px bottom border leaves room around the two drawn lines.
        setBorder(BorderFactory.createEmptyBorder(7, 0, 5, 0));
    }

    @Override
	protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        // A line in the current color at y=1 and a white line at y=2 make the 2-pixel separator;
        // at width 200 both run from x=5 to x=190.
        g.drawLine(5, 1, getWidth() - 10, 1);
        g.setColor(Color.white);
        g.drawLine(5, 2, getWidth() - 10, 2);
    }
}
