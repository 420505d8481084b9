package com.basis.install;

/**
 * Stand-in for the installer program's hook for a custom action run at the start of an uninstall
 * (the installer is not part of this code base).
 */
public interface StartUninstallCustomAction {

    void execute(StartUninstallCustomActionData data);
}
