// Stand-in for the native player binding (model.PlayerNative) of the Solvato audio engine.
package model;

/** Tries to load the native player library; without it the flag stays false. */
public class PlayerNative {

    public static boolean nativeLibraryLoaded;

    static {
        try {
            System.loadLibrary("PlayerNative");
            nativeLibraryLoaded = true;
        } catch (Throwable t) {
            nativeLibraryLoaded = false;
        }
    }
}
