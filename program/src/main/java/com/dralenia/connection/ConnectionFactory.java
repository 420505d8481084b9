/*
 * Maps a type code from Connection to a new instance of the matching implementation. Any other
 * code, such as 2, gives null, so callers must check the result.
 */
package com.dralenia.connection;

import com.dralenia.connection.impl.SHMConnection;
import com.dralenia.connection.impl.ServerSHMConnection;
import com.dralenia.connection.impl.ServerSocketConnection;
import com.dralenia.connection.impl.ServerUnixSocketConnection;
import com.dralenia.connection.impl.SocketConnection;
import com.dralenia.connection.impl.UnixSocketConnection;

public final class ConnectionFactory {
	
	/**
	 * Each call builds a fresh object; for example openConnection(Connection.CONNECTION_AFUNIX),
	 * value 5, returns a new UnixSocketConnection.
	 */
	public static Connection openConnection(int CHANNEL_TYPE) {
		if(CHANNEL_TYPE == Connection.CONNECTION_SERVER_SOCKET)
			return new ServerSocketConnection();
		
		if(CHANNEL_TYPE == Connection.CONNECTION_SOCKET)
			return new SocketConnection();
		
		if(CHANNEL_TYPE == Connection.CONNECTION_SHM)
			return new SHMConnection();
		
		if(CHANNEL_TYPE == Connection.CONNECTION_SERVER_SHM)
			return new ServerSHMConnection();
		
		if(CHANNEL_TYPE == Connection.CONNECTION_AFUNIX)
			return new UnixSocketConnection();
		
		if(CHANNEL_TYPE == Connection.CONNECTION_SERVER_AFUNIX)
			return new ServerUnixSocketConnection();
		
		return null;
	}
}
