/*
 * Keeps the browser's bookmarks, visit history and downloads in memory and converts them to and
 * from a MapValue. Bookmarks and history each pair an ordered list with a map keyed by URL, and
 * toggleBookmark keeps the bookmark pair in step. read rebuilds all three from stored lists and
 * trims history and downloads to fixed caps.
 */
package com.dralenia.data;

import com.dralenia.serial.MapValue;
import com.dralenia.serial.Marshallable;
import com.dralenia.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class BrowserData implements Marshallable {

	/**
	 * Bookmarks in display order. bookmarkIndex maps each bookmark's URL to the same object, and
	 * toggleBookmark and removeBookmarkById always change both together.
	 */
	private ArrayList<SiteEntry> bookmarks = new ArrayList<SiteEntry>();
	private HashMap<String, SiteEntry> bookmarkIndex = new HashMap<String, SiteEntry>();
	
	/**
	 * History is held newest first, because BrowserStore.recordVisit inserts at index 0.
	 * historyIndex maps each URL to its entry.
	 */
	private ArrayList<SiteEntry> history = new ArrayList<SiteEntry>();
	private HashMap<String, SiteEntry> historyIndex = new HashMap<String, SiteEntry>();
	
	private ArrayList<DownloadEntry> downloads = new ArrayList<DownloadEntry>();
	
	public BrowserData() {
		
		super();
		new ArrayList<SiteEntry>();
		new HashMap<String, SiteEntry>();
	}
	
	public final ArrayList<SiteEntry> getBookmarks() {
		return bookmarks;
	}

	public final HashMap<String, SiteEntry> getBookmarkIndex() {
		return bookmarkIndex;
	}

	public final ArrayList<SiteEntry> getHistory() {
		return history;
	}

	public final HashMap<String, SiteEntry> getHistoryIndex() {
		return historyIndex;
	}

	public final ArrayList<DownloadEntry> getDownloads() {
		return downloads;
	}

	@Override
	public final void write(MapValue map) {
		map.put("bookmarks", bookmarks);
		map.put("history", history);
		map.put("downloads", downloads);
	}

	@Override
	public final void read(MapValue map) {
		
		// read appends to whatever the lists already hold and does not clear them first. Stored
		// bookmarks go through toggleBookmark, so an entry without a URL is skipped and a second
		// entry with the same URL removes the first.
		List<SiteEntry> bmarks;		
		
		if((bmarks = map.getListOrDefault("bookmarks", SiteEntry.class, (List<SiteEntry>)null)) != null) {
			Iterator<SiteEntry> entries = bmarks.iterator();
			while(entries.hasNext()) {
				SiteEntry entry = entries.next();
				toggleBookmark(entry);
			}
		}
		
		List<SiteEntry> histry;
				
		if((histry = map.getListOrDefault("history", SiteEntry.class, (List<SiteEntry>)null)) != null) {
			
			// Caps history at 1000, dropping from the tail, where the oldest entries are.
			while(histry.size() > 1000) {
				histry.remove(histry.size() - 1);
			}
			
			Iterator<SiteEntry> entries = histry.iterator();
			while(entries.hasNext()) {
				SiteEntry entry = entries.next();
				history.add(entry);
				// Unlike bookmarks, history entries are added directly, so a repeated URL stays
				// twice in the list while the index keeps the later entry.
				historyIndex.put(entry.getUrl(), entry);
			}
		}		
		
		List<DownloadEntry> dldsvc;
		
		if((dldsvc = map.getListOrDefault("downloads", DownloadEntry.class, (List<DownloadEntry>)null)) != null) {
			
			// Caps downloads at 100, dropping from the tail, where the oldest entries are.
			while(dldsvc.size() > 100) {
				dldsvc.remove(dldsvc.size() - 1);
			}
			
			Iterator<DownloadEntry> entries = dldsvc.iterator();
			while(entries.hasNext()) {
				DownloadEntry entry = entries.next();
				downloads.add(entry);
			}
		}		
	}

	public final void toggleBookmark(SiteEntry entry) {
		
		if(entry.getUrl() == null) {
			return;
		}
		
		SiteEntry one = bookmarkIndex.get(entry.getUrl());
		
		if(one == null) {
			// Add it
						
			String descript = entry.getDescription();
			descript = StringUtils.replaceAllOccurrences(descript, "https://", "");
			descript = StringUtils.replaceAllOccurrences(descript, "http://", "");
			entry.setDescription(descript);
			
			bookmarks.add(entry);
			bookmarkIndex.put(entry.getUrl(), entry);
		}
		else {
			// Remove it
			bookmarkIndex.remove(entry.getUrl());
			bookmarks.remove(one);
		}
	}
	
	public final void removeBookmarkById(String id) {
		
		Iterator<SiteEntry> it = bookmarks.iterator();
		
		while(it.hasNext()) {
			
			SiteEntry entry = it.next();
			
			if(id.equals(entry.getId())) {
				
				bookmarkIndex.remove(entry.getUrl());
				// Returning right after the removal keeps the iterator from advancing over a
				// changed list, which would throw ConcurrentModificationException.
				bookmarks.remove(entry);
				return;
			}
		}
	}

	public final void addDownload(DownloadEntry entry) {
		
		if(entry.getUrl() == null) {
			return;
		}		
		
		// Puts the newest download first, which matches read, since read trims from the tail.
		downloads.add(0, entry);
	}
}
