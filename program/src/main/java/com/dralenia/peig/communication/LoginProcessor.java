/*
 * Drives a login that starts from a URI, such as a scanned QR code. It checks the scheme, turns
 * the query parameters into a PeigCoreInput through R2StringUtil, checks that the AIM can be
 * reached and hands the request to a new BindingCore. BindingCore then calls back into the
 * overridden do* methods to run the local core, show or hide a QR code, report an error or deliver
 * a result. doApplyResult builds the return URL and stores it, with the result, for getReturnUrl
 * and getResult. Subclasses supply the reachability check and the sender used by both BindingCore
 * and PeigCorePublic. Other flows, each behind confirmation dialogs, change or recover the
 * personal factor, reset the whole store or remove a service provider's AIM.
 */
package com.dralenia.peig.communication;

import com.dralenia.binding.BindingConvertor_ref;
import com.dralenia.binding.BindingCore;
import com.dralenia.binding.BindingCoreIOEnv;
import com.dralenia.common.log.Log;
import com.dralenia.env.PeigCoreEnv;
import com.dralenia.env.PeigCorePublic;
import com.dralenia.env.PeigCoreStore;
import com.dralenia.env.PeigUserWorkflow;
import com.dralenia.iface.ModuleInfoType;
import com.dralenia.peig_core.PeigCoreIdRecord;
import com.dralenia.peig_core.PeigCoreInput;
import com.dralenia.peig_core.PeigCoreResult;
import com.dralenia.peig_core.enums.PeigFinalActionType;
import com.dralenia.peig_core.enums.PeigInputType;
import com.dralenia.peig_core.enums.PeigReturnCode;
import com.dralenia.peig_core.local_factor.PeigLocalFactorProviderRecord;
import com.dralenia.tools.Arrays;
import com.dralenia.util.CoreUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * LoginProcessor processes login requests
 */

public abstract class LoginProcessor extends BindingCoreIOEnv
{

	/**
	 * parameter map
	 */
	protected HashMap<String, String> paramMap = null;
	
	/**
	 * _LOCK object
	 */
	private static final Object _LOCK = new Object();

	/**
	 * Instance of BindingCore
	 */
	protected BindingCore bindingCore;
	
	/**
	 * This class log name
	 */
	protected static final String LOG_TAG = "LoginProcessor";

	/**
	 * BINDING_TO_CANCEL_KEY key
	 */
	public static final String BINDING_TO_CANCEL_KEY = "qr_binding";
	
	/**
	 * lastUrl information
	 */
	protected static String lastUrl;
	
	/**
	 * set of requested r3 Url
	 */
	private static HashMap<String, Long> r3Requests = new HashMap<String, Long>();
	
	/**
	 * PEIG status
	 */
	private static boolean isPeigOn = true;
	
	/**
	 * coreEnv attribute
	 */
	protected PeigCoreEnv coreEnv;

	/**
	 * peigUserWorkflow attribute
	 */
	private PeigUserWorkflow peigUserWorkflow;

	/**
	 * corePublic attribute
	 */
	private PeigCorePublic corePublic;

	/**
	 * requested url attribute
	 */
	protected String requestedUrl;
	/**
	 * r3 url attribute
	 */
	protected String r3Url;
	
	/**
	 * input type attribute
	 */
	protected PeigInputType inputType = null;
	/**
	 * last input request attribute
	 */
	protected PeigCoreInput lastInputRequest = null;
	/**
	 * return url attribute
	 */
	protected String returnUrl = null;
	/**
	 * result attribute
	 */
	protected PeigCoreResult result = null;

	/**
	 * getReturnUrl method
	 *
	 * @return String
	 */
	public String getReturnUrl()
	{
		return returnUrl;
	}
	
	/**
	 * getResult method
	 *
	 * @return PeigCoreResult
	 */
	public PeigCoreResult getResult()
	{
		return result;
	}

	/**
	 * getCorePublic method
	 *
	 * @return PeigCorePublic
	 */
	public PeigCorePublic getCorePublic()
	{
		return corePublic;
	}

