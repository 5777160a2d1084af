/*
 * Process-wide singleton that hands each dispatched Event to every registered listener, in the
 * order added, on the calling thread.
 */
package com.solvato.telvozo.main;

import java.util.Iterator;
import java.util.Vector;

public class EventBus {

	/**
	 * Created by the first addListener call; until then dispatch and removeListener do nothing.
	 */
	private Vector listeners;
	private Event lastEvent;
	private static EventBus instance;

	public static synchronized EventBus getInstance() {
		if (instance == null) {
			instance = new EventBus();
		}
		return instance;
	}

	public void dispatch(Event event) {
		if (listeners == null) {
			return;
		}
		lastEvent = event;
		// Holding the Vector's lock keeps adds and removes waiting until every listener has
		// returned.
		synchronized (listeners) {
			for (Iterator i = listeners.iterator(); i.hasNext();) {
				EventListener l = (EventListener) i.next();
				l.onEvent(event);
			}
		}
	}

	public void removeListener(EventListener listener) {
		if (listeners != null) {
			listeners.remove(listener);
		}
	}

	public void addListener(EventListener listener) {
		if (listeners == null) {
			listeners = new Vector(1);
		}
		listeners.add(listener);
	}

}
