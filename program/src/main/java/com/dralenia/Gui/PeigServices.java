/*
 * Passes messages between PEIG processes over a channel that depends on the platform: a named pipe
 * on Windows, and a channel built on a lock directory on Mac and Unix. A running instance installs
 * a listener that turns each message into a URI and sends it on to the web GUI, the application or
 * the M2M adapter, then replies through the responder. Another instance uses isListenerFree to
 * detect a running one, and the send methods to pass on its URI, stop or start. The GUI and
 * configuration are read from the application at construction, so they must already be set.
 */
package com.dralenia.Gui;

import com.dralenia.adapter.M2MAdapter;
import com.dralenia.common.log.Log;
import com.dralenia.env.WebGuiBase;
import com.dralenia.peig.communication.IProcessListener;
import com.dralenia.peig.communication.IProcessResponder;
import com.dralenia.peig.communication.InterProcess;
import com.dralenia.peig.communication.InterProcessUnix;
import com.dralenia.peig.communication.InterProcessWindows;
import com.dralenia.peig.communication.R2Type;
import com.dralenia.peig_core.PeigCoreResult;
import com.dralenia.peig_core.enums.PeigInputType;
import com.dralenia.tools.CommonSystem;
import com.dralenia.util.encoding.Base64;
import com.dralenia.util.encoding.URLEncoder;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;

public class PeigServices {

	private final static String TAG = Log
			.getLogTag(PeigServices.class);


	// reference to web gui
	private WebGuiBase webGui;
	private PeigApplication peigApplication;
	private Configuration configuration;

	private InterProcess interProcess;

	public PeigServices(PeigApplication app){
		peigApplication = app;
		configuration = app.getConfiguration();
		webGui = app.getWebGui();
		interProcess = createInterProcess();
	}

	private InterProcess createInterProcess(){
		if (CommonSystem.isWindows()) {
			String pipe = configuration.getPipe();
			if(pipe==null){
				return new InterProcessWindows();
			}else{
				// A configured pipe value "x" becomes the pipe name \\.\pipe\PEIG_x; without one,
				// the channel's default is used.
				pipe = "\\\\.\\pipe\\PEIG_" + pipe;
				return new InterProcessWindows(pipe);
			}
		} else if (CommonSystem.isMac() || CommonSystem.isUnix()) {
			String lockDir = configuration.getLockDir();
			if(lockDir==null){
				return new InterProcessUnix();
			}else{
				return new InterProcessUnix(new File(lockDir,""), null);
			}
		}
		// Platforms other than Windows, Mac or Unix get no channel.
		return null;
	}


