package com.lorlenor.cover.core;

import android.content.Context;

import com.lorlenor.cover.net.ApacheHttpRequest;
import com.lorlenor.cover.net.RequestData;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reads the server's replies over the app's own request class.
 */
public class ServerClient {

	/**
	 * The last item-list reply.
	 */
	public static String cachedJson;

	/**
	 * The reply's body, or null when the request fails.
	 */
	public static String fetch(Context context, String url) {
		ApacheHttpRequest request = new ApacheHttpRequest(context, new RequestData(url));
		try {
			if (request.execute()) {
				InputStream in = request.getContent();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
				in.close();
				return out.toString("UTF-8");
			}
		} catch (Exception e) {
		}
		return null;
	}
}
