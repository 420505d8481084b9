/*
 * Tracks one browser tab as a history of PeigCore2 entries with an index to the current one, plus
 * a page type for built-in screens. Each entry's label holds the URL, its description a second URL
 * that also counts as current, its address the display text and its tag the title. addHistory
 * decides whether a loaded URL adds an entry, updates an existing one, or is skipped as an
 * authentication step that sets authRequired. goBack and goForward move the index.
 */
package com.dralenia.convert;

import com.dralenia.util.StringUtils;
import com.dralenia.peig.PeigCore2;
import java.util.ArrayList;
import java.util.HashMap;

public final class Tab {
	private String tabId;
	private Screen2 pageType = null;
	private ArrayList<PeigCore2> history = new ArrayList<PeigCore2>();
	/**
	 * addHistory only reads this map, and a URL found here only refreshes the current entry's
	 * text; nothing in this class adds to it.
	 */
	private HashMap<String, String> visitedUrls = new HashMap<String, String>();
	private Object userData;
	private int historyIndex = 0;
	private TabManager manager;
	private boolean authRequired = false;

	public final String getTabId() {
		return tabId;
	}

	public final void setTabId(String tabId) {
		this.tabId = tabId;
	}

	/**
	 * With recordClicks set, manager must be non-null, because it is dereferenced before the
	 * pending keys are cleared.
	 */
	public final void persist(boolean recordClicks) {
		if (recordClicks) {
			this.manager.getOwner();
			PeigPageController.clearPendingKeys();
		}
	}

	/**
	 * Index -1 or an empty list means there is no current page.
	 */
	private PeigCore2 currentEntry() {
		if (history.isEmpty() || historyIndex < 0) {
			return null;
		}
		return history.get(historyIndex);
	}

	public final String getCurrentUrl() {
		if (currentEntry() == null) {
			return null;
		}
		return currentEntry().getLabel();
	}

	private String getCurrentAltUrl() {
		if (currentEntry() == null) {
			return null;
		}
		return currentEntry().getDescription();
	}

	public final HashMap<String, String> getVisitedUrls() {
		return visitedUrls;
	}

	public final boolean isAuthRequired() {
		return authRequired;
	}

	public final String getTitle() {
		if (pageType == Screen2.MAIN) {
			return "Dashboard";
		} else if (pageType == Screen2.SETTINGS || pageType == Screen2.WORKSPACES) {
			return "Settings";
		} else if (pageType == Screen2.DOWNLOADS) {
			return "Downloads";
		} else if (pageType == Screen2.SHOW_KEY) {
			return "Generate key";
		}
		if (currentEntry() == null) {
			return null;
		}
		return currentEntry().getAddress();
	}

	public final String getAltTitle() {
		if (currentEntry() == null) {
			return null;
		}
		return currentEntry().getTag();
	}

	public final Object getUserData() {
		return userData;
	}

	public final void setUserData(Object userData) {
		this.userData = userData;
	}

	public final void setManager(TabManager manager) {
		this.manager = manager;
	}

	public final Screen2 getPageType() {
		return pageType;
	}

	public final void setPageType(Screen2 pageType) {
		this.pageType = pageType;
	}

	public final boolean openUrl(String heading, String url) {
		return addHistory(heading, url, "", false);
	}

	private static String displayUrl(String url) {
		if (url == null) {
			return "Loading...";
		}
		url = StringUtils.replaceAllOccurrences(url, "https://", "");
		url = StringUtils.replaceAllOccurrences(url, "http://", "");
		if (url.endsWith("/")) {
			url = url.substring(0, url.length() - 1);
		}
		return url;
	}