	/**
	 * Starts listening for messages from other PEIG processes.
	 */
	void startLInterprocessListener() {
		interProcess.setListener(new IProcessListener() {
			@Override
			public void onData(byte[] buff, IProcessResponder responder) {

				String str = new String(buff).trim();
				Log.v(TAG, "Received message: " + str);
				R2Type input = new R2Type();
				// JSON payloads are mapped onto R2Type fields; if parsing fails, the raw text is
				// kept as the URI so the dispatch below still runs.
				if(str.startsWith("{")) {
					ObjectMapper objectMapper = new ObjectMapper();
					try {
						input = objectMapper.readValue(str, R2Type.class);
					} catch (IOException exception) {
						input.setUri(str);
					}
				}else{
					// Plain messages may arrive quoted, so a quoted fg becomes fg.
					str = str.replace("\"", "");
					input.setUri(str);
				}
				// process message
				if (input.getUri().equalsIgnoreCase("stop")) {
					com.dralenia.peig.tools.System.exit(0);
				} else if (input.getUri().equalsIgnoreCase("fg")) {
					PeigApplication.fg();
					responder.sendResponse("OK");
				} else if (input.getUri().equalsIgnoreCase("echo") || input.getUri().startsWith("dralenia://echo") ) {
					responder.sendResponse("ECHO");
				} else if (input.getUri().equalsIgnoreCase("hello") || input.getUri().startsWith("dralenia://hello") ) {
					responder.sendResponse("PEIG SAYS HELLO");
				} else if (input.getUri().equalsIgnoreCase("homeaim") || input.getUri().startsWith("dralenia://homeaim") ) {
					webGui.evaluateHomeAim();
					Log.d(TAG, webGui.getLastHomeAim());
					responder.sendResponse( webGui.getLastHomeAim() );
				} else if (input.getUri().startsWith("dralenia://")) {
					// Web-type requests are answered by loading the page that the auth handler
					// returns; no text reply is sent, and the channel is only closed below.
					if (input.getUri().contains("&type=web") || input.getUri().contains("&web=1")) {
						String res = peigApplication.invokeHandleAuthRequest(input.getUri());
						if (res != null) {
							webGui.loadPage(res);
							webGui.refreshResources();
						}
					} else {

						byte[] certificate = null;
						if (input.getCertificate() != null) {
							try {
								// A certificate that fails Base64 decoding ends the request with
								// KO.
								certificate = Base64.decode(input.getCertificate());
							} catch (IOException e) {
								Log.e(TAG, "Invalid certificate encoding");
								responder.sendResponse("KO");
								responder.closeChannel();
								return;
							}
						}

						if (input.getUri().startsWith("dralenia://")) {
							String uri = input.getUri();
							if( uri.indexOf("INT_TEST/") > -1 ){
								if(PeigApplication.buildVariant == null || "dev".equals(PeigApplication.buildVariant)) {
									String tmp = uri.substring(uri.lastIndexOf("INT_TEST/") + 9);
									webGui.processControlUrl("https://" + tmp);
									webGui.refreshResources();
									responder.sendResponse("OK");
								}else{
									responder.sendResponse("KO");
								}
							}else {
								PeigCoreResult response =
										M2MAdapter.processUriWithEncode(peigApplication.getPeigCoreEnv(), input.getUri(), certificate, null, PeigInputType.PEIG_INP_TYPE_COMMAND_LINE);
								// The reply is the core result's return name, or KO when
								// processing gave no result or no name.
								if (response != null && response.getPeigReturnName() != null) {
									responder.sendResponse(response.getPeigReturnName());
								}else{
									responder.sendResponse("KO");
								}
							}
						} else {
							responder.sendResponse("ERROR");
						}
					}
					responder.closeChannel();
				} else if (input.getUri().equalsIgnoreCase("start")) {
					peigApplication.invokeStartPrimaryRemote();
					webGui.bringFront();
					responder.sendResponse("ok");
					responder.closeChannel();
				} else {
					// open web page (or print error)
					responder.sendResponse("ok");
					responder.closeChannel();
					// set the web browser window on the top zOrder
					webGui.bringFront();
					webGui.loadPage(input.getUri());
					// message there will be sent only once and next time it must not be repeated
					webGui.cancelBringFront();
				}


			}
		});
		interProcess.startListener();
	}

	/**
	 *
	 * @return true if listener free, no ECHO "queries"
	 * false if ECHO "queries"
	 */
	boolean isListenerFree(){
		// A null reply means nothing answered on the channel, so no other instance is listening;
		// any reply counts as busy.
		String response = interProcess.sendMessage("ECHO");
		if( response == null ){
			return true;
		}
		if( response.equals("ECHO")){
			return false;
		}
		return false;
	}

	void stopListener() {
		interProcess.stopListener();
	}

	// sends the URI, a stop or a start command to the running PEIG
	void sendMessageToMasterPEIG(Configuration _Configuration) {
		String message = null;
		// The URI takes precedence over stop, and start is sent when neither is set; the reply is
		// discarded.
		if(_Configuration.getUri()!=null){
			message = _Configuration.getUri();
		}else if( _Configuration.isPeigStop() ){
			message = "stop";
		}else{
			message = "start";
		}
		interProcess.sendMessage(message);
	}

	String sendUriMessageToMasterPEIGAndWait(Configuration _Configuration) {
		// return response from socket
		String message = _Configuration.getUri().replace("dralenia://", "");
		message = "dralenia://" + URLEncoder.encode(message);

		return interProcess.sendMessage(message);
	}

}
