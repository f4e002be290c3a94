package com.lorlenor.cover.net;

public class ProxyAddress {
	private final String host;
	private final int port;

	public ProxyAddress(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}
}
