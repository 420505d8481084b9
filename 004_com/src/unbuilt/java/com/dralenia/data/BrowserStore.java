/*
 * Loads the browser data once from the store's browser-data path, keeps it in memory and hands it
 * back to ConnectionHandler.isEnabled after most changes. The constructor calls getBookmarks, so
 * the store field is loaded, or replaced by an empty BrowserData, before any other method runs.
 * Methods that use store directly depend on this. Visits go into history, bookmarks are toggled,
 * downloads are added and looked up by id, and open sessions are passed on under a separate path.
 */
package com.dralenia.data;

import com.dralenia.client.ConnectionHandler;
import com.dralenia.convert.AbstractStorage;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class BrowserStore {
	
	private AbstractStorage context;
	private BrowserData store;
	
	public BrowserStore(AbstractStorage parent) {
		super();
		context = parent;
		getBookmarks();		
	}
	
	/**
	 * Loads only on the first call. If loadObject returns null, an empty BrowserData is used
	 * instead, so store is never null afterwards.
	 */
	public final ArrayList<SiteEntry> getBookmarks() {		
		
		if(store == null) {
			store = (BrowserData)ConnectionHandler.loadObject(context.getStore().getBrowserDataPath(), BrowserData.class, context);		
			if(store == null) {
				store = new BrowserData();			
			}
		}
		return store.getBookmarks();
	}

	public final ArrayList<SiteEntry> getHistory() {		
		
		if(store == null) {
			store = (BrowserData)ConnectionHandler.loadObject(context.getStore().getBrowserDataPath(), BrowserData.class, context);		
			if(store == null) {
				store = new BrowserData();			
			}
		}
		return store.getHistory();
	}
	
	public final ArrayList<DownloadEntry> getDownloads() {		
		
		if(store == null) {
			store = (BrowserData)ConnectionHandler.loadObject(context.getStore().getBrowserDataPath(), BrowserData.class, context);		
			if(store == null) {
				store = new BrowserData();			
			}
		}
		return store.getDownloads();
	}
	
	public final void saveSessions(ArrayList<Session> aSessions) {
		// Sessions are wrapped in a SessionList and go to their own path, leaving the browser data
		// untouched.
		SessionList sessions = new SessionList();
		sessions.setSessions(aSessions);		
		ConnectionHandler.isEnabled(context.getStore().getSessionsPath(), sessions, context);
	}
	
	///////////////////////////////////////////////////////////////////////
	// All of the remaining methods operate on the "store" member variable
	
	public final void reset() {
		// Replaces all bookmarks, history and downloads with empty lists and hands the empty store
		// over at once.
		store = new BrowserData();
		ConnectionHandler.isEnabled(context.getStore().getBrowserDataPath(), store, context);
	}
	
	public final void save() {
		ConnectionHandler.isEnabled(context.getStore().getBrowserDataPath(), store, context);
	}
	
	public final void addBookmark(SiteEntry entry) {		
		getBookmarks();
		// This toggles the bookmark, so adding a URL that is already bookmarked removes it.
		store.toggleBookmark(entry);
		ConnectionHandler.isEnabled(context.getStore().getBrowserDataPath(), store, context);
	}
	
	public final SiteEntry findBookmark(String url) {		
		return (SiteEntry)store.getBookmarkIndex().get(url);
	}
	
	public final void removeBookmark(String id) {
		store.removeBookmarkById(id);
		ConnectionHandler.isEnabled(context.getStore().getBrowserDataPath(), store, context);
	}

	public final void recordVisit(String description, String url, String iconName, String workspace) {
		
		if(url == null) {
			return;
		}
		
		// A URL with no "http" anywhere in it, such as "about:blank", is not recorded.
		if(url.indexOf("http") == -1) {
			return; // Dont keep about:blank and other ignorable labels
		}
		
		SiteEntry entry = (SiteEntry)store.getHistoryIndex().get(url);
		// A known URL gains one visit and moves to the front. For example, an entry at index 3
		// with count 2 becomes count 3 at index 0.
		if(entry != null) {
			entry.setVisitCount(entry.getVisitCount() + 1);
			entry.setDescription(description);
			if(iconName != null) {
				entry.setImage(iconName);
			}
			store.getHistory().remove(entry);
			store.getHistory().add(0, entry);
			store.getHistoryIndex().put(url, entry);
		}
		else {
			entry = new SiteEntry();
			entry.setVisitCount(1);
			entry.setUrl(url);
			entry.setDescription(description);
			entry.setImage(iconName);
			entry.setWorkspace(workspace);
			store.getHistory().add(0, entry);
			store.getHistoryIndex().put(url, entry);
		}
		ConnectionHandler.isEnabled(context.getStore().getBrowserDataPath(), store, context);
	}

	public final void updateVisit(String description, String url, String iconName) {

		if(url == null) {
			return;
		}
		
		if(url.indexOf("http") == -1) {
			return; // Dont keep about:blank and other ignorable labels
		}
		
		// Only a non-empty icon name triggers an update, so a null or "" icon leaves both
		// bookmarks and history unchanged.
		if(iconName == null || "".equals(iconName)) {
			return;
		}
		
		SiteEntry entry = (SiteEntry)store.getBookmarkIndex().get(url);
		if(entry != null) {
			entry.setDescription(description);
			if(iconName != null) {
				entry.setImage(iconName);
			}
			ConnectionHandler.isEnabled(context.getStore().getBrowserDataPath(), store, context);
		}
		
		// The history copies are changed in memory only, and they are handed over when a later
		// call passes the store on.
		Iterator<SiteEntry> it = getHistory().iterator();
		while(it.hasNext()) {
			SiteEntry ent = (SiteEntry)it.next();
			if(url.equals(ent.getUrl())) {
				ent.setDescription(description);
				if(iconName != null) {
					ent.setImage(iconName);
				}
			}
		}
	}
	
	public final void addDownload(DownloadEntry entry) {		
		getDownloads();
		store.addDownload(entry);
		ConnectionHandler.isEnabled(context.getStore().getBrowserDataPath(), store, context);
	}
	
	public final DownloadEntry findDownload(String id) {		
		DownloadEntry entry = null;
		
		Iterator<DownloadEntry> it = store.getDownloads().iterator();
		
		while(it.hasNext()) {
			
			entry = it.next();
			
			// Returns the first download whose per-process id matches. The id must be non-null,
			// because equals is called on it.
			if(id.equals(entry.getId())) {
				
				return entry;
			}
		}
		
		return null;
	}
	
	public final DownloadEntry removeDownload(String id) {
		DownloadEntry entry = null;
		
		Iterator<DownloadEntry> it = store.getDownloads().iterator();
		
		while(it.hasNext()) {
			
			entry = it.next();
			
			if(id.equals(entry.getId())) {
				
				// Returning right after the removal means the iterator is not used again on the
				// changed list.
				store.getDownloads().remove(entry);
				ConnectionHandler.isEnabled(context.getStore().getBrowserDataPath(), store, context);
				return entry;
			}
		}
		
		return null;
	}
}
