/*
 * Records one tab's id, URL, title and active flag, and writes and reads them through
 * MappedObject.
 */
package com.dralenia.peig.persistence;

import com.dralenia.mapping.Mapable;
import com.dralenia.mapping.MappedObject;

public final class SessionVO implements Mapable {

	private String id;
	private String url;
	private String title;
	private boolean active = false;

	public SessionVO() {
	}

	public SessionVO(String id, String url, String title) {
		this.id = id;
		this.url = url;
		this.title = title;
	}
	public SessionVO(String id, String url, String title, boolean active) {
		this.id = id;
		this.url = url;
		this.title = title;
		this.active = active;
	}

	@Override
	public void map(MappedObject mappedObject) {
		mappedObject.add("id", id); 
		mappedObject.add("url", url);
		// A null title is left out of the mapped object. unmap defaults a missing title to null,
		// so a round trip keeps it null.
		if (title != null) {
			mappedObject.add("title", title);
		}
		mappedObject.add("active",  active);
	}

	@Override
	public void unmap(MappedObject mappedObject) {
		// id and url are read without a fallback value, unlike title and active, which default to
		// null and false.
		id =mappedObject.getString("id");
		url = mappedObject.getString("url");
		title = mappedObject.getString("title", null);
		active = mappedObject.getBoolean("active", false);
	}
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * @return the active
	 */
	public boolean isActive() {
		return active;
	}

}
