/*
 * Client side of a shared-memory connection. open connects an SHMSocket by name, and initStreams
 * starts an SHMReader thread that keeps reading messages from that socket and hands each non-empty
 * one to the receive listener. write passes bytes to the socket unchanged, and close stops the
 * reader loop before closing the socket.
 */
package com.dralenia.connection.channel;

import com.dralenia.connection.ClientChannel;
import com.dralenia.connection.jni.SHMSocket;
import com.dralenia.connection.listener.ReceivListener;

import java.io.IOException;

public class SHMChannel extends ClientChannel
{
	protected SHMSocket socket;
	protected SHMReader shmReader;
	
    public SHMChannel(ReceivListener receivListener)
    {
        super(receivListener);
    }

	public void open(String name, int size) throws IOException
	{
		// The false flag marks the connecting end; ServerSHMChannel creates its socket with true
		// and binds it instead.
		socket = new SHMSocket(false, size, 5000L);
		socket.connect(name, 5000L);

		initStreams();
	}

	public void initStreams()
	{
		shmReader = new SHMReader(this);
                shmReader.start();
	}

    @Override
    public synchronized void write(byte[] b) throws IOException 
    {		
		socket.write(b);
    }

    @Override
    public void close() throws IOException 
    {
		if(shmReader != null) shmReader.finish();
		socket.close();
    }


    public class SHMReader extends Thread
    {
        protected SHMChannel channel;
        protected volatile boolean running;
        
        public SHMReader(SHMChannel ch)
        {
	    channel = ch;
        }
        
        @Override
        public void run()
        {
            running = true;

            while(running)	// client listening
            {
		try
		{
		    byte[] message = channel.socket.read();
		    
		    // Zero-length reads are dropped, so the listener only ever sees messages of at least
		    // one byte.
		    if(message.length > 0)
		    {
			ReceivListener receivListener = getReceivListener();
			if(getReceivListener() != null) receivListener.onData(message, channel);
		    }
		} catch(IOException ex) { }
            }

            System.out.println("reader exited");
        }

        public void finish() { running = false; }

    }
}
