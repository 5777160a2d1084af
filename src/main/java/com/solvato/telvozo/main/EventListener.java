/*
 * Callback that EventBus calls once for each dispatched event.
 */
package com.solvato.telvozo.main;

public interface EventListener {
	public void onEvent(Event event);
}
