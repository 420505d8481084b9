package com.dralenia.connection.channel;

import com.dralenia.connection.ClientChannel;
import com.dralenia.connection.ConnectionChannel;
import com.dralenia.connection.listener.ReceivListener;

import java.io.File;
import java.io.IOException;

import org.newsclub.net.unix.AFUNIXSocket;
import org.newsclub.net.unix.AFUNIXSocketAddress;

/**
 * Client for ServerUnixSocketChannel. It connects to the socket file ~/.dralenia/<name>.
 */
public class UnixSocketChannel extends ClientChannel
{
    protected AFUNIXSocket socket;
    
    public UnixSocketChannel(ReceivListener receivListener)
    {
        super(receivListener);
    }
    
    /**
     * A connect failure is thrown to the caller, and no streams or reader are set up.
     */
    public void open(String name) throws IOException
    {
	try
	{
		// The path must match the one ServerUnixSocketChannel binds: the .dralenia directory under
		// user.home, plus name.
		File socketFile = new File(System.getProperty("user.home")+File.separator+".dralenia"+File.separator+name);

		socket = AFUNIXSocket.newInstance();
		socket.connect(new AFUNIXSocketAddress(socketFile));

		initStreams();
	}
	catch(IOException ex)
	{
		throw ex;
	}
    }
    
    public void initStreams()
    {
            // A stream error is swallowed here: no reader starts, outputStream may already be set,
            // and the socket stays open.
            try
            {
                outputStream = socket.getOutputStream();
                inputStream = socket.getInputStream();

                reader = new ConnectionChannel.Reader(this);
                reader.start();
            }
            catch(IOException ex)
            {

            }
    }

    @Override
    public synchronized void write(byte[] b) throws IOException 
    {		
		// synchronized keeps each message and its newline together when several threads write,
		// since they go out as two separate writes before the flush.
		outputStream.write(b);
		outputStream.write(("\n").getBytes());
		outputStream.flush();
    }

    @Override
    public void close() throws IOException 
    {
		if(inputStream != null) inputStream.close();
		if(outputStream != null) outputStream.close();
		
		if(reader != null) reader.finish();
		reader = null;
    }
}
