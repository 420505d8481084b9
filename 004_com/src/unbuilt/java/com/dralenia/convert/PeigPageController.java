/*
 * Turns directive URLs from the shell page into screen changes, tab operations and navigation
 * results, and renders the shell HTML for the current screen. newPassResult and newPassResultCopy
 * parse a URL, act on command, pin, button, search and similar parameters, and return a Request2
 * whose state tells the caller whether to open a URL, pass it through, refresh the shell or do
 * nothing. setMode is the central switch for the mode and previousMode fields: most paths end in
 * it, and it closes the browser tab, binds settings, downloads and tab screens to a Tab, and calls
 * onScreenChange. Dialog methods switch to AUTH around a pageRenderer call and then restore the
 * earlier screen. Slow work goes to runInBackground, usually ending in setMode plus onInit to
 * redraw.
 */
package com.dralenia.convert;

import com.dralenia.base64.Base64Util;
import com.dralenia.base64.UrlEncoder;
import com.dralenia.client.ConnectionHandler;
import com.dralenia.data.BrowserStore;
import com.dralenia.data.DownloadEntry;
import com.dralenia.data.SiteEntry;
import com.dralenia.lang.Messages;
import com.dralenia.operation.PlatformType;
import com.dralenia.operation.ReturnCode;
import com.dralenia.peig.core.CryptoConfig;
import com.dralenia.pictureboard.PictureBoardModel;
import com.dralenia.util.StringUtils;
import com.dralenia.util3.UrlQuery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Abstract: subclasses supply onInit, and the hooks onClose2, closeBrowserTab, onReloadNeeded,
 * onBrowserBookmark and getPinBytes do nothing or return null at this level.
 */
public abstract class PeigPageController extends AimSession {

    /**
     * A URL has its query read as directive parameters only if it contains one of these two
     * prefixes and a '?'. The bare prefix, with or without a trailing slash, is returned as PASS.
     */
    public static final String PREFIX = "https://peigdirective";
    public static final String HTTP_PREFIX = "http://peigdirective";
    /**
     * newPassResult tests these names in the order command, pin, selection, button, textresult, so
     * a URL that carries several is handled only by the first one present.
     */
    public static final String COMMAND_PARAM = "command";
    public static final String PIN_PARAM = "pin";
    public static final String BUTTON_PARAM = "button";
    public static final String SELECTION_PARAM = "selection";
    public static final String TEXT_RESULT_PARAM = "textresult";

    private final SimpleDateFormat DATE_FMT = new SimpleDateFormat("dd.M.yyyy, HH:mm");

    /**
     * Text that does not look like an address is URL-encoded and appended here to form a web
     * search, e.g. "foo bar" becomes this prefix plus the encoded term.
     */
    private final static String SEARCH_PREFIX = "https://www.google.com/search?q=";

    /**
     * Appended to the host in getWorkspaceUrl. loadAliasedPage and setCatalogTemplate build
     * further paths such as /findAliasByHost and /find on top of it.
     */
    private final static String WORKSPACE_PREFIX = "/workspace";
    private PageRenderer pageRenderer;
    /**
     * preauthStartTime, preauthUrl and preauthCommand are set together when a PREAUTH command
     * matches in newPassResultCopy, and cleared together once the command's check URL is reached.
     * A start time of -1 means no preauth is running.
     */
    private long preauthStartTime = -1;
    private String preauthUrl = null;
    private Session preauthCommand;
    /**
     * Static, so one list is shared by every instance. clearPendingKeys swaps in a new list
     * instead of emptying it, so a reference taken earlier from getPendingKeys keeps its old
     * contents.
     */
    private static ArrayList<byte[]> pendingKeys = new ArrayList<>();
    /**
     * Key parts are appended in call order, and null parts are skipped. The index-based getters
     * throw IndexOutOfBoundsException for an index past the end.
     */
    private ArrayList<byte[]> primaryKeyParts = new ArrayList<>();
    private ArrayList<byte[]> secondaryKeyParts = new ArrayList<>();
    /**
     * Set through setAuthResult. It supplies the certificate error text in requiresAuth and
     * receives language changes. The SET_LANGUAGE command calls it without a null check, so it has
     * to be set before that command arrives.
     */
    Messages host2;
    /**
     * Keyed by the host that StringUtils.extractHost takes from the address, so every path on one
     * host shares a single cached entry.
     */
    private HashMap<String, String> cachedValues = new HashMap<>();
    /**
     * Text of the last search request. Most navigation paths, and every setMode call that gets
     * past the MAIN early return, reset it to "".
     */
    String searchText = "";
    int searchPosition = 0;
    protected TabManager tabManager;
    /**
     * The PictureBoardModel last passed to readSecret. It is stored before the PIN is read, so
     * getPinDisplay returns it while entry is under way, and it is null until the first call.
     */
    private PictureBoardModel credential;
    /**
     * Guard in requiresAuth: it is set when a certificate check starts and cleared when the PIN
     * matches or when the background error run ends, so only one check runs at a time.
     */
    boolean authInProgress = false;

    /**
     * The renderer is built after the superclass, with this controller as its owner. tabManager is
     * not assigned here, yet many methods dereference getTabManager(), so it must be set before
     * they run.
     */
    public PeigPageController(AppSettings config, Attribute screenType, BrowserStore dataStore) {
        super(config,screenType,dataStore);

        pageRenderer=new PageRenderer(this);
    }

    @Override
    public final PageRenderer getCallback() {
        return pageRenderer;
    }

    public final ControllerState getDataModel() {
        return aimRegistry;
    }

    public final PictureBoardModel getPinDisplay() {
        return credential;
    }

    @Override
    public final String getHomeAim() {
        return homeAim;
    }

    @Override
    public final String getPendingAim() {
        return pendingAim;
    }

    /**
     * Base URL of the workspace service. loadAliasedPage and setCatalogTemplate build request URLs
     * on top of it.
     */
    public String getWorkspaceUrl() {
        return "https://app.vendor.example" + WORKSPACE_PREFIX;
    }

    /**
     * Called after almost every state change in this class to redraw the shell, often right after
     * setMode.
     */
    @Override
    public abstract void onInit();

