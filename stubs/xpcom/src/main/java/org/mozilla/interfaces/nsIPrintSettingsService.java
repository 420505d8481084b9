package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIPrintSettingsService (JavaXPCOM, not served): the members the code calls. */
public interface nsIPrintSettingsService extends nsISupports {

  String NS_IPRINTSETTINGSSERVICE_IID = "{841387c8-72e6-484b-9296-bf6eea80d58a}";

  nsIPrintSettings getGlobalPrintSettings();

  String getDefaultPrinterName();

  void initPrintSettingsFromPrinter(String printerName, nsIPrintSettings settings);

  void initPrintSettingsFromPrefs(nsIPrintSettings settings, boolean usePrinterNamePrefix, long flags);

  void savePrintSettingsToPrefs(nsIPrintSettings settings, boolean usePrinterNamePrefix, long flags);
}
