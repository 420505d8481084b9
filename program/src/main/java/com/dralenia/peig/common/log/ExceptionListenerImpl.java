/*
 * Forwards exceptions reported through the IExceptionListener callbacks to debug logging, using a
 * fixed default text when the caller gives no tag.
 */
package com.dralenia.peig.common.log;

import com.dralenia.common.log.IExceptionListener;
import com.dralenia.common.log.Log;

import java.io.StringWriter;

public class ExceptionListenerImpl extends IExceptionListener {
	
	public ExceptionListenerImpl() {}
	
	@Override
	public void catchProcessException(Throwable ex) { displayError("Caught exception", ex); }
	
	@Override
	public void catchProcessException(String tag, Throwable ex) { displayError(tag, ex); }
	
	@Override
	public void catchGeneralException(Throwable ex) { displayError("General error", ex); } 

	@Override
	public void catchGeneralException(String tag, Throwable ex) { displayError(tag, ex); }
	
	public void displayError(final String msg, final Throwable ex) {
		// Nothing is logged unless Log.isDebugable() is true. The tag or default text is passed to
		// Log.d together with the throwable.
		if(Log.isDebugable()) {
			Log.d(msg, ex);
			StringWriter errors = new StringWriter();
			if(ex != null) {
				errors.write(LogImpl.StackTrace(ex));
			}
		}
	}
}
