/*
 * Application modes, each with a numeric index and a localized label. The labels are fetched from
 * LocaleResources when the enum class first loads.
 */
package com.solvato.telvozo.main;

import telvozo.LocaleResources;
import telvozo.LocalizedText;

public enum Mode {
    MODE_PLAY(0, LocaleResources.getInstance().getLocalizedText("general/message[@id='play']")),
    MODE_EDIT(1, LocaleResources.getInstance().getLocalizedText("general/message[@id='edit']")),
    MODE_RECORD(2, LocaleResources.getInstance().getLocalizedText("general/message[@id='record']")),
    MODE_BANKS(3, LocaleResources.getInstance().getLocalizedText("general/message[@id='banks']"));

    /**
     * Indices run 0 to 3 in declaration order, and fromIndex maps them back.
     */
    public int index;
    public LocalizedText label;

    public static Mode[] copyValues() {
        return values().clone();
    }

    public static Mode byName(String name) {
        return Enum.valueOf(Mode.class, name);
    }

    Mode(int index, LocalizedText label) {
        this.index = index;
        this.label = label;
    }

    @Override
    public String toString() {
        // A missing label prints as a question mark.
        return (label != null ? label.text : "?");
    }

    /**
     * Any unmatched index falls back to MODE_BANKS, so fromIndex(7) and fromIndex(-1) both return
     * it.
     */
    public static Mode fromIndex(int index) {
        for (Mode m : copyValues()) {
            if (m.index == index) {
                return m;
            }
        }
        return MODE_BANKS;
    }
}
