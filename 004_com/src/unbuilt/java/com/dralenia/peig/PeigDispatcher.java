/*
 * Routes a ClientRequest by its resource string and turns the outcome into a PeigResult that
 * carries a BrowserAction. The local-link resource goes to the PeigManager's link handler, and the
 * fix-code resource goes to PeigManager.requestFixCode. Every other resource, including a null
 * one, gets NOTHING_TO_DO. Any exception is caught and logged through Globals, and the engine's
 * secondary ResultHolder is marked KO. The caller then also receives NOTHING_TO_DO.
 */
package com.dralenia.peig;

import com.dralenia.client.Globals;
import com.dralenia.operation.BrowserAction;
import com.dralenia.operation.ResultCode;
import com.dralenia.operation.ReturnCode;
import com.dralenia.security.provider.crypto.SHA1Engine;

import java.util.ArrayList;
import java.util.List;

public final class PeigDispatcher
{
	private final PeigManager processor;
	/**
	 * Static, so one list is shared by every dispatcher; only addEntry appends to it.
	 */
	private static List<PeigBootstrap> entries = new ArrayList<>();
	/**
	 * Passed unchanged to processLocalLink and requestFixCode.
	 */
	private int mode = 0;

	public PeigDispatcher(int mode)
	{
		processor = new PeigManager();
		this.mode = mode;
	}

	public final PeigResult dispatch(final ClientRequest request, SHA1Engine engine, com.dralenia.auth.client.Transport transport)
	{
		ReturnCode r = ReturnCode.PEIG_RC_UNKNOWN;
		try {
			// A null resource returns at once, before the processor is touched.
			if (request.getResource() == null) {
				PeigResult s = new PeigResult();
				s.setStatus(BrowserAction.NOTHING_TO_DO);
				return s;
			}
			char[] rresourceP = request.getResource().toCharArray();
			String resource = new String(rresourceP);
			// The match is exact and case-sensitive, and && calls processLocalLink only for this
			// resource. If that call returns false, the request goes on to the fix-code check and
			// ends with NOTHING_TO_DO.
			if ((resource.compareTo("DRALENIA###PEIG-MGMT/localLink") == 0) && (this.processor.getLinkHandler().processLocalLink(request, this.mode, engine, transport)))
			{
				PeigResult s = new PeigResult();
				s.setStatus(BrowserAction.BACK_TO_READER);
				// When the handler's state holds a browser URL, the status changes from
				// BACK_TO_READER to OPEN_INTERNAL_BROWSER and the URL becomes the message.
				if (this.processor.getLinkHandler().state.getBrowserUrl() != null) {
					s.setMessage(new String(this.processor.getLinkHandler().state.getBrowserUrl()));
					s.setStatus(BrowserAction.OPEN_INTERNAL_BROWSER);
				}
				// The session is reset only after the URL has been copied into the message.
				this.processor.getLinkHandler().state.getSession().reset();
				return s;
			}
			if (resource.compareTo("DRALENIA###PEIG-MGMT/fixCode") == 0)
			{
				return this.processor.requestFixCode(request.getRequestData(), this.mode, engine, transport, request); }
			PeigResult s = new PeigResult();
			s.setStatus(BrowserAction.NOTHING_TO_DO);
			return s;
		} catch (Exception t) {
			// The random delay comes before the error is logged or the KO result is set.
			PeigCore2.applyRandomDelay();

			Globals.logError(t);
			com.dralenia.convert.ResultHolder secondary = engine.getSecondary();
			request.getTransactionId();
			secondary.setResult(ResultCode.KO);
		}

		// Reached only after the catch block, because every path in the try returns.
		PeigResult s = new PeigResult();
		s.setStatus(BrowserAction.NOTHING_TO_DO);
		return s;
	}

	static void addEntry() {
		PeigBootstrap p = new PeigBootstrap();

		entries.add(p);
	}
}
