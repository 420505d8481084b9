/*
 * One bookmark or history entry, holding a URL, description, optional image name, visit count,
 * last-visit time and workspace, converted to and from a MapValue.
 */
package com.dralenia.data;

import com.dralenia.serial.MapValue;
import com.dralenia.serial.Marshallable;

public final class SiteEntry implements Marshallable {

	/**
	 * Gives each instance a distinct id within the process, starting at "0". write does not store
	 * the id, so a reloaded entry gets a new one.
	 */
	private static int nextId = 0;
	
	private String id;
	private String url;
	private String image = null;
	private String description;
	private int visitCount = 0;
	/**
	 * Holds minus one when no time is stored. Within this class, only read sets it.
	 */
	private long lastVisited = -1;	
	private String workspace = null;
	
	public SiteEntry() {
		super();
		id = nextId + "";
		nextId++;
	}
	
	@Override
	public final void write(MapValue map) {
		map.put("url", url);		
		map.put("description", description);
		// A null image is left out of the map, and read turns the missing key back into null.
		if(image != null) {
			map.put("image", image);
		}
		// The visit count is stored under "count", the key read expects.
		map.put("count", (Object) visitCount);
		map.put("lastVisited", (Object) lastVisited);
		map.put("workspace", workspace);
	}

	@Override
	public final void read(MapValue map) {
		url = map.getStringOrDefault("url", null);
		description = map.getStringOrDefault("description", null);
		image = map.getStringOrDefault("image", null);
		visitCount = map.getIntegerOrDefault("count", 0);
		lastVisited = map.getLongOrDefault("lastVisited", -1L);
		workspace = map.getStringOrDefault("workspace", null);
	}

	public final String getId() {
		return id;
	}
	
	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getDescription() {
		return description;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getImage() {
		return image;
	}

	public final void setImage(String image) {
		this.image = image;
	}

	public final int getVisitCount() {
		return visitCount;
	}

	public final void setVisitCount(int visitCount) {
		this.visitCount = visitCount;
	}

	public final String getWorkspace() {
		return workspace;
	}

	public final void setWorkspace(String workspace) {
		this.workspace = workspace;
	}
}
