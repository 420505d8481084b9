package com.dralenia.peig.persistence;

import com.dralenia.env.PeigStoreDisc;
import com.dralenia.env.PeigStoreUtils;

import java.util.ArrayList;

/**
 * 
 * The Peig persistence API provides handle to manage the bookmarks and
 * revision history.
 * 
 */
public abstract class PeigPersistenceFile {
	
	/**
	 * The store where the data are kept.
	 */
	protected PeigStoreDisc disc ;

	/**
	 * The object representing the serialized bookmark table. The constructor
	 * tries to load existing data. If the data are not found a new, empty table
	 * is created.
	 */
	private BookmarkTable bookmarksTable;

	/**
	 * The object representing the serialized session table. It is loaded on
	 * first access. If the data are not found a new, empty table is created.
	 */
	private SessionTable sessionTable;

	/**
	 * The constructor tries to load existing data. If the data are not found a
	 * new, empty table is created.
	 */

	public PeigPersistenceFile(PeigStoreDisc disc) {
		// Loading here means bookmarksTable is non-null afterwards. findBookmark, removeBookmark,
		// addToHistory and the download methods rely on this.
		this.disc = disc;
		load();
	}

	/**
	 * It provides access to the internally stored Bookmarks. It can be used for
	 * drawing the list of stored bookmarks or recent surfing history.
	 * 
	 * @return The list of all stored bookmarks.
	 */
	public ArrayList<Bookmark> getBookmarks() {
		// Loaded lazily. If loading gives null, an empty table is used and is not written until
		// the next store.
		if (bookmarksTable == null) {
				bookmarksTable = PeigStoreUtils.load(disc.getPeigParams().getBookmarksFileFullName(), BookmarkTable.class,disc);
			if (bookmarksTable == null) {
				bookmarksTable = new BookmarkTable();
			}
		}
		return bookmarksTable.getBookmarks();
	}
	
	/**
	 * Provides access to the Bookmark History table.
	 * @return the history list of visited pages
	 */
	public ArrayList<Bookmark> getHistory() {
		if (bookmarksTable == null) {
				bookmarksTable = PeigStoreUtils.load(disc.getPeigParams().getBookmarksFileFullName(), BookmarkTable.class,disc);
			if (bookmarksTable == null) {
				bookmarksTable = new BookmarkTable();
			}
		}
		return bookmarksTable.getHistory();
	}
	/**
	 * Provides access to the download table
	 * @return downloads list of downloads recent activity
	 */
	public ArrayList<DownloadHistory> getDownloads() {
		if (bookmarksTable == null) {
				bookmarksTable = PeigStoreUtils.load(disc.getPeigParams().getBookmarksFileFullName(), BookmarkTable.class,disc);
			if (bookmarksTable == null) {
				bookmarksTable = new BookmarkTable();
			}
		}
		return bookmarksTable.getDownloads();
	}

	/**
	 * Used for serializing the tab state data in the file with defaulted name.
	 * 
	 * @param sessions
	 *            The list of tab session params.
	 */
	public void storeTabSessions(ArrayList<SessionVO> sessions) {
		// Replaces all stored sessions. The in-memory table is swapped only after the store call
		// returns.
		SessionTable tmpSessionTable = new SessionTable();
		tmpSessionTable.setSessions(sessions);

		PeigStoreUtils.store(disc.getPeigParams().getPeigSessionsFileFullName(), tmpSessionTable,disc);
		sessionTable = tmpSessionTable;
	}

	/**
	 * Used to deserialize the tab sessions and store them locally in memory for
	 * future access.
	 */
	public void restoreTabSessions() {
		sessionTable = PeigStoreUtils.load(disc.getPeigParams().getPeigSessionsFileFullName(), SessionTable.class,disc);
		// Missing session data gives an empty table, so getSessions never returns from a null
		// table.
		if (sessionTable == null) {
			sessionTable = new SessionTable();
		}
	}

	/**
	 * Used in situation when the tab sessions have to be restored.
	 * 
	 * @return the list of tab sessions from memory.
	 */
	public ArrayList<SessionVO> getSessions() {
		if (sessionTable == null) {
			restoreTabSessions();
		}
		return sessionTable.getSessions();
	}

	/**
	 * Create new empty table of bookmarks, store it to disc and use it as the
	 * current table.
	 */
	public void wipeData() {
		// Resets only bookmarks, history and downloads. Tab sessions are left as they are.
		bookmarksTable = new BookmarkTable();
		PeigStoreUtils.store(disc.getPeigParams().getBookmarksFileFullName(), bookmarksTable,disc);
	}

	/**
	 * This attempt to open existing file storing bookmarks information or
	 * create the new one.
	 * 
	 */
	public void load() {
		getBookmarks();
	}

	/**
	 * This stores the table into a file.
	 */
	public void save() {
		PeigStoreUtils.store(disc.getPeigParams().getBookmarksFileFullName(), bookmarksTable,disc);
	}

	/**
	 * Just returns the same file name.
	 * 
	 * @param filename
	 *            The name of the file to return.
	 * @return the same string of filename.
	 */
	public String convertPath(String filename) {
		return filename;
	}

