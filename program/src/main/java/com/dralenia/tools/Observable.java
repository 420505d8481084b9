package com.dralenia.tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a list of {@link Observer}s and notifies them after {@link #setChanged()}.
 */
public class Observable {

	private final List<Observer> observers = new ArrayList<>();
	private boolean changed = false;

	public synchronized void addObserver(Observer o) {
		if (o != null && !observers.contains(o)) {
			observers.add(o);
		}
	}

	public synchronized void deleteObserver(Observer o) {
		observers.remove(o);
	}

	protected synchronized void setChanged() {
		changed = true;
	}

	protected synchronized void clearChanged() {
		changed = false;
	}

	public synchronized boolean hasChanged() {
		return changed;
	}

	public void notifyObservers() {
		notifyObservers(null);
	}

	/**
	 * Calls each observer once when a change is pending and clears the flag.
	 */
	public void notifyObservers(Object data) {
		Observer[] copy;
		synchronized (this) {
			if (!changed) {
				return;
			}
			copy = observers.toArray(new Observer[0]);
			changed = false;
		}
		for (Observer o : copy) {
			o.update(this, data);
		}
	}
}
