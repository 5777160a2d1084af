// Stand-in for the Solvato audio engine's option type TimeStretchingQuality.
package com.solvato.model.audio;

/** Options for the engine's time stretching quality; the value is what the preferences store. */
public enum TimeStretchingQuality {
    LOW(0, "Low"),
    MEDIUM(1, "Medium"),
    HIGH(2, "High");

    private final int value;
    private final String label;

    TimeStretchingQuality(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public static TimeStretchingQuality[] getAll() {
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
