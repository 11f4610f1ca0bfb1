/*
 * Callback that ListenerRegistry invokes with an event code and that event's payload, which may be
 * any object.
 */
package com.solderio.vweather.ui.callback;

public interface DataListener {

	void onEvent(int event, Object obj);

}
