package com.teamdev.jxbrowser.printing;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * PaperSize represents a paper size.
 */
public final class PaperSize implements Serializable, Comparable {

    /**
     * This must be declared before the constants, because static initializers run in text order
     * and the private constructor adds each constant to this map. The TreeMap is keyed by name, so
     * values() lists sizes in string order ("A10" before "A2"). A repeated name replaces the
     * earlier entry.
     */
    private static final Map sizesByName = new TreeMap();

    /**
     * A0 (841 x 1189 mm).
     */
    public static final PaperSize AO = new PaperSize(new PageDimension(841, 1189), "A0");

    /**
     * A1 (594 x 841 mm).
     */
    public static final PaperSize A1 = new PaperSize(new PageDimension(594, 841), "A1");

    /**
     * A2 (420 x 594 mm).
     */
    public static final PaperSize A2 = new PaperSize(new PageDimension(420, 594), "A2");

    /**
     * A3 (297 x 420 mm).
     */
    public static final PaperSize A3 = new PaperSize(new PageDimension(297, 420), "A3");

    /**
     * A4 (210 x 297 mm).
     */
    public static final PaperSize A4 = new PaperSize(new PageDimension(210, 297), "A4");

    /**
     * A5 (148 x 210 mm).
     */
    public static final PaperSize A5 = new PaperSize(new PageDimension(148, 210), "A5");

    /**
     * A6 (105 x 148 mm).
     */
    public static final PaperSize A6 = new PaperSize(new PageDimension(105, 148), "A6");

    /**
     * A7 (74 x 105 mm).
     */
    public static final PaperSize A7 = new PaperSize(new PageDimension(74, 105), "A7");

    /**
     * A8 (52 x 74 mm).
     */
    public static final PaperSize A8 = new PaperSize(new PageDimension(52, 74), "A8");

    /**
     * A9 (37 x 52 mm).
     */
    public static final PaperSize A9 = new PaperSize(new PageDimension(37, 52), "A9");

    /**
     * A10 (26 x 37 mm).
     */
    public static final PaperSize A10 = new PaperSize(new PageDimension(26, 37), "A10");

    /**
     * B0 (1000 x 1414 mm).
     */
    public static final PaperSize B0 = new PaperSize(new PageDimension(1000, 1414), "B0");

    /**
     * B1 (707 x 1000 mm).
     */
    public static final PaperSize B1 = new PaperSize(new PageDimension(707, 1000), "B1");

    /**
     * B2 (500 x 707 mm).
     */
    public static final PaperSize B2 = new PaperSize(new PageDimension(500, 707), "B2");

    /**
     * B3 (353 x 500 mm).
     */
    public static final PaperSize B3 = new PaperSize(new PageDimension(353, 500), "B3");

    /**
     * B4 (250 x 353 mm).
     */
    public static final PaperSize B4 = new PaperSize(new PageDimension(250, 353), "B4");

    /**
     * B5 (176 x 250 mm).
     */
    public static final PaperSize B5 = new PaperSize(new PageDimension(176, 250), "B5");

    /**
     * B6 (125 x 176 mm).
     */
    public static final PaperSize B6 = new PaperSize(new PageDimension(125, 176), "B6");

    /**
     * B7 (88 x 125 mm).
     */
    public static final PaperSize B7 = new PaperSize(new PageDimension(88, 125), "B7");

    /**
     * B8 (62 x 88 mm).
     */
    public static final PaperSize B8 = new PaperSize(new PageDimension(62, 88), "B8");

    /**
     * B9 (44 x 62 mm).
     */
    public static final PaperSize B9 = new PaperSize(new PageDimension(44, 62), "B9");

    /**
     * B10 (31 x 44 mm).
     */
    public static final PaperSize B10 = new PaperSize(new PageDimension(31, 44), "B10");

    /**
     * C0 (917 x 1297 mm).
     */
    public static final PaperSize C0 = new PaperSize(new PageDimension(917, 1297), "C0");

    /**
     * C1 (648 x 917 mm).
     */
    public static final PaperSize C1 = new PaperSize(new PageDimension(648, 917), "C1");

    /**
     * C2 (458 x 648 mm).
     */
    public static final PaperSize C2 = new PaperSize(new PageDimension(458, 648), "C2");

    /**
     * C3 (324 x 458 mm).
     */
    public static final PaperSize C3 = new PaperSize(new PageDimension(324, 458), "C3");

    /**
     * C4 (229 x 324 mm).
     */
    public static final PaperSize C4 = new PaperSize(new PageDimension(229, 324), "C4");

    /**
     * C5 (162 x 229 mm).
     */
    public static final PaperSize C5 = new PaperSize(new PageDimension(162, 229), "C5");

    /**
     * C6 (114 x 162 mm).
     */
    public static final PaperSize C6 = new PaperSize(new PageDimension(114, 162), "C6");

