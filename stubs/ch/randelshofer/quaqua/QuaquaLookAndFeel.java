// Stand-in for Quaqua's look and feel (ch.randelshofer.quaqua.QuaquaLookAndFeel), built on Metal.
package ch.randelshofer.quaqua;

import javax.swing.UIDefaults;
import javax.swing.plaf.metal.MetalLookAndFeel;

/** The Metal look and feel with the style sheet Quaqua's option panes put before HTML messages. */
public class QuaquaLookAndFeel extends MetalLookAndFeel {

    @Override
    public UIDefaults getDefaults() {
        UIDefaults defaults = super.getDefaults();
        defaults.put("OptionPane.css", "<style>b { font-size: 13pt; }</style>");
        return defaults;
    }
}
