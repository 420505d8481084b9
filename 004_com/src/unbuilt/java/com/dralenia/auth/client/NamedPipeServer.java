/*
 * Listens on a Windows named pipe. start() creates one pipe instance and a thread that polls it
 * with ReadFile every 100 ms until a message arrives. On the first successful read, the thread
 * calls start() again so that a fresh instance waits for the next client. It then hands the bytes
 * to the listener with a ReplyChannel bound to this pipe handle, and the thread ends. The listener
 * is read from the inherited field at the moment each message arrives.
 */
package com.dralenia.auth.client;

import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.WinBase;
import com.sun.jna.platform.win32.WinNT;
import com.sun.jna.ptr.IntByReference;

import java.util.Arrays;

/**
 * Сервер Named Pipe в случае если клиент под Windows
 */
public final class NamedPipeServer extends MessageServer {
	private String pipeName = "\\\\.\\pipe\\PEIG_" + System.getProperty("user.name");
	private Thread thread;

	public NamedPipeServer() {
	}

	/**
	 * Конструктор для инициализации сервера
	 * 
	 * @param pipeName Путь к именованному каналу
	 */
	public NamedPipeServer(String pipeName) {
		this.pipeName = pipeName;
	}

	@Override
	public final void start() {
		// The pipe is a duplex message-type pipe with up to 100 instances, a 4096-byte output
		// buffer, a 50000-byte input buffer and a 50 ms default timeout.
		WinNT.HANDLE pipe = Kernel32.INSTANCE.CreateNamedPipe(pipeName, WinBase.PIPE_ACCESS_DUPLEX,
				WinBase.PIPE_TYPE_MESSAGE, 100, 4096, 50000, 50, null);

		if (pipe == Kernel32.INVALID_HANDLE_VALUE) {
			throw new RuntimeException("Can't create named pipe.");
		}

		thread = new Thread(new Runnable() {
			public final void run() {
				byte[] buf = new byte[50000];
				IntByReference count = new IntByReference();
				while (true) {
					if (Kernel32.INSTANCE.ReadFile(pipe, buf, buf.length, count, null)) {
						// новый экземпляр канала для следующего клиента
						start();

						// Only the bytes actually read are passed.
						listener.onMessage(Arrays.copyOf(buf, count.getValue()), new ReplyChannel() {
							@Override
							public final void reply(String response) {
								if (response != null) {
									byte[] buf = response.getBytes();
									IntByReference count = new IntByReference();
									Kernel32.INSTANCE.WriteFile(pipe, buf, buf.length, count, null);
								}
								// Both reply paths disconnect and close this handle, so each pipe
								// instance serves one exchange.
								Kernel32.INSTANCE.DisconnectNamedPipe(pipe);
								Kernel32.INSTANCE.CloseHandle(pipe);
							}

							@Override
							public final void close() {
								Kernel32.INSTANCE.DisconnectNamedPipe(pipe);
								Kernel32.INSTANCE.CloseHandle(pipe);
							};
						});

						return;
					}

					try {
						Thread.sleep(100L);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				}
			}
		});

		thread.start();
	}
}
