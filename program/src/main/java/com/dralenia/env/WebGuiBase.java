package com.dralenia.env;

import com.dralenia.common.log.Log;
import com.dralenia.peig.communication.LoginProcessor;
import com.dralenia.peig.persistence.PeigPersistenceFile;
import com.dralenia.peig.pictureBoard.PictureBoardModel;
import com.dralenia.peig_core.PeigCoreAimIdRecord;
import com.dralenia.peig_core.enums.AimCoreHomeAimLifeStatus;
import com.dralenia.peig_core.enums.PeigReturnCode;
import com.dralenia.peig_core.enums.PeigType;
import com.dralenia.peig_core.local_factor.PeigLocalFactorTimeLock;
import com.dralenia.util.res.PeigRes;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for the platform GUIs. Most hooks here are no-ops or fixed defaults, so behaviour comes
 * from overriding subclasses.
 */
public class WebGuiBase extends WebGuiConfig {
private static final String TAG = "WebGui";

public static final String PAGE_DRALENIA_JOIN = "dralenia-join";
public static final String PAGE_DRALENIA_ONBOARD_SUFFIX = "dralenia-onboard";
public static final String PAGE_DRALENIA_ONBOARD = "/" + PAGE_DRALENIA_ONBOARD_SUFFIX;
public static final String PAGE_PEIGS = "/peigsPage";
public static final String PAGE_BACKUP = "/backupPage";
public static final String PAGE_GENERATE_KEY = "/generateKeyPage";

/**
 * The settings
 */
protected Prefs prefs = null;

/**
 * Physical persistence
 */
protected PeigStoreDisc disc;

/**
 * Environment Controls
 */
protected WebGuiControls controls;

/**
 * User workflow
 */
protected PeigUserWorkflow userWorkflow = null;

/**
 * Peig Model.
 */
protected PeigCoreStore peigCoreStore = null;

/**
 * Abstract disc access
 */
private PeigPersistenceFile peigPersistence;

/**
 * Core interface implementation
 */
private PeigCoreEnv peigCoreEnv = null;

/**
 * The type of the screen
 */
protected PeigCommand screenType = PeigCommand.MAIN;

/**
 * The last screen type
 */
protected PeigCommand lastScreen = PeigCommand.MAIN;

/**
 * The mode of the screen
 */
protected DisplayMode displayMode = DisplayMode.DEFAULT;

/**
 * Browser control disabled flag
 */
protected boolean bcDisabled = false;

/**
 * The current status of the Home AIM
 */
protected String lastHomeAim = null;
/**
 * Derived from lastHomeAim by countHomeAimVariablesFromString and cleared together with it.
 */
protected String lastHomeAimUrl = null;
protected String lastHomeAimCode = null;

/**
 * Proof URL.
 */
protected String proofUrl = null;

protected boolean readingValues = false;
protected boolean forceRefresh = false;

/**
 * The selected server provider
 *
 * Set with REFRESH type control for the server.
 * If set, isBcAllowed accepts only this provider.
 */
protected ServerCommand selectedProvider = null;

/**
 * The currently known aims.
 *
 * Is set by countAllAims
 */
protected List<AimInfo> knownAims = new ArrayList<AimInfo>();

/**
 * The not yet synced aims.
 */
protected List<AimInfo> newAims = new ArrayList<AimInfo>();

/**
 * Constructor
 */
public WebGuiBase(Prefs x, PeigStoreDisc disc,
        PeigCoreStore peigCoreStore, PeigPersistenceFile peigPersistence) {
    // The controls receive this object before prefs, disc, store and persistence are assigned, so
    // those fields are still null while the WebGuiControls constructor runs.
    this.controls = new WebGuiControls(this);
    this.prefs = x;
    this.disc = disc;
    this.peigCoreStore = peigCoreStore;
    this.peigPersistence = peigPersistence;
}

/**
 * Gets the disc persistence.
 *
 * @return the peigPersistence
 */
public PeigPersistenceFile getPeigPersistence() {
    return peigPersistence;
}

public PeigUserWorkflow getWorkflow() {
    return userWorkflow;
}

public void setUserWorkflow(PeigUserWorkflow wf) {
    this.userWorkflow = wf;
}

/**
 * Retrieves the {@link PeigCoreEnv} reference.
 * If none is set, a new one is created for each call.
 * @return the implementation of {@link PeigCoreEnv}
 */
public PeigCoreEnv getPeigCoreEnv() {
    // The new instance is not stored, so each call without a set env gets a separate object bound
    // to the current workflow.
    if (peigCoreEnv == null) {
        return new PeigCoreEnv(getStore(), this.userWorkflow);
    } else {
        return peigCoreEnv;        
    }
}

/**
 * Sets the core interface implementation
 *
 * @param peigCoreEnv the core interface implementation
 */
public void setPeigCoreEnv(PeigCoreEnv peigCoreEnv) {
    this.peigCoreEnv = peigCoreEnv;
}

/**
 * Gets the store of the PeigCore
 * @return the store
 */
public PeigCoreStoreEnv getStore() {
    return peigCoreStore;
}

/**
 * Retrieves the selected provider
 * @return the selected provider
 */
public ServerCommand getSelectedProvider() {
    return selectedProvider;
}

/**
 * Select a provider
 *
 * Only REFRESH type controls are accepted; the workspace is saved
 * in the settings.
 *
 * @param cmd the new control button representing the provider to be
 *            selected.
 */
protected void setSelectedProvider(ServerCommand cmd) {
    // Non-REFRESH controls are ignored silently, leaving the selection and the workspace setting
    // unchanged.
    if (cmd.getType() != ControlType.REFRESH) {
        return;
    }

    this.selectedProvider = cmd;
    // The workspace is persisted right away, so the selection survives a restart.
    this.getPrefs().setWorkspace(cmd.getSpid());

    this.saveSettings();
}

/**
 * Initialization hook for derived classes.
 */
public void init() {
}

/**
 * Called when the GUI resources should be refreshed.
 */
public void refreshResources() {
}

/**
 * Renders the page's HTML content
 * @return the HTML to be rendered by the view object
 */
public String renderScreen() {
    return "";
}

/**
 * @return the displayMode
 */
public DisplayMode getDisplayMode() {
    return displayMode;
}

/**
 * @param displayMode the displayMode to set
 */
public void setDisplayMode(DisplayMode displayMode) {
    this.displayMode = displayMode;
}

/**
 * Called when the scan button is pressed.
 */
public void startScan() {
    Log.d(TAG, "startScan called");
}

public String getVersion() {
    return "";
}

/**
 * Checks and executes the requested control URL functions.
 * @param url the requested URL
 * @return {@link WebGuiActionType#PASS} with the given URL by default
 */
public WebGuiAction processControlUrl(String url) {
    WebGuiAction res  = new WebGuiAction();
    // By default we do not process control URLs
    res.setActionType(WebGuiActionType.PASS);
    res.setUrl(url);

    return res;
}

/**
 * Checks and executes the requested content URL functions.
 * @param url the requested URL
 * @return {@link WebGuiActionType#PASS} with the given URL by default
 */
public WebGuiAction processContentUrl(String url) {
    WebGuiAction res  = new WebGuiAction();
    // By default we do not process content URLs
    res.setActionType(WebGuiActionType.PASS);
    res.setUrl(url);

    return res;
}

/**
 * @return the lastHomeAim
 */
public String getLastHomeAim() {
    return lastHomeAim;
}

/**
 * @return the lastHomeAimUrl
 */
public String getLastHomeAimUrl() {
    return lastHomeAimUrl;
}

/**
 * @return the lastHomeAimCode
 */
public String getLastHomeAimCode() {
    return lastHomeAimCode;
}

/**
 * @return the knownAims
 */
public List<AimInfo> getKnownAims() {
    return knownAims;
}

/**
 * @return the newAims
 */
public List<AimInfo> getNewAims() {
    return newAims;
}

/**
 * The platform specific function called when any return workflow function
 * is processed.
 * @param returnUrl the URL returned in the workflow function
 * @return true - workflow URL is processed, otherwise the caller
 *         should process...
 */
public boolean processReturnUrl(String returnUrl) {
    return false;
}

/**
 * Platform specific function to display a non-blocking dialogue.
 * @param message the message to display
 */
public void displayNonBlockingDialog(String message, String guiControl) {
}

/**
 * Platform specific function to display a blocking error dialogue.
 * @param errorText the error text to be displayed
 * @return the dialog result, 1 by default
 */
public int errorBlockingDialog(String errorText
        ) {
    // The dialog defaults return fixed values without showing anything, so a caller here always
    // sees the same result.
    return 1;
}

/**
 * Platform specific function to display a blocking HTML dialogue.
 * @param html the HTML to be displayed
 * @return the dialog result, 1 by default
 */
public int verifyHtmlDialog(String html
        ) {
    return 1;
}

/**
 * Platform specific function to display a blocking verification dialogue.
 * @param dialogText the text to be displayed
 * @param miniText the additional text
 * @return the dialog result, 1 by default
 */
public int verifyDialog(String dialogText, String miniText
        ) {
    return 1;
}

/**
 * Platform specific function to display a blocking verification dialogue.
 * @param dialogText the text to be displayed
 * @param dialogTitle the title of the dialog
 * @param positiveButton the text of the positive button
 * @param negativeButton the text of the negative button
 * @return the dialog result, 1 by default
 */
public int verifyDialog(String dialogText, String dialogTitle,
        String positiveButton, String negativeButton
        ) {
    return 1;
}

/**
 * Platform specific function to display a blocking verification dialogue
 * with an icon.
 * @param dialogText the text to be displayed
 * @param iconData the icon to be displayed
 * @return the dialog result, 1 by default
 */
public int verifyIcon(String dialogText, byte[] iconData
        ) {
    return 1;
}

/**
 * Platform specific function to display a blocking verification dialogue.
 * @param dialogText the text to be displayed
 * @param dialogTitle the title of the dialog
 * @param iconData the icon to be displayed
 * @return the dialog result, 1 by default
 */
public int verifyDialog(String dialogText, String dialogTitle,
        String iconData
        ) {
    return 1;
}

/**
 * Displays the icon of the requested peig on the top of the current screen.
 * @param message the message to display
 * @param iconData the icon of the peig
 */
public int displayIconConfirmationNonBlocking(String message,
        byte[] iconData
        ) {
    return 0;
}

/**
 * Cleanup hook for derived classes.
 */
public void cleanup() {

}

public void hideDialog() {

}

/**
 * Displays a dialog where the user can enter a text
 * @param title If not null, then display the title at the top of the dialog
 * @param help if not null, then display it at the help location on the view
 * @param defaultHint the default text of the field in which the user can
 *                    enter.
 * @return the text entered. If dismissed, then null
 */
public String getText(String title, String help,
        String defaultHint) {
    return null;
}

public void displayTimeLock(PeigLocalFactorTimeLock timeLockBuffer) {
}

/**
 * Gets the icons selected in the replica story creator dialog
 * @param feedbackId the id of the pending feedback
 * @param subId the sub id of the requested feedback
 * @param icons the list of icons to display
 * @return the selected icons
 */
public List<byte[]> getReplicaStory(int feedbackId, int subId,
        byte[][] icons) {
    return null;
}

/**
 * Displays a waiting dialog for the replica story.
 * @param message the message to display
 * @param familiarizationStory the images of the story
 * @param woekflow the user workflow
 */
public void htmlWaitingReplicaDialog(String message,
        List<byte[]> familiarizationStory, PeigUserWorkflow woekflow) {
}

public byte[] getPictureBoardStory(
        PictureBoardModel pictureBoardModel, String title, String message,
        String hint, boolean selector) {
    return null;
}

/**
 * Display a blocking HTML dialog
 * @param html
 */
public void displayBlockingHtmlDialog(String html) {
}

public char[] confirmGenericTransactionWithSelection(char[] spid,
        String html, List<PeigCoreAimIdRecord> remoteAims) {
    return null;
}

/**
 * Framework specific function to Configure the display
 */
public void setupDisplay(PeigProcessStatus processStatus) {

}

public void invokeLater(Runnable runnable) {
    // Starts a new thread per call, so the runnable never runs on the caller's thread and calls do
    // not run in order. Platforms with a UI thread override this.
    new Thread(runnable).start();
}

public boolean hasCamera() {
    return false;
}

/**
 *
 * @return wether the device is in landscape
 */
public boolean isLandscape() {
    return false;
}

public PeigRes getPeigRes() {
    return null;
}

public void setPeigRes(PeigRes peigRes) {
}

/**
 * Reads the list of servers through the controls.
 */
public void readServerCommands(boolean boot) {
    controls.readServerCommands(boot);
}

/**
 * By default, re-reads the server commands.
 */
public void updateBrowserControl(char[] spid, String browserControlValue,
        String browserControlUrl) {
    readServerCommands(false);
}

/**
 * Displays a time lock controlled dialog
 */
public void displayLockedLf(PeigLocalFactorTimeLock timeLockBuffer) {
}

protected LoginProcessor getLoginProcessor() {
    return null;
}

/**
 * Clean the HTTP cookies
 */
public void clearContentCookies() {
    // It is the responsibility of deriving classes to override this or use this.
    clearContentCache();
}

/**
 * Clean the content cache
 */
public void clearContentCache() {
}

public PeigReturnCode setHomeAimUrl(String string) {
    return null;
}

/**
 * Brings the window on the front
 */
public void bringFront() {}

public void show() {}

public void sendBack() {}

/**
 * Allows the window to be sent back.
 */
public void cancelBringFront() {}

public void loadPage(String page) {}

/**
 * In some platforms like in android, you cannot request the browser control
 * to load. It is not allowed to load a page into the Application directly.
 * Therefore you have to ask the system to load the page by the system.
 *
 * @param page
 *          That page that should be loaded by the system browser
 * @return
 *          When false, then caller can process loading, otherwise it is done
 *          by this method.
 */
public boolean loadPageExternal(String page) {
    return false;
}

/**
 * Checks if an URL can be uploaded.
 * @param url the url to be accessed
 *
 * @return true if uploading is enabled
 */
public boolean canUpload(String url) {
    return true;
}

/**
 * Checks if an URL can be downloaded.
 * @param url the url to be accessed
 *
 * @return true if downloading is enabled
 */
public boolean canDownload(String url) {
    return true;
}

public void wipe() {
}

public boolean checkRegex(String pattern, String matcher) {
    return false;
}

public int successBlockingDialog(String errorText
        ) {
    return 0;
}

/**
 * Gets the type of the platform
 *
 * @return the type of the PEIG platform
 */
public PeigType getPlatform() {
    return PeigType.UNKNOWN;
}

/**
 *
 * Runs in the caller's thread. Connects to the server and returns the
 * response.
 *
 * If the communication cannot be opened, it returns null.
 *
 * @param url the URL of content
 * @return null in case of network error, otherwise the content of the page
 */
public String getHttp(String url) {
    return null;
}

/**
 * Gets the settings handler
 *
 * @return Gets the preference handler class
 */
public Prefs getPrefs() {
    return prefs;
}

/**
 * Saves the settings, if present.
 */
public void saveSettings() {
    if (prefs != null) {
        prefs.saveSettings();
    }
}

/**
 * Executes the asked script in this GUI.
 *
 * @param script the script to execute
 */
public void executeScript(String script) {
}

public WebGuiHtml getGuiHtml() {
    return null;
}

/**
 * Switches to the browser screen and executes the login script.
 */
public void startLogin(String script) {
    // The screen is set before refreshResources so the refreshed resources match the browser
    // screen.
    this.setScreen(PeigCommand.BROWSER);
    this.refreshResources();

    // Script failures are only logged, so the screen stays on the browser even if the login script
    // fails.
    try {
        executeScript(script);
    } catch (Exception e) {
        Log.e(TAG, e);
    }
}

public void setScreen(PeigCommand x) {
    this.screenType = x;
}

/**
 * Evaluates the current Home AIM and saves it in the settings if it changed.
 *
 * @return the core public interface used, or null if it could not be created
 */
public PeigCorePublic evaluateHomeAim() {
    Log.d(TAG, ".getHomeAim");
    PeigCorePublic corePublic = null;

    // Any failure here, including getLoginProcessor returning null as it does in this class,
    // leaves the Home AIM unknown rather than throwing. corePublic can still be non-null when only
    // the Home AIM lookup failed.
    try {
        corePublic = new PeigCorePublic(
                this.getLoginProcessor().getPeigSender(),
                this.getPeigCoreEnv());
        // If we have the HOME AIM information:
        AimInfo haInfo = corePublic.getCurrentHomeAimSpid();

        this.countHomeAimVariablesFromString(haInfo.getSpid());
    } catch (Exception e) {
        // We could not get the HOME AIM information:
        this.lastHomeAim = null;
        this.lastHomeAimUrl = null;
    }

    boolean changed = false;
    String tmp = this.getPrefs().getLastHomeAim();

    // Null-safe comparison of the current and the stored Home AIM. Stored "a" and current null
    // counts as a change, so null is saved.
    if (this.lastHomeAim == null &&
            tmp == null) {
        changed = false;
    } else {
        if (tmp == null) {
            changed = true;
        } else {
            if (this.lastHomeAim == null) {
                changed = true;
            } else {
                changed = !this.lastHomeAim.equals(tmp);
            }
        }
    }

    if (changed) {
        Log.i(TAG, "Home AIM changed: " + tmp + " > " + this.lastHomeAim);
        this.getPrefs().setLastHomeAim(this.lastHomeAim);
        this.getPrefs().saveSettings();
    } else {
        Log.i(TAG, "Home AIM is not changed: " +
                this.lastHomeAim);
    }

    return corePublic;
}

public void countAllAims(PeigCorePublic corePublic) {
    // Collect the AIMs which are not known providers yet
    this.knownAims = corePublic.getAllKnownAims();
    // A new list is made on every call, so a list got earlier from getNewAims is not updated.
    this.newAims = new ArrayList<AimInfo>();

    if (knownAims != null) {
        for (AimInfo aim : knownAims) {
            // The SPID is converted to a String so it can be compared with the provider SPIDs held
            // by the controls.
            String tmp = new String(aim.getSpid());
            Log.d(TAG, "All Aims list: " + tmp);
            boolean found = false;

            // check if it is a new AIM:
            for (ServerCommand x : this.controls.getKnownProviders()) {
                if (x.getSpid().equals(tmp)) {
                    found = true;
                    break;
                }
            }
            // AIMs that match no known provider are collected as not yet synced.
            if (!found) {
                newAims.add(aim);
            }
        }
    }
}

public void updateAllAims() {
    // Syncing only happens once setup has reached phase 2. processDelete resets it to 0.
    if (this.getPrefs().getSetup() < 2) {
        Log.d(TAG, "syncAllAims finish");
        return;
    }

    // Without known providers every AIM would count as new, so nothing is synced.
    if (this.controls.getKnownProviders() == null ||
            this.controls.getKnownProviders().size() == 0) {
        Log.d(TAG, "syncAllAims finish");
        return;
    }

    Log.d(TAG, "syncAllAims now call peigcorepublic method");
    // Refreshes the Home AIM first, then builds knownAims and newAims from the same core
    // interface.
    PeigCorePublic corePublic = evaluateHomeAim();
    if (corePublic == null) {
        Log.d(TAG, "syncAllAims finish");
        return;
    }
    countAllAims(corePublic);

    if (newAims != null && newAims.size() > 0) {
        for (AimInfo x : this.newAims) {
            Log.d(TAG, "New AIM processing: " + x.getSpid());
            syncAim(x.getSpid(), corePublic);
        }
    }

    // Re-reads the server list so newly synced AIMs show up as providers.
    readServerCommands(false);
}

public void syncAllAims() {
    if (this.getPrefs().getSetup() < 2) {
        return;
    }

    Log.d(TAG, "syncAllAims called");

    // Runs through invokeLater, which by default is a separate thread. knownAims and newAims are
    // then replaced from that thread.
    invokeLater(new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "syncAllAims thread started");
            updateAllAims();
            Log.d(TAG, "syncAllAims finish");
        }});

}