    /**
     * C7 (81 x 114 mm).
     */
    public static final PaperSize C7 = new PaperSize(new PageDimension(81, 114), "C7");

    /**
     * C8 (57 x 81 mm).
     */
    public static final PaperSize C8 = new PaperSize(new PageDimension(57, 81), "C8");

    /**
     * C9 (40 x 57 mm).
     */
    public static final PaperSize C9 = new PaperSize(new PageDimension(40, 57), "C9");

    /**
     * C10 (28 x 40 mm).
     */
    public static final PaperSize C10 = new PaperSize(new PageDimension(28, 40), "C10");

    public static final PaperSize A4_03 = new PaperSize(new PageDimension(99, 210), "A4_03");

    public static final PaperSize A4_025 = new PaperSize(new PageDimension(74, 210), "A4_025");

    public static final PaperSize A4_0125 = new PaperSize(new PageDimension(37, 210), "A4_0125");

    public static final PaperSize A3_025 = new PaperSize(new PageDimension(105, 297), "A3_025");

    public static final PaperSize A5_03 = new PaperSize(new PageDimension(70, 148), "A5_03");

    /**
     * RA0 (860 x 1220 mm).
     */
    public static final PaperSize RA0 = new PaperSize(new PageDimension(860, 1220), "RA0");

    /**
     * RA1 (610 x 860 mm).
     */
    public static final PaperSize RA1 = new PaperSize(new PageDimension(610, 860), "RA1");

    /**
     * RA2 (430 x 610 mm).
     */
    public static final PaperSize RA2 = new PaperSize(new PageDimension(430, 610), "RA2");

    /**
     * RA3 (305 x 430 mm).
     */
    public static final PaperSize RA3 = new PaperSize(new PageDimension(305, 430), "RA3");

    /**
     * RA4 (215 x 305 mm).
     */
    public static final PaperSize RA4 = new PaperSize(new PageDimension(215, 305), "RA4");

    /**
     * RSA0 (900 x 1280 mm).
     */
    public static final PaperSize RSA0 = new PaperSize(new PageDimension(900, 1280), "RSA0");

    /**
     * RSA1 (640 x 900 mm).
     */
    public static final PaperSize RSA1 = new PaperSize(new PageDimension(640, 900), "RSA1");

    /**
     * RSA2 (450 x 640 mm).
     */
    public static final PaperSize RSA2 = new PaperSize(new PageDimension(450, 640), "RSA2");

    /**
     * RSA3 (320 x 450 mm).
     */
    public static final PaperSize RSA3 = new PaperSize(new PageDimension(320, 450), "RSA3");

    /**
     * RSA4 (225 x 320 mm).
     */
    public static final PaperSize RSA4 = new PaperSize(new PageDimension(225, 320), "RSA4");

    /**
     * LETTER (8.5 x 11 inches).
     */
    public static final PaperSize LETTER = new PaperSize(new PageDimension(216, 279), "LETTER");

    /**
     * LEGAL (8.5 x 14 inches).
     */
    public static final PaperSize LEGAL = new PaperSize(new PageDimension(216, 356), "LEGAL");

    /**
     * EXECUTIVE (7.25 x 10.5 inches).
     */
    public static final PaperSize EXECUTIVE = new PaperSize(new PageDimension(190, 254), "EXECUTIVE");

    /**
     * LEDGER_TABLOID and B share 279 x 432, and LETTER and A share 216 x 279. equals treats each
     * pair as equal, while the map keeps both under their own names.
     */
    public static final PaperSize LEDGER_TABLOID = new PaperSize(new PageDimension(279, 432), "LEDGER_TABLOID");

    // Engineering paper sizes
    public static final PaperSize A = new PaperSize(new PageDimension(216, 279), "A");

    public static final PaperSize B = new PaperSize(new PageDimension(279, 432), "B");

    public static final PaperSize C = new PaperSize(new PageDimension(432, 559), "C");

    public static final PaperSize D = new PaperSize(new PageDimension(559, 864), "D");

    public static final PaperSize E = new PaperSize(new PageDimension(864, 1118), "E");

    /**
     * A units of a paper size.
     */
    public enum MeasureUnits {
        /**
         * Page format measure in inches.
         */
        Inches,

        /**
         * Page format measure in millimeters.
         */
        Millimeters
    }

    /**
     * The constructor sets this once and never to null.
     */
    private MeasureUnits measureUnits;

    private PageDimension pageDimension;

    private String name;

