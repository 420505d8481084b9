package com.dralenia.connection.channel;

import com.dralenia.connection.C_Proxy;
import com.dralenia.connection.ClientChannel;
import com.dralenia.connection.ConnectionChannel;
import com.dralenia.connection.listener.ReceivListener;
import com.dralenia.connection.systemapi.SystemAPI;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.URISyntaxException;

public class SocketChannel extends ClientChannel
{
	protected Socket socket;
	protected C_Proxy c_proxy;
    
    public SocketChannel(ReceivListener receivListener)
    {
        super(receivListener);
    }
	
    public C_Proxy getC_proxy() 
    {
        return c_proxy;
    }

    public void setC_proxy(C_Proxy c_proxy) 
    {
        this.c_proxy = c_proxy;
    }
	
    public void open(String host, int port) throws IOException
    {
		InetSocketAddress dest = new InetSocketAddress(host, port);
		// A null c_proxy or type NONE connects directly, and Proxy.NO_PROXY bypasses any JVM-wide
		// proxy settings.
		if(c_proxy == null || c_proxy.getType() == C_Proxy.Type.NONE)
		{
			socket = new Socket(Proxy.NO_PROXY);
			socket.connect(dest);
			
			initStreams();
		}
		else if(c_proxy.getType() == C_Proxy.Type.CONFIG)
		{
			Proxy proxy = new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(c_proxy.getSocksProxyHost(), c_proxy.getSocksProxyPort()));
			socket = new Socket(proxy); 
			socket.connect(dest);
			
			initStreams();
		}
		else
		{
			// Any other type asks SystemAPI for the system proxy, but only on Windows. Elsewhere,
			// or when no proxy is found or the URI is invalid, a plain Socket is used. Only the
			// address of the returned proxy is kept, and it is always used as SOCKS.
			Proxy system_proxy = null;
			try
			{
				if(System.getProperty("os.name").toLowerCase().contains("win"))
					system_proxy = SystemAPI.getSystemProxy("socks://"+dest.toString());
			}
			catch(URISyntaxException e)
			{
					
			}
			
			if(system_proxy != null)
			{
				Proxy proxy = new Proxy(Proxy.Type.SOCKS, system_proxy.address()); 
				socket = new Socket(proxy);
			}
			else
			{
				socket = new Socket();
			}
			socket.connect(dest);
			
			initStreams();
		}
    }
	
    /**
     * The socket must be set before this call. An I/O error closes the socket and leaves no reader
     * running.
     */
    public void initStreams()
    {
        try
        {
            outputStream = socket.getOutputStream();
            inputStream = socket.getInputStream();

            reader = new ConnectionChannel.Reader(this);
            reader.start();
        }
        catch(IOException ex)
        {
            try { socket.close(); } catch(IOException e) { }
        }
    }	

    @Override
    public synchronized void write(byte[] b) throws IOException 
    {
        // Messages are framed by a trailing newline and sent as one array in a single write; a
        // 5-byte message becomes 6 bytes, with the newline at index 5.
        byte[] b1 = ("\n").getBytes();
        byte[] byteArray = new byte[b.length + b1.length];

        System.arraycopy(b, 0, byteArray, 0, b.length);
        System.arraycopy(b1, 0, byteArray, b.length, b1.length);

        outputStream.write(byteArray);
        outputStream.flush();
    }

    @Override
    public void close() throws IOException 
    {
	// Closing a socket's stream also closes the socket itself, so no separate socket.close is
	// needed.
	if(inputStream != null) inputStream.close();
	if(outputStream != null) outputStream.close();

	if(reader != null) reader.finish();
	reader = null;
    }
}
