/*
 * Runs the PEIG flow for a QR code or deep-link string: each call builds a new DefaultAuthFlow,
 * starts it with the command, input type, token and permissible SSL keys, and returns its result.
 * The encoded variants first percent-encode every query value in place, leaving keys, separators
 * and the rest of the string unchanged. launchAsync does the same on a new thread after waiting
 * for the application to start, and logs the result message.
 */
package com.dralenia.cmdline;

import com.dralenia.Gui.PeigApplication;
import com.dralenia.auth.client.DefaultAuthFlow;
import com.dralenia.log.LogWriter;
import com.dralenia.system.util.JvmSystem;
import com.dralenia.peig.PeigResult;
import com.dralenia.operation.PeigInputType;
import com.dralenia.security.provider.crypto.SHA1Engine;
import com.dralenia.util3.UrlQuery;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * This class calls the peig functionality from command line.
 */
public class CommandLineLauncher {

    private static final String tag = CommandLineLauncher.class.getSimpleName();
    /**
     * Second log target besides stdout; written only when non-null.
     */
    private static BufferedWriter logWriter = null;
    /**
     * While true, an async launch that times out waiting for startup calls JvmSystem.exit(10).
     */
    private static boolean debugEnabled = true;

    /**
     * Executes PEIG QR code or deep link.
     *
     * @param command qr code or deep link
     * @return result of the flow
     */
    public static PeigResult execute(SHA1Engine sha1Engine, String command, byte[] tokenBytes, ArrayList<byte[]> permissibleSslKeys, PeigInputType inputType) {
        // Each call creates its own flow object and reads the result from it after the flow has
        // been started.
        DefaultAuthFlow authAtomicProcessFlow = new DefaultAuthFlow(sha1Engine);
        authAtomicProcessFlow.startFlowWithData(command, inputType, tokenBytes, permissibleSslKeys);
        return authAtomicProcessFlow.getAuthResult();
    }

    /**
     * same as execute but deep link query values are encoded.
     *
     * @param command    qr code or deep link
     * @param tokenBytes token data
     * @return result of the flow
     */
    public static PeigResult executeEncoded(SHA1Engine sha1Engine, String command, byte[] tokenBytes, ArrayList<byte[]> permissibleSslKeys, PeigInputType inputType) {
        try {
            // If encoding throws, the original command is executed unchanged.
            command = encodeQueryValues(command);
        } catch (UnsupportedEncodingException ignored) {
            // this is impossible
        }

        return CommandLineLauncher.execute(sha1Engine, command, tokenBytes, permissibleSslKeys, inputType);
    }

    private static String encodeQueryValues(String urlString) throws UnsupportedEncodingException {
        if (null == urlString) {
            return urlString;
        }

        //Parse url
        String baseURI = urlString;
        String queryParamString;
        int pos = 0;
        if (urlString.indexOf(' ') < 0) {
            if (urlString.split("[?]").length < 2) {
                return baseURI;
            }
            queryParamString = urlString.split("[?]")[1];
        } else {
            pos = urlString.indexOf(' ') + 1;
            urlString = urlString.split(" ")[1];
            if (urlString.split("[?]").length < 2) {
                return baseURI;
            }
            queryParamString = urlString.split("[?]")[1];
        }
        // pos ends at the '?' in the full string: the token's start offset plus the index within
        // the token.
        pos += urlString.indexOf('?');
        //replace each query value with its encoded form
        String[] queryParam = queryParamString.split("&");
        for (String aQueryParam : queryParam) {
            int separatorIndex = aQueryParam.indexOf('=');
            // Parameters without '=' are left as they are.
            if (separatorIndex < 0) {
                continue;
            }
            String[] key_value= {aQueryParam.substring(0, separatorIndex), aQueryParam.substring(separatorIndex + 1)};
            // Searching from pos, which advances past each replaced value, finds this parameter
            // inside the query rather than an identical text earlier in the string.
            int valueStart = baseURI.indexOf(aQueryParam, pos) + separatorIndex + 1;
            // URLEncoder turns spaces into '+' and reserved characters such as '/' into percent
            // escapes.
            String encodedValue = URLEncoder.encode(key_value[1], "ISO-8859-1");
            baseURI = baseURI.substring(0, valueStart) + encodedValue + baseURI.substring(valueStart + key_value[1].length());
            pos = valueStart + encodedValue.length();
        }

        return baseURI;
    }

    private static void writeLog(String message) {
        // Null messages are ignored; others go to stdout and, when set, to logWriter, whose write
        // errors are swallowed.
        if (message == null) {
            return;
        }
        LogWriter.printToStdout(message);

        if (logWriter != null) {
            try {
                logWriter.write(message);
                logWriter.flush();
            } catch (IOException e) {
                e.getMessage();
            }
        }
    }

    private static void pauseDebug() {
        if (debugEnabled) {
            JvmSystem.exit(10);
        }
    }

    /**
     * Launches PEIG functionality in a separate thread.
     *
     * @param cmdLine qr code or deep link
     */
    public static void launchAsync(final SHA1Engine sha1Engine, String cmdLine) {
        final String command = cmdLine;

        Thread ret = new Thread() {
            @Override
            public final void run() {

                //wait for application to initialize
                long endTime = System.currentTimeMillis() + 30000L;
                while (!PeigApplication.isStarted()) {
                    UrlQuery.sleepQuietly(50L);
                    if (System.currentTimeMillis() > endTime) {
                        final String msg = "Timeout: busy in " + (System.currentTimeMillis() - (endTime - 30000L)) + "ms.";

                        writeLog("busy");

                        pauseDebug();
                        return;
                    }
                }

                //encode query value
                String encCommand = command;
                try {
                    encCommand = encodeQueryValues(encCommand);
                } catch (UnsupportedEncodingException ignore) {
                    // this is impossible
                }

                PeigResult peigResult;
                // Runs with no token and no permissible SSL keys, and logs only the message of a
                // non-null result.
                if ((peigResult = CommandLineLauncher.execute(sha1Engine, encCommand, null, null, PeigInputType.PEIG_INP_TYPE_COMMAND_LINE)) != null) {
                    writeLog(peigResult.getMessage());
                }

            }
        };

        ret.start();
    }

}
