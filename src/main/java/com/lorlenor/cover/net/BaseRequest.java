/*
 * Holds the shared lifecycle of a network request: a state code, timeout, response content,
 * headers and error, plus listener notification on each state change. Subclasses implement execute
 * and abort, and call isRunnable, isNetworkAvailable and getProxy before sending. Non-HTTP states
 * use negative constants, so a subclass can store an HTTP code such as 200 in the same field.
 */
package com.lorlenor.cover.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorlenor.cover.core.util.Constants;

import java.io.InputStream;
import java.util.Map;

public abstract class BaseRequest
{
	public final static int S_INITIAL = -1;
	public final static int S_NO_CONNECTION = -4;
	public final static int S_EXCEPTION = -3;
	public final static int S_RUNNING = -2;
	
	private int state;
	private float timeout;
	private InputStream content;
	private Exception error;
	private Map responseHeaders;
	private RequestData request;
	
	private ProxyAddress proxy;
	private StateListener listener;
	protected Context context;
	
	public BaseRequest(Context context, RequestData request)
	{
		this.context = context;
		this.request = request;
		this.state = S_INITIAL;
		this.timeout = 30.0F;		//default timeout is 30 seconds
	}
	
	public ConnectivityManager getConnectivityManager(Context context)
	{
		return (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
	
	/**
	 * The listener fires only when the value actually changes, and it runs on whichever thread
	 * calls this method.
	 */
	protected void setState(int state)
	{
		if(state != this.state)
		{
			this.state = state;
			if(listener != null)
				listener.onStateChanged(this,state);
		}
	}
	
	public void setListener(StateListener listener)
	{
		this.listener = listener;
	}
	
	protected void setContent(InputStream content)
	{
		this.content = content;
	}
	
	protected void setError(Exception e)
	{
		this.error = e;
	}
	
	protected void setResponseHeaders(Map headers)
	{
		this.responseHeaders = headers;
	}
	
	/**
	 * 
	 * @return true if executed successfully
	 */
	public abstract boolean execute();
	/**
	 * Abort the request in progress
	 */
	public abstract void abort();
	
	/**
	 * Only the initial, exception and no-connection states allow a run; S_RUNNING and any other
	 * value, such as 200 after a success, return false.
	 */
	public boolean isRunnable()
	{
		//when the request is in S_RUNNING, it should not be run again.
		//when the request has finished successfully, it should not be run again.
		
		switch(state)
		{
			case S_INITIAL:
			case S_EXCEPTION:
			case S_NO_CONNECTION:
				return true;
		}
		
		return false;
	}
	
	public RequestData getRequest()
	{
		return this.request;
	}
	
	/**
	 * abort runs first, while the old state is still in place; the state is then written directly,
	 * so the listener is not told about the return to S_INITIAL.
	 */
	public void reset()
	{
		this.abort();
		this.state = S_INITIAL;
	}
	
	public InputStream getContent()
	{
		return this.content;
	}
	
	public Map getResponseHeaders()
	{
		return this.responseHeaders;
	}
	
	public int getState()
	{
		return this.state;
	}
	
	public Exception getError()
	{
		return this.error;
	}
	
	/**
	 * Returns timeout in seconds
	 */
	public float getTimeout()
	{
		return this.timeout;
	}
	
	/**
	 * Returns the WAP proxy to use when the active network's extra info names a WAP access point
	 */
	public ProxyAddress getProxy()
	{
		if(this.proxy != null) 
			return this.proxy;
		
		try{
			ConnectivityManager connManager = getConnectivityManager(context);			
			NetworkInfo info = connManager.getActiveNetworkInfo();
			
			if(info != null)
			{
				String type = info.getExtraInfo();
				
				// The active network's extra info is compared with the WAP access point names; a
				// match gives a proxy on port 80, and anything else, including a thrown exception,
				// gives null.
				if (Constants.WAP_APN_PRIMARY.equals(type) 
		        		|| Constants.WAP_APN_SECONDARY.equals(type)
		        		|| Constants.WAP_APN_TERTIARY.equals(type)
		        		|| Constants.WAP_APN_QUATERNARY.equals(type) )
				{
					return new ProxyAddress(Constants.WAP_PROXY_HOST, 80);
				}
		        else if(Constants.ALT_WAP_APN.equalsIgnoreCase(type))
		        {
		        	return new ProxyAddress(Constants.ALT_WAP_PROXY_HOST, 80);
		        }				
			}
		}
		catch(Exception e){}
		
		return null;
	}
	
	public boolean isNetworkAvailable()
	{
		// Returns false only when the connectivity service exists and reports no active network; a
		// missing service or an exception leaves the result true.
		boolean ret = true;
		try{
			//default to connected/true when the active connection can't be determined
			
			ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null)
			{
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				ret = (info != null); 
            }
		}
		catch(Exception e)
		{}
		
		return ret;
	}	
}
