/*
 * Runs an authentication request from a command-line uri and reports the outcome as text.
 * processUriWithEncode percent-encodes the query values and passes the uri to processUri, which
 * drives a LoginProcessorPC and returns its result. main starts a background thread that waits for
 * PeigApplication to report it is loaded, then processes the uri and writes the result's return
 * name through writeStdOut. If the wait goes past TIMEOUT_BUSY_MILLIS, the thread writes CODE_BUSY
 * instead and can end the VM through doExitVm, depending on the shared ExitVM flag.
 */
package com.dralenia.adapter;

import com.dralenia.Gui.PeigApplication;
import com.dralenia.common.log.Log;
import com.dralenia.env.PeigCoreEnv;
import com.dralenia.peig.common.log.LogImpl;
import com.dralenia.peig.communication.LoginProcessorPC;
import com.dralenia.peig_core.PeigCoreResult;
import com.dralenia.peig_core.enums.PeigInputType;
import com.dralenia.util.CoreUtils;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class M2MAdapter {


    private static final String 	            TAG = M2MAdapter.class.getSimpleName();
    /**
     * Upper bound on the wait in main, in milliseconds; the check runs after each 50 ms sleep, so
     * the real wait can run over by about one sleep.
     */
    public static final long                   TIMEOUT_BUSY_MILLIS = 30000;
    public static final String                  CODE_BUSY= "busy";
    public static final String                  CODE_ERROR= "error";
    public static final String                  CODE_MISSING_ARGS= "missing";
    public static final String                  CODE_KO= "KO";
    /**
     * Optional second output for writeStdOut; while it is null, messages go only to LogImpl.
     */
    private static BufferedWriter               bufferedWriter=null;

    /**
     * When false, doExitVm does nothing, so a timeout in main writes CODE_BUSY but leaves the VM
     * running.
     */
    protected static boolean ExitVM=true;


    public static PeigCoreResult processUri(PeigCoreEnv peigCoreEnv, String uri, byte[] certificate, ArrayList<byte[]> lastCerts, PeigInputType inputType) {

        // A new processor is built on each call, so no login state carries over between calls.
        LoginProcessorPC loginProcessor = new LoginProcessorPC(peigCoreEnv);
        loginProcessor.startAuthentication(uri, inputType, certificate, lastCerts);
        return loginProcessor.getResult();

    }

    public static PeigCoreResult processUriWithEncode(PeigCoreEnv peigCoreEnv, String uri, byte[] certificate, ArrayList<byte[]> lastCerts, PeigInputType inputType) {
        String _uri = uri;

        try {
            // If ISO-8859-1 were unsupported, the exception is swallowed and _uri keeps the
            // unencoded uri.
            _uri = M2MAdapter.HtmlEncodeUri(uri);
        } catch (UnsupportedEncodingException e) {
        }
        return processUri(peigCoreEnv, _uri, certificate, lastCerts, inputType);
    }

    /**
     * Percent-encodes each query value with URLEncoder in ISO-8859-1 and returns the rewritten
     * uri; a null uri or one without '?' comes back unchanged. For "app?n=a+b&f", "f" is skipped
     * because it has no '=', and "a+b" becomes "a%2Bb", giving "app?n=a%2Bb&f".
     */
    private static String HtmlEncodeUri(String uri) throws UnsupportedEncodingException {


        if (uri==null) return uri;

        String returnUri=uri;

        String[] params;
        // the query follows the first space when the uri contains one
        if (uri.indexOf(' ')>-1) {
            String tmp[]=uri.split(" ");
            String[] q=tmp[1].split("[?]");
            if (q.length<2) return returnUri;
            params=q[1].split("&");
        } else {
            String[] q=uri.split("[?]");
            if (q.length<2) return returnUri;
            params=q[1].split("&");
        }

        for (String param: params) {
            int p=param.indexOf('=');
            if (p<0) continue;
            // The value is everything after the first '=', so "k=a=b" yields the value "a=b".
            String[] _params={ param.substring(0,p), param.substring(p+1)};

            // String.replace rewrites every occurrence of the value text anywhere in returnUri,
            // not only the one inside its own parameter.
            returnUri=returnUri.replace(_params[1], URLEncoder.encode(_params[1], "ISO-8859-1"));

        }

        return returnUri;
    }



    private static void writeStdOut(String messageToWrite) {
        if (messageToWrite==null) return;
        LogImpl.writeStdOut(messageToWrite);

        // Each message is flushed at once, so a reading process sees it without waiting for the
        // buffer to fill.
        if (bufferedWriter!=null){
            try {
                bufferedWriter.write(messageToWrite);
                bufferedWriter.flush();
            } catch (IOException e) {
                // A write failure is only logged; the message has already gone to LogImpl.
                Log.v(TAG,e.getMessage(),e);
            }
        }

    }

    private static void doExitVm(int code) {
        if (ExitVM) {
            // Exits through the project's System wrapper with the given code; main passes 10 on
            // timeout.
            com.dralenia.peig.tools.System.exit(code);
        }
    }


    /**
     * Returns as soon as the worker thread starts; the outcome appears only as output that the
     * thread writes.
     */
    public static void main(final PeigCoreEnv peigCoreEnv, final String passUri, String[] args) {

        Thread t= new Thread() {
            public void run() {
                long timestamp=System.currentTimeMillis();

                // Polls every 50 ms until the application reports it is loaded.
                while (!PeigApplication.isLoaded()) {
                    CoreUtils.ThreadSleep(50);

                    if (System.currentTimeMillis()>(timestamp+TIMEOUT_BUSY_MILLIS)) {
                        Log.d(TAG, "Timeout: busy in "+(System.currentTimeMillis()-timestamp)+"ms.");
                        writeStdOut(CODE_BUSY);
                        doExitVm(10);
                        return;
                    }
                }

                PeigCoreResult res;
                String uri = passUri;

                // No certificate or previous certificates are passed, and the input type marks the
                // request as coming from the command line.
                res=M2MAdapter.processUriWithEncode(peigCoreEnv, uri, null, null, PeigInputType.PEIG_INP_TYPE_COMMAND_LINE);

                // A null result writes nothing, so the caller sees no output at all.
                if (res!=null) {
                    writeStdOut(res.getPeigReturnName());
                }
            }
        };
        t.start();

    }



}
