/*
 * Holds bookmarks, visit history, services and downloads in memory. Each of the first three lists
 * has a URL-keyed map for quick lookup. map writes only the bookmark, history and download lists.
 * unmap rebuilds the URL maps by appending the imported entries to this instance's existing lists.
 * addBookmark works as a toggle, and it is also the route imported bookmarks take.
 */
package com.dralenia.peig.persistence;

import com.dralenia.common.util.StringUtils;
import com.dralenia.mapping.Mapable;
import com.dralenia.mapping.MappedObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BookmarkTable implements Mapable {

	private ArrayList<Bookmark> bookmarks = new ArrayList<Bookmark>();
	/**
	 * Keyed by URL and kept in step with bookmarks only by addBookmark and removeBookmark;
	 * setBookmarks replaces the list without touching this map.
	 */
	private HashMap<String, Bookmark> bookmarkHash = new HashMap<String, Bookmark>();
	private ArrayList<Bookmark> history = new ArrayList<Bookmark>();
	private HashMap<String, Bookmark> historyHash = new HashMap<String, Bookmark>();
	private ArrayList<Bookmark> services = new ArrayList<Bookmark>();
	private HashMap<String, Bookmark> servicesHash = new HashMap<String, Bookmark>();
	private ArrayList<DownloadHistory> downloads = new ArrayList<DownloadHistory>();
	public BookmarkTable() {
	}
	public ArrayList<Bookmark> getBookmarks() {
		return bookmarks;
	}
	public void setBookmarks(ArrayList<Bookmark> bookmarks) {
		this.bookmarks = bookmarks;
	}
	public HashMap<String, Bookmark> getBookmarkHash() {
		return bookmarkHash;
	}
	public ArrayList<Bookmark> getHistory() {
		return history;
	}
	public HashMap<String, Bookmark> getHistoryHash() {
		return historyHash;
	}
	public void setHistoryHash(HashMap<String, Bookmark> historyHash) {
		this.historyHash = historyHash;
	}
	public void setHistory(ArrayList<Bookmark> history) {
		this.history = history;
	}
	public HashMap<String, Bookmark> getServicesHash() {
		return servicesHash;
	}
	public ArrayList<Bookmark> getServices() {
		return services;
	}
	public void setServices(ArrayList<Bookmark> services) {
		this.services = services;
	}
	public ArrayList<DownloadHistory> getDownloads() {
		return downloads;
	}
	public void setDownloads(ArrayList<DownloadHistory> downloads) {
		this.downloads = downloads;
	}
	@Override
	public void map(MappedObject mappedObject) {
		// The hashes are not written because unmap rebuilds them; services are neither written nor
		// read.
		mappedObject.add("bookmarks", bookmarks);
		mappedObject.add("history", history);
		mappedObject.add("downloads", downloads);
	}

	@Override
	public void unmap(MappedObject mappedObject) {
		List<Bookmark> bookImport = mappedObject.getList("bookmarks", Bookmark.class, null);
		if (bookImport != null) {
			for(Bookmark x : bookImport) {
				// Imports go through addBookmark, so entries without a URL are dropped and schemes
				// are stripped from descriptions. A URL listed twice is added and then removed
				// again.
				addBookmark(x);
			}
		} 
		List<Bookmark> historyImport = mappedObject.getList("history", Bookmark.class, null);
		if (historyImport != null) {
			// Caps history at 1000 entries by removing from the end of the list.
			while (historyImport.size() > 1000) {
				// New visits are inserted at index 0, so trimming from the end discards the oldest
				// visits.
				historyImport.remove(historyImport.size() - 1);
				}
			for(Bookmark x : historyImport) {
				getHistory().add(x);
				// If two imported entries share a URL, both stay in the list but the later one
				// wins in the hash.
				getHistoryHash().put(x.getUrl(), x);
			}
		}
			
		List<DownloadHistory> downloadImport = mappedObject.getList("downloads", DownloadHistory.class, null);
		if (downloadImport != null) {
			// Caps downloads at 100 entries by removing from the end of the list.
			while (downloadImport.size() > 100) {
				downloadImport.remove(downloadImport.size() - 1);
				}

			for(DownloadHistory x : downloadImport) {
				getDownloads().add(x);
			}
		}
	}

	public void addBookmark(Bookmark x) {
		if (x.getUrl() == null) {
			return;
		}
		Bookmark tmp = bookmarkHash.get(x.getUrl());
		if (tmp == null) {
			String desc = StringUtils.replace(x.getDescription(), "https://", "");
			desc = StringUtils.replace(desc, "http://", "");
			x.setDescription(desc);
			
			bookmarks.add(x);
			bookmarkHash.put(x.getUrl(), x);
		} else {
			bookmarkHash.remove(x.getUrl());
			bookmarks.remove(tmp);
		}
	}
	public void removeBookmark(String id) {
		for (Bookmark b : bookmarks) {
			if (id.equals(b.getId())) {
				bookmarkHash.remove(b.getUrl());
				// Returning straight after removing from the list being iterated avoids a
				// ConcurrentModificationException; only the first matching id is removed.
				bookmarks.remove(b);
				return;
			}
		}
	}
	public void addDownload(DownloadHistory x) {
		if (x.getUrl() == null) {
			return;
		}
		// Newest downloads go to the front, matching unmap's trim of the oldest entries from the
		// end.
		downloads.add(0, x);
	}
}
