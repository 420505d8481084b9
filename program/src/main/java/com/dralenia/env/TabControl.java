/*
 * Owns a browser window's tabs in an insertion-ordered map keyed by the decimal text of a counter
 * that only grows, so keys are never reused and map order is creation order. Each add method
 * creates a Tab wired back to this controller, makes it current and may seed its history with an
 * unconfirmed entry. Closing the last tab creates a fresh empty one. Navigation queries go to the
 * current tab, while nextTab and previousTab walk the map order cyclically and return keys for the
 * caller to pass to selectTab.
 */
package com.dralenia.env;

import com.dralenia.common.log.Log;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class TabControl {

    /**
     * The counter is incremented before the first key is made, so "0" never names a tab and
     * getCurrent returns null until a tab is added.
     */
    private String currentTabKey = "0";
    LinkedHashMap<String, Tab> tabs = new LinkedHashMap<String, Tab>();
    private int tabIndex = 0;
    private WebGuiPrototype webGui;

    public TabControl(WebGuiPrototype webGui) {
        this.webGui = webGui;
    }

    public WebGuiPrototype getWebGui() {
        return webGui;
    }

    public void setWebGui(WebGuiPrototype webGui) {
        this.webGui = webGui;
    }

    public LinkedHashMap<String, Tab> getTabs() {
        return tabs;
    }

    public Tab getTab(String keyName) {
        return tabs.get(keyName);
    }

    public String getCurrentTab() {
        return currentTabKey;
    }

    public Tab getCurrent() {
        return tabs.get(currentTabKey);
    }

    public String getLastUrl() {
        if (getCurrent() == null) {
            return null;
        }
        return getCurrent().getUrl();
    }

    public Tab addTab() {
        return addTab(null);
    }

    /**
     * Same steps as addTab(String), but the tab is marked shadow after its history is seeded;
     * synchronized so the counter bump and map insert happen together.
     */
    public synchronized Tab addShadowTab(String url) {
        tabIndex++;
        Tab tab = new Tab();
        tab.setTabControl(this);
        tab.setIndex("" + tabIndex);
        tabs.put("" + tabIndex, tab);
        currentTabKey = "" + tabIndex;
        // The URL doubles as the title and is unconfirmed, so it is not reported to the web GUI.
        if (url != null) {
            tab.addHistory(url, url, false);
        }
        tab.setShadow(true);
        return tab;
    }

    public synchronized Tab addTab(String url) {
        tabIndex++;
        Tab tab = new Tab();
        tab.setTabControl(this);
        tab.setIndex("" + tabIndex);
        tabs.put("" + tabIndex, tab);
        currentTabKey = "" + tabIndex;
        if (url != null) {
            tab.addHistory(url, url, false);
        }
        return tab;
    }

    public Tab selectTab(String index) {
        Tab tab = getTab(index);
        // An unknown key falls back to the first tab in creation order; at least one tab must
        // exist, or tab stays null here.
        if (tab == null) {
            Log.d("TabControl", "Selected non existing tab!");
            Iterator iterator = tabs.entrySet().iterator();
                if (iterator.hasNext()) {
                    Map.Entry<String, Tab> set = (Map.Entry<String, Tab>) iterator.next();
                    tab = set.getValue();
                }
            
        }
        currentTabKey = tab.getIndex();
        return tab;
    }

    public Tab addTabWithoutContent(String url) {
        tabIndex++;
        Tab tab = new Tab();
        tab.setTabControl(this);
        tab.setIndex("" + tabIndex);
        tabs.put("" + tabIndex, tab);
        currentTabKey = "" + tabIndex;
        if (url != null) {
            tab.addHistory(url, url, false);
        }
        return tab;
    }

    /**
     * currentTabKey is left as is, so closing the current tab makes getCurrent null until another
     * is selected, unless the map emptied and addTab made a new current tab.
     */
    public Tab closeTab(String keyName) {
        Tab tab = tabs.remove(keyName);
        if (count() == 0) {
            addTab();
        }
        return tab;
    }

    public int count() {
        return tabs.size();
    }

    public boolean isCurrent(Tab tab) {
        return currentTabKey.equals(tab.getIndex());
    }

    public String getPreviousUrl() {
        if (getCurrent() == null) {
            return null;
        }
        return getCurrent().getPreviousUrl();
    }

    public String getNextUrl() {
        if (getCurrent() == null) {
            return null;
        }
        return getCurrent().getNextUrl();
    }

    public boolean canGoBack() {
        if (getCurrent() == null) {
            return false;
        }
        return getCurrent().canGoBack();
    }

    public boolean canGoForward() {
        if (getCurrent() == null) {
            return false;
        }
        // Forward is possible exactly when the current tab has an entry after its cursor.
        return getNextUrl() != null;
    }

    public void selectLastTab() {
        Tab tab = null;
        // Walks to the final entry, the newest tab; the map must not be empty.
        for (Map.Entry<String, Tab> set : tabs.entrySet()) {
            tab = set.getValue();
        }
        selectTab(tab.getIndex());
    }

    public void closeAllTabs() {
        // Closes the oldest tab repeatedly; closing the final one makes closeTab add a fresh tab,
        // so the flag stops the loop and one new empty tab remains current.
        boolean notEnding = true;
        while (tabs.size() > 0 && notEnding) {
            Iterator iterator = tabs.entrySet().iterator();
            if (iterator.hasNext()) {
                Map.Entry<String, Tab> set = (Map.Entry<String, Tab>) iterator.next();
                if (tabs.size() <= 1) {
                    notEnding = false;
                }
                closeTab(set.getValue().getIndex());
            }
        }
    }

    /**
     * Key after the current one in creation order, wrapping around: with keys 1,2,3, current 2
     * gives 3 and current 3 gives 1. An unknown current key, or an empty map, returns the current
     * key unchanged.
     */
    public String nextTab() {
        String first = null;
        String last = null;
        String current = getCurrentTab();
        boolean setNext = false;
        for (Map.Entry<String, Tab> set : tabs.entrySet()) {
            Tab tab = set.getValue();
            last = tab.getIndex();
            if (first == null) {
                first = last;
            }
            if (setNext) {
                return last;
            }
            if (last.equals(current)) {
                setNext = true;
            }
        }
        if (last != null && last.equals(current)) {
            return first;
        }

        return current;
    }

    /**
     * Key before the current one, wrapping around: with keys 1,2,3, current 2 gives 1. For current
     * 1 the loop finds no earlier key, so after the loop it returns the last key, 3.
     */
    public String previousTab() {
        String first = null;
        String last = null;
        String current = getCurrentTab();
        String prev = null;
        for (Map.Entry<String, Tab> set : tabs.entrySet()) {
            Tab tab = set.getValue();
            prev = last;
            last = tab.getIndex();
            if (first == null) {
                first = last;
            }
            if (last.equals(current)) {
                if (!last.equals(first)) {
                    return prev;
                }
            }
        }
        // first is set whenever last is, so checking last first avoids a null first on an empty
        // map.
        if (last != null && first.equals(current)) {
            return last;
        }
        return current;
    }

    public Tab findByScrenType(PeigCommand screenType) {
        // Without this guard a null argument would match every tab showing ordinary web content.
        if (screenType == null) {
            return null;
        }
        for (Map.Entry<String, Tab> set : tabs.entrySet()) {
            Tab tab = set.getValue();
            if (tab.getScreenType() == screenType) {
                return tab;
            }
        }
        return null;
    }

}