	/**
	 * LoginProcessor constructor
	 *
	 * @param coreEnv
	 *            input parameter coreEnv
	 */
	public LoginProcessor(PeigCoreEnv coreEnv)
	{
		super();
		this.coreEnv = coreEnv;
		// The cast needs getIO to return a PeigUserWorkflow; anything else throws
		// ClassCastException during construction.
		this.peigUserWorkflow = (PeigUserWorkflow) coreEnv.getIO();
		// getPeigSender is abstract and is called here, before a subclass's field initializers
		// have run, so an implementation must not rely on its own instance fields.
		corePublic = new PeigCorePublic(getPeigSender(), coreEnv);
	}
	
	/**
	 * getParamMap method
	 *
	 * @return HashMap<String, String>
	 */
	public HashMap<String, String> getParamMap()
	{
		return paramMap;
	}
	
	/**
	 * startAuthentication method with 2 input parameters
	 *
	 * @param uri uri parameter
	 * @param input input parameter
	 * @return boolean
	 */
	public boolean startAuthentication(String uri, PeigInputType input)
	{
		return startAuthentication(uri, input, (byte[])null);
	}
	
	/**
	 * startAuthentication method with 3 input parameters
	 *
	 * @param uri uri parameter
	 * @param input input parameter
	 * @param certificate input parameter certificate
	 * @return boolean
	 */
	public boolean startAuthentication(String uri, PeigInputType input, byte[] certificate)
	{
		return startAuthentication(uri, input, certificate, (ArrayList<byte[]>)null);
	}

	/**
	 * startAuthentication method with 4 input parameters
	 *
	 * @param uri uri parameter
	 * @param input input parameter
	 * @param certificate input parameter certificate
	 * @param certificates input parameter certificates
	 * @return boolean
	 */
	public boolean startAuthentication(String uri, PeigInputType input, byte[] certificate, ArrayList<byte[]> certificates)
	{
		try
		{
			// Stored before any check so the private overload's QR-type test and later callbacks
			// see the input type of this attempt.
			this.inputType = input;
			// Turns a doubly encoded percent back into one level before parsing, e.g. "a%2520b"
			// becomes "a%20b".
			uri = CoreUtils.replaceAll(uri, "%25", "%");
			HashMap<String, String> params = CoreUtils.retrieveURLParams(uri);
			if(checkUrl(uri))
				return startAuthentication(uri, params, certificate, certificates);
			// A rejected URI that is already in r3Requests completes with a null result; returnUrl
			// keeps its previous value.
			if (hasBeenRequested(uri))
			{
				doApplyResult(null, null);
			}
		}
		catch (Exception e)
		{
			// Any exception while decoding or parsing the URI shows the QR error dialog instead of
			// propagating.
			peigUserWorkflow.guiSetupDisplayGeneralError(peigUserWorkflow.getPeigRes().get_qr_error());
			return false;
		}
		return false;
	}
	
	/**
	 * startAuthentication method with 4 input parameters
	 * 
	 * @param uri
	 *            uri parameter
	 * @param params
	 *            parameters
	 * @param certificate
	 *            input parameter certificate
	 * @param certificates
	 *            input parameter certificates
	 * @return boolean
	 */
	private boolean startAuthentication(String uri, HashMap<String, String> params, byte[] certificate, ArrayList<byte[]> certificates)
	{
		// Set before any check, so these fields reflect the latest attempt even when it fails
		// below.
		requestedUrl = uri;
		paramMap = params;
		PeigCoreInput req = R2StringUtil.prepareRequest(uri, paramMap);
		if (certificate != null)
			req.setTlsBindingCert(certificate);
		if (certificates != null)
			req.setTlsBindingCerts(certificates);
		// Can be null when the URI has no r3Url or url parameter and prepareRequest cannot derive
		// one from the host.
		r3Url = req.getAimUrl();
		if (!hasAimConnection(r3Url))
		{
			peigUserWorkflow.guiDisplayError(peigUserWorkflow.getPeigRes().get_connection_error());
			return false;
		}
		// Logins from any of the three QR input types are refused while the static isPeigOn flag
		// is false; other input types are still allowed.
		if ((inputType == PeigInputType.PEIG_INP_TYPE_ANDROID_QR_CODE || inputType == PeigInputType.PEIG_INP_TYPE_IOS_QR_CODE || inputType == PeigInputType.PEIG_INP_TYPE_QR_CODE)
				&& !isPeigOn)
		{
			peigUserWorkflow.guiSetupDisplayGeneralError(peigUserWorkflow.getPeigRes().get_reason_failure_peig_off());
			return false;
		}
		else
		{
			try
			{
				// Recorded before startBindingCore so the request is kept even if starting the
				// binding core throws.
				lastInputRequest = req;
				startBindingCore(req);
				Log.d(LOG_TAG, "Finish binding core");
			}
			catch (Exception e)
			{
				Log.e(LOG_TAG, "", e);
				return false;
			}
		}
		// True only means the binding core was started; the outcome arrives later through
		// doApplyResult.
		return true;
	}
	
