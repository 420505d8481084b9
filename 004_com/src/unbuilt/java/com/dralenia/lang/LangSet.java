/*
 * Keeps an ordered list of LangTable objects, one per language slot, and picks one by language
 * code, with index 0 also serving every unknown code. Instances come from ConnectionHandler.lookup
 * or the byte constructor, and are marshalled as a count under "langs" plus the tables under
 * "tables".
 */
package com.dralenia.lang;

import com.dralenia.client.ConnectionHandler;
import com.dralenia.serial.MapValue;
import com.dralenia.serial.Marshallable;

import java.util.ArrayList;

public class LangSet implements Marshallable {

	static {
		LangSet.class.getSimpleName();
	}
	
	private int langCount;

	private ArrayList<LangTable> tables = new ArrayList<>();
	
	public LangSet() {
	}
	
	/**
	 * The byte argument is not read. This builds a set with one empty table, so only codes that
	 * map to index 0 succeed; cz, cs or sk make list.get throw IndexOutOfBoundsException.
	 */
	public LangSet(byte dummy) {
		langCount = 1;
		for ( int i = 0; i < langCount; i++ ) {
			tables.add(new LangTable());
		}
	}
	
	public static LangSet load(String name) {
		LangSet object = (LangSet) ConnectionHandler.lookup(name, LangSet.class);
		return object;
	}
	
	/**
	 * Table index: en = 0, cz/cs = 1, sk = 2, anything else = 0.
	 */
	public final LangTable getTable(String lang) {
		int index = 0;
		ArrayList<LangTable> list = tables;
		// Lower-casing lets "EN" or "Cs" match, and a null lang throws NullPointerException here.
		String param = lang.toLowerCase();
		if ( "en".equals(param) ) {
			index = 0;
		}
		else if ( "cz".equals(param) || "cs".equals(param) ) {
			index = 1;
		}
		else if ( "sk".equals(param) ) {
			index = 2;
		}
		else {
			index = 0;
		}
		return list.get(index);
	}
	
	@Override
	public final void write(MapValue object) {
		object.put("langs", (Object) Integer.valueOf(langCount));
		object.put("tables", tables);
	}
	
	@Override
	public final void read(MapValue object) {

		int count = object.getInteger("langs");
		
		// If the list cannot be read, the previous tables and langCount stay and the error is
		// reported.
		try {
			tables = new ArrayList<>(object.getList("tables", LangTable.class));
		}
		catch ( Exception e ) {
			throw new IllegalStateException("Cannot read language tables", e);
		}
		langCount = count;
	}
}
