package com.dralenia.connection.channel;

import com.dralenia.connection.ClientChannel;
import com.dralenia.connection.ServerChannel;
import com.dralenia.connection.listener.AcceptChannelListener;
import com.dralenia.connection.listener.ReceivListener;

import java.io.File;
import java.io.IOException;
import java.net.Socket;

import org.newsclub.net.unix.AFUNIXServerSocket;
import org.newsclub.net.unix.AFUNIXSocketAddress;

/**
 * Unix domain socket server. The socket file lives in ~/.dralenia, and each accepted client is
 * wrapped in a SocketChannel.
 */
public class ServerUnixSocketChannel extends ServerChannel
{
    private AcceptChannelListener acceptChannelListener;
    protected AFUNIXServerSocket serverSocket;
    
	private SocketThread socketThread;
    
    public ServerUnixSocketChannel(ReceivListener receivListener)
    {
        super(receivListener);
    }

    public AcceptChannelListener getAcceptChannelListener()
    {
        return acceptChannelListener;
    }

    public void setAcceptChannelListener(AcceptChannelListener acceptChannelListener)
    {
        this.acceptChannelListener = acceptChannelListener;
    }

    /**
     * An I/O failure is thrown to the caller; no accept thread starts and socketThread stays null.
     */
    public void listen(String name) throws IOException
    {
	try
	{
		File dir = new File(System.getProperty("user.home"), ".dralenia");
		// Only the last directory level is created, and the result of mkdir is ignored.
		if(!dir.exists()) dir.mkdir();
		// If chmod cannot be run, the failure is ignored and binding still goes ahead; exec also
		// returns without waiting for chmod to finish.
		try
		{ 
		    // restrict the socket directory to the owner
		    Runtime.getRuntime().exec(new String[] {"chmod", "700", dir.getAbsolutePath()}); 
		}
		catch(Exception x) { }

            File socketFile = new File(dir, name);

            serverSocket = AFUNIXServerSocket.newInstance();
            serverSocket.bind(new AFUNIXSocketAddress(socketFile));
        
            socketThread = new SocketThread(this);
            socketThread.start();
	}
	catch(IOException ex)
	{
		throw ex;
	}
    }

    private class SocketThread extends Thread
    {
        private ServerUnixSocketChannel channel;
        /**
         * The field is volatile so that the accept loop sees finish when close calls it from
         * another thread.
         */
        private volatile boolean listen;

        private SocketThread(ServerUnixSocketChannel channel)
        {
            listen = true;
            this.channel = channel;
        }

        @Override
        public void run()
        {
		while(listen)
		{
			// Accept errors do not end the loop, which retries until finish clears listen; after
			// close, the next failed accept lets the loop see the cleared flag and exit.
			try
			{
				Socket socket = channel.serverSocket.accept();
				SocketChannel socketChannel = new SocketChannel(channel.getReceivListener());
				socketChannel.socket = socket;
				socketChannel.initStreams();
				channel.accept(socketChannel);
			}
			catch(IOException ex)
			{
			}
		}
        }
        
        public void finish() { listen = false; }
    }
	
    @Override
    public synchronized void accept(ClientChannel clientChannel) 
    {
        channel = clientChannel;
        if(acceptChannelListener != null) acceptChannelListener.accept(clientChannel, this);
    }

    @Override
    public synchronized void write(byte[] b) throws IOException 
    {
        channel.write(b);
    }

    @Override
    public void close() throws IOException 
    {
	if(inputStream != null) inputStream.close();
	if(outputStream != null) outputStream.close();
		
	// The flag has to be cleared before the server socket is closed: the close makes the blocked
	// accept throw, and the loop then finds listen false and stops instead of retrying.
	if(socketThread != null) socketThread.finish();
	socketThread = null;
	if(serverSocket != null) serverSocket.close();
	
	if(channel != null) channel.close();
    }

}
