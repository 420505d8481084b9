/*
 * Keeps the open tabs in insertion order, keyed by id, and tracks which one is active. Ids come
 * from a counter, so each new tab gets the next number and no id is reused. activeTabId starts as
 * "0", which matches no tab until one is opened. closeTab opens a blank tab when it removes the
 * last one, so closing never leaves the map empty.
 */
package com.dralenia.convert;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class TabManager {
	private String activeTabId = "0";
	LinkedHashMap<String, Tab> tabs = new LinkedHashMap<String, Tab>();
	private int tabCounter = 0;
	private PeigPageController owner;

	public TabManager(PeigPageController owner) {
		this.owner = owner;
	}

	public final PeigPageController getOwner() {
		return owner;
	}

	public final LinkedHashMap<String, Tab> getTabs() {
		return tabs;
	}

	public final String getActiveTabId() {
		return activeTabId;
	}

	public final Tab getActiveTab() {
		return tabs.get(activeTabId);
	}

	public final String getActiveUrl() {
		if (getActiveTab() == null) {
			return null;
		}
		return getActiveTab().getCurrentUrl();
	}

	public final int getTabCount() {
		return tabs.size();
	}

	public final boolean isActive(Tab obj) {
		return activeTabId.equals(obj.getTabId());
	}

	public final String getNextUrl() {
		return getActiveTab().getNextUrl();
	}

	public final boolean hasNext2() {
		if (getActiveTab() == null) {
			return false;
		}
		if (getActiveTab().getNextUrl() != null) {
			return true;
		}
		return false;
	}

	/**
	 * Needs at least one tab; with none, found stays null and getTabId throws.
	 */
	public final void activateLast() {
		Tab found = null;
		for (Map.Entry<String, Tab> entry : tabs.entrySet()) {
			found = entry.getValue();
		}
		switchTab(found.getTabId());
	}

	public final void closeAll() {
		boolean proceed = true;
		// closeTab refills an empty map, so the loop ends through proceed. For example, with tabs
		// 1 and 2, tab 1 closes, then proceed turns false before tab 2 closes, closeTab opens
		// blank tab 3, and the loop stops.
		while (tabs.size() > 0 && proceed) {
			Iterator<Map.Entry<String, Tab>> iterator = tabs.entrySet().iterator();
			if (iterator.hasNext()) {
				Map.Entry<String, Tab> entry = iterator.next();
				proceed = tabs.size() > 1;
				closeTab(entry.getValue().getTabId());
			}
		}
	}

	/**
	 * Returns the id that follows the active one in order, wrapping to the first: with tabs 1, 2,
	 * 3, active 2 gives 3 and active 3 gives 1. An unknown active id or an empty map returns the
	 * active id.
	 */
	public final String getPreviousTabId() {
		String previous = null;
		String first = null;
		String target = null;
		String current = activeTabId;
		boolean found = false;
		for (Map.Entry<String, Tab> entry : tabs.entrySet()) {
			target = entry.getValue().getTabId();
			if (first == null) {
				first = target;
			}
			if (found) {
				previous = target;
				break;
			}
			if (target.equals(current)) {
				found = true;
			}
		}
		if (target != null && target.equals(current)) {
			return first;
		}
		if (previous != null) {
			return previous;
		}
		return current;
	}

	/**
	 * Returns the id before the active one, wrapping to the last: with tabs 1, 2, 3, active 2
	 * gives 1 and active 1 gives 3, while a single tab returns itself.
	 */
	public final String getNextTabId() {
		String previous = null;
		String first = null;
		String target = null;
		String current = activeTabId;
		for (Map.Entry<String, Tab> entry : tabs.entrySet()) {
			Tab tab = entry.getValue();
			previous = target;
			target = tab.getTabId();
			if (first == null) {
				first = target;
			}
			if (target.equals(current)) {
				if (!target.equals(first)) {
					return previous;
				}
			}
		}
		if (target != null && first.equals(current)) {
			return target;
		}
		return current;
	}

	public final Tab findTabByPage(Screen2 pageType) {
		if (pageType == null) {
			return null;
		}
		for (Map.Entry<String, Tab> entry : tabs.entrySet()) {
			Tab tab = entry.getValue();
			if (tab.getPageType() == pageType) {
				return tab;
			}
		}
		return null;
	}

	/**
	 * Same steps as newTab but synchronized; a non-null url is opened with itself as the heading.
	 */
	public synchronized Tab openTab(String url) {
		tabCounter = tabCounter + 1;
		Tab tab = new Tab();
		tab.setManager(this);
		tab.setTabId("" + tabCounter);
		tabs.put("" + tabCounter, tab);
		activeTabId = "" + tabCounter;
		if (url != null) {
			tab.openUrl(url, url);
		}
		return tab;
	}

	/**
	 * An unknown id falls back to the first tab in order; with no tabs, tab stays null and
	 * getTabId throws.
	 */
	public Tab switchTab(String tabId) {
		Tab tab = tabs.get(tabId);
		if (tab == null) {
			Iterator<Map.Entry<String, Tab>> iterator = tabs.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, Tab> entry = iterator.next();
				tab = entry.getValue();
				break;
			}
		}
		activeTabId = tab.getTabId();
		return tab;
	}

	/**
	 * activeTabId is not changed here, so closing the active tab leaves it naming a removed id
	 * unless the map emptied and the new blank tab became active.
	 */
	public Tab closeTab(String tabId) {
		Tab tab = tabs.remove(tabId);
		if (tabs.size() == 0) {
			openTab(null);
		}
		return tab;
	}

	public final Tab newTab(String url) {
		tabCounter = tabCounter + 1;
		Tab tab = new Tab();
		tab.setManager(this);
		tab.setTabId("" + tabCounter);
		tabs.put("" + tabCounter, tab);
		activeTabId = "" + tabCounter;
		if (url != null) {
			tab.openUrl(url, url);
		}
		return tab;
	}

}