    /**
     * Handles a URL raised by the shell page. A null URL returns to MAIN with REFRESH. Otherwise
     * the URL is checked in this order: bare prefix, an openurl= anywhere in the raw text, then
     * command, pin, selection, button, textresult, search and websearch parameters, the dralenia
     * scheme, load URLs and xopen. Anything left over is returned unchanged as PASS.
     */
    @Override
    public final Request2 newPassResult(String url) {
        Request2 res=new Request2();

        if (url==null) {
            setMode(Screen2.MAIN);
            res.setState(RequestPayload.REFRESH);
            return res;
        }

        // The then-branch is empty, so only a URL equal to the bare prefix, with or without a
        // trailing slash, reaches PASS here.
        if (!url.equals(PREFIX) && !url.equals(PREFIX + "/")) {
        }else{
            res.setState(RequestPayload.PASS);
            return res;
        }

        //find peig links redirect passed from the page, always takes precedence
        int openIndex = url.indexOf("openurl=");
        if (openIndex >= 0) {
            openIndex += 8;
            searchText = "";
            String url2 = url.substring(openIndex);
            // Nothing after openurl= only refreshes the shell.
            if (url2.equals("")) {
                res.setState(RequestPayload.REFRESH);
            } else if (url2.indexOf(".") >= 0 || url2.indexOf(":") >= 0 || url2.indexOf("http:") >= 0 || url2.indexOf("https:") >= 0) {
                if (!url2.startsWith("http")) {
                    url2 = "https://" + url2;
                }
                res.setUrl(url2);
                res.setState(RequestPayload.OPEN);
                previousMode = Screen2.BROWSER;
                onMessage(url2);
            } else {
                // Text with no dot or colon becomes a web search: the current view is blanked and
                // the search URL is returned to be opened.
                String url3 = SEARCH_PREFIX + UrlEncoder.encode(url2);
                showBlankPage();
                res.setUrl(url3);
                res.setState(RequestPayload.OPEN);
            }
            return res;
        }

        //general peig command processor
        UrlQuery query=UrlQuery.parseRaw(url);
        HashMap<String, String> params = new HashMap<>();
        if (url != null && (url.indexOf(getHttpsDirectivePrefix()) >= 0 || url.indexOf(getHttpDirectivePrefix()) >= 0) && url.indexOf("?") >= 0) {
            params = query.getParams();
        }

        // Command branch: Screen2.fromName maps the name to a screen or action, and searchPosition
        // is reset for every command.
        if (params.get(COMMAND_PARAM) != null) {
            searchPosition=0;
            String command = params.get(COMMAND_PARAM);
            Screen2 type = Screen2.fromName(command);
            String message="Received command: "+type;
            // Any command other than SCAN received during a scan first leaves the scan, going back
            // to MYPEIG if that came before it and to MAIN otherwise, and redraws before the
            // command itself is handled.
            if (type!=Screen2.SCAN && mode==Screen2.SCAN) {
                if (previousMode==Screen2.MYPEIG) {
                    setMode(Screen2.MYPEIG);
                }else{
                    setMode(Screen2.MAIN);
                }
                onInit();
            }

            if (type == Screen2.SCAN) {
                startScan();
                res.setState(RequestPayload.REFRESH);
            } else if (type == Screen2.STOP_SCAN) {
                res.setState(RequestPayload.REFRESH);
            } else if (type==Screen2.BROWSER_BOOKMARK) {
                onBrowserBookmark();
                res.setState(RequestPayload.NTD);
            }else if (type == Screen2.ADD_BROWSER_TAB) {
                // A new empty tab is created and the shell shows MAIN, since the tab has no URL
                // yet.
                createNewTab();

                setMode(Screen2.MAIN);
                res.setState(RequestPayload.REFRESH);
            } else if (type == Screen2.CLOSE_BROWSER) {
                if (mode==Screen2.BROWSER) {
                    closeBrowserTab();
                    setMode(Screen2.MAIN);
                }
                res.setState(RequestPayload.REFRESH);
            }else if (type == Screen2.ACTIVATE_BROWSER_TAB) {
                // While an AUTH dialog is showing, tab activation is ignored with NTD so the
                // dialog is not replaced.
                if (mode==Screen2.AUTH) {
                    res.setState(RequestPayload.NTD);
                    return res;
                }

                if (mode==Screen2.BROWSER) {
                    closeBrowserTab();
                }
                // The VALUE parameter holds the tab id. Failures from a missing or unknown id are
                // swallowed, and the response is still REFRESH.
                try {
                    String index = params.get(Screen2.VALUE.name());
                    selectTab(index);
                }catch (Exception ex){}
                res.setState(RequestPayload.REFRESH);
            }else if (type == Screen2.CLOSE_BROWSER_TAB) {
                if (mode==Screen2.BROWSER) {
                    closeBrowserTab();
                }
                try {
                    String index = params.get(Screen2.VALUE.name());
                    closeTab(index);
                } catch (Exception ex) {}
                res.setState(RequestPayload.REFRESH);
            }else if (type == Screen2.REMOVE_STAR) {
                try {
                    // For REMOVE_STAR the VALUE parameter holds the bookmark domain to remove from
                    // the config.
                    String domain=params.get(Screen2.VALUE.name());
                    getConfig().removeBookmark(domain);
                } catch (Exception ex) {}
                res.setState(RequestPayload.REFRESH);
            } else if (type == Screen2.SHOW_BROWSER) {
                setMode(Screen2.BROWSER);
                res.setState(RequestPayload.REFRESH);
            }else if (type == Screen2.BROWSER_BACK) {
                // goBack may load a page or fall back to MAIN. The active tab, if any, is then
                // persisted with false.
                goBack();
                if (getTabManager().getActiveTab()!=null) {
                    getTabManager().getActiveTab().persist(false);
                }
                res.setState(RequestPayload.REFRESH);
            }else if (type==Screen2.BROWSER_FORWARD) {
                // With no next URL the shell falls back to MAIN. Otherwise the visited list is
                // cleared, the tab steps forward and the next URL is loaded through onMessage,
                // which switches to BROWSER.
                String nextUrl=getTabManager().getNextUrl();
                if (nextUrl==null) {
                    setMode(Screen2.MAIN);
                } else {
                    if (getTabManager().getActiveTab()!=null) {
                        getTabManager().getActiveTab().getVisitedUrls().clear();
                    }
                    getTabManager().getActiveTab().goForward();
                    onMessage(nextUrl);
                }
                if (getTabManager().getActiveTab()!=null) {
                    getTabManager().getActiveTab().persist(false);
                }
                res.setState(RequestPayload.REFRESH);
            } else if (type==Screen2.BROWSER_RELOAD) {
                // A reload is requested only from screens that show web content or a page error.
                // Elsewhere the command only refreshes the shell.
                if (mode==Screen2.BROWSER || mode==Screen2.PAGE_ERROR || mode==Screen2.PAGE_NETWORK_ERROR || mode==Screen2.SHOW_KEY) {
                    onReloadNeeded();
                }
                res.setState(RequestPayload.REFRESH);
            }else if (type==Screen2.MAIN_RELOAD) {
                // refreshRequired makes the next renderScreen call run reloadAims(false) once. The
                // current aim's page is then blanked and reloaded.
                refreshRequired=true;
                if (currentAim!=null) {
                    showBlankPage();
                    onMessage(currentAim.getUrl());
                }
                res.setState(RequestPayload.REFRESH);
            }else if (type==Screen2.FORCE_REFRESH) {
                // FORCE_REFRESH shows WORKING, syncs the aims in the background, then returns to
                // MAIN and redraws. Without a current aim it only refreshes.
                if (currentAim != null) {
                    setMode(Screen2.WORKING);
                    runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            syncAims();
                            setMode(Screen2.MAIN);
                            onInit();
                        }
                    });
                }
                res.setState(RequestPayload.REFRESH);
            }else  if (type == Screen2.REMOVE_DOWNLOAD) {
                try {
                    String address=params.get(Screen2.VALUE.name());
                    // If removeDownload returns null, entry.cancel throws into the swallowed catch
                    // and save is not reached.
                    DownloadEntry entry=getConfig().removeDownload(address);
                    entry.cancel();
                    getConfig().save();
                }catch (Exception ex) {}
                res.setState(RequestPayload.REFRESH);
            }else if (type == Screen2.CANCEL_DOWNLOAD) {
                // Cancel keeps the entry in the download list and only saves when an entry was
                // found.
                try {
                    String address=params.get(Screen2.VALUE.name());
                    DownloadEntry entry=getConfig().findDownload(address);
                    if (entry!=null) {
                        entry.cancel();
                        getConfig().save();
                    }
                }catch (Exception ex) {}
                res.setState(RequestPayload.REFRESH);
            }else if (type == Screen2.SHOW_KEY) {
                setMode(Screen2.SHOW_KEY);
                res.setState(RequestPayload.REFRESH);
            }else if (type == Screen2.CHANGE_PF) {
                // Returns NTD at once; the background run switches to MAIN and redraws when
                // changePf finishes.
                runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        getServerConfig().changePf();

                        setMode(Screen2.MAIN);
                        onInit();
                    }
                });
                res.setState(RequestPayload.NTD);
            }else if (type == Screen2.RECOVER_PEIG) {
                runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        // On a successful recovery the terms flag is reset to 0, so renderScreen
                        // shows TERMS again before WELCOME. A failed recovery lands on SETTINGS.
                        if (getServerConfig().recoverPeig()) {
                            getHost().setTerms(0);
                            setMode(Screen2.WELCOME);
                            onInit();
                            return;
                        }
                        setMode(Screen2.SETTINGS);
                        onInit();                    }
                });
                res.setState(RequestPayload.NTD);
            } else if (type == Screen2.RECOVER_PF) {
                runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        onRefresh();
                        getServerConfig().recoverPf();
                    }
                });
                res.setState(RequestPayload.NTD);
            }else if (type==Screen2.WORKSPACE) {
                // The active tab's page type is cleared. A device whose setup value is below 2
                // gets SETTINGS instead of the workspace screen.
                if (getTabManager().getActiveTab()!=null) {
                    getTabManager().getActiveTab().setPageType(null);
                }
                res.setState(RequestPayload.REFRESH);
                if (getHost().getSetup()<2) {
                    type=Screen2.SETTINGS;
                }
                setMode(type);
            }else if (type==Screen2.CONNECT_REPLICA) {
                res.setState(RequestPayload.REFRESH);
                setMode(type);
            }else if (type == Screen2.CHANGE_WORKSPACE) {
                // Tabs are closed and aims reloaded at once. The background run then looks up the
                // active aim whose key equals VALUE and resolves its URL. No match, or an empty or
                // null resolved URL, ends on PAGE_ERROR. res is returned with no state set on it
                // here.
                String key = params.get(Screen2.VALUE.name());
                getTabManager().closeAll();
                onClose();
                onRefresh();
                reloadAims(true);
                runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        Profile request = null;
                        String newAddress=null;

                        for (Profile aim : aimRegistry.getActiveAims()) {
                            if (aim.getKey().equals(key)) {
                                request = aim;
                                break;
                            }
                        }

                        if (request != null) {
                            // "" + getUrl() turns a null URL into the text "null" before it is
                            // resolved.
                            newAddress = resolveUrl("" + request.getUrl());
                        }

                        if (newAddress==null || "".equals(newAddress)) {
                            setMode(Screen2.PAGE_ERROR);
                            onInit();
                            return;
                        }

                        selectWorkspace(request);
                        isMultiWorkspaceReady();
                        setMode(Screen2.MAIN);
                        onInit();
                    }
                });
                return res;
            } else if (type == Screen2.DELETE_WORKSPACE) {
                // The background run shows WORKING, then asks the server to leave the workspace
                // with key VALUE. Any result other than PEIG_RC_OK is reported through
                // validateAim, and a null result is mapped to PEIG_RC_ERR first so toString has a
                // value.
                String key = params.get(Screen2.VALUE.name());
                runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        setMode(Screen2.WORKING);
                        onInit();
                        onClose();
                        onRefresh();
                        ReturnCode rc=getServerConfig().leaveWorkspace(key);
                        if (rc != ReturnCode.PEIG_RC_OK) {
                            if (rc == null) {
                                rc = ReturnCode.PEIG_RC_ERR;
                            }

                            String error = "Cannot leave the workspace due to error: " + rc.toString();
                            validateAim(error);
                        }
                        reloadAims(true);
                        // After the aims are reloaded, a second background run waits one second
                        // before switching to SETTINGS and redrawing.
                        runInBackground(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000l);
                                } catch (InterruptedException ex) {
                                }
                                setMode(Screen2.SETTINGS);
                                onInit();
                            }
                        });
                    }
                });
                res.setState(RequestPayload.NTD);
                return res;
            } else if (type == Screen2.CLOSE_PEIG) {
                // Delegates to the onClose2 hook and returns res without setting a state.
                onClose2();
                return res;
            } else if (type == Screen2.SET_LANGUAGE) {
                // The language code is applied to the host when one exists, and always to host2,
                // before a redraw.
                String languageCode = params.get(Screen2.VALUE.name());
                if (getHost()!=null) {
                    getHost().setLanguage(languageCode);
                }
                host2.setLanguage(languageCode);
                onInit();
                res.setState(RequestPayload.REFRESH);
                return res;
            }else if (type==Screen2.PROOF_DEV) {
                // Toggles the setup value: anything below 2 becomes 2, and 2 or above becomes 0.
                // For example, 1 becomes 2 and 2 becomes 0.
                if (getHost().getSetup()<2) {
                    getHost().setSetup(2);
                }else{
                    getHost().setSetup(0);
                }
                res.setState(RequestPayload.REFRESH);
                return res;
            }else {
                // Any other command name is taken as the screen to show.
                res.setState(RequestPayload.REFRESH);
                setMode(type);
            }
            return res;
        }else if (params.get(PIN_PARAM)!=null) {
            res.setState(RequestPayload.NTD);
            int pinChar=Integer.parseInt(params.get(PIN_PARAM));
            pageRenderer.onPinPressed(pinChar);
            return res;
        } else if (params.get(SELECTION_PARAM)!=null) {
            res.setState(RequestPayload.NTD);
            int buttonIndex=Integer.parseInt(params.get(SELECTION_PARAM));
            pageRenderer.clickPin(buttonIndex);
            return res;
        } else if (params.get(BUTTON_PARAM)!=null) {
            res.setState(RequestPayload.NTD);
            int buttonIndex=Integer.parseInt(params.get(BUTTON_PARAM));
            // The index is stored in result before clickPrimary runs, so the renderer can read the
            // choice during the click.
            pageRenderer.result=buttonIndex;
            pageRenderer.clickPrimary(buttonIndex);
            return res;
        } else if (params.get(TEXT_RESULT_PARAM)!=null) {
            res.setState(RequestPayload.NTD);
            String textResult=params.get(TEXT_RESULT_PARAM);
            // The text is URL-decoded into aliasInput and then confirmed as if button 1 had been
            // pressed.
            pageRenderer.aliasInput = ConnectionHandler.urlDecode(textResult);
            pageRenderer.clickPrimary(1);
            onInit();
            return res;
        } else if (params.get("search")!=null) {
            searchText=params.get("search");

            if ("".equals(searchText)) {
                searchText="";
                if (getTabManager().getActiveUrl()!=null) {
                    // mode is assigned directly rather than through setMode, so setMode's tab
                    // closing, onScreenChange and search clearing do not run here.
                    mode=Screen2.BROWSER;
                    onModeChanged(LaunchMode.BROWSER);
                    getTabManager().getActiveTab().setPageType(mode);
                } else if (previousMode==Screen2.MAIN) {
                    mode=Screen2.MAIN;
                    onModeChanged(LaunchMode.DEFAULT);
                }
                res.setState(RequestPayload.REFRESH);
            }else if (searchText.indexOf(".")>=0) {
                res.setState(RequestPayload.OPEN);
                searchText = StringUtils.replaceAllOccurrences(searchText," ","");
                if (!searchText.startsWith("http")) {
                    searchText = "https://" + searchText;
                }
                previousMode = Screen2.BROWSER;
                res.setUrl(searchText);
                searchText="";
            } else {
                String bookmarkUrl = findBookmarkUrl(searchText);
                if (bookmarkUrl != null) {
                    previousMode = Screen2.BROWSER;
                    res.setState(RequestPayload.OPEN);
                    res.setUrl(bookmarkUrl);
                    searchText="";
                } else {
                    res.setState(RequestPayload.OPEN);
                    res.setUrl(SEARCH_PREFIX + UrlEncoder.encode(searchText));
                    searchText="";
                }
            }
            return res;
        } else if (params.get("websearch")!=null) {
            // searchPosition changes only when a position parameter is present, and an unparsable
            // value sets it to 0. Otherwise the earlier value is kept.
            String positionParam = params.get("position");
            searchText = params.get("websearch");

            if (positionParam!=null) {
                try {
                    searchPosition=Integer.parseInt(positionParam);
                } catch (Exception e) {
                    searchPosition = 0;
                }
            }

            // Position 0 with empty text and an active tab that has a URL returns to that page.
            if (searchPosition==0 && searchText.length()==0 && tabManager.getActiveTab()!=null && tabManager.getActiveTab().getCurrentUrl()!=null) {
                previousMode = Screen2.MAIN;
                setMode(Screen2.BROWSER);
                tabManager.getActiveTab().setPageType(Screen2.BROWSER);
                res.setState(RequestPayload.REFRESH);
                return res;
            }else if (getAimKind()!=PlatformType.PT_IOS) {
                previousMode = mode;
                res.setState(RequestPayload.REFRESH);
                setMode(Screen2.MAIN);
                return res;
            }
            res.setState(RequestPayload.PASS);
        } else if (url.indexOf("dralenia://") >= 0) {
            if (url.indexOf("?INNER_URI=")>=0) {
                url=url.substring(url.lastIndexOf("?INNER_URI=")+"?INNER_URI=".length());
            }
            res.setState(RequestPayload.DRALENIA);
            res.setUrl(url);
            setMode(Screen2.AUTH);
            onModeChanged(LaunchMode.AUTH);
            return res;
        } else if (url.indexOf("https://load") >= 0 || url.indexOf("http://load") >= 0) {
            searchText="";
            url = StringUtils.replaceAllOccurrences(url, "https://load/?", "");
            url = StringUtils.replaceAllOccurrences(url, "http://load/?", "");
            url = StringUtils.replaceAllOccurrences(url, "load/?", "");

            if (isDevMode() && url.indexOf("dralenia-")>=0) {
                url = "http://" + url;
            }else if (url.indexOf("http")==-1) {
                url="https://"+url;
            }
            showBlankPage();
            res.setUrl(url);
            res.setState(RequestPayload.OPEN);
            return res;
        } else if (query.hasParam("xopen")) {
            res.setState(RequestPayload.XOPEN);
            String xurl=query.getParams().get("xurl");
            query.removeParam("xopen");
            query.removeParam("xurl");
            String directUrl=query.buildQuery();
            res.setUrl(directUrl);
            return res;
        }
        res.setUrl(url);
        res.setState(RequestPayload.PASS);
        return res;
    }

    public static String getHttpsDirectivePrefix() {
        return PREFIX;
    }

    public static String getHttpDirectivePrefix() {
        return HTTP_PREFIX;
    }

    /**
     * Returns true for a null or empty address, when there are no aims, on any exception, and when
     * no VALIDATE or ENFORCE command of a selectable aim matches. A match with no certificate on
     * the aim also returns true. Otherwise it returns false, either because a check is already
     * running or after starting one.
     */
    public final boolean requiresAuth(final String address) {
        if (address == null || address.equals("")) {
            return true;
        }

        try {
            if (aimRegistry.getAllAims() == null) {
                return true;
            }

            // The loop runs over a copy, so changes to the aim list during the loop do not disturb
            // it.
            ArrayList<Profile> copy = new ArrayList<>(aimRegistry.getAllAims());
            for (final Profile aim : copy) {
                if (!isSelectable(aim)) {
                    continue;
                }

                if (aim.getMethods() == null) {
                    continue;
                }

                for (Session method : aim.getMethods().getCommands()) {
                    if (matchesAim(method.getUrl(), address)) {
                        if (method.getType()==ActionType.VALIDATE || method.getType()==ActionType.ENFORCE) {
                            if (aim.getCertificate() == null) {
                                return true;
                            }else{
                                if (authInProgress) {
                                    return false;
                                }
                                authInProgress=true;
                                StringUtils.extractHost(address);
                                // The PIN bytes are Base64-encoded and compared with the aim's
                                // stored certificate. A match caches the encoded value under the
                                // address's host and returns true. At this level getPinBytes
                                // returns null, so the comparison is skipped.
                                byte[] bcPin=getPinBytes();
                                if (bcPin!=null) {
                                    String bcPinText = Base64Util.encode(bcPin);
                                    if (aim.getCertificate().equals(bcPinText)) {
                                        cacheValue(address, bcPinText);
                                        authInProgress=false;
                                        return true;
                                    }
                                }

                                // No match: the shell shows AUTH, and a background run reports the
                                // certificate error, returns to MAIN and releases the guard, while
                                // this call returns false.
                                setMode(Screen2.AUTH);
                                onModeChanged(LaunchMode.DEFAULT);
                                onInit();
                                onRefresh();
                                runInBackground(new Runnable() {
                                    @Override
                                    public void run() {
                                        String error = host2.getCertificateError();

                                        validateAim(error);
                                        onModeChanged(LaunchMode.DEFAULT);
                                        setMode(Screen2.MAIN);
                                        onInit();

                                        authInProgress=false;
                                    }
                                });
                            }

                            return false;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            return true;
        }
        return true;
    }

    @Override
    public final boolean checkAim(final String url) {
        if (url == null) {
            setMode(Screen2.MAIN);
            onInit();
            return true;
        }
        if (url.indexOf("specialCommand=DISABLE_BC") >= 0) {
            loginBusy = true;
        } else if (url.indexOf("specialCommand=ENABLE_BC") >= 0) {
            loginBusy = false;
        }
        if (Message.isAuthUrl(url) && mode==Screen2.SCAN) {
            return true;
        }
        if (Message.isBrowserUrl(url)) {
            onClose();
            setMode(Screen2.BROWSER);
            onInit();
            runInBackground(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                    }
                    setMode(Screen2.BROWSER);
                    onMessage(url);
                    onInit();
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public final Request2 newPassResultCopy(String processContentUrl) {
        String content = "processContentUrl: " + processContentUrl;

        lastProcessedUrl=processContentUrl;
        Request2 out = new Request2();

        UrlQuery query=UrlQuery.parseDecoded(processContentUrl);
        HashMap<String, String> params = new HashMap<>();
        if (processContentUrl != null && (processContentUrl.indexOf(getHttpsDirectivePrefix()) >= 0 || processContentUrl.indexOf(getHttpDirectivePrefix()) >= 0)&& processContentUrl.indexOf("?") >= 0) {
            params = query.getParams();
        }

        //for urls with aims, answer aimed message
        if (processContentUrl!=null && processContentUrl.indexOf("finalAction") >= 0) {
            boolean isMyAim = false;
            if (currentAim != null) {
                if (processContentUrl.indexOf(currentAim.getKey()) >= 0) {
                    isMyAim = true;
                }
            }
            if (!isMyAim) {
                for (Profile target : aimRegistry.getAllAims()) {
                    if (processContentUrl.indexOf(target.getKey()) >= 0) {
                        isMyAim = true;
                        break;
                    }
                }
            }

            if (isMyAim) {
                if (Message.isCloseAction(processContentUrl)) {
                    finishAim();
                    out.setState(RequestPayload.REFRESH);
                    return out;
                } else if (Message.isSyncAction(processContentUrl)) {
                    // SYNC strips the "?finalAction=SYNC" marker, then shows WORKING, syncs the
                    // aims and loads the stripped URL in the background, returning NTD for now.
                    final String syncUrl = StringUtils.replaceAllOccurrences(processContentUrl, "?finalAction=SYNC", "");
                    runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            setMode(Screen2.WORKING);
                            onInit();
                            syncAims();
                            onMessage(syncUrl);
                        }
                    });
                    out.setUrl(processContentUrl);
                    out.setState(RequestPayload.NTD);
                    return out;
                } else if (Message.isHomeAction(processContentUrl)) {
                    setMode(Screen2.MAIN);
                    out.setState(RequestPayload.REFRESH);
                    return out;
                }
            };

        }

        // Only SCAN, MAIN and CONNECT_REPLICA are handled on this path; any other command is
        // passed through unchanged.
        if (params.get(COMMAND_PARAM) != null) {
            Screen2 type = Screen2.fromName(params.get(COMMAND_PARAM));
            if (type == Screen2.SCAN) {
                startScan();
                onInit();
                out.setState(RequestPayload.EMPTY);
                return out;
            } else if (type == Screen2.MAIN) {
                closeBrowserTab();
                if (getTabManager().getActiveTab()!=null) {
                    getTabManager().getActiveTab().clearHistory();
                }
                setMode(Screen2.MAIN);
                out.setState(RequestPayload.NTD);
                onInit();
                return out;
            } else if (type == Screen2.CONNECT_REPLICA) {
                closeBrowserTab();
                setMode(Screen2.CONNECT_REPLICA);
                out.setState(RequestPayload.NTD);

                // CONNECT_REPLICA is set at once, and set again with a redraw after a one-second
                // pause in the background.
                runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException ex) {
                        }
                        onModeChanged(LaunchMode.DEFAULT);
                        setMode(Screen2.CONNECT_REPLICA);

                        onInit();
                    }
                });

                return out;
            }
            out.setUrl(processContentUrl);
            out.setState(RequestPayload.PASS);
            return out;
        }else if (params.get("openurl")!=null) {
            searchText="";
            String url = params.get("openurl");
            if (url.equals("")) {
                setMode(Screen2.MAIN);
                out.setState(RequestPayload.REFRESH);
            }else if (url.indexOf(".")>=0 || url.indexOf(":")>=0 || url.indexOf("http:")>=0) {
                if (!url.startsWith("http")) {
                    url = "https://" + url;
                }
                out.setUrl(url);
                out.setState(RequestPayload.OPEN);
                previousMode = Screen2.BROWSER;
            } else {
                String url2 = SEARCH_PREFIX + UrlEncoder.encode(url);
                out.setUrl(url2);
                out.setState(RequestPayload.OPEN);
            }
            return out;
        } else if (params.get("search")!=null) {
            searchText=params.get("search");
            if ("".equals(searchText)) {
                searchText="";
                setMode(Screen2.MAIN);
                out.setState(RequestPayload.REFRESH);
            }else if (searchText.indexOf(".")>=0 || searchText.indexOf("https://")>=0 || searchText.indexOf("http://")>=0) {
                String url2=searchText.startsWith("http") ? searchText : "https://" + searchText;
                out.setState(RequestPayload.OPEN);
                previousMode = Screen2.BROWSER;
                out.setUrl(url2);
                searchText="";
            }else {
                out.setState(RequestPayload.OPEN);
                out.setUrl(SEARCH_PREFIX + UrlEncoder.encode(searchText));
                searchText="";
            }
            return out;
        }else if (processContentUrl.indexOf("dralenia://")>=0) {
            if (processContentUrl.indexOf("?INNER_URI=")>=0) {
                processContentUrl=processContentUrl.substring(processContentUrl.lastIndexOf("?INNER_URI=")+"?INNER_URI=".length());
            }
            out.setState(RequestPayload.DRALENIA);
            out.setUrl(processContentUrl);
            return out;
        }else if (getHost().getSetup()<2 && Message.isHomeAction(processContentUrl)) {
            closeBrowserTab();
            if (getTabManager().getActiveTab()!=null) {
                getTabManager().getActiveTab().clearHistory();
            }
            setMode(Screen2.MAIN);
            out.setState(RequestPayload.NTD);
            onInit();
            return out;
        }

        // Preauth completion: while a preauth is running, a URL matching the command's check URL
        // is blocked with NTD. The command moves to position 2, the preauth fields are cleared,
        // and the URL first requested is loaded instead.
        boolean blockRequest=false;

        if (processContentUrl!=null && preauthUrl!=null && preauthCommand!=null) {
            if (matchesAim(preauthCommand.getUrlCheck(), processContentUrl)) {
                blockRequest=true;
            }
        }

        if (blockRequest) {
            String k = "After auth match: " + processContentUrl;
            String k2 = "After auth  target: " + preauthCommand.getUrlCheck();

            out.setState(RequestPayload.NTD);

            preauthCommand.setPosition(2);
            long time = System.currentTimeMillis() - preauthCommand.getLoginTime();

            String move2Url = preauthUrl;
            preauthStartTime=-1;
            preauthUrl = null;
            preauthCommand=null;

            onMessage(move2Url);

            return out;
        }

        // Preauth start: the requested URL is remembered, the command is marked position 1, and
        // the command's redirect URL is opened instead. findPreauthCommand skips position 2
        // commands, so each one fires once.
        Session preauthAlias = findPreauthCommand(processContentUrl);
        if (preauthAlias != null) {
            String k = "Preauth url: " + processContentUrl;

            out.setState(RequestPayload.OPEN);
            preauthUrl = processContentUrl;
            preauthCommand = preauthAlias;
            preauthCommand.setPosition(1);
            preauthStartTime = System.currentTimeMillis();

            String k2 = "Preauth redirect: " + preauthAlias.getUrlRedirect();

            out.setUrl(preauthAlias.getUrlRedirect());
            return out;
        }
        // A matching browser extension command has no action of its own here, but it keeps the
        // load handling below from running, so the URL falls through to PASS.
        Session commandExt = findBrowserExtCommand(processContentUrl);
        if (commandExt != null) {
            String k = "Browserext url: " + processContentUrl;
        } else if (processContentUrl.indexOf("https://load") >= 0 || processContentUrl.indexOf("http://load") >= 0) {
            searchText="";

            out.setState(RequestPayload.EMPTY);
            String url2 = StringUtils.replaceAllOccurrences(processContentUrl, "https://load/?", "");
            url2 = StringUtils.replaceAllOccurrences(url2, "http://load/?", "");
            url2 = StringUtils.replaceAllOccurrences(url2, "load/?", "");

            if (url2.indexOf("http") == -1) {
                url2="https://"+url2;
            }

            showBlankPage();
            out.setUrl(url2);

            onMessage(url2);

            return out;
        }

        out.setUrl(processContentUrl);
        out.setState(RequestPayload.PASS);
        return out;
    }

    protected void onClose2() {

    }

    @Override
    public final boolean canStart(String upload) {
        if (upload == null) {
            return false;
        }
        try {
            if (aimRegistry.getAllAims() == null) {
                return true;
            }

            for (Profile aim : aimRegistry.getAllAims()) {
                if (!isSelectable(aim)) {
                    continue;
                }

                for (Session command : aim.getMethods().getCommands()) {
                    if (matchesAim(command.getUrl(), upload)) {
                        if (command.getType()==ActionType.UPLOAD) {
                            return false;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            return true;
        }
        return true;
    }

    @Override
    public final boolean canFinish(String download) {
        if (download == null) {
            return false;
        }
        try {
            if (aimRegistry.getAllAims() == null) {
                return true;
            }

            for (Profile aim : aimRegistry.getAllAims()) {
                if (!isSelectable(aim)) {
                    continue;
                }

                for (Session command : aim.getMethods().getCommands()) {
                    if (matchesAim(command.getUrl(), download)) {
                        if (command.getType()==ActionType.DOWNLOAD) {
                            return false;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            return true;
        }
        return true;
    }

    /**
     * && binds tighter than ||, so the final setMode(BROWSER) is reached only when mode is MYPEIG
     * or WORKING and the last content URL ends in /peigsPage or /backupPage. In every other case
     * WORKING still switches to BROWSER, BROWSER is re-applied, and other screens stay.
     */
    public final void onPageFinished() {
        String msg = ".onPageFinished, screenType=" + mode + ", lastScreenType=" + previousMode + ", lastProcessContentUrl=" + lastProcessedUrl;
        if (mode!=Screen2.MYPEIG && mode != Screen2.WORKING || !(lastProcessedUrl.endsWith("/peigsPage") || lastProcessedUrl.endsWith("/backupPage"))) {
            if (mode==Screen2.WORKING) {
                setMode(Screen2.BROWSER);
                onModeChanged(LaunchMode.BROWSER);
                return;
            } else if (mode==Screen2.BROWSER) {
                setMode(Screen2.BROWSER);
                onModeChanged(LaunchMode.BROWSER);
            }
            return;
        }

        setMode(Screen2.BROWSER);
    }

    private static final HashMap<String,byte[]> cachedPages = new HashMap();

    /**
     * Set on each newPassResultCopy call and read by onPageFinished.
     */
    private String lastProcessedUrl;

    public final List<Profile> getWorkspaceList() {
        return aimRegistry.getBrowserAims();
    }

    public final Screen2 getLastScreenType() {
        return previousMode;
    }

    public final void setLastScreenType(Screen2 type) {
        previousMode = type;
    }

    public final Screen2 getScreenType() {
        return mode;
    }

    @Override
    public final void setMode(Screen2 newType) {
        if (newType==null) {
            return;
        }
        String msg = "SetScreenType: " + newType.name();

        // opening settings or downloads a second time toggles back to the main screen
        if (newType == Screen2.SETTINGS && mode == Screen2.SETTINGS ||
            newType == Screen2.DOWNLOADS && mode == Screen2.DOWNLOADS) {
            mode = Screen2.MAIN;

            if (getTabManager().getActiveTab()!=null) {
                getTabManager().getActiveTab().setPageType(Screen2.MAIN);
            }

            doAction();
            return;
        }else if (newType == Screen2.MAIN) {
            closeBrowserTab();
            onScreenChange();
            onModeChanged(LaunchMode.DEFAULT);
            mode = newType;

            if (getTabManager().getActiveTab()!=null) {
                getTabManager().getActiveTab().setPageType(Screen2.MAIN);
            }
            return;
        } else if (mode == Screen2.BROWSER && (newType == Screen2.SETTINGS || newType == Screen2.CHANGE_WORKSPACE
            || newType == Screen2.BACKUP || newType == Screen2.ERROR ||
            newType == Screen2.CONNECT_REPLICA || newType == Screen2.DELETE_WORKSPACE)) {
            closeBrowserTab();
        }

        mode = newType;

        // Settings, downloads and the tab list live in a tab. A tab already showing that page is
        // switched to. Otherwise an active tab without a URL is reused, or a new tab is created.
        if (newType == Screen2.SETTINGS || newType == Screen2.DOWNLOADS || newType == Screen2.TABS_MOBILE) {
            Tab tab=tabManager.findTabByPage(newType);

            if (tab==null) {
                if (tabManager.getActiveTab()==null || tabManager.getActiveTab().getCurrentUrl()==null) {
                    // With no active tab, tab stays null and no page type is recorded.
                    tab=tabManager.getActiveTab();
                }else{
                    tab=createNewTab();
                }
            }else{
                tabManager.switchTab(tab.getTabId());
            }
            onModeChanged(LaunchMode.DEFAULT);
            doAction();

            if (tab!=null) {
                tab.setPageType(newType);
            }
        } else if (newType==Screen2.AUTH) {
        } else if (newType == Screen2.WORKING) {
            onModeChanged(LaunchMode.DEFAULT);
        } else if (newType == Screen2.BROWSER) {
            onModeChanged(LaunchMode.BROWSER);
        }else if (newType == Screen2.SHOW_KEY) {
            if (currentAim!=null) {
                // The key page URL is built by replacing the segment in the current aim's URL.
                // onMessage switches to BROWSER, so mode is set back to SHOW_KEY afterwards.
                onMessage(StringUtils.replaceAllOccurrences(currentAim.getUrl(),"dralenia-onboard","dralenia-binder/generateKeyPage"));
                mode=Screen2.SHOW_KEY;
            }else{
                mode=Screen2.MAIN;
            }
        }else if (newType==Screen2.MYPEIG) {
            onModeChanged(LaunchMode.BROWSER);
            // MYPEIG and BACKUP set previousMode to the screen they return to, then load their
            // page through loadAliasedPage.
            previousMode=Screen2.MAIN;
            loadAliasedPage("/peigsPage");
        }else if (newType==Screen2.BACKUP) {
            onModeChanged(LaunchMode.BROWSER);
            previousMode=Screen2.MYPEIG;
            loadAliasedPage("/backupPage");
        }
        // AUTH dialogs skip onScreenChange.
        if (newType!=Screen2.AUTH) {
            onScreenChange();
        }
        searchText="";
        if (newType==Screen2.SETTINGS || newType==Screen2.WELCOME) {
            showBlankPage();
        }
    }

    /**
     * Replaces the current document through a script with an empty dark page, so old content is
     * not shown while the next page loads.
     */
    private void showBlankPage() {
        String command="document.documentElement.innerHTML ='<html><body style=\"background-color:#1B1F26; margin: 0; padding: 0; width: 100vw; height: 100vh;\"></body></html>';";
        runScript(command);
    }

    @Override
    public final Messages getAuthResult() {
        return host2;
    }

    @Override
    public final void setAuthResult(Messages host) {
        this.host2 = host;
    }

    /**
     * Null arguments are ignored, and the entry is stored under the address's host.
     */
    public final void cacheValue(String domain, String cert) {
        if (domain == null || cert == null) {
            return;
        }
        domain = StringUtils.extractHost(domain);
        cachedValues.put(domain, cert);
    }

    public final void removeCachedValue(String domain) {
        domain = StringUtils.extractHost(domain);
        cachedValues.remove(domain);
    }

    @Override
    public final void doAction() {
        pageRenderer.currentDialog = null;
        pageRenderer.resetDialog();
    }

    /**
     * Blanks the view, then in the background looks up the home aim and resolves the alias URL for
     * it. If homeAim is still null, an error is shown and the shell returns to MAIN. The page is
     * then loaded as homeUrl + "/" + pageUri, e.g. "/peigsPage" gives a URL ending in
     * "//peigsPage", which still matches the ending test in onPageFinished.
     */
    private void loadAliasedPage(final String pageUri) {
        showBlankPage();
        runInBackground(new Runnable() {
            @Override
            public void run() {
                PeigCoreFacade found = fetchHomeAim();

                setHomeAim(found);
                if (homeAim != null) {
                    String pendingUrl = getWorkspaceUrl() + "/findAliasByHost?host=" + homeAim;
                    pendingAim = resolveUrl(pendingUrl);
                } else {
                    String error = "The service is currently unavailable. Please try again later. If this keeps happening, please contact your admin.";
                    int ec = validateAim(error);
                    setMode(Screen2.MAIN);
                    onInit();
                    return;
                }

                onMessage(homeUrl+"/"+pageUri);
            }
        });
    }

    @Override
    public void onMessage(String url) {
        String msg = "loadPage: " + url;

        if (url == null || url.length()==0) {
            setMode(Screen2.MAIN);
            onInit();
            return;
        } else {
            if (getTabManager()!=null && getTabManager().getActiveTab()!=null) {
                getTabManager().getActiveTab().persist(true);
                getTabManager().getActiveTab().openUrl(url, url);

                getTabManager().getActiveTab().setPageType(null);
            }
        }

        setMode(Screen2.BROWSER);
        onModeChanged(LaunchMode.BROWSER);
        onInit();
    }

    public static String getBlankValue() {
        return "";
    }

    @Override
    public final synchronized String renderScreen() {
        String msg = "Render screen, screenType=" + mode + " last screen=" + previousMode;
        if (refreshRequired) {
            reloadAims(false);
            refreshRequired = false;
        }

        StringBuilder builder = new StringBuilder();
        builder.append("<html>");
        builder.append("<head>");
        builder.append("<meta charset=\"UTF-8\" />");
        builder.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\" />");
        builder.append("<link rel='stylesheet' href='style.css'>");
        builder.append("</head>");
        builder.append("<body id='peig-" + mode.name().toLowerCase() + "' " + "" + ">");

        // not yet set up: show welcome instead of main, and terms until accepted
        if (getHost().getSetup() < 2 && mode == Screen2.MAIN) {
            mode = Screen2.WELCOME;
        }
        if (getHost().getTerms() == 0 && (mode == Screen2.WELCOME || mode == Screen2.MAIN)) {
            mode = Screen2.TERMS;
        }

        // A pending redirect before setup is loaded 500 ms later in the background and then
        // cleared.
        if (mode == Screen2.WELCOME && getHost().getSetup() < 2 && redirectUrl != null) {
            runInBackground(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException ex) {
                    }
                    onMessage(redirectUrl);
                    redirectUrl = null;
                }
            });
        }
        // isMultiWorkspaceReady counts calls as it checks, so each render on MAIN counts one more
        // attempt.
        if (mode == Screen2.MAIN && isMultiWorkspaceReady()) {
            runInBackground(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException ex) {
                    }
                    onMessage(currentAim.getUrl());
                }
            });
        }
        if (mode == Screen2.TERMS_VIEW) {
            runInBackground(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException ex) {
                    }
                    onMessage("https://vendor.example/terms-of-use");
                }
            });
        }

        builder.append(pageRenderer.renderHeader());
        if (mode == Screen2.ERROR) {
            builder.append(pageRenderer.renderDialog());
        } else if (mode == Screen2.PAGE_ERROR) {
            builder.append("<div class='app-container'>");
            builder.append(PageRenderer.renderPageError());
            builder.append("</div>");
        } else if (mode == Screen2.PAGE_NETWORK_ERROR) {
            builder.append("<div class='app-container'>");
            builder.append(pageRenderer.renderNetworkError());
            builder.append("</div>");
        } else if (mode == Screen2.TERMS) {
            builder.append("<div class='app-container'>");
            builder.append(pageRenderer.renderTerms());
            builder.append("</div>");
        } else if (mode == Screen2.WORKING) {
            // WORKING and AUTH show the current dialog if there is one, and a progress view
            // otherwise.
            if (pageRenderer.getCurrentDialog() != null) {
                builder.append("<div class='app-body-XXX app-body--scrollableXXX'>");
                builder.append(pageRenderer.renderDialog());
                builder.append("</div>");
            } else {
                builder.append(pageRenderer.renderProgress());
            }
        } else if (mode == Screen2.AUTH) {
            if (pageRenderer.getCurrentDialog() != null) {
                builder.append("<div class='app-body-XXX app-body--scrollableXXX'>");
                builder.append(pageRenderer.renderDialog());
                builder.append("</div>");
            } else {
                builder.append(pageRenderer.renderProgress());
            }
        } else if (mode == Screen2.WELCOME) {
            // During a redirect the welcome screen shows progress until setup is done, and the
            // main view after that.
            if (redirectUrl != null) {
                if (getHost().getSetup() < 2) {
                    builder.append(pageRenderer.renderProgress());
                } else {
                    builder.append("<div class='app-container'>");
                    builder.append(pageRenderer.renderMain());
                    builder.append("</div>");
                }
            } else {
                builder.append(pageRenderer.renderWelcome());
            }
        } else if (mode == Screen2.MAIN) {
            builder.append("<div class='app-container'>");
            builder.append(pageRenderer.renderMain());
            builder.append("</div>");
        } else if (mode == Screen2.WORKSPACE) {
            builder.append(pageRenderer.renderWorkspace());
        } else if (mode == Screen2.CONNECT_REPLICA) {
            builder.append(pageRenderer.renderConnectReplica());
        } else if (mode == Screen2.SETTINGS) {
            builder.append(pageRenderer.renderSettings());
        } else if (mode == Screen2.WORKSPACES) {
            builder.append(pageRenderer.renderWorkspaces());
        } else if (mode == Screen2.DOWNLOADS) {
            builder.append("<div id='downloads' class='app-body app-body--scrollable'>");
            builder.append(pageRenderer.renderDownloads());
            builder.append("</div>");
        } else if (mode == Screen2.SHOW_KEY) {
        } else if (mode == Screen2.TABS_MOBILE) {
            builder.append("<div id='tabs' class='app-body app-body--scrollable'>");
            builder.append(pageRenderer.renderTabs());
            builder.append("</div>");
        } else if (mode == Screen2.MYPEIG) {
            builder.append(pageRenderer.renderProgress());
        } else if (mode == Screen2.BACKUP) {
            builder.append(pageRenderer.renderProgress());
        }

        StringBuilder scripts = new StringBuilder();
        scripts.append("<script src='peig.js' type='text/javascript'></script>");
        // peig.js is always included. The downloads screen also calls downloadRefresh.
        if (mode == Screen2.DOWNLOADS) {
            scripts.append("<script>downloadRefresh();</script>");
        }
        builder.append(scripts.toString());
        builder.append("</body>");
        builder.append("</html>");
        return builder.toString();
    }

    /**
     * The bookmark is tied to the current workspace key. With no current aim nothing is added.
     */
    protected final void addBookmark(String url, String description, String details) {
        if (currentAim == null) {
            return;
        }
        SiteEntry entry = new SiteEntry();
        entry.setUrl(url);
        entry.setDescription(description);
        entry.setDetails(details);
        entry.setWorkspace(currentAim.getKey());
        getConfig().addBookmark(entry);
    }

    @Override
    public final int getPriority(String message) {
        pageRenderer.currentDialog = null;
        previousMode = mode;
        mode = Screen2.AUTH;
        onModeChanged(LaunchMode.AUTH);
        pageRenderer.showInfo(message);
        mode = previousMode;
        return 0;
    }

    @Override
    public final int validateAim(String text) {
        pageRenderer.currentDialog = null;
        previousMode = mode;
        mode = Screen2.AUTH;
        onModeChanged(LaunchMode.AUTH);
        pageRenderer.showError(text);
        mode = previousMode;
        return 0;
    }

    @Override
    public final int getAimLevel(String challenge) {
        previousMode = mode;
        mode = Screen2.AUTH;
        onModeChanged(LaunchMode.AUTH);
        int result = pageRenderer.showConfirm(challenge);
        mode = previousMode;
        return result;
    }

    @Override
    public final int getLoginResult(String question, String description) {
        String msg = "verifyDialog " + question + " " + description;
        int result = pageRenderer.showVerifyDialog(question, description, null, null);
        mode = previousMode;
        return result;
    }

    @Override
    public final int verifyBlock(String label, byte[] data) {
        previousMode = mode;
        mode = Screen2.AUTH;
        onModeChanged(LaunchMode.AUTH);
        int result = pageRenderer.showCodeDialog(label, null, data);
        onInit();
        mode = previousMode;
        return result;
    }

    @Override
    public final int checkPin(String title, String text, String pinHash, String deviceId) {
        previousMode = mode;
        mode = Screen2.AUTH;
        int result = pageRenderer.showVerifyDialog(title, text, pinHash, deviceId);
        if (previousMode != Screen2.AUTH) {
            mode = previousMode;
        } else {
            mode = Screen2.MAIN;
        }
        onInit();
        return result;
    }

    @Override
    public final int verifyCode(String code, byte[] data) {
        previousMode = mode;
        mode = Screen2.AUTH;
        onModeChanged(LaunchMode.AUTH);
        pageRenderer.showCode(code, data);
        onInit();
        return 0;
    }

    @Override
    public final void onPause() {
        doAction();
    }

    @Override
    public final void onStop() {
        doAction();
        setMode(Screen2.AUTH);
        onInit();
    }

    @Override
    public final void storeKeys(List<byte[]> data, PeigController peig) {
        mode = Screen2.AUTH;
        pageRenderer.resetDialog();
        StringBuilder builder = new StringBuilder();
        builder.append(pageRenderer.renderKeyHeader(peig));
        builder.append(pageRenderer.renderKeys(data, peig));
        pageRenderer.setDialog(builder.toString());
        onInit();
    }

    @Override
    public final List<byte[]> buildKeyList(byte[][] code) {
        mode = Screen2.AUTH;
        onModeChanged(LaunchMode.AUTH);
        redirectUrl = null;
        if (getHost().getSetup() == 1) {
            getHost().setSetup(0);
        }
        previousMode = Screen2.WELCOME;
        List<byte[]> list = pageRenderer.selectKeys(code);
        mode = previousMode;
        return list;
    }

    @Override
    public final byte[] readSecret(PictureBoardModel pinDisplay, String title, String text, boolean automatic) {
        previousMode = mode;
        mode = Screen2.AUTH;
        pageRenderer.resetDialog();
        onModeChanged(LaunchMode.AUTH);
        if (automatic && getDeviceInfo() != null && !new PeigCoreFacade(getServerConfig().getPeigCore(), getDeviceContext()).isValid()) {
            pageRenderer.showFactorWarning();
        }
        credential = pinDisplay;
        byte[] secret = pageRenderer.readPin(title, text, automatic);
        mode = previousMode;
        onInit();
        return secret;
    }

    @Override
    public final void onEvent(WorkState event) {
        if (event == WorkState.Working) {
            setMode(Screen2.WORKING);
        } else {
            setMode(Screen2.MAIN);
        }
        onInit();
    }

    public void closeBrowserTab() {

    }

    @Override
    public final void startScan() {
        onModeChanged(LaunchMode.DEFAULT);
        setMode(Screen2.SCAN);
    }

    public final String renderText(String text) {
        return pageRenderer.renderText(text);
    }

    public final String getDownloadsHtml() {
        return pageRenderer.renderDownloads();
    }

    /**
     * Indexes into the list in the order parts were added.
     */
    public final byte[] getPrimaryKeyPart(int index) {
        return primaryKeyParts.get(index);
    }

    public final void addPrimaryKeyPart(byte[] part) {
        if (part==null) {
            return;
        }
        primaryKeyParts.add(part);
    }

    public final byte[] getSecondaryKeyPart(int index) {
        return secondaryKeyParts.get(index);
    }

    public final void addSecondaryKeyPart(byte[] part) {
        if (part==null) {
            return;
        }
        secondaryKeyParts.add(part);
    }

    /**
     * Returns null at this level; requiresAuth then never matches a certificate and always starts
     * the AUTH error flow.
     */
    public byte[] getPinBytes() {
        return null;
    }

    public TabManager getTabManager() {
        return tabManager;
    }

    public final Tab createNewTab() {
        searchText = "";
        return getTabManager().newTab(null);
    }

    public final Tab openTabWithUrl(String url) {
        searchText = "";
        return getTabManager().newTab(url);
    }

    public final Tab addTabForUrl(String url) {
        searchText = "";
        return getTabManager().openTab(url);
    }

    /**
     * A tab's stored page type wins. A tab without a URL shows MAIN, and one with a URL shows
     * BROWSER. A null tab from switchTab throws here.
     */
    public final Tab selectTab(String index) {
        String msg = "selectTab index: " + index;
        searchText = "";

        Tab tab = getTabManager().switchTab(index);
        if (tab.getPageType()!=null) {
            setMode(tab.getPageType());
        }else if (tab.getCurrentUrl()==null) {
            setMode(Screen2.MAIN);
            onInit();
        }else {
            setMode(Screen2.BROWSER);
            onModeChanged(LaunchMode.BROWSER);
        }

        return tab;
    }

    /**
     * Returns null if nothing was closed. If the closed id still equals the active id, the last
     * tab is activated. The screen becomes MAIN when no URL remains active, and BROWSER otherwise.
     */
    public final Tab closeTab(String index) {
        Tab closed=getTabManager().closeTab(index);
        if (closed==null) {
            return null;
        }else if (closed.getTabId().equals(getTabManager().getActiveTabId())) {
            getTabManager().activateLast();
        }

        if (getTabManager().getActiveUrl()==null) {
            setMode(Screen2.MAIN);
            previousMode=Screen2.MAIN;
        }else {
            setMode(Screen2.BROWSER);
        }

        return closed;
    }

    public final void goBackTab() {
        selectTab(getTabManager().getPreviousTabId());
    }

    public final void goForwardTab() {
        selectTab(getTabManager().getNextTabId());
    }

    /**
     * Nothing happens on MAIN. Otherwise the visited list is cleared before stepping back, and the
     * shell loads the resulting URL or falls to MAIN when there is none.
     */
    public final void goBack() {
        if (mode==Screen2.MAIN) {
            return;
        }
        if (getTabManager().getActiveTab()!=null) {
            getTabManager().getActiveTab().getVisitedUrls().clear();
            getTabManager().getActiveTab().goBack();
        }

        String url=getTabManager().getActiveUrl();
        if (url==null) {
            setMode(Screen2.MAIN);
            onInit();
        }else{
            onMessage(url);
        }
    }

    protected void onReloadNeeded() {
    }

    protected void onBrowserBookmark() {

    }

    /**
     * Treats null URLs, binder pages, any URL before setup is complete, BROWSER_TITLE profile URLs
     * and the redirect targets of PREAUTH commands as internal. Such URLs are kept out of recorded
     * visits and saved tab sessions.
     */
    private boolean isInternalUrl(String url) {
        if (url == null) {
            return true;
        }

        //internal pages
        if (url.indexOf("dralenia-binder") >= 0) {
            return true;
        }else if (getHost().getSetup()<2) {
            return true;
        }

        ArrayList<Profile> copy = new ArrayList<>(aimRegistry.getAllAims());
        for (Profile profile : copy) {
            if (!isSelectable(profile)) {
                continue;
            }

            if (profile.getType()==CommandType.BROWSER_TITLE) {
                if (matchesAim(profile.getUrl(), url)) {
                    return true;
                }
            }

            if (profile.getType() != CommandType.COMMAND && profile.getType()
                    != CommandType.TEMPLATE) {
                continue;
            }

            for (Session cmd : profile.getMethods().getCommands()) {
                if (cmd.getType() == ActionType.PREAUTH) {
                    if (matchesAim(cmd.getUrlRedirect(), url)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Returns null for 10 seconds after a preauth starts, e.g. a URL seen 4000 ms after the start
     * is not checked. Only PREAUTH commands not yet at position 2 in COMMAND or TEMPLATE profiles
     * can match.
     */
    private Session findPreauthCommand(String url) {
        if (url == null) {
            return null;
        }

        if (preauthStartTime > 0 && System.currentTimeMillis() < preauthStartTime + 10000) {
            return null;
        }

        ArrayList<Profile> copy = new ArrayList<>(aimRegistry.getAllAims());
        for (Profile profile : copy) {
            if (!isSelectable(profile)) {
                continue;
            }

            if (profile.getType() != CommandType.COMMAND && profile.getType()
                    != CommandType.TEMPLATE) {
                continue;
            }

            for (Session cmd : profile.getMethods().getCommands()) {
                if (cmd.getType() == ActionType.PREAUTH) {
                    if (cmd.getPosition() != 2) {
                        if (matchesAim(cmd.getUrl(), url)) {
                            return cmd;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Only COMMAND profiles are searched, and the first BROWSER_EXT command whose URL matches is
     * returned.
     */
    private Session findBrowserExtCommand(String url) {
        if (url == null) {
            return null;
        }

        ArrayList<Profile> copy = new ArrayList<>(aimRegistry.getAllAims());
        for (Profile profile : copy) {
            if (!isSelectable(profile)) {
                continue;
            }

            if (profile.getType() != CommandType.COMMAND) {
                continue;
            }

            for (Session cmd : profile.getMethods().getCommands()) {
                if (cmd.getType() == ActionType.BROWSER_EXT) {
                    if (matchesAim(cmd.getUrl(), url)) {
                        return cmd;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Internal URLs and visits with no current aim are skipped. A non-null cached value is also
     * written through updateVisit after the visit is recorded.
     */
    public final void recordSession(String uid, String siteAddress, String cached) {
        if (isInternalUrl(siteAddress)) {
            return;
        }

        if (currentAim==null) {
            return;
        }

        getConfig().recordVisit(uid, siteAddress, cached, currentAim.getKey());
        if (cached!=null) {
            getConfig().updateVisit(uid, siteAddress, cached);
        }
    }

    /**
     * Matching is case-insensitive and exact. Bookmarks count only if they have a description and
     * belong to the current workspace, so with no current aim none match. Browser aims match by
     * name, and any workspace matches when there is no current aim.
     */
    private String findBookmarkUrl(String term) {
        if (term == null||"".equals(term)) {
            return null;
        }

        String termLower = term.toLowerCase();

        for (SiteEntry site : getConfig().getBookmarks()) {
            if (site.getDescription() != null && site.getWorkspace()!=null) {
                if (currentAim==null || !site.getWorkspace().equals(currentAim.getKey())) {
                    continue;
                }

                if (termLower.equals(site.getDescription().toLowerCase())) {
                    return site.getUrl();
                }
            }
        }

        for (Profile site : aimRegistry.getBrowserAims()) {
            if (site.getName()!=null) {
                if (termLower.equals(site.getName().toLowerCase())) {
                    if (currentAim==null || currentAim.getKey().equals(site.getKey())) {
                        return site.getUrl();
                    }
                }
            }
        }

        return null;
    }

    /**
     * Tabs are saved in the map's insertion order, with their active flag. Tabs on internal URLs
     * are left out.
     */
    public final void storeTabSessions() {
        ArrayList<com.dralenia.data.Session> saveTabs = new ArrayList<>();

        LinkedHashMap<String, Tab> tabs = getTabManager().tabs;
        String msg1 = ".storeTabSessions " + tabs.size();
        for (String tabId : tabs.keySet()) {
            Tab tab = tabs.get(tabId);
            if (isInternalUrl(tab.getCurrentUrl())) {
                continue;
            }

            com.dralenia.data.Session sess = new com.dralenia.data.Session(tabId, tab.getCurrentUrl(), tab.getTitle(), getTabManager().isActive(tab));
            saveTabs.add(sess);
        }

        String msg2 = ".storeTabSessions, final list " + saveTabs.size();
        getConfig().saveSessions(saveTabs);
    }

    @Override
    public final void onDone() {
        redirectUrl=null;
        searchText="";
        searchPosition=0;

        getHost().setSetup(0);
        onRefresh();

        ArrayList<com.dralenia.data.Session> empty=new ArrayList<>();
        getConfig().saveSessions(empty);

        getConfig().reset();

        clearState();

        mode = Screen2.WELCOME;
        previousMode = Screen2.WELCOME;

        currentAim=null;
        aimRegistry.clearAims();
        try {
            // The loop runs over an array copy so closeTab can remove entries from the map. Any
            // failure stops the loop silently before the redraw.
            for (Object ob : getTabManager().tabs.values().toArray()) {
                closeTab(((Tab) ob).getTabId());
            }
        } catch (Exception ex) {
        }

        onInit();
    }

    private String settingsToken="";
    private String catalogTemplate="";
    private String backupKey="";
    private String recoveryData="";

    public final String getSettingsToken() {
        return settingsToken;
    }

    public final void setSettingsToken(String token) {
        settingsToken = token;
    }

    public final String getCatalogTemplate() {
        return catalogTemplate;
    }

    public final void setCatalogTemplate(String template) {
        // A null template is stored as null. Otherwise CATALOG_ADDRESS is replaced with the
        // workspace find URL, and the text "min_pin = 4" is replaced with the CryptoConfig
        // max-retries value, e.g. 6 gives "min_pin = 6".
        if (template!=null) {
            String template2 = StringUtils.replaceAllOccurrences(template, "CATALOG_ADDRESS", PeigPageController.this.getWorkspaceUrl() + "/find?name=");

            int maxRetries=new CryptoConfig().getMaxRetries();
            template2 = StringUtils.replaceAllOccurrences(template2, "min_pin = 4", "min_pin = "+ maxRetries);
            template = template2;
        }
        catalogTemplate = template;
    }

    public final String getBackupKey() {
        return backupKey;
    }

    public final void setBackupKey(String key) {
        backupKey = key;
    }

    public final String getRecoveryData() {
        return recoveryData;
    }

    public final void setRecoveryData(String data) {
        recoveryData = data;
    }

    private int retryCount=0;
    /**
     * Returns true only with a current aim at position 1 and at least two active aims. On MAIN
     * with setup 2 and position 1 each call counts one attempt: calls one to three raise
     * retryCount to 3, and the fourth finds it above 2, resets it and returns false.
     */
    private boolean isMultiWorkspaceReady() {
        if (currentAim==null) {
            return false;
        }
        if (mode==Screen2.MAIN && getHost().getSetup()==2 && currentAim.getPosition()==1) {
            if (retryCount>2) {
                retryCount=0;
                return false;
            }
            retryCount++;
        }

        if (aimRegistry.getActiveAims().size()<2) {
            return false;
        }

        if (currentAim.getPosition()==1) {
            return true;
        }
        return false;
    }

    /**
     * Replaces the shared list rather than emptying it.
     */
    public static void clearPendingKeys() {
        pendingKeys=new ArrayList<>();
    }

    public static ArrayList<byte[]> getPendingKeys() {
        return pendingKeys;
    }
}
