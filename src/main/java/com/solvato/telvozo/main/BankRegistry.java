package com.solvato.telvozo.main;

import com.solvato.telvozo.prefs.SystemPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import telvozo.SampleBankFilenameFilter;

/**
 * The sample banks (*.sbk) of the bank folder, sorted by file name. Filled on first use.
 */
public class BankRegistry extends ArrayList<SampleBank> {

    private static BankRegistry instance;

    public static synchronized BankRegistry getInstance() {
        if (instance == null) {
            instance = new BankRegistry();
            instance.reload();
        }
        return instance;
    }

    private BankRegistry() {
    }

    /** Reads the bank folder again; files that cannot be read are left out. */
    public synchronized void reload() {
        clear();
        File[] files = SystemPreferences.getInstance().getDefaultSampleBankDirectory().listFiles(new SampleBankFilenameFilter());
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            SampleBank bank = SampleBankManager.getInstance().readBankFile(file);
            if (bank != null) {
                add(bank);
            }
        }
    }

    /** Adds the bank, or replaces the entry read from the same file. */
    public synchronized void register(SampleBank bank) {
        for (int i = 0; i < size(); i++) {
            if (get(i).getFile().getAbsoluteFile().equals(bank.getFile().getAbsoluteFile())) {
                set(i, bank);
                return;
            }
        }
        add(bank);
    }
}
