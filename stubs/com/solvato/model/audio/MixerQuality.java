// Stand-in for the Solvato audio engine's option type MixerQuality.
package com.solvato.model.audio;

/** Options for the engine's mixer (resampling) quality; the value is what the preferences store. */
public enum MixerQuality {
    LOW(0, "Low"),
    MEDIUM(1, "Medium"),
    HIGH(2, "High");

    private final int value;
    private final String label;

    MixerQuality(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public static MixerQuality[] getAll() {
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
