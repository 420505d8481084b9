/*
 * Collects (hash, value) byte-array pairs under one string id. Callers add a ready Pair, or pass
 * raw arrays that add wraps in a PairImpl, and read the entries back through getData.
 */
package com.dralenia.peig_core.local_factor;

import com.dralenia.tools.Arrays;

import java.util.ArrayList;
import java.util.Collection;

public class PeigLocalFactorBackupData {
	
	
	private final String id;
	/**
	 * getData returns this ArrayList itself, so callers' changes show up here, and duplicate pairs
	 * are kept in the order they were added.
	 */
	private Collection<Pair> data = new  ArrayList<Pair>();
	
	public PeigLocalFactorBackupData(String id) {
		super();
		this.id = id;
	}

	public interface Pair {

		public byte [] getHash();
		public byte [] getValue();
	}

	public static class PairImpl implements Pair {
		private final byte [] hash;
		private final byte [] value;
		public PairImpl(byte[] hash, byte[] value) {
			super();
			this.hash = Arrays.clone(hash);
			this.value = Arrays.clone(value);
		}
		@Override
		public byte[] getHash() {
			return hash;
		}
		@Override
		public byte[] getValue() {
			return value;
		}
	}
	
	public void add(Pair p) {
		data.add(p);
	}
	
	public void add(byte [] hash, byte [] value) {
		add(new PairImpl(hash, value));
	}

	public Collection<Pair> getData() {
		return data;
	}
	public String getId() {
		return id;
	}

}
