/*
 * Mirrors a Gecko browser's session history and collapses consecutive entries with the same URL
 * into a list of distinct URLs. The constructor wraps the navigation and session history in
 * ProxyManager proxies and registers the inner listener. From then on each new Gecko entry updates
 * the listener's index map and URL list, and goBack uses that map to choose the Gecko index to
 * jump to. Gecko history callbacks are passed on as HistoryChangeEvent objects to the browser's
 * history change listeners.
 */
package com.teamdev.jxbrowser.mozilla;

import com.teamdev.jxbrowser.Browser;
import com.teamdev.jxbrowser.events.HistoryChangeEvent;
import com.teamdev.jxbrowser.events.HistoryChangeListener;
import com.teamdev.jxbrowser.events.HistoryChangeType;
import com.teamdev.xpcom.ProxyManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.mozilla.interfaces.nsIHistoryEntry;
import org.mozilla.interfaces.nsISHistory;
import org.mozilla.interfaces.nsISHistoryListener;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIURI;
import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.interfaces.nsIWebNavigation;
import org.mozilla.xpcom.Mozilla;

class MozillaNavigationHistory {

    private final Browser browser;
    private final nsIWebNavigation navigation;
    private final nsISHistory sessionHistory;
    private final HistoryEventListener historyListener;

    MozillaNavigationHistory(MozillaBrowser browser) {
        this.browser = browser;
        nsIWebBrowser webBrowser = browser.getPeer().getNsIWebBrowser();
        // The web browser is proxied before queryInterface, and the navigation it yields is
        // proxied again, as is every XPCOM object used later in this class.
        nsIWebNavigation xpcNavigation = (nsIWebNavigation) ((nsIWebBrowser) ProxyManager.getInstance().
                proxyForObject(webBrowser, nsIWebBrowser.class, true)).
                queryInterface(nsIWebNavigation.NS_IWEBNAVIGATION_IID);
        navigation = ((nsIWebNavigation) ProxyManager.getInstance().
                proxyForObject(xpcNavigation, nsIWebNavigation.class, true));
        nsISHistory rawHistory = navigation.getSessionHistory();
        sessionHistory = ((nsISHistory) ProxyManager.getInstance().
                proxyForObject(rawHistory, nsISHistory.class, true));
        // The listener is given the proxied history, and it only learns of entries created after
        // it is added here.
        historyListener = new HistoryEventListener(sessionHistory);
        sessionHistory.addSHistoryListener(historyListener);
    }

    /**
     * Returns the listener's own list, not a copy, so later loads change what the caller holds.
     */
    public List<String> getVisitedUrls() {
        return historyListener.getUrls();
    }

    /**
     * Gives a position in the distinct URL list, not a Gecko index; after loading A, A, B it gives
     * 0 at Gecko index 1.
     */
    public int getCurrentIndex() {
        return historyListener.getCurrentIndex();
    }

    /**
     * Reads the URL straight from Gecko's current entry without using the listener's map.
     */
    public String getCurrentUrl() {
        nsIHistoryEntry entryAtIndex = sessionHistory.
                getEntryAtIndex(sessionHistory.getIndex(), false);
        return ((nsIHistoryEntry) ProxyManager.getInstance().
                proxyForObject(entryAtIndex, nsIHistoryEntry.class, true)).
                getURI().
                getSpec();
    }

    /**
     * Jumps to the index from getPreviousIndex, which can pass over a duplicate entry, and does
     * nothing when Gecko reports that going back is not possible.
     */
    void goBack() {
        if (navigation.getCanGoBack()) {
            int index = historyListener.getPreviousIndex();
            navigation.gotoIndex(index);
        }
    }

    /**
     * getNextIndex is always the current Gecko index plus one, so going forward does not skip
     * duplicates.
     */
    void goForward() {
        if (navigation.getCanGoForward()) {
            int index = historyListener.getNextIndex();
            navigation.gotoIndex(index);
        }
    }

    public boolean canGoBack() {
        return navigation.getCanGoBack();
    }

    public boolean canGoForward() {
        return navigation.getCanGoForward();
    }

    /**
     * Listens to gecko history event and provides information about history state.
     */
    private class HistoryEventListener implements nsISHistoryListener {

        /**
         * Each key is an entry's Gecko index and each value is distinctCount at that moment.
         * Loading A, A, then B when each new URL is compared with the previous one gives 0→0, 1→0,
         * 2→1 and urls [A, B].
         */
        private Map<Integer, Integer> entryIndexes = new HashMap<Integer, Integer>();
        /**
         * Distinct URLs in load order, where the position of each URL equals the distinctCount
         * stored for its entries.
         */
        private LinkedList<String> urls = new LinkedList<String>();
        private nsISHistory history;
        /**
         * Number of Gecko entries recorded, so the keys in entryIndexes run from 0 to entryCount -
         * 1.
         */
        private int entryCount = 0;
        /**
         * Distinct position of the most recently recorded entry.
         */
        private int distinctCount = 0;

