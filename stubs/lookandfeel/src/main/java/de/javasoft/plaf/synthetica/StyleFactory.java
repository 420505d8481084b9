package de.javasoft.plaf.synthetica;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

/**
 * Stand-in for the look-and-feel library's style factory (the library is not part of this code
 * base): only the titled-border members TitledBorderPositionListener calls.
 */
public class StyleFactory {

    /** The titled border itself, or the first one inside a compound border, else null. */
    public TitledBorder getTitledBorder(Border border) {
        if (border instanceof TitledBorder) {
            return (TitledBorder) border;
        }
        if (border instanceof CompoundBorder) {
            TitledBorder outside = getTitledBorder(((CompoundBorder) border).getOutsideBorder());
            return outside != null ? outside : getTitledBorder(((CompoundBorder) border).getInsideBorder());
        }
        return null;
    }

    /**
     * Moves the title to the position set under Synthetica.titledBorder.title.position, the name of
     * a TitledBorder position constant such as BOTTOM.
     */
    public void titledBorderPositionChanged(JComponent c, TitledBorder border) {
        Object position = SyntheticaLookAndFeel.get("Synthetica.titledBorder.title.position", c);
        border.setTitlePosition(positionOf(String.valueOf(position)));
        c.repaint();
    }

    private static int positionOf(String name) {
        switch (name) {
            case "ABOVE_TOP":
                return TitledBorder.ABOVE_TOP;
            case "TOP":
                return TitledBorder.TOP;
            case "BELOW_TOP":
                return TitledBorder.BELOW_TOP;
            case "ABOVE_BOTTOM":
                return TitledBorder.ABOVE_BOTTOM;
            case "BOTTOM":
                return TitledBorder.BOTTOM;
            case "BELOW_BOTTOM":
                return TitledBorder.BELOW_BOTTOM;
            default:
                return TitledBorder.DEFAULT_POSITION;
        }
    }
}
