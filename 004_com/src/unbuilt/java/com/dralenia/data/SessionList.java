/*
 * Wraps a list of Session objects so the whole list can be stored under a single "sessions" key in
 * a MapValue and read back.
 */
package com.dralenia.data;

import com.dralenia.serial.MapValue;
import com.dralenia.serial.Marshallable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SessionList implements Marshallable {

	private ArrayList<Session> sessions = new ArrayList<Session>();
	
	public SessionList() {
		super();		
	}
	
	@Override
	public final void write(MapValue map) {
		map.put("sessions", sessions);
	}

	@Override
	public final void read(MapValue map) {
		// Clearing first means a read replaces the current sessions. A missing key leaves the list
		// empty.
		sessions.clear();
		List<Session> stored = map.getListOrDefault("sessions", Session.class, 
							(List<Session>)null);
		if(stored != null) {
			Iterator<Session> ssesns = stored.iterator();
			while(ssesns.hasNext()) {
				Session sesn = ssesns.next();
				sessions.add(sesn);
			}
		}
	}

	public final void setSessions(ArrayList<Session> sessions) {
		// Keeps the caller's list itself, so later changes to that list show up on the next write.
		this.sessions = sessions;
	}
}
