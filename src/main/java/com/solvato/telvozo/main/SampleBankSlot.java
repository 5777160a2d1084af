package com.solvato.telvozo.main;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.apache.commons.io.FilenameUtils;

/**
 * One slot of a {@link SampleBank}: its sample file, look and playback settings, stored as XML
 * (alias "slot"). Relative sample and image paths are relative to the folder of the bank's file.
 * Slots are equal only to themselves, so a slot stays the same map key when its number changes.
 */
public class SampleBankSlot implements Cloneable {

    /** Image names tried for cover art next to the sample, after the sample's own base name. */
    private static final String[] COVER_NAMES = {"cover", "folder"};
    private static final String[] COVER_TYPES = {"png", "jpg", "jpeg", "gif"};

    private int slotNr;
    private String name;
    private String sampleFile;
    private String sampleImage;
    private Color foregroundColor;
    /** The font as name, style and size: XStream can't write Font objects on Java 9+. */
    private String fontName;
    private int fontStyle;
    private int fontSize;
    /** Percent; null (not in the file) counts as 100. */
    private Integer volume = 100;
    private int speed;
    private boolean loop;
    private int playMode;
    private boolean fadeInOnStart;
    private boolean fadeOutOnStop;
    private boolean playOver;
    private boolean useSilenceDetection;
    /** Position in ms where the signal starts, found by {@link PlaybackRunnable}. */
    private long silenceBeginning;
    private double lastSilenceThreshold;
    /** Length in ms; negative when unknown. */
    private long length;
    private long lastFileModification;
    private boolean useFilenameAsSampleName;

    private transient SampleBank bank;
    private transient SampleSlot sampleButtonUI;
    private transient Font font;
    private transient Image cover;
    private transient boolean coverSearched;

    public SampleBankSlot(SampleBank bank, int slotNr) {
        this.bank = bank;
        this.slotNr = slotNr;
    }

    public int getSlotNr() {
        return slotNr;
    }

    public void setSlotNr(int slotNr) {
        this.slotNr = slotNr;
    }

    public SampleBank getSampleBank() {
        return bank;
    }

    void setSampleBank(SampleBank bank) {
        this.bank = bank;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The path as stored, absolute or relative; null when the slot has no sample. */
    public String getSampleFile() {
        return sampleFile;
    }

    public void setSampleFile(String sampleFile) {
        this.sampleFile = sampleFile;
        cover = null;
        coverSearched = false;
    }

    public String getSampleFileAbsolutePath() {
        return resolve(sampleFile);
    }

    public File getSampleFileAsFile() {
        String path = getSampleFileAbsolutePath();
        return path == null ? null : new File(path);
    }

    public boolean isSampleFileExists() {
        File file = getSampleFileAsFile();
        return file != null && file.isFile();
    }

    /** A path, the marker "&lt;cover&gt;" or {@link DefaultImages#DEFAULT_SAMPLE_IMAGE}. */
    public String getSampleImage() {
        return sampleImage;
    }

    public void setSampleImage(String sampleImage) {
        this.sampleImage = sampleImage;
    }

    /** The image's absolute path; the two markers are returned as they are. */
    public String getSampleImageAbsolutePath() {
        if (isImageMarker()) {
            return sampleImage;
        }
        return resolve(sampleImage);
    }

    /** The image file; null when there is none or the image is a marker. */
    public File getSampleImageAsFile() {
        if (sampleImage == null || isImageMarker()) {
            return null;
        }
        return new File(getSampleImageAbsolutePath());
    }

    private boolean isImageMarker() {
        return "<cover>".equals(sampleImage) || DefaultImages.DEFAULT_SAMPLE_IMAGE.equals(sampleImage);
    }

    /** An absolute path as it is; a relative one against the folder of the bank's file. */
    private String resolve(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(FilenameUtils.separatorsToSystem(path));
        if (!file.isAbsolute() && bank.getFile() != null) {
            file = new File(bank.getFile().getAbsoluteFile().getParentFile(), file.getPath());
        }
        return file.getAbsolutePath();
    }

    /**
     * Cover art of the sample: an image next to it named like the sample, "cover" or "folder"
     * (png, jpg, jpeg or gif). Null when there is none.
     */
    public Image getCover() {
        if (!coverSearched) {
            coverSearched = true;
            cover = findCover();
        }
        return cover;
    }

    private Image findCover() {
        File sample = getSampleFileAsFile();
        if (sample == null || sample.getParentFile() == null) {
            return null;
        }
        String[] names = {FilenameUtils.getBaseName(sample.getName()), COVER_NAMES[0], COVER_NAMES[1]};
        for (String base : names) {
            for (String type : COVER_TYPES) {
                File candidate = new File(sample.getParentFile(), base + "." + type);
                if (candidate.isFile()) {
                    try {
                        Image image = ImageIO.read(candidate);
                        if (image != null) {
                            return image;
                        }
                    } catch (IOException e) {
                        // not an image after all: try the next name
                    }
                }
            }
        }
        return null;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    /** Where a non-looping slot stops: its length, or never while the length is unknown. */
    public long getEndTime() {
        return length > 0 ? length : Long.MAX_VALUE;
    }

    public long getLastFileModification() {
        return lastFileModification;
    }

    public void setLastFileModification(long lastFileModification) {
        this.lastFileModification = lastFileModification;
    }

    public double getLastSilenceThreshold() {
        return lastSilenceThreshold;
    }

    public void setLastSilenceThreshold(double lastSilenceThreshold) {
        this.lastSilenceThreshold = lastSilenceThreshold;
    }

    public long getSilenceBeginning() {
        return silenceBeginning;
    }

    void setSilenceBeginning(long silenceBeginning) {
        this.silenceBeginning = silenceBeginning;
    }

    public boolean isUseSilenceDetection() {
        return useSilenceDetection;
    }

    public boolean isLoop() {
        return loop;
    }

    public int getVolume() {
        return volume == null ? 100 : volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public boolean isFadeInOnStart() {
        return fadeInOnStart;
    }

    public boolean isFadeOutOnStop() {
        return fadeOutOnStop;
    }

    public boolean isPlayOver() {
        return playOver;
    }

    /** 1 plays while held; 0 toggles a loop and restarts a one-shot; others toggle. */
    public int getPlayMode() {
        return playMode;
    }

    public boolean isUseFilenameAsSampleName() {
        return useFilenameAsSampleName;
    }

    public Color getForegroundColor() {
        return foregroundColor;
    }

    public void setForegroundColor(Color foregroundColor) {
        this.foregroundColor = foregroundColor;
    }

    /** The slot button's font; null until one is set. */
    public Font getFont() {
        if (font == null && fontName != null) {
            font = new Font(fontName, fontStyle, fontSize);
        }
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
        fontName = font == null ? null : font.getName();
        fontStyle = font == null ? 0 : font.getStyle();
        fontSize = font == null ? 0 : font.getSize();
    }

    /** The UI of the button showing this slot; null while no button shows it. */
    public SampleSlot getSampleButtonUI() {
        return sampleButtonUI;
    }

    public void setSampleButtonUI(SampleSlot sampleButtonUI) {
        this.sampleButtonUI = sampleButtonUI;
    }

    /** A copy without button UI; it still belongs to this slot's bank until its bank takes it. */
    @Override
    public SampleBankSlot clone() {
        try {
            SampleBankSlot copy = (SampleBankSlot) super.clone();
            copy.sampleButtonUI = null;
            return copy;
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
