/*
 * Wraps the list of tab sessions so it can be written and read through MappedObject. unmap clears
 * the current list before filling it, so loading into an existing instance replaces its sessions
 * rather than adding to them.
 */
package com.dralenia.peig.persistence;

import com.dralenia.mapping.Mapable;
import com.dralenia.mapping.MappedObject;

import java.util.ArrayList;
import java.util.List;

public class SessionTable implements Mapable {

	private ArrayList<SessionVO> sessions = new ArrayList<SessionVO>();

	@Override
	public void map(MappedObject mappedObject) {
		mappedObject.add("sessions", sessions); 
	}

	@Override
	public void unmap(MappedObject mappedObject) {
		sessions.clear();
		List<SessionVO> imp = mappedObject.getList("sessions", SessionVO.class, null);
		if (imp != null) {
			for(SessionVO x : imp) {
				sessions.add(x);
			}
		}
	}

	public void setSessions(ArrayList<SessionVO> sessions) {
		this.sessions = sessions;
	}

	public ArrayList<SessionVO> getSessions() {
		return sessions;
	}

}