	/**
	 * hasBeenRequested method
	 * 
	 * @param url
	 *            method parameter
	 * @return boolean
	 */
	public boolean hasBeenRequested(String url)
	{
		synchronized (_LOCK)
		{
			return r3Requests.containsKey(url);
		}
	}

	/**
	 * unlockRequest method
	 */
	public void unlockRequest()
	{
		// Removes the entry keyed by the static lastUrl. doDisplayMessage sets lastUrl to null on
		// communication errors, and remove(null) on a HashMap is then a no-op.
		r3Requests.remove(lastUrl);
	}

	/**
	 * startBindingCore method
	 * 
	 * @param req
	 *            method parameter
	 */
	protected void startBindingCore(PeigCoreInput req)
	{
		String url = req.getAimUrl();
		// Each request replaces the previous BindingCore, so cancelBindingRequest only affects the
		// latest one.
		bindingCore = new BindingCore(getPeigSender(), this, url);
		bindingCore.addModulesInfo(modules.values());
		bindingCore.doRequest(req, inputType);
	}

	public void cancelBindingRequest(byte[] binding)
	{
		// Requires a prior startBindingCore call; until then bindingCore is null and this throws
		// NullPointerException.
		bindingCore.cancelRequest(binding);
	}
	
	/**
	 * startPeigCore method
	 * 
	 * @param req
	 * @return
	 */
	protected final PeigCoreResult startPeigCore(PeigCoreInput req)
	{
		Log.d(LOG_TAG, "Before core start");
		PeigCoreResult res = corePublic.start(req, inputType);
		// Syncs the store after every core run, so changes made by the core are persisted before
		// the result is returned to the binding core.
		coreEnv.getStore().syncStore();
		return res;
	}

	@Override
	public final void doDisplayMessage(PeigReturnCode code)
	{
		Log.d(LOG_TAG, "doDisplayMessage " + code);
		// NTD shows a no-activity message. NER, SCE and NTE show a communication error and also
		// clear lastUrl. Every other code shows a general error.
		if (code == PeigReturnCode.PEIG_RC_NTD)
		{
			peigUserWorkflow.guiSetupDisplayGeneralError(peigUserWorkflow.getPeigRes().get_no_activity());
		}
		else if (code == PeigReturnCode.PEIG_RC_NER || code == PeigReturnCode.PEIG_RC_SCE || code == PeigReturnCode.PEIG_RC_NTE)
		{
			peigUserWorkflow.guiDisplayError(peigUserWorkflow.getPeigRes().get_reason_failure_comm_error());
			synchronized (_LOCK)
			{
				LoginProcessor.lastUrl = null;
			}
		}
		else
		{
			peigUserWorkflow.guiSetupDisplayGeneralError(peigUserWorkflow.getPeigRes().get_reason_failure_general_error());
		}
	}

