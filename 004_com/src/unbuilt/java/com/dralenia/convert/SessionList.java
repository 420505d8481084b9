/*
 * Wraps a profile's sessions as an ordered list stored under the single key list.
 */
package com.dralenia.convert;

import com.dralenia.serial.Marshallable;
import com.dralenia.serial.MapValue;
import java.util.ArrayList;
import java.util.List;

public class SessionList implements Marshallable {
	private ArrayList<Session> entries = new ArrayList<Session>();

	public final ArrayList<Session> getEntries() {
		return entries;
	}

	@Override
	public final void write(MapValue map) {
		map.put("list", entries);
	}

	@Override
	public final void read(MapValue map) {
		// The current entries are the default, so a missing key keeps them; either way they are
		// copied into a new ArrayList, and a null list leaves it empty.
		List<Session> list = (List<Session>) map.getListOrDefault("list", Session.class, this.entries);
		this.entries = new ArrayList<Session>();
		if (list != null) {
			for (Session value : list) {
				entries.add(value);
			}
		}
	}
}
