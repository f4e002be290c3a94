/*
 * Spreads submitted requests across a list of RequestQueue instances, picking the shortest after
 * purging failed entries, or runs them inline when direct is set.
 */
package com.lorlenor.cover.net;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RequestDispatcher
{
	private boolean direct = false;
	private List queues = new ArrayList();
	
	public RequestDispatcher()
	{
		// At least one queue always exists, so findLeastBusyQueue returns a non-null queue from
		// here on.
		this.ensureQueues(1);
	}
	
	private RequestQueue findLeastBusyQueue()
	{
		RequestQueue queue = null;
		Iterator it = queues.iterator();
		RequestQueue temp;
		while(it.hasNext())
		{
			temp = (RequestQueue)it.next();
			
			temp.removeFailed();
			
			// On a tie, the earlier queue in the list is kept.
			if(queue == null) queue = temp;
			else if(temp.size() < queue.size()) queue = temp;
		}
		
		return queue;
	}
	
	final boolean runDirect(BaseRequest request)
	{
		return request.execute();
	}
    
    public void ensureQueues(int count)
    {
    	if(queues.size() < count)
    	{
    		int c = count - queues.size();
    		RequestQueue temp;
    		
    		for(int i=0;i<c;i++)
    		{
    			temp = new RequestQueue(this);
    			queues.add(temp);
    		}
    	}
    }
	
	public void submit(BaseRequest request)
	{
		// The reset to S_INITIAL is needed because the worker only executes requests in that
		// state.
		request.setState(BaseRequest.S_INITIAL);
		if(this.direct)
		{
			runDirect(request);
		}
		else{
			RequestQueue queue = findLeastBusyQueue();
			if(queue != null){
				queue.enqueue(request);
			}
		}	
	}	
}
