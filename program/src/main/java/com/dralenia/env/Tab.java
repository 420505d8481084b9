/*
 * Keeps one browser tab's navigation state: an ordered history list with a cursor (historyIndex),
 * a map of redirect targets, the internal screen the tab shows, and a flag marking internal pages.
 * addHistory adds entries. It drops empty, redirect and internal URLs, updates the current entry
 * in place when the URL repeats, and otherwise cuts off any forward entries before appending. The
 * switch methods move the cursor, and getCurrent, getUrl, getTitle and the previous/next queries
 * read through it. The owning TabControl must be set before setNewRequest(true) is called, since
 * that reaches its web GUI.
 */
package com.dralenia.env;

import com.dralenia.common.log.Log;
import com.dralenia.common.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class Tab {

    public static final String TAG = "Tab";

    /**
     * Key of this tab in the TabControl map, the decimal text of that controller's counter.
     */
    private String index;
    private boolean shadow = false;
    /**
     * Starts true; addHistory sets the field directly to false when it appends a new entry, which
     * skips the certificate cleanup done in setNewRequest.
     */
    private boolean newRequest = true;
    /**
     * Internal screen shown in the tab, or null for ordinary web content; for the screens tested
     * in getTitle it overrides the history title.
     */
    private PeigCommand screenType = null;

    private ArrayList<BrowserHistory> history = new ArrayList<BrowserHistory>();
    /**
     * A URL that maps to a non-null value here is never stored as an entry; addHistory only
     * refreshes the current entry's title and icon for it.
     */
    private HashMap<String, String> redirectTargets = new HashMap<String, String>();
    private Object browser;
    /**
     * Cursor into history; -1 means before the first entry, where getCurrent returns null.
     */
    private int historyIndex = 0;
    private TabControl tabControl;
    /**
     * Set by addHistory for internal pages; reset to false for each URL that gets past the
     * redirect check.
     */
    private boolean peigInner = false;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {

        this.index = index;
    }

    public boolean isShadow() {
        return shadow;
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
    }

    public boolean isNewRequest() {
        return newRequest;
    }

    public void setNewRequest(boolean newRequest) {
        this.newRequest = newRequest;
        // Starting a new request clears the web GUI's last certificates; this dereferences
        // tabControl, so it must already be set.
        if (newRequest) {
            tabControl.getWebGui().cleanLastCerts();
        }
    }

    public BrowserHistory getCurrent() {
        // historyIndex reaches -1 through switchPreviousHistory, so both an empty list and a
        // negative cursor yield null.
        if (history.isEmpty() || historyIndex < 0) {
            return null;
        }
        return history.get(historyIndex);
    }

    public ArrayList<BrowserHistory> getHistory() {
        return history;
    }

    public String getUrl() {
        if (getCurrent() == null) {
            return null;
        }
        return getCurrent().getUrl();
    }

    public String getRealUrl() {
        if (getCurrent() == null) {
            return null;
        }
        return getCurrent().getRealUrl();
    }
    
    public HashMap<String, String> getRedirectTargets() {
        return redirectTargets;
    }

    public void setRedirectTargets(HashMap<String, String> redirectTargets) {
        this.redirectTargets = redirectTargets;
    }


    public boolean isPeigInner() {
        return peigInner;
    }

    public void setPeigInner(boolean peigInner) {
        this.peigInner = peigInner;
    }

    /**
     * Internal screens get fixed titles, e.g. WORKSPACES shows "Settings"; otherwise the current
     * entry's title is used, or null with no entry.
     */
    public String getTitle() {
        if (screenType == PeigCommand.MAIN) {
            return "Dashboard";
        }
        if (screenType == PeigCommand.SETTINGS ||
                screenType == PeigCommand.WORKSPACES) {
            return "Settings";
        }
        if (screenType == PeigCommand.DOWNLOADS) {
            return "Downloads";
        }
        if (screenType == PeigCommand.SHOW_KEY) {
            return "Generate key";
        }
        if (getCurrent() == null) {
            return null;
        }
        return getCurrent().getTitle();
    }

    public String getIcon() {
        if (getCurrent() == null) {
            return null;
        }
        return getCurrent().getIcon();
    }

    public Object getBrowser() {
        return browser;
    }

    public void setBrowser(Object browser) {
        this.browser = browser;
    }

    public TabControl getTabControl() {
        return tabControl;
    }

    public void setTabControl(TabControl tabControl) {
        this.tabControl = tabControl;
    }

    public PeigCommand getScreenType() {
        return screenType;
    }

    public void setScreenType(PeigCommand screenType) {
        this.screenType = screenType;
    }

    public boolean addHistory(String title, String url, boolean confirmed) {
        return addHistory(title, url, "", confirmed);
    }

    private String normalizeTitle(String title) {
        if (title == null) {
            return "Loading...";
        }
        title = StringUtils.replace(title, "https://", "");
        title = StringUtils.replace(title, "http://", "");
        if (title.endsWith("/")) {
            title = title.substring(0, title.length() - 1);
        }
        return title;
    }

    /**
     * Returns true when the history or the current entry's shown data changed, false when the URL
     * was rejected or nothing new was recorded.
     */
    public boolean addHistory(String title, String url, String icon, boolean confirmed) {
        String strIndex = getIndex();
        Log.d(TAG, "addHistory, " + title + " >>> " + url + " index: " + strIndex + " confirmed: " + confirmed);
        title = normalizeTitle(title);
        if (url == null || url.equals("")) {
            return false;
        }
        if (getRedirectTargets().get(url) != null) {
            Log.d(TAG, "Skipping redirect URL in history: " + url);
            boolean changedRet = false;
            if (title.length() > 0 && getCurrent() != null && !title.equals(getCurrent().getTitle())) {
                getCurrent().setTitle(title);
                changedRet = true;
            }
            // icon must be non-null here because its length is read; the three-argument overload
            // passes "".
            if (icon.length() > 0 && getCurrent() != null && !icon.equals(getCurrent().getIcon())) {
                getCurrent().setIcon(icon);
                changedRet = true;
            }
            return changedRet;
        }
        peigInner = false;
        // Only one trailing slash is removed, so "…/x/" and "…/x" match the same stored entry.
        if (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        // These internal URLs are flagged and never stored; the SAML profile URL is also dropped
        // but leaves peigInner false.
        if (url.startsWith("https://peigdirective")) {
            peigInner = true;
            return false;
        }
        if (url.indexOf("idp/profile/SAML2") > -1) {
            return false;
        }
        if(url.indexOf("dralenia-binder") > -1) {
            peigInner = true;
            return false;
        }
        if(url.indexOf("dralenia-onboard") > -1) {
            peigInner = true;
            return false;
        }
        if(url.indexOf("dralenia-join") > -1) {
            peigInner = true;
            return false;
        }
        if(url.indexOf("goToMainCheck") > -1) {
            peigInner = true;
            return false;
        }
        
        
        if (title.indexOf("Authenticating") > -1 || title.indexOf("chrome-error://") > -1) {
            peigInner = true;
            return false;
        }
        
        
        boolean changed = true;
        // Confirmed loads are reported to the web GUI before duplicate detection, so a reload of
        // the current page is reported too.
        if (tabControl != null && confirmed) {
            tabControl.getWebGui().addBrowserHistory(title, url, icon);
        }

        if (url != null) {

            BrowserHistory h = null;
            // Same page as the current entry, by shown or real URL: update it in place instead of
            // adding an entry.
            if (getUrl() != null && getUrl().equals(url) || getRealUrl() != null && getRealUrl().equals(url)) {
                h = getCurrent();
                // changed turns false only if the title is unchanged and both icons are non-null;
                // a confirmed load then forces true again.
                if (title != null && title.equals(h.getTitle()) && icon != null && h.getIcon() != null) {
                    changed = false;
                }
                h.setTitle(title);
                h.setIcon(icon);
                h.setConfirmed(confirmed);
                changed = changed || confirmed;
                return changed;
            }

            for (BrowserHistory x : history) {//updates title and icon of matching entries
                if (x.getUrl().equals(url) || getRealUrl() != null && getRealUrl().equals(url)) {
                    x.setTitle(title);
                    if (icon != null) {
                        x.setIcon(icon);
                    }
                }
            }

            int size = history.size();
            // The cursor is behind the end, so forward entries are dropped. E.g. 3 entries at
            // index 0 keep only entry 0, and at index -1 the list empties. An unconfirmed survivor
            // at the end is overwritten rather than followed by a new entry.
            if (historyIndex < size - 1) {
                history = new ArrayList<BrowserHistory>(history.subList(0, historyIndex + 1));
                size = history.size();
                if (size > 0) {
                    if (!history.get(size - 1).isConfirmed()) {//reuse unconfirmed last entry
                        h = history.get(size - 1);
                    }
                }
            }
            // No entry to reuse: append one and move the cursor onto it.
            if (h == null) {
                h = new BrowserHistory();
                history.add(h);
                historyIndex = history.size() - 1;
                newRequest = false;
            }
            h.setUrl(url);

            h.setTitle(title);
            if (icon != null) {
                h.setIcon(icon);
            }
            h.setConfirmed(confirmed);
        }
        return changed;
    }

    /**
     * Clearing screenType lets getTitle fall back to the history entry; the cursor stops at -1,
     * one step before the first entry.
     */
    public void switchPreviousHistory() {
        if (screenType != null) {
            screenType = null;
        }
        historyIndex--;
        if (historyIndex < -1) {
            historyIndex = -1;
        }
    }

    public void switchNextHistory() {
        // The cursor is capped at the last entry; from -1 it moves to 0, and on an empty list it
        // stays at -1.
        historyIndex++;
        if (historyIndex >= history.size()) {
            historyIndex = history.size() - 1;
        }
    }

    public boolean canGoBack() {
        return historyIndex > 0;
    }

    public String getPreviousUrl() {
        if (!history.isEmpty() && historyIndex > 0) {
            return history.get(historyIndex - 1).getUrl();
        }
        return null;
    }

    /**
     * Null when the cursor is on or after the last entry, e.g. index 2 of 3 entries.
     */
    public String getNextUrl() {
        if (history.isEmpty()) {
            return null;
        }
        if (historyIndex >= history.size() - 1) {
            return null;
        }
        return history.get(historyIndex + 1).getUrl();
    }

    public void clear() {
        // Only the list is replaced; historyIndex keeps its value.
        history = new ArrayList<BrowserHistory>();
    }
}
