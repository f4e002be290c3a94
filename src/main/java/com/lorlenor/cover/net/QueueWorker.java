/*
 * Thread that drains one RequestQueue in order and, once the queue is empty, clears the queue's
 * worker field and exits.
 */
package com.lorlenor.cover.net;

class QueueWorker extends Thread
{
	final RequestQueue queue;
	
	QueueWorker(RequestQueue queue)
	{
		this.queue = queue;
	}
	
	@Override
	public void run()
	{
		BaseRequest request;
		int maxTries = 1;
		int tries = 0;
		
		while(true)
		{			
			request = (BaseRequest)queue.peek();
				
			if(request != null)
			{
				boolean success = false;
				int state = request.getState();
				if(state == BaseRequest.S_INITIAL)
					success = queue.dispatcher.runDirect(request);

				// Only an S_INITIAL request is executed; a failed one stays at the head until
				// tries passes maxTries, so it is dropped on the third pass (tries 0, then 1, then
				// 2 > 1).
				if(success || tries > maxTries) 
				{
					queue.remove(request);
					tries = 0;
				}
				else tries ++;				
			}
			else synchronized(queue){
				// enqueue holds the same lock, so a request added meanwhile is seen here
				if(queue.isEmpty()){
					queue.worker = null;
					break;
				}
			}
		}
	}	
}
