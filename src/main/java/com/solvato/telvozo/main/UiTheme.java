/*
 * Holds the application's colors and fonts as static fields and installs the look and feel. Static
 * values are set when the class loads, partly in field initializers and partly in the static
 * block. That block also sets the audio file filter descriptions from locale resources.
 * applyLookAndFeel installs Quaqua on Mac OS X, or the system look and feel elsewhere, and then
 * adds task pane defaults. truncateText and wrapInHtml are helpers for fitting text into a width
 * and styling HTML.
 */
package com.solvato.telvozo.main;

import ch.randelshofer.quaqua.QuaquaManager;

import com.solvato.util.HC_OS;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.UIManager;

import telvozo.ColorUtils;
import telvozo.StreamUtils;
import telvozo.UiSettings;

/**
 * Central repository for colors, fonts and the look and feel setup.
 */
public class UiTheme {

    public static final Color RED;
    public static final Color BACKGROUND_DARK;
    public static Color TEXT_COLOR;
    public static Color PANEL_LIGHT;
    public static Font BASE_FONT;
    public static Color WHITE;
    public static Font TITLE_FONT;
    public static Font LARGE_FONT;
    public static Font SMALL_FONT;
    public static Font HEADER_FONT;
    public static Color MUTED_TEXT;
    public static Color DARK_SHADE;
    public static Color LIGHT_SHADE;
    public static Font BUTTON_FONT;
    public static Color PLAIN_WHITE;
    public static Color ALERT_COLOR;
    public static Color HIGHLIGHT_COLOR;
    public static Color LIGHT_SHADE_DARK;
    public static Color WHITE_TEXT;
    public static Color ACCENT_COLOR;
    public static Color BLACK;
    public static Color BORDER_COLOR;
    /**
     * Created during class loading, before the fields below it and the static block have run; the
     * private constructor is empty and needs none of them.
     */
    private static UiTheme instance = new UiTheme();
    private Logger logger = Logger.getAnonymousLogger();
    public static Font BODY_FONT;
    public static Color SELECTED_TEXT = Color.white;
    public static Color SUBTLE_TEXT = new Color(0x5e5e5e);
    public static Color DARK_TEXT = new Color(0x333333);
    public static Color TRANSPARENT = new Color(0, 0, 0, 0);
    public static Color SHADOW = new Color(0, 0, 0, 30);
    public static Color PURE_WHITE = new Color(0xffffff);
    public static Color HOVER_BLUE = new Color(0xb2bac1);
    public static Color TITLE_OVER_COLOR = new Color(0x6d7e8d);
    /**
     * Reads TITLE_OVER_COLOR, which must be initialized on an earlier line to be set at this
     * point.
     */
    public static Color TITLE_OVER_TINT = ColorUtils.derive(UiTheme.TITLE_OVER_COLOR, 0.7d);
    public static Color GRAY_TEXT = new Color(0x333333);
    public static Color SEPARATOR = new Color(0xdddddd);
    public static Color DARKEST = new Color(30, 30, 30);
    public static Color DISABLED_TEXT = new Color(0x777777);
    /**
     * These are read from UIManager when the class loads, so they reflect the look and feel
     * current at that moment; applyLookAndFeel does not update them.
     */
    public static Color TREE_SELECTED_FG = UIManager.getColor("Tree.selectionForeground");
    public static Color TREE_SELECTED_FG_DIM = ColorUtils.derive(UIManager.getColor("Tree.selectionForeground"), 0.9d);
    public static Color TREE_FG = UIManager.getColor("Tree.foreground");
    public static Color TREE_ROW_BG = new Color(0xd1d1d1);
    public static Color TABLE_STRIPE = new Color(0xf7f7f7);
    public static Color TABLE_ALT = new Color(0x9fa7b1);

    static {
        BACKGROUND_DARK = new Color(0x282828);
        RED = new Color(0xfcb600);
        ACCENT_COLOR = new Color(0x343434);
        PLAIN_WHITE = Color.white;
        // Assigned after RED so it holds the same color.
        ALERT_COLOR = RED;
        // brighter() divides each channel by 0.7: 0x34 is 52, and 52 / 0.7 gives 74, so the result
        // is 0x4a4a4a.
        HIGHLIGHT_COLOR = ACCENT_COLOR.brighter();
        WHITE_TEXT = Color.white;
        BLACK = Color.black;
        WHITE = new Color(0xffffff);
        BORDER_COLOR = new Color(0x6d7e8d);
        PANEL_LIGHT = new Color(0xe6e6e6);
        TEXT_COLOR = new Color(0x5e5e5e);
        MUTED_TEXT = new Color(0x777777);
        DARK_SHADE = new Color(0x111111);
        LIGHT_SHADE = new Color(0xf7bb19);
        LIGHT_SHADE_DARK = LIGHT_SHADE.darker();
        BASE_FONT = new Font("Calibri", Font.PLAIN, 12);
        TITLE_FONT = BASE_FONT.deriveFont(Font.BOLD, 18f);
        LARGE_FONT = new Font("Arial", Font.PLAIN, 20);
        SMALL_FONT = new Font("Helvetica", Font.PLAIN, 14);
        HEADER_FONT = BASE_FONT.deriveFont(Font.BOLD, 12f);
        BUTTON_FONT = BASE_FONT.deriveFont(Font.BOLD, 12f);
        // getFontName reports the face actually used. When Calibri is not available, the name
        // differs and the smaller 14-point body size is chosen.
        if (BASE_FONT.getFontName().equals("Calibri")) {
            BODY_FONT = BASE_FONT.deriveFont(Font.PLAIN, 16f);
        } else {
            BODY_FONT = BASE_FONT.deriveFont(Font.PLAIN, 14f);
        }

        // Loading this class also sets the descriptions the audio file filter shows.
        com.solvato.model.audio.AudioFileFilter.setSupportedFilesDescription(
                telvozo.LocaleResources.getInstance().getString("fileChooser/message[@id='supported_files']"));
        com.solvato.model.audio.AudioFileFilter.setAllFilesDescription(
                telvozo.LocaleResources.getInstance().getString("fileChooser/message[@id='all_files']"));
    }