	/**
	 * It adds a new bookmark to the table. The table is flush afterwards.
	 * 
	 * @param x
	 *            Bookmark to be added
	 */
	public void addBookmark(Bookmark x) {
		// Makes sure the table is loaded before it is changed.
		getBookmarks();
		// If the URL is already bookmarked, this call removes that bookmark instead of adding a
		// second one.
		bookmarksTable.addBookmark(x);
		PeigStoreUtils.store(disc.getPeigParams().getBookmarksFileFullName(), bookmarksTable,disc);
	}

	/**
	 * It searches inside the existing bookmark list and returns the one whose
	 * url matches the search.
	 * 
	 * @param search
	 * @return Bookmark object.
	 */
	public Bookmark findBookmark(String search) {
		// Matches on the exact URL only.
		return bookmarksTable.getBookmarkHash().get(search);		
	}

	/**
	 * It searches for the first bookmark with the given id and removes it
	 * from the bookmark list.
	 * 
	 * @param id
	 */
	public void removeBookmark(String id) {
		bookmarksTable.removeBookmark(id);
		PeigStoreUtils.store(disc.getPeigParams().getBookmarksFileFullName(), bookmarksTable,disc);
	}

	/**
	 * Every time the new URL is visited, its record is stored to the list of
	 * URL history. If its record already exists, the visited counter associated
	 * with this record is incremented instead.
	 * 
	 * @param title
	 *            The title of the paged opened up.
	 * @param url
	 *            The url of the page.
	 */
	public void addToHistory(String title, String url, String icon, String workspace) {
		if (url == null) {
			return;
		}
		// URLs without "http" anywhere in them are not recorded.
		if (url.indexOf("http") == -1){
			return;
        }
		
		Bookmark b = bookmarksTable.getHistoryHash().get(url);
		// A known URL gets its count incremented and moves to the front of the list. A null icon
		// keeps the old image, and the workspace is not changed.
		if (b != null) {
			int cnt = b.getCount();
			cnt +=  1;
			b.setCount(cnt);
			b.setDescription(title);
			if (icon != null) {
				b.setImage(icon);
			}
			bookmarksTable.getHistory().remove(b);
			bookmarksTable.getHistory().add(0, b);
			bookmarksTable.getHistoryHash().put(url, b);
			
		} else {
			// A new entry starts with a count of 1 and is placed at the front of the list.
			b = new Bookmark();
			b.setCount(1);
			b.setUrl(url);
			b.setDescription(title);
			b.setImage(icon);
			b.setWorkspace(workspace);
			bookmarksTable.getHistory().add(0, b);
			bookmarksTable.getHistoryHash().put(url, b);
		}
		PeigStoreUtils.store(disc.getPeigParams().getBookmarksFileFullName(), bookmarksTable,disc);
	}
	public void updateBookmark(String title, String url, String icon) {
		if (url == null) {
			return;
		}
		if (url.indexOf("http") == -1){
			return;
        }
        // With no icon nothing is updated, not even the title.
        if (icon == null || "".equals(icon)) {
        	return;
        }
		Bookmark b = bookmarksTable.getBookmarkHash().get(url);
		if (b != null) {
			b.setDescription(title);
			if (icon != null) {
				b.setImage(icon);
			}
			PeigStoreUtils.store(disc.getPeigParams().getBookmarksFileFullName(), bookmarksTable,disc);
		}
		// History entries are changed in memory only. They are written at the next store of the
		// table.
		ArrayList<Bookmark> history = this.getHistory();
		for (Bookmark b1: history) {
			if (url.equals(b1.getUrl()) ) {
				b1.setDescription(title);
				if (icon != null) {
					b1.setImage(icon);
				}
			}
		}
		
	}
	public void addDownload(DownloadHistory x) {
		getBookmarks();
		bookmarksTable.addDownload(x);
		PeigStoreUtils.store(disc.getPeigParams().getBookmarksFileFullName(), bookmarksTable,disc);
	}
	/**
	 * Finds a download by its id.
	 * 
	 * @param value the download id
	 * @return the matching download or null
	 */
	public DownloadHistory findDownload(String value) {
		for (DownloadHistory d : bookmarksTable.getDownloads()) {
			if (value.equals(d.getId())) {
				return d;
			}
		}
		return null;
	}
	/**
	 * Removes a download by its id and stores the table.
	 * 
	 * @param value the download id
	 * @return the removed download or null
	 */
	public DownloadHistory removeDownload(String value) {
		for (DownloadHistory d : bookmarksTable.getDownloads()) {
			// Returns right after removing, so the loop never continues over the changed list.
			if (value.equals(d.getId())) {
				bookmarksTable.getDownloads().remove(d);
				PeigStoreUtils.store(disc.getPeigParams().getBookmarksFileFullName(), bookmarksTable,disc);
				return d;
			}
		}
		return null;
	}

	public void removeDownloads() {
		bookmarksTable.getDownloads().clear();
		PeigStoreUtils.store(disc.getPeigParams().getBookmarksFileFullName(), bookmarksTable,disc);
	}

}