private void countHomeAimVariablesFromString(String x) {
    if (x == null) {
        this.lastHomeAim = null;
        this.lastHomeAimUrl = null;
        return;
    }
    this.lastHomeAim = x;
    if (!WebGuiConfig.isLocal()) {
        this.lastHomeAimUrl = "https://" + this.lastHomeAim + PAGE_DRALENIA_ONBOARD;
    } else {
        this.lastHomeAimUrl = "http://" + this.lastHomeAim + PAGE_DRALENIA_ONBOARD;
    }
}

public boolean hasBrowserVars(String scopeStr,
        String varName) {
    boolean res = false;
    // Any error, including a null scopeStr or no login processor, yields false.
    try {
        PeigCorePublic core = new PeigCorePublic(this.getLoginProcessor().getPeigSender(), this.getPeigCoreEnv());
        res = core.isBrowserVariable(scopeStr.toCharArray(), varName);
    } catch (Exception e) {
        Log.d(TAG, e);
    }

    return res;
}

/**
 *
 * @param cmd the spid and the URL of the workspace
 * @return true, if allowed to open
 */
protected boolean isBcAllowed(ServerCommand cmd) {
    // Needs a non-null, enabled command with a SPID. When a provider is selected, only that SPID
    // is accepted.
    return cmd != null &&
            cmd.getSpid() != null &&
            !cmd.isDisabled() &&
            (this.selectedProvider == null ||
            cmd.getSpid().equals(this.selectedProvider.getSpid()));
}

