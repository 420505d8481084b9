/*
 * Logger backend for the ILog API. Every severity method funnels into writeToLog, which drops
 * develop-only levels unless they are enabled. It then builds a line of timestamp, level label,
 * current thread, tag and message, appends it to a shared log file through the synchronized
 * syncLog, and echoes it to standard output when console logging is on. The directory, file name
 * and writer are static and created lazily on the first write, so all instances share them. The
 * vvv methods add a caller-chain line built by buildTrace.
 */
package com.dralenia.peig.common.log;

import com.dralenia.common.log.ILog;
import com.dralenia.common.log.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class LogImpl  extends ILog {
  /**
   * Controls the echo of each line and stack trace to standard output, and the stderr report when
   * a file write fails.
   */
  protected static boolean CONSOLE_LOGGING_ON = true;
  /**
   * Off by default. While it is off, verbose, trace, vv and vvv lines (severities 2, 11, 12, 13)
   * are discarded before any output.
   */
  protected static boolean DEVELOP_LOGGING_ON = false;
  /**
   * Target of writeStdOut only; writeToLog prints through System.out directly.
   */
  private static OutputStream console = System.out;
  
	private final SimpleDateFormat dateFormat; 
	private String logfile = "peig.log";
	private static long timestamp = 0;
	private final SimpleDateFormat dateFormat_sync;
	
	public LogImpl() {
		// SimpleDateFormat is not thread-safe, so formatNow synchronizes on this instance before
		// formatting. Times are shown in the CET zone.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS");
		dateFormat.setTimeZone(TimeZone.getTimeZone("CET"));
		dateFormat_sync = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		dateFormat_sync.setTimeZone(TimeZone.getTimeZone("CET"));
	}
	
	// Severities: 2 verbose, 3 debug, 4 info, 5 warn, 6 error, 11 trace, 12 vv, 13 vvv
	@Override
	public int v(String tag, String msg) { writeToLog(2, tag, msg, null); return 0; }
	@Override
	public int v(String tag, String msg, Throwable tr) { writeToLog(2, tag, msg, tr); return 0; }

  @Override
	public int vv(String tag, String msg) { writeToLog(12, tag, msg, null); return 0; }
	@Override
	public int vv(String tag, String msg, Throwable tr) { writeToLog(12, tag, msg, tr); return 0; }

  /**
   * Emits two lines: first the caller chain from buildTrace at severity 11, then the message at
   * 13. Both lines carry tr, so its stack trace is written after each, and both are dropped unless
   * develop logging is on.
   */
  @Override
	public int vvv(String tag, String msg) { 
	  writeToLog(11, tag, buildTrace(), null); 
	  writeToLog(13, tag, msg, null); 
	  return 0; 
	}
  @Override
  public int vvv(String tag, String msg, Throwable tr) { 
      writeToLog(11, tag, buildTrace(), tr); 
      writeToLog(13, tag, msg, tr); 
      return 0; 
  }

	@Override
	public int d(String tag, String msg) { writeToLog(3, tag, msg, null); return 0; }
	@Override	
	public int d(String tag, String msg, Throwable tr) { writeToLog(3, tag, msg, tr); return 0; }
	
	@Override	
	public int i(String tag, String msg) { writeToLog(4, tag, msg, null); return 0; }
	@Override	
	public int i(String tag, String msg, Throwable tr) { writeToLog(4, tag, msg, tr); return 0; }

	@Override	
	public int w(String tag, String msg) { writeToLog(5, tag, msg, null); return 0; }
	@Override	
	public int w(String tag, String msg, Throwable tr) { writeToLog(5, tag, msg, tr); return 0; }

	@Override	
	public int e(String tag, String msg) { writeToLog(6, tag, msg, null); return 0; }
	@Override	
	public int e(String tag, String msg, Throwable tr) { writeToLog(6, tag, msg, tr); return 0; }
  
  @Override
  public int v(String msg) { writeToLog(2, null, msg, null); return 0; }
  @Override
  public int v(String msg, Throwable tr) { writeToLog(2, null, msg, tr); return 0; }

  @Override
  public int vv(String msg) { writeToLog(12, null, msg, null); return 0; }
  @Override
  public int vv(String msg, Throwable tr) { writeToLog(12, null, msg, tr); return 0; }

  @Override
  public int vvv(String msg) { 
    writeToLog(11, null, buildTrace(), null); 
    writeToLog(13, null, msg, null); 
    return 0; 
  }
  @Override
  public int vvv(String msg, Throwable tr) { 
      writeToLog(11, null, buildTrace(), tr); 
      writeToLog(13, null, msg, tr); 
      return 0; 
  }

  @Override
  public int d(String msg) { writeToLog(3, null, msg, null); return 0; }
  @Override 
  public int d(String msg, Throwable tr) { writeToLog(3, null, msg, tr); return 0; }
  
  @Override 
  public int i(String msg) { writeToLog(4, null, msg, null); return 0; }
  @Override 
  public int i(String msg, Throwable tr) { writeToLog(4, null, msg, tr); return 0; }

  @Override 
  public int w(String msg) { writeToLog(5, null, msg, null); return 0; }
  @Override 
  public int w(String msg, Throwable tr) { writeToLog(5, null, msg, tr); return 0; }

  @Override 
  public int e(String msg) { writeToLog(6, null, msg, null); return 0; }
  @Override 
  public int e(String msg, Throwable tr) { writeToLog(6, null, msg, tr); return 0; }

	private void writeToLog(int severity, String tag, String msg, Throwable ex) {
		StringBuilder message = new StringBuilder();
  	// Severity picks the label, and develop-only levels return here so nothing reaches the file or
  	// console. An unlisted value such as 7 still logs, labelled [DEF].
  	switch (severity) {
    	case 2: if (!DEVELOP_LOGGING_ON) return; message.append("[VERBOSE] "); break;
    	case 11: if (!DEVELOP_LOGGING_ON) return; message.append("[T ] "); break;
    	case 12: if (!DEVELOP_LOGGING_ON) return; message.append("[VV ] "); break;
    	case 13: if (!DEVELOP_LOGGING_ON) return; message.append("[VVV] "); break;
    	case 3: message.append("[DEBUG] "); break;
    	case 4: message.append("[INFO] "); break;
    	case 5: message.append("[WARN] "); break;
    	case 6: message.append("[ERROR] "); break;
    	default: message.append("[DEF] ");
  	}
  
  message.append( Thread.currentThread().toString() ).append(" "); 
  
	// A null tag prints as empty brackets, so a line reads like <timestamp> [INFO] <thread> []
	// text.
	message.append("[" + (tag != null ? tag : "") + "] ");  
	message.append (msg);	
	
  // A failed file write is reported to stderr but does not stop the console echo below.
  try {
		StringBuilder logLine = new StringBuilder();
  	logLine.append(formatNow());
  	logLine.append(" ");
  	logLine.append(message);
		syncLog(logLine.toString(), ex, logfile, true); 
  }
  catch(IOException e) {
  	if(CONSOLE_LOGGING_ON) System.err.print(LogImpl.StackTrace(e));
  }
	
  	if(CONSOLE_LOGGING_ON) {
  	  System.out.println(formatNow() +" " +message.toString());
  		if(ex != null) System.out.println(LogImpl.StackTrace(ex));
  	}
	}

  private String formatNow() {
    synchronized (dateFormat) {
      return dateFormat.format(new Date());
    }
  }

  public static void setConsoleLog(boolean bool) { CONSOLE_LOGGING_ON = bool; }
  /**
   * Sets the same flag as setLogging.
   */
  public static void setDevelopLog(boolean bool) { DEVELOP_LOGGING_ON = bool; }

  /**
   * Both stay null until the first write or setPath. Once syncLog has set filename it is never
   * recomputed, so a later setPath does not move the log file already in use.
   */
  private static String filename = null;
  private static String path = null;
  private static String FILESEPARATOR = System.getProperty("file.separator");
  
  public static String getPath() {
  	// The default is a log directory under the working directory, for example ./log.
  	return path != null ? path : "." + FILESEPARATOR + "log";
  }

  /** Sets the log directory, stripping surrounding quotes, and creates it if it does not exist. */
  public static void setPath(String p) {
    if(p == null) return;
  	path = p;
  	if(path.startsWith("\""))	path = path.substring(1);
  	if(path.endsWith("\""))	path = path.substring(0, path.length()-1);
  	File dir = new File(path);
  	// File.mkdir creates only the last directory level, and its result is ignored.
  	if(!dir.exists()) dir.mkdir();
  }

	protected static String StackTrace(Throwable th) {
		StringWriter errors = new StringWriter();
		if(th != null) th.printStackTrace(new PrintWriter(errors));
		return errors.toString(); 
	}
	
	/**
	 * Shared by every instance. Because syncLog is static synchronized, writes from all threads
	 * are serialized on the class.
	 */
	private static File file = null;
	private static BufferedWriter bw = null;
	private static Writer writer = null;
	/**
	 * The logfile argument matters only on the first call, while filename is still null. The
	 * FileWriter opens in append mode, so earlier log content is kept.
	 */
	private static synchronized void syncLog(String text, Throwable th, String logfile, boolean WriteLineSeparator) throws IOException {
	  // Runs only when setPath was never called; the stored path then ends with a separator.
	  if(path == null) {
	  	path = getPath() + FILESEPARATOR;
	  	File dir = new File(path);
	  	if(!dir.exists()) dir.mkdir();
	  }
	  if(filename == null) {
	  	filename = getPath() + FILESEPARATOR +  logfile;
	  	file = new File(filename);
	  }
		if(bw == null) {	 
		  writer = new FileWriter(file, true);
		  bw = new BufferedWriter(writer);
		}
		bw.write(text);
		if(WriteLineSeparator) bw.newLine();
  	if(th != null) {
  	  bw.write(LogImpl.StackTrace(th)); 	// might be long!
  	  bw.newLine();
  	}
    // Flushing after each entry puts it in the file before the call returns.
    bw.flush();  
	}
	
	public static void finallyClose() throws IOException {
		if(bw != null) bw.close();
	}



  /**
   * Writes the message directly to the console output stream.
   */
  public static boolean writeStdOut(final String message) {
    try {
      // A new BufferedWriter wraps the console stream on each call and is flushed, not closed, so
      // the stream itself stays open.
      BufferedWriter log = new BufferedWriter(new OutputStreamWriter(console));
      log.write(message);
      log.flush();
      return true;
    } 
    catch(Exception e) {
      // Failures are logged at verbose level, which appears only when develop logging is on, and
      // the method then returns false.
      Log.v(LogImpl.class.getSimpleName(), e.getMessage(), e);
    }
    return false;
  }

  /** Replaces the output stream used by writeStdOut. */
  protected static void setConsoleOutput(OutputStream out) {
    console = out; 
  }

	public static void setLogging(boolean b) { DEVELOP_LOGGING_ON  = b;	}

	
	
  /**
   * Builds the call chain of dralenia classes (outside the logging packages) from the current stack,
   * outermost first, as METHOD(CLASS:LINE) entries joined by " => ".
   */
	private String buildTrace() {
	  StackTraceElement[] elements = Thread.currentThread().getStackTrace();
	  // Arrays.asList is backed by the array, so reversing the list reverses elements in place and
	  // the loop below walks from the outermost frame inward.
	  List<StackTraceElement> elist = Arrays.asList(elements);
	  Collections.reverse(elist);
	  StringBuilder trace = new StringBuilder();
	  String className;
	  StringBuilder builder = null;
	  for (StackTraceElement element : elements) {
      className = element.getClassName();
	    // Keeps frames of dralenia classes outside the logging packages, which drops
	    // Thread.getStackTrace, buildTrace and the Log facade frames.
	    if (className.contains("dralenia") && !className.contains("com.dralenia.peig.common.log") && !className.contains("com.dralenia.common.log")) {
	      builder = new StringBuilder();
	      builder.append(element.getMethodName());
        builder.append('(');
        builder.append(className.substring(className.lastIndexOf('.') + 1));
        builder.append(':');
        builder.append(element.getLineNumber());
        builder.append(')');
        trace.append(builder.toString());
        trace.append(" => ");
	    }
	  }
	  int end = trace.lastIndexOf(" => ");
	  return end < 0 ? "" : trace.substring(0, end);
	}
}
