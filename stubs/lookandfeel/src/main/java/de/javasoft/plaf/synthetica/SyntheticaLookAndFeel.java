package de.javasoft.plaf.synthetica;

import java.awt.Component;

import javax.swing.UIManager;

/**
 * Stand-in for the look-and-feel library's look-and-feel class (the library is not part of this
 * code base): only the settings lookup that TitledBorderPositionListener calls, answered from the
 * UI defaults.
 */
public class SyntheticaLookAndFeel {

    public static Object get(String key, Component c) {
        return UIManager.get(key);
    }
}
