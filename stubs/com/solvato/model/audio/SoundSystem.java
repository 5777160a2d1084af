// Stand-in for the Solvato audio engine's option type SoundSystem.
package com.solvato.model.audio;

/** Options for the engine's sound system (driver model); the value is what the preferences store. */
public enum SoundSystem {
    DEFAULT(0, "System default"),
    DIRECTSOUND(1, "DirectSound"),
    ASIO(2, "ASIO");

    private final int value;
    private final String label;

    SoundSystem(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public static SoundSystem[] getAll() {
        return values();
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return label;
    }
}