public PeigReturnCode removeTheAim(String spid) {
    // Needs getLoginProcessor to return a processor. This class returns null.
    PeigReturnCode code =
            getLoginProcessor().getCorePublic().removeTheAim(spid);

    return code;
}

public PeigReturnCode syncAim(String spid, PeigCorePublic corePublic) {
    PeigReturnCode code = null;

    Log.d(TAG, "Sync new AIM: " + spid);
    // spid must not be null. Exceptions from the sync are not caught here.
    code = corePublic.syncAim(spid.toCharArray());

    return code;
}

public String getAimStatus(String spid) {
    // "" is returned both when no AIMs are known and when the SPID is not among them.
    if (this.knownAims == null) {
        return "";
    }

    for (AimInfo aim : this.knownAims) {
        if (aim.getSpid().equals(spid)) {
            return aim.getHomeAimStatus().getText();
        }
    }

    return "";
}

/**
 * Removal rules: with no known AIMs it is allowed. With exactly one AIM it is refused. An unknown
 * SPID or a non-active AIM may be removed. An ACTIVE AIM may be removed only if some known AIM is
 * FULL_REDUNDANT.
 */
public boolean canRemoveAim(String spid) {
    if (this.knownAims == null || this.knownAims.size() == 0) {
        return true;
    }

    if (this.knownAims.size() == 1) {
        return false;
    }

    AimInfo current = null;
    boolean redundantHomeAim = false;

    for (AimInfo aim : this.knownAims) {
        if (aim.getSpid().equals(spid)) {
            current = aim;
        }

        // Any known AIM can set the flag, not only the one being removed.
        if (aim.getHomeAimStatus() ==
                AimCoreHomeAimLifeStatus.HOME_AIM_LIFE_STATUS_FULL_REDUNDANT) {
            redundantHomeAim = true;
        }
    }

    if (current == null) {
        return true;
    } else if (current.getHomeAimStatus() ==
            AimCoreHomeAimLifeStatus.HOME_AIM_LIFE_STATUS_ACTIVE) {
        return redundantHomeAim;
    } else {
        return true;
    }
}

/**
 * Processes the user option, to delete the workspace.
 */
protected void processDelete() {
    // Resets setup to phase 0 and drops all cached AIM and provider state before reloading.
    this.proofUrl = null;
    this.clearContentCache();
    this.getPrefs().setSetup(0);
    getPrefs().setWorkspace(null);
    // Clears the list in place, so a list got earlier from getKnownAims is emptied too.
    if (this.knownAims != null) {
        this.knownAims.clear();
    }
    this.selectedProvider = null;
    controls.wipe();

    this.lastHomeAim = null;
    this.lastHomeAimUrl = null;
    this.lastHomeAimCode = null;
    this.proofUrl = null;

    // reload, starting from phase 0
    this.readServerCommands(true);
    this.setScreen(PeigCommand.MAIN);
}
}
