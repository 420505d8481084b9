package com.obderel.install;

import com.basis.install.StartUninstallCustomAction;
import com.basis.install.StartUninstallCustomActionData;

/**
 * Custom Wizard execution steps
 */
public class OsasUninstallerStartCustomAction implements StartUninstallCustomAction {
    /**
     * <p>Entry point for a custom action that is to be run at the start of the
     * uninstaller.
     */
    public void execute(StartUninstallCustomActionData p_startUninstallCustomActionData) {
        // Set wizard data
        p_startUninstallCustomActionData.setWizardsBackgroundImage("com/obderel/install/OSSPLASH.PNG");
        p_startUninstallCustomActionData.setDialogsBackgroundImage("/com/obderel/install/OSBLANK.PNG");
        p_startUninstallCustomActionData.setWizardsIconImage("com/obderel/install/WINOSAS.PNG");
        p_startUninstallCustomActionData.setDialogsIconImage("/com/obderel/install/WINOSAS.PNG");
        p_startUninstallCustomActionData.setWizardsResizable(false);
        p_startUninstallCustomActionData.setWizardsScreenSize(600, 415);

        // Screen 1 of the standard uninstall wizards is flagged to be skipped.
        p_startUninstallCustomActionData.skipWizardScreen(1, true);

        OsasUninstallWelcomeWizard osasUninstallWelcomeWizard = new OsasUninstallWelcomeWizard();
        // Registered at position 0 among the custom wizards, so create() sees the wizard data
        // before any other custom step.
        p_startUninstallCustomActionData.addCustomWizard(0, osasUninstallWelcomeWizard);

        
    }
}
