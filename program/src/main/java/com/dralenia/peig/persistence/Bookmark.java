package com.dralenia.peig.persistence;

import com.dralenia.mapping.Mapable;
import com.dralenia.mapping.MappedObject;

/**
 * A saved page entry, used both for bookmarks and for history.
 */
public final class Bookmark implements Mapable {
	/**
	 * Ids are unique only among instances created in this process. The id is not written by map,
	 * so a reload gives new ids.
	 */
	private static int counter = 0;
	private String id;
	private String url;
	private String description;
	/**
	 * Left out of the mapped data when null. unmap reads it back as null.
	 */
	private String image = null; 
	private int count = 0;
	/**
	 * -1 is the value when nothing was stored.
	 */
	private long lastVisited = -1;
	private String workspace = null; 
	public Bookmark() {
		id = ""+counter;
		counter++;
	}
	@Override
	public void map(MappedObject mappedObject) {
		mappedObject.add("url", url);
		mappedObject.add("description", description);
		if (image != null) {
			mappedObject.add("image", image);
		}
		mappedObject.add("count", count);
		mappedObject.add("lastVisited", lastVisited);
		mappedObject.add("workspace", workspace);
	}

	@Override
	public void unmap(MappedObject mappedObject) {
		url = mappedObject.getString("url", null);
		description = mappedObject.getString("description", null);
		image = mappedObject.getString("image", null);
		count = mappedObject.getInt("count", 0);
		lastVisited = mappedObject.getLong("lastVisited", -1L);
		workspace = mappedObject.getString("workspace", null);
	}
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}
	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @return the image
	 */
	public String getImage() {
		return image;
	}
	/**
	 * @param image the image to set
	 */
	public void setImage(String image) {
		this.image = image;
	}
	/**
	 * @return the count
	 */
	public int getCount() {
		return count;
	}
	/**
	 * @param count the count to set
	 */
	public void setCount(int count) {
		this.count = count;
	}
	/**
	 * @return the lastVisited
	 */
	public long getLastVisited() {
		return lastVisited;
	}
	/**
	 * @param lastVisited the lastVisited to set
	 */
	public void setLastVisited(long lastVisited) {
		this.lastVisited = lastVisited;
	}
	/**
	 * @return the workspace
	 */
	public String getWorkspace() {
		return workspace;
	}
	/**
	 * @param workspace the workspace to set
	 */
	public void setWorkspace(String workspace) {
		this.workspace = workspace;
	}
}
