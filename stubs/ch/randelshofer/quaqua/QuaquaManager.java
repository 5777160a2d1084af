// Stand-in for Quaqua's QuaquaManager (ch.randelshofer.quaqua.QuaquaManager).
package ch.randelshofer.quaqua;

import java.util.Set;

/**
 * Holds which UI delegates Quaqua should install. The Metal-based stand-in look and feel installs
 * the same delegates either way, so the set is only kept.
 */
public class QuaquaManager {

    private static Set includedUIs;

    public static void setIncludedUIs(Set includes) {
        includedUIs = includes;
    }
}
