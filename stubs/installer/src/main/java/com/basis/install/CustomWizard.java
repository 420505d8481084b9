package com.basis.install;

/**
 * Stand-in for the installer program's custom wizard screen (the installer is not part of this
 * code base): the installer calls create() with its wizard data, then run() to show the screen.
 */
public interface CustomWizard {

    void create(CustomWizardData data);

    void run();
}
