package com.lorlenor.cover.net;

/**
 * Called synchronously from setState, on the thread that changed the state.
 */
public interface StateListener
{
	/**
	 * Call when the state of a <code>BaseRequest</code> changed
	 * @param state New state of the request
	 */
	void onStateChanged(BaseRequest request, int state);
}
