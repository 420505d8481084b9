/*
 * Keeps a map from string keys to collections of values, creating a linked list for a key the
 * first time add or remove touches it. It also returns a flattened copy of all values and a total
 * count across every key.
 */
package com.dralenia.persistence;

import java.util.Collection;
import java.util.LinkedList;

public class CollecionIndex<T> extends Index<Collection<T>> {

	public void add( String key, T val ) {
		getCollection(key).add( val );
	}
	
	@Override
	public Collection<T> get(String key) {
		// A missing key gives a new empty list that is not put in the map, so additions made to it
		// do not reach the index.
		Collection<T> ret = super.get(key);
		if( ret == null ) {
			ret = new LinkedList<T>();
		}
		return ret;
	}
	
	public boolean remove( String key, T object ) {
		return getCollection( key ).remove( object );
	}
	
	private Collection<T> getCollection( String key ) {
		Collection<T> ret = map.get( key );
		if( ret == null ) {
			ret = new LinkedList<T>();
			map.put( key, ret );
		}
		return ret;
	}
	
	public Collection<T> flatAll(){
		Collection<T> ret = new LinkedList<T>();
		for( Collection<T> val : map.values() ) {
			for( T t : val ) {
				ret.add( t );
			}
		}
		return ret;
	}
	
	public int countAll(){
		int ret = 0;
		for( Collection<T> val : map.values() ) {
			ret += val.size();
		}
		return ret;
	}

}
