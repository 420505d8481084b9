package com.basis.install;

/**
 * Stand-in for the uninstall settings the installer program hands a start custom action (the
 * installer is not part of this code base): images given as resource paths, the wizard size,
 * standard screens to skip and custom wizard screens to add.
 */
public interface StartUninstallCustomActionData {

    void setWizardsBackgroundImage(String resource);

    void setDialogsBackgroundImage(String resource);

    void setWizardsIconImage(String resource);

    void setDialogsIconImage(String resource);

    void setWizardsResizable(boolean resizable);

    void setWizardsScreenSize(int width, int height);

    void skipWizardScreen(int screen, boolean skip);

    void addCustomWizard(int position, CustomWizard wizard);
}
