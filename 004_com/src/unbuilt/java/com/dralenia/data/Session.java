/*
 * One saved browser session, made of an id, a URL, an optional title and an active flag, converted
 * to and from a MapValue.
 */
package com.dralenia.data;

import com.dralenia.serial.MapValue;
import com.dralenia.serial.Marshallable;

public final class Session implements Marshallable {

	private String id;
	private String url;
	private String title;
	private boolean active = false;
	
	public Session() {
		super();		
	}
	
	public Session(String id, String url, String title, boolean active) {
		super();
		this.id = id;
		this.url = url;
		this.title = title;
		this.active = active;
	}
	
	@Override
	public final void write(MapValue map) {
		map.put("id", id);
		map.put("url", url);
		// A null title is left out of the map, and read turns the missing key back into null.
		if(title != null) {
			map.put("title", title);
		}
		map.put("active", (Object) active);
	}

	@Override
	public final void read(MapValue map) {
		// Id and url are read with getString, while title and active fall back to defaults.
		id = map.getString("id");
		url = map.getString("url");
		title = map.getStringOrDefault("title", null);
		active = map.getBooleanOrDefault("active", false);
	}
}
