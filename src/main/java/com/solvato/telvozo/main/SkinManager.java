package com.solvato.telvozo.main;

import javax.swing.UIManager;

import telvozo.StreamUtils;

/**
 * Installs the application skin once, before the main frame is built: the style sheet that the
 * HTML messages of the dialogs put in front of their text (UIManager key "OptionPane.css").
 */
public class SkinManager {

    private static SkinManager instance;

    public static synchronized SkinManager getInstance() {
        if (instance == null) {
            instance = new SkinManager();
        }
        return instance;
    }

    private SkinManager() {
        String css = StreamUtils.readFully(getClass().getResourceAsStream("/res/tpl/app.css"));
        UIManager.put("OptionPane.css", "<style>" + css + "</style>");
    }
}