        public HistoryEventListener(nsISHistory history) {
            this.history = history;
        }

        /**
         * Expects the current Gecko index to be a key in entryIndexes, because unboxing a missing
         * value throws.
         */
        public int getCurrentIndex() {
            return entryIndexes.get(history.getIndex());
        }

        public List<String> getUrls() {
            return urls;
        }

        /**
         * Steps back two entries when the current and previous entries share a distinct position.
         * With 0→0, 1→1, 2→1 (A, B, B) at index 2, both values are 1, so it returns 0. At index 1
         * the check is skipped and it returns 0.
         */
        public int getPreviousIndex() {
            int index = history.getIndex();
            if (index > 1 && entryIndexes.get(index).equals(entryIndexes.get(index - 1))) {
                return index - 2;
            } else {
                return index - 1;
            }
        }

        public int getNextIndex() {
            int index = history.getIndex();
            return index + 1;
        }

        public void onHistoryNewEntry(nsIURI uri) {
            String spec = uri.getSpec();
            // The code treats getIndex() as still pointing at the entry before the new one, so the
            // new entry lands at newIndex.
            int newIndex = history.getIndex() + 1;
            // A load after going back lands before the recorded end. With 0→0, 1→1, 2→2 (A, B, C)
            // at index 0, keys 2 and 1 are removed, entryCount becomes 1, distinctCount becomes 0
            // and urls is cut to [A].
            if (newIndex > 0 && newIndex < entryCount) {
                while (entryCount > newIndex) {
                    entryIndexes.remove(--entryCount);
                }
                distinctCount = entryIndexes.get(newIndex - 1);
                while (urls.size() > distinctCount + 1) {
                    urls.removeLast();
                }
            }
            // The first recorded entry is added without any comparison, and distinctCount stays 0.
            if (!entryIndexes.isEmpty()) {
                nsIHistoryEntry entryAtIndex = history.getEntryAtIndex(
                        history.getIndex(), false);
                if (!spec.equals(((nsIHistoryEntry) ProxyManager.getInstance().
                        proxyForObject(entryAtIndex, nsIHistoryEntry.class, true)).getURI().
                        getSpec())) {
                    // Only a spec that differs from the current session history entry counts as a new
                    // distinct URL.
                    distinctCount++;
                    urls.add(spec);
                }
            } else {
                urls.add(spec);
            }
            // The post-increment keeps the keys contiguous, so the next entry uses the following
            // Gecko index.
            entryIndexes.put(entryCount++, distinctCount);
            notifyListeners(new HistoryChangeEvent(browser, history.getIndex(), uri.getSpec(),
                    HistoryChangeType.NewEntry));
        }

        /**
         * Returning true lets Gecko carry on with the navigation after listeners are told.
         */
        public boolean onHistoryGoBack(nsIURI uri) {
            notifyListeners(new HistoryChangeEvent(browser, history.getIndex(), uri.getSpec(),
                    HistoryChangeType.Backward));
            return true;
        }

        public boolean onHistoryGoForward(nsIURI uri) {
            notifyListeners(new HistoryChangeEvent(browser, history.getIndex(), uri.getSpec(),
                    HistoryChangeType.Forward));
            return true;
        }

        /**
         * Reloads and purges send no event and are always allowed.
         */
        public boolean onHistoryReload(nsIURI uri, long flags) {
            return true;
        }

        public boolean onHistoryGotoIndex(int index, nsIURI uri) {
            // Reports the target Gecko index.
            notifyListeners(new HistoryChangeEvent(browser, index, uri.getSpec(),
                    HistoryChangeType.GotoIndex));
            return true;
        }

        public boolean onHistoryPurge(int numEntries) {
            return true;
        }

        /**
         * Iterates over a copy of the browser's listeners, so a listener may add or remove
         * listeners during the callback.
         */
        private void notifyListeners(HistoryChangeEvent event) {
            Iterator<HistoryChangeListener> iterator = new LinkedList<HistoryChangeListener>(
                    browser.getHistoryChangeListeners()).iterator();
            while (iterator.hasNext()) {
                HistoryChangeListener changeListener = iterator.next();
                changeListener.historyChanged(event);
            }
        }

        /**
         * Lets XPCOM query this Java object for its interfaces through Mozilla.queryInterface.
         */
        public nsISupports queryInterface(String uuid) {
            return Mozilla.queryInterface(this, uuid);
        }
    }
}
