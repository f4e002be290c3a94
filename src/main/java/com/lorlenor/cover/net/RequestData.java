/*
 * Describes a request's URL, method, parameters and headers, and renders the parameters as a
 * form-encoded string for use as a query string or a POST body.
 */
package com.lorlenor.cover.net;

import com.lorlenor.cover.core.util.Constants;
import com.lorlenor.cover.core.util.ParamEncoder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class RequestData
{
	public static final int M_GET = 0;
	
	private Map params;
	private Map headers;
	private String url;
	private int method;
	private boolean encoded;
	
	public RequestData(String url){
		this.url = url;
		this.method = M_GET;
		this.params = new LinkedHashMap();
	}
	
	/**
	 * Returns the headers map, creating it if needed
	 */
	public synchronized Map getHeaders()
	{
		// The map is created lazily, so callers such as execute always get a non-null map to
		// iterate.
		if(this.headers == null)
		{
			this.headers = new LinkedHashMap();
			return this.headers;
		}
		else return headers;
	}
	
	public synchronized void addHeader(String key, Object value)
	{
		if(this.headers  == null)
		{
			headers = new LinkedHashMap();
			headers.put(key, value);
		}
		else{
			headers.put(key, value);			
		}
	}
	
	public int getMethod(){
		return this.method;
	}
	
	public String getUrl(){
		return this.url;
	}
	
	/**
	 * Entries with null values are skipped and the rest are joined in insertion order; for
	 * example, a=1, b=null, c="x y" gives "a=1&c=x+y". When encoded is set, the result also passes
	 * through ParamEncoder.
	 */
	public String getEncodedParams()
	{
		if(params.isEmpty()){
			return "";
		}
		else{
			List nvps = new ArrayList();
			Iterator it = params.keySet().iterator();
			String key;
			Object value;
			while(it.hasNext())
			{
				key = (String)it.next();
				value = this.params.get(key);
				if(value != null){
					nvps.add(new BasicNameValuePair(key, value.toString()));
				}
			}
			String content = URLEncodedUtils.format(nvps, Constants.PARAM_CHARSET);
			
			if(encoded)
			{
				content = ParamEncoder.encode(content);					
			}
			
			return content;			
		}
	}
	
	@Override
	public String toString()
	{
		String params = this.getEncodedParams();
		// With no parameters the bare URL is returned, so no trailing question mark is added.
		if(params.equals("")){
			return url;
		}
		else{
			return url + "?" + params;
		}
	}
}
