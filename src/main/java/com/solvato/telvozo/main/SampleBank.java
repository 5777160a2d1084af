package com.solvato.telvozo.main;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

/**
 * A bank of sample slots laid out as a grid, stored as XML (alias "samplebank"). Slot i of the
 * list has slot number i. The file the bank was read from is not stored; the reader sets it.
 */
public class SampleBank implements Cloneable {

    private String name;
    private String description;
    private int cols;
    private int rows;
    private int slotSpace;
    private int labelFontSize;
    private int nrFontSize;
    private ArrayList<SampleBankSlot> samples = new ArrayList<SampleBankSlot>();

    /** Key stroke text ("control pressed F1") to action name. */
    private HashMap keyMap = new HashMap();
    private HashMap midiMap = new HashMap();
    private HashMap midiOutMap = new HashMap();

    /** The preview as PNG bytes, so the XML holds it as text. */
    private byte[] previewImage;

    private transient BufferedImage previewImageObj;
    private transient File file;

    public SampleBank(String name) {
        this.name = name;
    }

    /** XStream builds banks without a constructor: the slots get their bank back here. */
    private Object readResolve() {
        linkSlots();
        return this;
    }

    private void linkSlots() {
        for (SampleBankSlot slot : getSamples()) {
            slot.setSampleBank(this);
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCols() {
        return cols;
    }

    public void setCols(int cols) {
        this.cols = cols;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public int getSlotSpace() {
        return slotSpace;
    }

    public void setSlotSpace(int slotSpace) {
        this.slotSpace = slotSpace;
    }

    public void setLabelFontSize(int labelFontSize) {
        this.labelFontSize = labelFontSize;
    }

    public void setNrFontSize(int nrFontSize) {
        this.nrFontSize = nrFontSize;
    }

    /** The live list: changes to it change the bank. */
    public ArrayList<SampleBankSlot> getSamples() {
        if (samples == null) {
            samples = new ArrayList<SampleBankSlot>();
        }
        return samples;
    }

    /** Takes the list as it is and makes its slots belong to this bank. */
    public void setSamples(ArrayList samples) {
        this.samples = samples;
        linkSlots();
    }

    public HashMap getKeyMap() {
        if (keyMap == null) {
            keyMap = new HashMap();
        }
        return keyMap;
    }

    public void setKeyMap(HashMap keyMap) {
        this.keyMap = keyMap;
    }

    public HashMap getMidiMap() {
        if (midiMap == null) {
            midiMap = new HashMap();
        }
        return midiMap;
    }

    public void setMidiMap(HashMap midiMap) {
        this.midiMap = midiMap;
    }

    /** Action name plus slot number ("led_on3") to the MIDI message sent for it. */
    public HashMap getMidiOutMap() {
        if (midiOutMap == null) {
            midiOutMap = new HashMap();
        }
        return midiOutMap;
    }

    /** The file the bank was read from or is saved to; null for a bank never read or saved. */
    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    /** Stores the image as PNG; null removes the preview. */
    public void setPreviewImage(BufferedImage image) {
        previewImageObj = image;
        previewImage = null;
        if (image == null) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
            previewImage = out.toByteArray();
        } catch (IOException e) {
            Logger.getLogger(getClass().getName()).log(Level.WARNING, "", e);
        }
    }

    /** The preview, decoded from the stored PNG on first use; null when there is none. */
    public BufferedImage getPreviewImageObj() {
        if (previewImageObj == null && previewImage != null) {
            try {
                previewImageObj = ImageIO.read(new ByteArrayInputStream(previewImage));
            } catch (IOException e) {
                Logger.getLogger(getClass().getName()).log(Level.WARNING, "", e);
            }
        }
        return previewImageObj;
    }

    /**
     * A copy with copies of all slots, which belong to the copy. Name, file and preview are kept;
     * the key and MIDI maps are shared with this bank.
     */
    @Override
    public SampleBank clone() {
        SampleBank copy;
        try {
            copy = (SampleBank) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
        copy.samples = new ArrayList<SampleBankSlot>(getSamples().size());
        for (SampleBankSlot slot : getSamples()) {
            copy.samples.add(slot.clone());
        }
        copy.linkSlots();
        return copy;
    }
}
