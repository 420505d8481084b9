/*
 * Plain holder for proxy settings: a Type of NONE, SYSTEM or CONFIG, plus a SOCKS host and port.
 * The fields stay null or 0 until set, and nothing here checks them.
 */
package com.dralenia.connection;

public class C_Proxy {
	private Type type;

	private String socksProxyHost;
	private int socksProxyPort;
	
	public String getSocksProxyHost() {
		return this.socksProxyHost;
	}
	
	public int getSocksProxyPort() {
		return this.socksProxyPort;
	}

	public void setSocksProxyHost(String socksProxyHost) {
		this.socksProxyHost = socksProxyHost;
	}
	
	public void setSocksProxyPort(int socksProxyPort) {
		this.socksProxyPort = socksProxyPort;
	}

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }
    
    public static enum Type {
    	NONE, SYSTEM, CONFIG
    }
}
