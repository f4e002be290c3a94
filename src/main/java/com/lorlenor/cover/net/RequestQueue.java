/*
 * Thread-safe FIFO of requests that starts a QueueWorker when an item arrives and no worker is
 * running.
 */
package com.lorlenor.cover.net;

import com.lorlenor.cover.core.util.Constants;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

class RequestQueue extends ConcurrentLinkedQueue
{
	Thread worker;	
	private int id;
	final RequestDispatcher dispatcher;
	
	public RequestQueue(RequestDispatcher dispatcher)
	{
		super();
		
		id = (int)(Math.random() * 131072);
		this.dispatcher = dispatcher;
	}
	
	public void removeFailed()
	{
		Iterator it = this.iterator();
		BaseRequest request;
		while(it.hasNext())
		{
			request = (BaseRequest)it.next();
			if(request.getState() == BaseRequest.S_EXCEPTION)
				it.remove();
		}
	}
	
	/**
	 * Synchronized with the worker's empty check, so a request added just as the worker quits is
	 * either seen by that worker or starts a new one.
	 */
	public synchronized boolean enqueue(BaseRequest request)
	{
		boolean success = super.add(request);
		
		if(success && worker == null)
		{
			worker = new QueueWorker(this);
			worker.start();
		}
		return success;
	}
	
	@Override
	public boolean add(Object request)
	{
		// Routing add through enqueue means plain add calls also start the worker.
		return enqueue((BaseRequest)request);
	}
	
	@Override
	public String toString()
	{
		return Constants.QUEUE_NAME_PREFIX + id;
	}
}
