package com.teamdev.jxbrowser.printing;

/**
 * The System Print API stores page setup settings for a frame for a given browser control.
 * This class encapsulates information about frame settings.
 */
public class FrameSettings {

    /**
     * Determines whether to enable print frame.
     */
    public enum HowToEnableFrameUI {
        /**
         * No frame print options are enabled.
         */
        EnableNone((short) 0),

        /**
         * Enable print for all frames.
         */
        EnableAll((short) 1),

        /**
         * Enable radio buttons for as is fame, and separated for each frames.
         */
        EnableAsIsAndEach((short) 2);

        /**
         * The short code each constant carries, 0 to 2 in declaration order. It is stated
         * explicitly, so reordering the constants does not change it. getMozillaEnableType returns
         * it unchanged.
         */
        private final short mozillaEnableType;

        HowToEnableFrameUI(short mozillaEnableType) {
            this.mozillaEnableType = mozillaEnableType;
        }

        public final short getMozillaEnableType() {
            return mozillaEnableType;
        }
    }

    /**
     * Define the print type of HTML pages.
     */
    public enum PrintFrameTypeUsage {
        /**
         * Print no frames. Used for regular HTML pages.
         */
        NoFrames((short) 0),

        /**
         * As laid out on screen and without expanding any links.
         */
        AsIs((short) 1),

        /**
         * The selected frame.
         */
        SelectedFrame((short) 2),

        /**
         * Print all the frame separately.
         */
        EachFrameSeparated((short) 3);

        /**
         * The short code each constant carries, 0 to 3 in declaration order. It is stated
         * explicitly, so it does not follow the constants' position.
         */
        private final short mozillaFrameTypeUsage;

        PrintFrameTypeUsage(short mozillaFrameTypeUsage) {
            this.mozillaFrameTypeUsage = mozillaFrameTypeUsage;
        }

        public final short getMozillaFrameTypeUsage() {
            return mozillaFrameTypeUsage;
        }
    }

    /**
     * Both fields stay null after the default constructor until a setter runs. equals and hashCode
     * accept null in either field.
     */
    private HowToEnableFrameUI howToEnableFrameUI;

    private PrintFrameTypeUsage printFrameTypeUsage;

    /**
     * Default constructor.
     */
    public FrameSettings() {
    }

    /**
     * Constructs frame settings object with the specified parameters.
     *
     * @param howToEnableFrameUI print frame type enabling.
     * @param printFrameTypeUsage page print type.
     */
    public FrameSettings(HowToEnableFrameUI howToEnableFrameUI,
                         PrintFrameTypeUsage printFrameTypeUsage) {
        this.howToEnableFrameUI = howToEnableFrameUI;
        this.printFrameTypeUsage = printFrameTypeUsage;
    }

    /**
     * Returns the print frame type enabling.
     *
     * @return the print frame type enabling.
     */
    public HowToEnableFrameUI getHowToEnableFrameUI() {
        return howToEnableFrameUI;
    }

    /**
     * Sets the print frame type enabling.
     *
     * @param howToEnableFrameUI print frame type enabling.
     */
    public void setHowToEnableFrameUI(HowToEnableFrameUI howToEnableFrameUI) {
        this.howToEnableFrameUI = howToEnableFrameUI;
    }

    /**
     * Returns the page print type.
     *
     * @return the page print type.
     */
    public PrintFrameTypeUsage getPrintFrameTypeUsage() {
        return printFrameTypeUsage;
    }

    /**
     * Sets the page print type.
     *
     * @param printFrameTypeUsage the page print type.
     */
    public void setPrintFrameTypeUsage(PrintFrameTypeUsage printFrameTypeUsage) {
        this.printFrameTypeUsage = printFrameTypeUsage;
    }

    /**
     * {@inheritDoc}
     */
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Null counts as 0 in the hash, so an object with both fields null hashes to (31 * 1 + 0)
        // * 31 + 0 = 961.
        result = (prime * result) + ((howToEnableFrameUI == null) ? 0 : howToEnableFrameUI.hashCode());
        result = (prime * result) + ((printFrameTypeUsage == null) ? 0 : printFrameTypeUsage.hashCode());
        return result;
    }

    /**
     * {@inheritDoc}
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // The classes must match exactly, so a subclass instance never equals a FrameSettings,
        // even with the same fields.
        if (getClass() != obj.getClass()) {
            return false;
        }
        FrameSettings other = (FrameSettings) obj;
        if (howToEnableFrameUI == null) {
            if (other.howToEnableFrameUI != null) {
                return false;
            }
        } else if (!howToEnableFrameUI.equals(other.howToEnableFrameUI)) {
            return false;
        }
        if (printFrameTypeUsage == null) {
            if (other.printFrameTypeUsage != null) {
                return false;
            }
        } else if (!printFrameTypeUsage.equals(other.printFrameTypeUsage)) {
            return false;
        }
        return true;
    }
}
