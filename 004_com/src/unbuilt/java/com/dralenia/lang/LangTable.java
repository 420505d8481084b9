/*
 * Holds string entries by key and marshals them as a list of key/value Entry objects under
 * "langTableExport". write emits them sorted by key, and read replaces the whole map from that
 * list.
 */
package com.dralenia.lang;

import com.dralenia.serial.MapValue;
import com.dralenia.serial.Marshallable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class LangTable implements Marshallable {
	
	private Hashtable<String, String> table = new Hashtable<>();
	
	public LangTable() {
	}
	
	public final String get(String key) {
		return table.get(key);
	}
	
	/**
	 * Exports the entries sorted by key.
	 */
	@Override
	public final void write(MapValue object) {
		
		ArrayList<Entry> list = new ArrayList<>();
		
		Vector<String> keys = new Vector<>(table.keySet());
		// Sorting fixes the export order, which Hashtable iteration alone does not give.
		Collections.sort(keys);
		
		for ( int i = 0; i < keys.size(); i++ ) {
			String key = keys.get(i);
			list.add(new Entry(key, table.get(key)));
		}
		
		object.put("langTableExport", list);
	}
	
	@Override
	public final void read(MapValue object) {
		List<Entry> list = new ArrayList<>(object.getList("langTableExport", Entry.class));
		
		// A fresh map means entries absent from the list are dropped. If a key repeats, the later
		// entry wins, and a null key or value makes Hashtable.put throw NullPointerException.
		table = new Hashtable<>();
		
		Iterator<Entry> iter = list.iterator();
		
		while ( iter.hasNext() ) {
			Entry entry = iter.next();
			table.put(entry.key, entry.value);
		}
	}

	public static class Entry implements Marshallable {
		
		String key;
		
		String value;
		
		public Entry() {
		}
		
		Entry(String key, String value) {
			this.key = key;
			this.value = value;
		}
		
		@Override
		public final void write(MapValue object) {
			object.put("key", key);
			object.put("value", value);
		}
		
		@Override
		public final void read(MapValue object) {
			key = object.getString("key");
			value = object.getString("value");
		}
	}
}
