/*
 * Base for a stream-backed channel with a listener. Subclasses fill inputStream and outputStream,
 * and the inner Reader thread reads the input line by line. It hands each line's bytes, together
 * with the owning channel, to the current listener. The listener field is read again for every
 * line, so swapping it takes effect on the next line; a null listener drops lines.
 */
package com.dralenia.connection;

import com.dralenia.connection.listener.ReceivListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public abstract class ConnectionChannel {

    public class Reader extends Thread {
        protected ConnectionChannel channel;
        protected volatile boolean running;

        public Reader(ConnectionChannel channel) {
            this.channel = channel;
        }

        @Override
        public void run() {
            this.running = true;
            try {
                InputStreamReader isr = new InputStreamReader(inputStream);
                BufferedReader br = new BufferedReader(isr);
                String s;
                // The running flag is checked only between lines, so finish() takes effect after
                // the next line arrives or the stream ends. readLine strips the line terminator,
                // and getBytes uses the platform default charset.
                while (this.running && inputStream != null && ((s = br.readLine()) != null) ) {
                    if (receivListener != null) {
                        receivListener.onData(s.getBytes(), this.channel);
                    }
                }
            } catch (IOException e) {
                // read failure ends the reader thread
            }
        }

        public void finish() {
            this.running = false;
        }
    }
	
	private ReceivListener receivListener;
	protected InputStream inputStream;
	protected OutputStream outputStream;
	protected Reader reader;

	protected ConnectionChannel(ReceivListener receivListener) {
		this.receivListener = receivListener;
	}
	
	public abstract void write(byte[] data) throws IOException;
	public abstract void close() throws IOException;

	public void setReceivListener(ReceivListener receivListener) {
		this.receivListener = receivListener;
	}

	public ReceivListener getReceivListener() {
		return this.receivListener;
	}

	public InputStream getInputStream() {
		return this.inputStream;
	}
	
	public OutputStream getOutputStream() {
		return this.outputStream;
	}
}
