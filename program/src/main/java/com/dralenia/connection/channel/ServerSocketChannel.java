package com.dralenia.connection.channel;

import com.dralenia.connection.ClientChannel;
import com.dralenia.connection.ServerChannel;
import com.dralenia.connection.listener.AcceptChannelListener;
import com.dralenia.connection.listener.ReceivListener;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.ServerSocket;
import java.net.Socket;

public class ServerSocketChannel extends ServerChannel
{
    private AcceptChannelListener acceptChannelListener;
    protected ServerSocket serverSocket;
    
    private boolean useLoopback = false;
    
	private SocketThread socketThread;
	
    public ServerSocketChannel(ReceivListener receivListener)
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
     * This must be set before listen, because it only affects the ServerSocket created there.
     */
    public void setUseLoopback(boolean ul)
    {
        this.useLoopback = ul;
    }

    public void listen(int port) throws IOException
    {
	if(useLoopback == false) 
	    serverSocket = new ServerSocket(port);
	else 
	    serverSocket = new ServerSocket(port, 0, Inet4Address.getByName("127.0.0.1"));

        socketThread = new SocketThread(this);
        socketThread.start();
    }

    private class SocketThread extends Thread
    {
        private ServerSocketChannel channel;
        private boolean listen;

        private SocketThread(ServerSocketChannel channel)
        {
            listen = true;
            this.channel = channel;
        }

        @Override
        public void run()
        {
		while(listen)
		{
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
				// Any accept failure ends the loop for good, including the one raised when close
				// shuts the server socket, so a new listen call is needed to accept again.
				listen = false;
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
	try
	{
    	    socketThread.finish();
	    // The interrupt does not unblock ServerSocket.accept; the thread actually leaves the loop
	    // when the server socket is closed at the end of this method.
	    socketThread.interrupt();
	}
	catch(Exception x) { }
	// A second close finds socketThread null, and the NullPointerException is caught above.
	socketThread = null;
	
	if(inputStream != null) inputStream.close();
	if(outputStream != null) outputStream.close();
	if(channel != null) channel.close();
	
	if(serverSocket != null) serverSocket.close();
    }

}