	public boolean checkUrl(String uri)
	{
		if (uri == null)
		{
			return false;
		}
		if (uri != null && (uri.startsWith("dralenia://") || uri.startsWith("http://") || uri.startsWith("https://")))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * isCN1Emulator method
	 *
	 * @return boolean
	 */
	protected boolean isCN1Emulator()
	{
		return false;
	}

	/**
	 * hasAimConnection
	 *
	 * @param r3Url
	 *            input r3Url parameter
	 * 
	 * @return boolean
	 */
	public abstract boolean hasAimConnection(String r3Url);

	/**
	 * getPeigSender
	 *
	 * @return PeigSender
	 */
	public abstract PeigSender getPeigSender();

	/**
	 * finishAuthentication
	 *
	 * @param res
	 *            input res parameter
	 * @param retUrl
	 *            input retUrl parameter
	 */
	public void finishAuthentication(PeigCoreResult res, String retUrl)
	{
		Log.d(LOG_TAG, "Finish authentication, result=" + (res != null ? res.getPeigFinalAction() : null) + ", url=" + retUrl + " retUrl=" + (res != null ? res.getPeigReturnName() : null));
		Log.d(LOG_TAG, "    --> input type=" + inputType);
		// A non-null retUrl needs a non-null res; doApplyResult only passes a URL together with a
		// result.
		if (retUrl != null)
		{
			res.setPeigReturnName(retUrl);
			returnUrl = retUrl;
		}
		// result is overwritten on every call, but returnUrl only changes when retUrl is non-null,
		// so a BACK_TO_READER or null result leaves the previous URL in place.
		result = res;
	}
	
	@Override
	public final void doApplyResult(PeigCoreResult res, PeigInputType removeThisInputType)
	{
		// No result finishes with nulls. BACK_TO_READER finishes without a return URL. Anything
		// else builds a return URL from the result's return name.
		if (res == null)
		{
			finishAuthentication(null, null);
		}
		else if (res.getPeigFinalAction() == PeigFinalActionType.BACK_TO_READER)
		{
			finishAuthentication(res, null);
		}
		else
		{
			String retUrl = null;
			if (res.getPeigReturnName() != null)
				retUrl = R2StringUtil.buildUrl(res, new String(res.getPeigReturnName()));
			Log.d(LOG_TAG, "retUrl=" + retUrl);
			finishAuthentication(res, retUrl);
		}
	}

	@Override
	public final PeigCoreResult doRequestLocalPeig(PeigCoreInput req, PeigInputType inputType)
	{
		// Overwrites the input type stored by startAuthentication with the one supplied by the
		// binding core.
		this.inputType = inputType;
		return this.startPeigCore(req);
	}

	@Override
	public final void doRequestLocalQrDisplay(final PeigCoreInput req, byte[] bindingKey, PeigInputType removeThisInputType)
	{
		Log.d(LOG_TAG, "DoRequestLocalQrDisplay with r2request=" + req);

		// Handed to the GUI together with the QR code; running it cancels the binding identified
		// by this request's bindingId.
		Runnable binding = new Runnable()
		{

			@Override
			public void run()
			{
				cancelBindingRequest(req.getBindingId());
				
			}
		};
		
		String codeSrc = R2StringUtil.createQRString(req, bindingKey);
		// createQRString always starts its query with "?authId=", so "&" is the right separator
		// for the extra type marker.
		codeSrc += "&type=qr";
		Log.v(LOG_TAG, "Show QR: " + codeSrc);
		peigUserWorkflow.guiDisplayQRCode(codeSrc, peigUserWorkflow.getPeigRes().get_scan_qr_code(), binding);
	}

	@Override
	public final void doClearLocalQrDisplay()
	{
		peigUserWorkflow.guiHideQRCode();
	}
	
	public boolean changeLf()
	{
		// The activity display starts before any check, including the early return on an empty
		// list.
		peigUserWorkflow.startDisplayActivity(null);
		if (coreEnv.getStore().getLf().isEmpty())
		{
			return false;
		}
		// Starts as offline. An exception during the check is logged and keeps whatever value was
		// reached.
		boolean offline = true;
		try
		{
			// Only the first local-factor entry, and the first record inside it, are considered.
			String homeR3Url = coreEnv.getStore().getLf().get(0).getHomeAimR3Url();
			List<PeigLocalFactorProviderRecord> spList = coreEnv.getStore().getLf().get(0).getLFRecord().get(0).getSpRecordList();
			// Counts as online once any provider whose spid matches a memory record has a
			// reachable AIM; providers with no matching record leave the flag unchanged.
			for (PeigLocalFactorProviderRecord sp : spList)
			{
				char[] spid = sp.getSpid();
				for (PeigCoreIdRecord id : coreEnv.getStore().getMemory())
				{
					if (Arrays.areEqual(id.getSpid(), spid))
					{
						// break leaves the inner loop; the outer loop stops once an AIM is
						// reachable.
						offline = !hasAimConnection(id.getAimUrl());
						if (!offline)
							break;
					}
				}
				if (!offline)
					break;
			}
			// A reachable home AIM marks the device online even if every provider check failed.
			if (homeR3Url != null && hasAimConnection(homeR3Url))
			{
				offline = false;
			}
		}
		catch (Exception e)
		{
			Log.e(LOG_TAG, "", e);
		}
		if (offline)
		{
			peigUserWorkflow.guiDisplayError(peigUserWorkflow.getPeigRes().get_reason_failure_comm_error());
			return false;
		}
		// Returns true only for the NAU, WLF and SCE codes. OK, any other code and any exception
		// return false; each case shows its own message.
		boolean result = false;
		try
		{
			PeigReturnCode rc = corePublic.changePersonalFactor();
			if (rc == PeigReturnCode.PEIG_RC_OK)
			{
				result = false;
				String peigSucc = peigUserWorkflow.getPeigRes().get_lf_change_success();
				peigUserWorkflow.guiDisplaySuccess(peigSucc);
			}
			else if (rc == PeigReturnCode.PEIG_RC_NAU)
			{
				result = true;
				String peigSucc = peigUserWorkflow.getPeigRes().get_reason_failure_not_accept_user();
				peigUserWorkflow.guiDisplayError(peigSucc);
			}
			else if (rc == PeigReturnCode.PEIG_RC_WLF)
			{
				String peigSucc = peigUserWorkflow.getPeigRes().get_reason_failure_wrong_personal_factor();
				peigUserWorkflow.guiDisplayError(peigSucc);
				result = true;
			}
			else if (rc == PeigReturnCode.PEIG_RC_SCE)
			{
				result = true;
				String peigSucc = peigUserWorkflow.getPeigRes().get_message_secondary_synchronization_failed();
				peigUserWorkflow.guiDisplayError(peigSucc);
			}
			else
			{
				String err = peigUserWorkflow.getPeigRes().get_lf_change_failed();
				peigUserWorkflow.guiDisplayError(err);
			}
		}
		catch (Exception e)
		{
			String lfChangeFailed;
			// The exact message, including the trailing space, picks the secondary-communication
			// text; any other exception shows the generic change-failed text.
			if (e.getMessage() != null && e.getMessage().equals("PEIG Core - secondary communication error "))
			{
				lfChangeFailed = peigUserWorkflow.getPeigRes().get_message_seconary_communication_error();
			}
			else
			{
				lfChangeFailed = peigUserWorkflow.getPeigRes().get_lf_change_failed();
			}
			peigUserWorkflow.guiSetupDisplayGeneralError(lfChangeFailed);
		}
		return result;
	}

	public boolean recoverPersonalFactor()
	{
		String msg = peigUserWorkflow.getPeigRes().get_lf_recovery_title_1();
		String question = peigUserWorkflow.getPeigRes().get_lf_recovery_text_1();
		String yes = peigUserWorkflow.getPeigRes().get_reset().toUpperCase();
		String no = peigUserWorkflow.getPeigRes().get_cancel().toUpperCase();
		// A value of 1 means the user confirmed; two confirmations in a row are needed before
		// anything is changed.
		int ret = peigUserWorkflow.guiVerifyAction(question, msg, yes, no);
		if (ret == 1)
		{
			msg = peigUserWorkflow.getPeigRes().get_lf_recovery_title_2();
			question = peigUserWorkflow.getPeigRes().get_lf_recovery_text_2();
			yes = peigUserWorkflow.getPeigRes().get_yes().toUpperCase();
			no = peigUserWorkflow.getPeigRes().get_no().toUpperCase();
			ret = peigUserWorkflow.guiVerifyAction(question, msg, yes, no);
			if (ret == 1)
			{
				PeigCoreStore store = (PeigCoreStore) coreEnv.getStore();
				// The core recovery runs first, then the memory is erased and synced, and the GUI
				// is wiped last.
				corePublic.recoverPersonalFactor();
				store.erasePeigMemory();
				coreEnv.getStore().syncStore();
				peigUserWorkflow.wipe();
				return true;
			}
		}
		return false;
	}

	public boolean recoveryPeig()
	{
		String msg = peigUserWorkflow.getPeigRes().get_peig_recovery_title_1();
		String question = peigUserWorkflow.getPeigRes().get_peig_recovery_text_1();
		String yes = peigUserWorkflow.getPeigRes().get_reset().toUpperCase();
		String no = peigUserWorkflow.getPeigRes().get_cancel().toUpperCase();
		int ret = peigUserWorkflow.guiVerifyAction(question, msg, yes, no);
		if (ret == 1)
		{
			msg = peigUserWorkflow.getPeigRes().get_peig_recovery_title_2();
			question = peigUserWorkflow.getPeigRes().get_peig_recovery_text_2();
			yes = peigUserWorkflow.getPeigRes().get_yes().toUpperCase();
			no = peigUserWorkflow.getPeigRes().get_no().toUpperCase();
			ret = peigUserWorkflow.guiVerifyAction(question, msg, yes, no);
			if (ret == 1)
			{
				PeigCoreStore store = (PeigCoreStore) coreEnv.getStore();
				// Memory is erased before switchOff, and the store is deleted after the GUI wipe
				// but before switchOn. Switch failures are only logged, and the method still
				// returns true.
				store.erasePeigMemory();
				try
				{
					store.switchOff();
				}
				catch (Exception e)
				{
					Log.e(LOG_TAG, e);
				}
				peigUserWorkflow.wipe();
				store.deleteStore();
				try
				{
					store.switchOn();
				}
				catch (Exception e)
				{
					Log.e(LOG_TAG, e);
				}
				return true;
			}
		}
		return false;
	}
	
	/**
	 * deleteSP removes the AIM of the given service provider after user confirmation
	 *
	 * @param spidStr spidStr
	 * @return PeigReturnCode
	 */
	public PeigReturnCode deleteSP(String spidStr)
	{
		// A null id returns ERR without a dialog; declining the dialog returns NAP, and confirming
		// returns the core's removal code.
		if(spidStr==null)
			return PeigReturnCode.PEIG_RC_ERR;
		String title = "Leave workspace";
		String body = "Do you really want to leave workspace?";
		if (peigUserWorkflow.guiVerifyAction(body, title, "Yes, leave it", "Cancel") == 1)
		{
			PeigReturnCode rc = corePublic.removeTheAim(spidStr);
			return rc;
		}
		return PeigReturnCode.PEIG_RC_NAP;
	}
	
	@Override
	public ModuleInfoType getPeigModuleInfo()
	{
		ModuleInfoType module = new ModuleInfoType();
		module.setTechnologyName(BindingConvertor_ref.doR3Name("DRALENIA"));
		module.setModuleName(BindingConvertor_ref.doR3Name("PEIG"));
		module.setModuleVersion(BindingConvertor_ref.doR3Version("V2.5"));
		// The reported status follows the static isPeigOn flag shared by all instances.
		if(isPeigOn)
			module.setModuleStatus(BindingConvertor_ref.doR3Status("active"));
		else
			module.setModuleStatus(BindingConvertor_ref.doR3Status("deactivated"));
		return module;
	}

}
