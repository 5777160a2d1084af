// Stand-in for Quaqua's look and feel (ch.randelshofer.quaqua.QuaquaLookAndFeel), built on Metal.
package ch.randelshofer.quaqua;

import javax.swing.plaf.metal.MetalLookAndFeel;

/** The Metal look and feel under the Quaqua name. */
public class QuaquaLookAndFeel extends MetalLookAndFeel {

    @Override
    public String getName() {
        return "Quaqua";
    }

    @Override
    public String getID() {
        return "Quaqua";
    }
}
