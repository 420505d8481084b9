package com.basis.install;

import java.awt.Font;

/**
 * Stand-in for what the installer program hands a custom wizard screen (the installer is not part
 * of this code base): console or window mode, the wizard font and bounds, and the way on (next) or
 * out (exit).
 */
public interface CustomWizardData {

    boolean isGUI();

    Font getFont();

    int getX();

    int getY();

    int getWidth();

    int getHeight();

    void next();

    void exit();
}
