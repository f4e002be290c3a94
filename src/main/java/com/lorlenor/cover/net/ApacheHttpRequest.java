/*
 * Runs one RequestData over Apache HttpClient and stores the outcome in the inherited state,
 * headers, content and error fields. execute builds a fresh client per run, applies the timeout
 * and any WAP proxy, sends a GET or POST with the request's headers, and marks 2xx replies with
 * state 200. abort shuts the client down and clears the results when the request is not in a
 * runnable state.
 */
package com.lorlenor.cover.net;

import android.content.Context;

import com.lorlenor.cover.core.util.Constants;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class ApacheHttpRequest extends BaseRequest
{
	/**
	 * Replaced on each execute call, and abort shuts down its connection manager.
	 */
	private HttpClient client;
	
	public ApacheHttpRequest(Context context, RequestData request)
	{
		super(context, request);
	}

	public void attachEntity(HttpPost post, HttpEntity entity)
	{
		post.setEntity(entity);
	}
	
	@Override
	public boolean execute()
	{
		if(!isRunnable())
			return false;
		
		if(!isNetworkAvailable())
		{
			setState(S_NO_CONNECTION);
			return false;
		}

		setError(null);
		setState(S_RUNNING);
		client = new DefaultHttpClient();
		
		float timeout = this.getTimeout();
		if(timeout > 0)
		{
			// The timeout is in seconds, but both socket and connect limits take milliseconds, so
			// the default 30.0 becomes 30000; a timeout of zero or less leaves the client defaults
			// in place.
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,(int)(timeout * 1000));
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,(int)(timeout * 1000));			
		}
		
		ProxyAddress proxy = getProxy();
		if(proxy != null)
		{
			HttpHost proxyHost = new HttpHost(proxy.getHost(), proxy.getPort(), Constants.PROXY_SCHEME);
			client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,proxyHost);
		}
		
		HttpRequestBase targetRequest = null;
		RequestData request = getRequest();

		
		// Any method other than M_GET is sent as a POST whose body is the encoded parameter
		// string; if building the entity throws, the POST goes out without a body.
		if(request.getMethod() != RequestData.M_GET)
		{
			HttpPost post = new HttpPost(request.getUrl());
			try{
				String params = request.getEncodedParams();
				HttpEntity entity = new StringEntity(params);
				attachEntity(post,entity);
			}
			catch(UnsupportedEncodingException e){
				e.printStackTrace();
			}
			
			targetRequest = post;
		}
		else{
			// For GET the parameters travel in the query string built by RequestData.toString.
			targetRequest = new HttpGet(request.toString());
		}
				
		Map headers = request.getHeaders();
		Iterator it = headers.entrySet().iterator();
		Map.Entry entry;
		while(it.hasNext())
		{
			entry = (Map.Entry)it.next();
			targetRequest.addHeader(entry.getKey().toString(), entry.getValue().toString());
		}
				
		try{				
			HttpResponse response = client.execute(targetRequest);
			
			//get status
			String status = response.getStatusLine().getStatusCode() + "";

			//get headers
			HashMap headerMap = new HashMap();
			for(Header h: response.getAllHeaders()){
				// A later header with the same name overwrites an earlier one in this map.
				headerMap.put(h.getName(), h.getValue());
			}
			setResponseHeaders(headerMap);
			
			//get content
		    final HttpEntity entity = response.getEntity();
		    InputStream input = entity.getContent();
		    // The body stream is stored before the status check, so callers can read the body of a
		    // non-2xx reply too.
		    setContent(input);
		    
		    // Any 2xx code counts as success; for example, 204 gives "204", which starts with "2",
		    // so the state becomes 200.
		    if(status.startsWith("2"))
		    {
		    	setState(HttpStatus.SC_OK);
		    	return true;
		    }
		    setState(S_EXCEPTION);
		}
		catch(OutOfMemoryError err){
			setError(null);
			setState(S_EXCEPTION);			
		}
		catch(Exception e){
			setError(e);
			setState(S_EXCEPTION);			
		}
			
		return false;
	}

	@Override
	public void abort()
	{
		if(!isRunnable())
		{
			if(client != null)
				client.getConnectionManager().shutdown();
			setResponseHeaders(null);
			setContent(null);
			setError(null);
			setState(S_EXCEPTION);
		}
	}
}
