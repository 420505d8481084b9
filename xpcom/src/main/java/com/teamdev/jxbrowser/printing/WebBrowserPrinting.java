package com.teamdev.jxbrowser.printing;

import java.util.List;

/**
 * This interface provides methods for printing document
 * being loaded in WebBrowser object.
 *
 */
public interface WebBrowserPrinting {

    /**
     * Use it when calls {@link #printPreviewNavigate(short,int)}
     * to go to specified page (pageNum) in preview mode.
     */
    public static final short PRINTPREVIEW_GOTO_PAGENUM = 0;

    /**
     * Use it when calls {@link #printPreviewNavigate(short,int)}
     * to go to previous page relative to current page in preview mode.
     * {@link Integer#MIN_VALUE} might be passed as <code>pageNum</code>
     * in this case.
     */
    public static final short PRINTPREVIEW_PREV_PAGE = 1;

    /**
     * Use it when calls {@link #printPreviewNavigate(short,int)}
     * to go to next page relative to current page in preview mode.
     * {@link Integer#MAX_VALUE} might be passed as <code>pageNum</code>
     * in this case.
     */
    public static final short PRINTPREVIEW_NEXT_PAGE = 2;

    /**
     * Use it when calls {@link #printPreviewNavigate(short,int)}
     * to navigate to the first document's page in preview mode.
     */
    public static final short PRINTPREVIEW_HOME = 3;

    /**
     * Use it when calls {@link #printPreviewNavigate(short,int)}
     * to navigate to the last document's page in preview mode.
     */
    public static final short PRINTPREVIEW_END = 4;

    /**
     * Returns <code>true</code> if print preview mode is active.
     *
     * @return <code>true</code> if print preview mode is active.
     */
    public boolean isPrintPreviewMode();

    /**
     * Enables/disables print preview mode.
     *
     * @param flag <code>true</code> enables print preview mode
     */
    public void setPrintPreviewMode(boolean flag);

    /**
     * Updates preview page content. Method has no effect if print preview
     * mode is disabled.
     */
    public void updatePrintPreview();

    /**
     * Navigate in print preview mode. Method has no effect if print preview
     * mode is disabled.
     *
     * @param action one of following:
     *    <ul>
     *      <li>PRINTPREVIEW_GOTO_PAGENUM - navigate to specified page</li>
     *      <li>PRINTPREVIEW_HOME - navigate to first document's page</li>
     *      <li>PRINTPREVIEW_END - navigate to last document's page</li>
     *      <li>PRINTPREVIEW_NEXT_PAGE - navigate to next page</li>
     *      <li>PRINTPREVIEW_PREV_PAGE - navigate to previous page</li>
     *    </ul>
     * @param pageNum page number. Ignored except for action is PRINTPREVIEW_GOTO_PAGENUM
     */
    public void printPreviewNavigate(short action, int pageNum);

    /**
     * Prints document.
     *
     * @param listener instance of class implementing {@link PrintProgressListener}.
     */
    public void print(PrintProgressListener listener);

    /**
     * Returns number of pages in the document being displayed and enables print preview mode.
     *
     * @return number of pages in the document being displayed.
     */
    public int getPrintPreviewPageNumbers();

    /**
     * We can use this method at any time and case of it there is no active printer or any other
     * problems we just throws catched exception again.
     */
    public void initPrintSettingsFromDefaultPrinter();

    /**
     * We can use this method at any time and case of it there is no active printer or any other
     * problems we just throws catched exception again.
     *
     * @param printerName the name of the target printer
     */
    public void initPrintSettingsFromPrinter(String printerName);

    /**
     * We can use this method at any time and case of it there is no active printer or any other
     * problems we just throws catched exception again.
     *
     * @param settings settings to initialize print settings
     */
    public void initPrintSettings(PrintSettings settings);

    /**
     * Returns current page settings.
     *
     * @return {@link PrintSettings} current page settings.
     */
    public PrintSettings getCurrentPrintSettings();

    /**
     * Returns list of available (installed) printers names.
     *
     * @return the list of the available printers names
     */
    public List getAvailablePrintersNames();

    /**
     * Returns default printer name.
     *
     * @return default printer name
     */
    public String getDefaultPrinterName();

    /**
     * Shows advanced printer settings dialog for the specified printer.
     * In some cases we can't get all settings and for example printer name can be unavailable at this moment.
     * Also this method allows us to get settings which depend on specific printer model such as resolution etc.
     * <p/>
     * You might want to use this method if {@link JxBrowserException} is thrown at attempt to initialize print
     * settings using corresponding methods. Use EndUser name as <code>printerName</code>.
     * <p/>
     * This method shows dialog in modal mode. If not called in Swing's EDT, this method waits up to 2 seconds for dialog
     * to be initialized by EDT and then fails and throws {@link JxBrowserException}.
     *
     * @param printerName a printer name.
     */
    public void showPrinterProperties(String printerName);

    /**
     * Shows 'Page Setup' dialog. Allows user to specify advanced printing settings such as paper size,
     * paper orientation, the specify header and footers text, etc.
     * <p/>
     * This method shows dialog in modal mode. If not called in Swing's EDT, this method waits up to 2 seconds for dialog
     * to be initialized by EDT and then fails and throws {@link JxBrowserException}.
     */
    public void showPageSetupDialog();
}
