/*
 * Ordered list of Variable entries stored under the single key list.
 */
package com.dralenia.convert;

import com.dralenia.serial.Marshallable;
import com.dralenia.serial.MapValue;
import java.util.ArrayList;
import java.util.List;

public class VariableList implements Marshallable {
	private ArrayList<Variable> entries = new ArrayList<Variable>();

	public final ArrayList<Variable> getEntries() {
		return entries;
	}

	@Override
	public final void write(MapValue map) {
		map.put("list", entries);
	}

	@Override
	public final void read(MapValue map) {
		// A missing key keeps the current entries; the result is always copied into a new
		// ArrayList, and a null list leaves it empty.
		List<Variable> list = (List<Variable>) map.getListOrDefault("list", Variable.class, this.entries);
		this.entries = new ArrayList<Variable>();
		if (list != null) {
			for (Variable value : list) {
				entries.add(value);
			}
		}
	}
}