    /**
     * Create a PaperSize object with specified parameters.
     *
     * @param measureUnits a paper size measure units.
     * @param pageDimension a paper size.
     * @param name the name of a paper size.
     */
    public PaperSize(MeasureUnits measureUnits, PageDimension pageDimension, String name) {

        // Units and dimension are checked, but the name may be null. In that case toString falls
        // back to Object's form.
        if (measureUnits == null) {
            throw new IllegalArgumentException("The units paremeter value can't be null");
        }

        if (null == pageDimension) {
            throw new IllegalArgumentException("The format paremeter value can't be null");
        }

        this.measureUnits = measureUnits;
        this.pageDimension = pageDimension;
        this.name = name;
    }

    /**
     * Create a PaperSize object with specified parameters.
     *
     * @param pageDimension a paper size.
     * @param name the name of a paper size.
     */
    private PaperSize(PageDimension pageDimension, String name) {
        // All built-in sizes are in millimeters. Only this constructor registers a size, so
        // instances made through the public constructor never appear in values() or valueOf.
        this(MeasureUnits.Millimeters, pageDimension, name);
        sizesByName.put(name, this);
    }

    /**
     * Get a paper size in inches.
     *
     * @return a paper size in inches.
     */
    public final PageDimension getPageDimensionInInches() {
        if (MeasureUnits.Millimeters == measureUnits) {
            // There are 25.4 mm per inch. For example, A4 at 210 x 297 mm gives about 8.27 x 11.69
            // inches. Each call returns a new PageDimension.
            return new PageDimension(pageDimension.getWidth() / 25.4, pageDimension.getHeight() / 25.4);
        } else {
            // This returns the stored dimension object itself.
            return pageDimension;
        }
    }

    /**
     * Get a paper size in millimeters.
     *
     * @return a paper size in millimeters.
     */
    public final PageDimension getPageDimensionInMillimeters() {
        if (MeasureUnits.Inches == measureUnits) {
            // Converts inches to millimeters. For example, 8.5 x 11 inches gives 215.9 x 279.4 mm.
            return new PageDimension(pageDimension.getWidth() * 25.4, pageDimension.getHeight() * 25.4);
        } else {
            return pageDimension;
        }
    }

    /**
     * {@inheritDoc}
     */
    public final int compareTo(PaperSize pageSize) {
        // Both sides are compared in millimeters, so the stored units do not affect the result.
        PageDimension pageDimension1 = getPageDimensionInMillimeters();
        PageDimension pageDimension2 = pageSize.getPageDimensionInMillimeters();

        if (pageDimension1.equals(pageDimension2)) {
            return 0;
        }
        // Unequal sizes are ordered by width first, and by height when the widths are equal.
        if ((pageDimension1.getWidth() < pageDimension2.getWidth())
                || ((pageDimension1.getWidth() == pageDimension2.getWidth())
                && (pageDimension1.getHeight() < pageDimension2.getHeight()))) {
            return -1;
        }
        if ((pageDimension1.getWidth() > pageDimension2.getWidth())
                && (pageDimension1.getHeight() >= pageDimension2.getHeight())) {
            return 1;
        }
        return 1;
    }

    /**
     * Get the measure units.
     *
     * @return the measure units.
     */
    public final MeasureUnits getMeasureUnits() {
        return measureUnits;
    }

    /**
     * {@inheritDoc}
     */
    public final int hashCode() {
        int prime = 31;
        int result = 1;
        // The name and units are left out of the hash, just as equals leaves them out.
        result = (prime * result) + getPageDimensionInMillimeters().hashCode();
        return result;
    }

    /**
     * {@inheritDoc}
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        PaperSize size = (PaperSize) obj;
        // Equality ignores name and units: both sides are converted to millimeters first. A size
        // given in inches equals a millimeter one only when the converted values match exactly.
        PageDimension otherMm = size.getPageDimensionInMillimeters();
        PageDimension mm = getPageDimensionInMillimeters();
        return mm.equals(otherMm);
    }

    /**
     * {@inheritDoc}
     */
    public final String toString() {
        if (null != name) {
            return name;
        } else {
            return super.toString();
        }
    }

    /**
     * Returns a list of the default paper sizes.
     *
     * @return a list of the default paper sizes.
     */
    public static List<PaperSize> values() {
        // Each call returns a new list, so changing it leaves the registry untouched.
        return new ArrayList<PaperSize>(sizesByName.values());
    }

    /**
     * Returns the default paper size with the given name.
     *
     * @param name the name of a paper size
     * @return the paper size, or null if there is none with that name.
     */
    public static final PaperSize valueOf(String name) {
        // Lookup uses the exact, case-sensitive name, and an unknown name gives null. A null name
        // throws NullPointerException from the TreeMap.
        return (PaperSize) sizesByName.get(name);
    }

    /**
     * {@inheritDoc}
     */
    public final int compareTo(Object obj) {
        // This is the raw Comparable entry point. An argument that is not a PaperSize throws
        // ClassCastException, and null throws NullPointerException in the typed compareTo.
        return compareTo((PaperSize) obj);
    }
}