	/**
	 * heading supplies the shown text and url is the entry's key. Returns true when the history or
	 * the current entry's text changed, and false for empty URLs, skipped authentication URLs and
	 * unchanged repeats.
	 */
	public final boolean addHistory(String heading, String url, String title, boolean isTabOpened) {
		String message = "addHistory, " + heading + " >>> " + url + " index: " + tabId + " confirmed: " + isTabOpened;
		String display = displayUrl(heading);
		if (url != null && !url.equals("")) {
			if (visitedUrls.get(url) != null) {
				String skipMessage = "Skipping redirect URL in history: " + url;
				boolean changed = false;
				if (display.length() > 0 && currentEntry() != null && !display.equals(currentEntry().getAddress())) {
					currentEntry().setAddress(display);
					changed = true;
				}
				// This path needs a non-null title, since its length is read.
				if (title.length() > 0 && currentEntry() != null && !title.equals(currentEntry().getTag())) {
					currentEntry().setTag(title);
					changed = true;
				}
				return changed;
			}
			// authRequired is cleared for each new URL and set again only by the checks below; the
			// trailing slash is cut only after the visited-URL check.
			authRequired = false;
			if (url.endsWith("/")) {
				url = url.substring(0, url.length() - 1);
			}
			if (url.startsWith("https://peigdirective")) {
				authRequired = true;
				return false;
			}
			if (url.indexOf("idp/profile/SAML2") >= 0) {
				return false;
			}
			if (url.indexOf("dralenia-binder") >= 0) {
				authRequired = true;
				return false;
			}
			if (url.indexOf("dralenia-onboard") >= 0) {
				authRequired = true;
				return false;
			}
			if (url.indexOf("dralenia-join") >= 0) {
				authRequired = true;
				return false;
			}
			if (url.indexOf("goToMainCheck") >= 0) {
				authRequired = true;
				return false;
			}
			if (display.indexOf("Authenticating") >= 0 || display.indexOf("chrome-error://") >= 0) {
				authRequired = true;
				return false;
			}
			boolean allFine = true;
			if (this.manager != null && isTabOpened) {
				this.manager.getOwner().recordSession(display, url, title);
			}
			if (url == null) {
				return true;
			}
			PeigCore2 newCore = null;
			if ((getCurrentUrl() != null && getCurrentUrl().equals(url)) || (getCurrentAltUrl() != null && getCurrentAltUrl().equals(url))) {
				PeigCore2 history = currentEntry();
				// allFine turns false when the display text is unchanged and a title exists on
				// both sides; such a repeat returns false unless the tab is opened.
				if (display != null && display.equals(history.getAddress()) && title != null && history.getTag() != null) {
					allFine = false;
				}
				history.setAddress(display);
				history.setTag(title);
				history.setEnabled(isTabOpened);
				if (!allFine && !isTabOpened) {
					return false;
				}
				return true;
			} else {
				// For a URL that is not current, every entry already labelled with it gets the new
				// text before a new entry is made.
				for (PeigCore2 history : history) {
					if (history.getLabel().equals(url) || (getCurrentAltUrl() != null && getCurrentAltUrl().equals(url))) {
						history.setAddress(display);
						if (title != null) {
							history.setTag(title);
						}
					}
				}
			}
			int size = history.size();
			// Example: with entries A, B, C and index 0, the list is cut to A; if A is not enabled
			// it is relabelled in place, otherwise a new entry is appended at index 1. From index
			// -1 the list is cut to empty and the new entry lands at index 0.
			if (historyIndex < size - 1) {
				// drop the forward history and reuse the last entry if it is not enabled
				history = new ArrayList<PeigCore2>(history.subList(0, historyIndex + 1));
				size = history.size();
				if (size > 0) {
					PeigCore2 obj = history.get(size - 1);
					if (!obj.isEnabled()) {
						newCore = history.get(size - 1);
					}
				}
			}
			if (newCore == null) {
				newCore = new PeigCore2();
				history.add(newCore);
				historyIndex = history.size() - 1;
			}
			newCore.setLabel(url);
			newCore.setAddress(display);
			if (title != null) {
				newCore.setTag(title);
			}
			newCore.setEnabled(isTabOpened);
			return true;
		}
		return false;
	}

	public final void goBack() {
		if (pageType != null) {
			pageType = null;
		}
		// Leaving a built-in screen shows the history page again; the index stops at -1, where
		// currentEntry reports no page.
		historyIndex--;
		if (historyIndex < -1) {
			historyIndex = -1;
		}
	}

	public final void goForward() {
		historyIndex++;
		if (historyIndex >= history.size()) {
			historyIndex = history.size() - 1;
		}
	}

	public final String getNextUrl() {
		if (history.isEmpty()) {
			return null;
		}
		if (historyIndex >= history.size() - 1) {
			return null;
		}
		return history.get(historyIndex + 1).getLabel();
	}

	/**
	 * historyIndex is left as is; the next addHistory appends at index 0, because no forward
	 * entries are cut from an empty list.
	 */
	public final void clearHistory() {
		history = new ArrayList<PeigCore2>();
	}

}