    public static UiTheme getInstance() {
        return instance;
    }

    /**
     * The ellipsis width is always reserved, so text that fits maxWidth only without it is still
     * cut. Example: ellipsis 9 pixels, 6 pixels per character and maxWidth 30. The fourth
     * character brings the sum to 24 + 9 = 33, so three characters plus "..." are returned, 27
     * pixels in all. Empty text returns "".
     */
    public static String truncateText(JComponent c, FontMetrics fm, String text, int maxWidth) {
        String ellipsis = "...";
        int textWidth = measureWidth(c, fm, ellipsis);
        int charsWidth = 0;
        int i = 0;
        int length = text.length();
        boolean truncate = false;
        for (; i < length; ++i) {
            charsWidth += fm.charWidth(text.charAt(i));
            if (textWidth + charsWidth > maxWidth) {
                truncate = true;
                break;
            }
        }
        // When nothing overflowed, i equals the length and the whole text is kept.
        String resultText = text.substring(0, i);
        if (truncate) {
            resultText += ellipsis;
        }
        return resultText;
    }

    /**
     * Only the font metrics are used.
     */
    public static int measureWidth(JComponent c, FontMetrics fm, String text) {
        return fm.stringWidth(text);
    }

    private UiTheme() {
    }

    public void applyLookAndFeel() {
        // Any exception from the platform setup is logged as a warning, and the task pane defaults
        // below are still applied.
        try {
            if (HC_OS.isMacOSX()) {
                UIManager.put("TitledBorder.border", UIManager.getBorder("TitledBorder.aquaVariant"));
                // getFont returns null if the key is missing; deriveFont then throws and the catch
                // below skips the rest of this branch.
                UIManager.put("TitledBorder.font", UIManager.getFont("TitledBorder.font").deriveFont(Font.BOLD, 12f));

                System.setProperty("Quaqua.tabLayoutPolicy","wrap");
                System.setProperty("Quaqua.TabbedPane.contentBorderPainted","true");
                System.setProperty("Quaqua.TabbedPane.shortenTabs","false");

                System.setProperty("Quaqua.List.style", "stripped");
                System.setProperty("Quaqua.Table.style", "stripped");


                // use Quaqua's support for controlling the user interface,
                // limit the set of components that are put under Quaqua
                Set includedUis = new HashSet();
                includedUis.add("ToggleButton");
                includedUis.add("Button");
                includedUis.add("Panel");
                includedUis.add("CheckBox");
                includedUis.add("RootPane");
                includedUis.add("Dialog");

                Set otherIncludedUis = new HashSet();
                otherIncludedUis.add("ColorChooser");
                otherIncludedUis.add("Sheet");

                QuaquaManager.setIncludedUIs(otherIncludedUis);
                UIManager.setLookAndFeel("ch.randelshofer.quaqua.QuaquaLookAndFeel");
            } else {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            }
        } catch (Exception e) {
            logger.log(Level.WARNING, "", e);
        }


        // Later puts replace earlier ones for the same key, so useGradient ends false and the
        // container background ends as Panel.background.
        UIManager.put("TaskPaneContainer.useGradient", true);
        UIManager.put("TaskPaneContainer.background", new Color(0x282828));
        UIManager.put("TaskPaneContainer.borderColor", new Color(0xff0000));
        UIManager.put("TaskPaneContainer.border", null);
        UIManager.put("TaskPaneContainer.useGradient", false);
        UIManager.put("TaskPaneContainer.background", UIManager.getColor("Panel.background"));
        UIManager.put("TaskPane.useGradient", false);
        UIManager.put("TaskPane.titleBackgroundGradientStart", new Color(0x282828));
        UIManager.put("TaskPane.titleBackgroundGradientEnd", new Color(0x202020));
        UIManager.put("TaskPane.titleBackground", Color.black);
        UIManager.put("TaskPane.titleForeground", TITLE_OVER_COLOR);
        UIManager.put("TaskPane.titleOverForeground", TITLE_OVER_TINT);
        UIManager.put("TaskPane.titleOver", TITLE_OVER_COLOR);
        UIManager.put("TaskPane.opaque", false);
        UIManager.put("TaskPane.arrowCollapsedBackground", Color.red);
        UIManager.put("TaskPane.arrowExpandedBackground", new Color(0x9da8b3));
        UIManager.put("TaskPane.borderColor", TRANSPARENT);

        if (!HC_OS.isMacOSX()) {
        }

        UiSettings.put("um.antialiased", true);
    }

    /**
     * Takes raw html code, applies the application css and wraps it in an html tag.
     *
     * @param code html code
     * @return full HTML
     */
    public String wrapInHtml(String code) {
        // The stylesheet is read from the classpath on every call and placed in a style element
        // ahead of the code.
        String css = StreamUtils.readFully(getClass().getResourceAsStream("/res/tpl/app.css"));
        return "<html><style>" + css + "</style>" + code + "</html>";
    }

}
