package com.solvato.telvozo.main;

/**
 * Actions that can be bound to a slot. The label is shown to users, and command is the identifier.
 */
public enum ControlAction {

    /**
     * An action which plays or stops the sample in a slot.
     */
    ACTION_PLAY__STOP_SAMPLE("play_stop_sample_", "Play/Stop Sample", ""),

    /**
     * An action which plays the sample in a slot.
     */
    ACTION_PLAY_SAMPLE("play_sample_", "Play Sample", ""),

    /**
     * An action which stops the sample in a slot.
     */
    ACTION_STOP_SAMPLE("stop_sample_", "Stop Sample", ""),

    /**
     * An action which switches on the LED.
     */
    ACTION_LED_ON("led_on", "LED On", ""),

    /**
     * An action which switches off the LED.
     */
    ACTION_LED_OFF("led_off", "LED Off", ""),

    /**
     * An action which selects a slot.
     */
    ACTION_SELECT_SLOT("select_slot", "Select Slot", "");

    public String command;
    public String label;
    public String description;

    /**
     * Callers may change the returned array without affecting other callers.
     */
    public static ControlAction[] copyValues() {
        return values().clone();
    }

    /**
     * Expects the constant name, such as "ACTION_PLAY_SAMPLE", not the command or the label. An
     * unknown name throws IllegalArgumentException.
     */
    public static ControlAction byName(String name) {
        return Enum.valueOf(ControlAction.class, name);
    }
    
    ControlAction(String command, String label, String description) {
        this.command = command;
        this.label = label;
        this.description = description;
    }
    
    /**
     * Lists therefore show the label rather than the constant name.
     */
    @Override
    public String toString() {
        return label;
    }
}
