package com.dralenia.connection.channel;

import com.dralenia.connection.ClientChannel;
import com.dralenia.connection.ServerChannel;
import com.dralenia.connection.jni.SHMSocket;
import com.dralenia.connection.listener.AcceptChannelListener;
import com.dralenia.connection.listener.ReceivListener;

import java.io.IOException;

public class ServerSHMChannel extends ServerChannel
{
    private AcceptChannelListener acceptChannelListener;
    private SHMSocketThread socketThread;

    protected SHMSocket shmServerSocket;
	
    public ServerSHMChannel(ReceivListener receivListener)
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
    
    public void listen(String name, int size) throws IOException
    {
           // The true flag makes this the server end, which binds rather than connects.
           shmServerSocket = new SHMSocket(true, size, 5000L);
           shmServerSocket.bind(name);

           socketThread = new SHMSocketThread(this);
           socketThread.start();
    }

    private class SHMSocketThread extends Thread 
    {
        private ServerSHMChannel channel;
        private boolean listen;

        private SHMSocketThread(ServerSHMChannel serverChannel)
        {
            listen = true;
            channel = serverChannel;
        }

        @Override
        public void run()
        {
			try
			{
				while(listen)
				{
					SHMSocket socket = channel.shmServerSocket.accept();
					// A null from accept ends the loop, and the server socket is then closed
					// below.
					if(socket == null) break;
					SHMChannel shmChannel = new SHMChannel(channel.getReceivListener());
					// The socket is set directly rather than through open, so initStreams must
					// follow to start the reader.
					shmChannel.socket = socket;
					shmChannel.initStreams();
			
					// Without an accept listener the client is only kept. An exception from the
					// listener ends the loop through the catch below.
					channel.accept(shmChannel);
			 
				}

				// Reached after finish() or a closed socket; close() also closes the socket, so an
				// exception here leaves nothing open.
				channel.shmServerSocket.close();
			}
			catch(Exception ex)
			{ 
			}
        }
        
        public void finish() { listen = false; }
    }

    @Override
    public synchronized void accept(ClientChannel clientChannel) 
    {
		// Each new client replaces the previous one as the target of write; earlier clients are
		// not closed here and their readers keep running.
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

		socketThread.finish();
		shmServerSocket.close();
    }
	
}
