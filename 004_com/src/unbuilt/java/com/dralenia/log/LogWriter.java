/*
 * Keeps static logging state and helpers. The state is a log directory path, stripped of
 * surrounding quotes and created on demand, and a shared buffered writer that closeWriter closes
 * when one is set. Each instance holds two date formats set to CET: one with milliseconds for
 * timestamps and one dash-separated for file names. printToStdout writes text directly to the
 * standard output stream.
 */
package com.dralenia.log;

import com.dralenia.client.ClientBase;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class LogWriter extends ClientBase {
    private static OutputStream stdOut = System.out;
    private final SimpleDateFormat timestampFormat;
    private final SimpleDateFormat fileNameFormat;
    private static String logDirectory;
    private static BufferedWriter writer;
    
    public static void setUp() {
    }
    
    /**
     * A null argument leaves the earlier directory unchanged. At most one leading and one trailing
     * double quote are removed, so a path passed as "logs" becomes logs. mkdir creates only the
     * final path element, not missing parents.
     */
    public static void setLogDirectory(final String logDirectory) {
        if (logDirectory == null) {
            return;
        }
        LogWriter.logDirectory = logDirectory;
        if (LogWriter.logDirectory.startsWith("\"")) {
            LogWriter.logDirectory = LogWriter.logDirectory.substring(1);
        }
        if (LogWriter.logDirectory.endsWith("\"")) {
            LogWriter.logDirectory = LogWriter.logDirectory.substring(0, LogWriter.logDirectory.length() - 1);
        }
        final File file = new File(LogWriter.logDirectory);
        if (!file.exists()) {
            file.mkdir();
        }
    }
    
    public LogWriter() {
    	this.timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS");
        // Both formats use CET instead of the JVM default zone, so timestamps and file names do
        // not depend on the host's zone setting.
        this.timestampFormat.setTimeZone(TimeZone.getTimeZone("CET"));
        this.fileNameFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        this.fileNameFormat.setTimeZone(TimeZone.getTimeZone("CET"));
    }
    
    public static void closeWriter() throws IOException {
        if (LogWriter.writer != null) {
            LogWriter.writer.close();
        }
    }
    
    public static void tearDown() {
    }
    
    public static boolean printToStdout(final String text) {
        try {
            // A new writer wraps the shared stream on each call. It uses the platform default
            // charset and is flushed but not closed, so System.out stays open. Any exception gives
            // false instead of propagating.
            final BufferedWriter buffer = new BufferedWriter(new OutputStreamWriter(LogWriter.stdOut));
            buffer.write(text);
            buffer.flush();
            return true;
        }
        catch (Exception ex) {
            LogWriter.class.getSimpleName();
            ex.getMessage();
            return false;
        }
    }
    
    static {
        System.getProperty("file.separator");
        LogWriter.writer = null;
    }
}
