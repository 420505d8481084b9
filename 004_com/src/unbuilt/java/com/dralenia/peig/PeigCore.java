/*
 * Runs the client side of a multi-round exchange with a server over Transport and turns its
 * outcome into a PeigResult that carries a BrowserAction. startSession sends an opening request,
 * and runRequest picks a handler by which sub-response the answer holds. Each handler loops: it
 * asks flowState for the next request, attaches the binding key as auth id and sends through
 * sendCommandFor; handlers may pass control to one another before handleResult, buildErrorResponse
 * and buildResponse build the result. connect, linkLocalPeig and continueLink run a separate link
 * exchange with another PEIG addressed by id, and syncWithRecord repeats that link through a
 * second PeigCore. All handlers share bindingKey, stage, resultCode, protocolVersion and a
 * roundCount that limits loop rounds for the whole instance.
 */
package com.dralenia.peig;

import com.dralenia.auth.client.LinkUtils;
import com.dralenia.auth.client.Transport;
import com.dralenia.bridge.ClientBase;
import com.dralenia.client.Globals;
import com.dralenia.convert.CoreFacade;
import com.dralenia.convert.CoreGateway;
import com.dralenia.convert.PlatformContext;
import com.dralenia.convert.SessionState;
import com.dralenia.error.BindingException;
import com.dralenia.error.InternalBindingException;
import com.dralenia.error.ProtocolException;
import com.dralenia.operation.BrowserAction;
import com.dralenia.operation.HomeAimLifeStatus;
import com.dralenia.operation.IdRecordStatus;
import com.dralenia.operation.OperationType;
import com.dralenia.operation.OperationType2;
import com.dralenia.operation.PeigInputType;
import com.dralenia.operation.PompParameter;
import com.dralenia.operation.ResultCode;
import com.dralenia.operation.ReturnCode;
import com.dralenia.peig.replica.ReplicaStatus;
import com.dralenia.protocol.DraleniaRequest;
import com.dralenia.protocol.DraleniaResponse;
import com.dralenia.protocol.AuthVectorSpResponse;
import com.dralenia.protocol.ExtObjectVectorResponse;
import com.dralenia.protocol.PeigCommitRequest2;
import com.dralenia.protocol.SpIdRequest;
import com.dralenia.security.provider.crypto.SHA1Engine;
import com.dralenia.util2.ByteUtils;
import com.dralenia.util3.UrlQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * PeigCore - DRALENIA Framework.
 * 
 **/
public final class PeigCore
{ 
  /**
   * Owner number used, together with a name, for the record lookups in recordStore; it is also
   * handed to PeigSession2 and to the helper PeigCore built in syncWithRecord.
   */
  private int ownerId; 
  /**
   * Source of coreContext and eventNotifier in the constructor; passed on unchanged to
   * PeigDispatcher and to the helper PeigCore in syncWithRecord.
   */
  private SHA1Engine cryptoProvider;
  /**
   * commitStore on this context runs before each request in sendCommandFor and again at the end of
   * several public entry points and error paths.
   */
  private SessionState coreContext;
  /**
   * Disconnected at the start of runRequest; it also receives detach codes for network failures
   * and unknown service providers, and the disconnect, flush and verify calls that precede the
   * follow-up steps in handleWait.
   */
  private CoreGateway eventNotifier;
  private RecordManager recordStore;
  private Transport transport;
  /**
   * Version code of the main server, parsed from the first answer in runRequest. Branches test it
   * against 5, 6, 7, 9 and 10. exchangeRounds swaps it for serverVersion while it talks to another
   * PEIG, and linkLocalPeig overwrites it when a link continues as a binding flow.
   */
  private int protocolVersion;
  /**
   * Version code of the PEIG reached by linkLocalPeig, parsed from its SpId answer with the same
   * table as protocolVersion.
   */
  private int serverVersion;
  /**
   * Set by exchangeRounds once its stage 2 exchange succeeds; buildErrorResponse reads it to
   * decide whether the request info is applied to the context.
   */
  private boolean completed = false;
  /**
   * Set by startSession. For servers below version 6, runRequest folds the platform-specific QR
   * and URI types into the generic ones.
   */
  private PeigInputType inputType;

  /**
   * Builds every outgoing protocol request from the previous answer and holds the flow's result
   * code, parameters and link state. It is created with this instance as its first argument.
   */
  private PeigSession2 flowState;
  /**
   * Text attached to several BrowserAction results in buildResponse. It is filled from an error
   * detail in buildErrorResponse or by setMessageChars, which stores it through
   * ByteUtils.copyChars.
   */
  private char[] messageChars;

  /**
   * Returns the stored array itself. setCachedChars stores the caller's array as it is, while the
   * other char setters here go through ByteUtils.copyChars.
   */
  final char[] getCachedChars() {
    return cachedChars;
  }

  final void setCachedChars(char[] cachedChars) {
    this.cachedChars = cachedChars;
  }

  private char[] cachedChars;
  private char[] secondaryChars;
  
  /**
   * Target ids of connect calls made without a calling session. A later connect to one of these
   * ids turns off the link confirmation. Being a copy-on-write list, the for-each in connect
   * iterates a snapshot even if addPendingId appends during it.
   */
  private List<char[]> pendingIds;
  /**
   * Wrapped as the auth id of each request while it is non-null. runRequest throws when it is
   * already set, so an instance carries one session. linkLocalPeig replaces it with peigKey when
   * the linked PEIG drives the flow.
   */
  private byte[] bindingKey;
  /**
   * Auth id returned by the other PEIG in its Link1 answer; linkLocalPeig wraps it as the auth id
   * of the link requests it builds.
   */
  private byte[] peigKey;
  /**
   * Target id that sendRequest passes to the transport. runRequest sets it from the client
   * request, and linkLocalPeig overwrites it with the linked PEIG's id.
   */
  private String peigId;  
  /**
   * Copy of the client request's token, read back only through getReceivedToken.
   */
  private byte[] receivedToken; 
  private byte[] auxData; 
  /**
   * Returned as the hash bytes of most BrowserAction results in buildResponse; only
   * setResponseData fills it.
   */
  private byte[] responseData; 
  /**
   * Last answer seen by runRequest. Its error path builds the error result from this answer, or
   * returns a bare result while the field is still null.
   */
  private DraleniaResponse currentResponse;
  /**
   * Answer that the next continueLink builds from. It starts as a synthetic response holding the
   * Link3 auth vector, and each successful continueLink replaces it with its Link4 answer.
   */
  private DraleniaResponse linkResponse;
  
  /**
   * Rounds counted across all exchange loops of this instance and never reset, so the limit of 30
   * is a budget for the whole instance. Each round increments the count first and throws when it
   * exceeds 30. Example: after 20 rounds in exchangeRounds, the confirm loop can run 10 more, and
   * its 11th round throws.
   */
  private int roundCount;
  /**
   * Step reached in the current flow: 1, 2 or 3. continueLink needs at least 3 and adds one for
   * each Link4 answer, so the stage can rise above 3.
   */
  private int stage;
   
  /**
   * Control code that selects the BrowserAction in buildResponse. It starts as PEIG_RC_NTD, which
   * yields NOTHING_TO_DO unless an Aok, Ii3 or Ri3 answer or an error detail code replaces it.
   */
  private ReturnCode resultCode;

  /**
   * Set by connect when the session's flow has not ended; connect clears it on its normal returns.
   */
  private boolean inProgress;
  /**
   * Both ids are compared in syncWithRecord to skip a sync whose target was just linked:
   * lastSyncedId comes from setLastSyncedId, and previousId is the last id synced from here.
   */
  private char[] lastSyncedId;
  private char[] previousId;
  /**
   * Read by connect through the session PeigCore. Once markEnded sets it, connect skips
   * prepareLink and leaves inProgress unchanged.
   */
  private boolean ended;
    
  @Deprecated
  private byte[] legacyKey;
  /**
   * Holds the list object returned by the client request, without copying its entries.
   */
  private List<byte[]> extraKeys;
 
  /**
   * Copy of the transport's raw response bytes. It is refreshed after each exchange, even when the
   * response object comes back null.
   */
  private byte[] lastDigest;

  /**
   * When set, buildResponse replaces the message and status with the context's display message and
   * OPEN_INTERNAL_BROWSER, and handleWait returns straight after an Ii1 round exchange.
   */
  private boolean openInBrowser;
  private String lastSubject;

  /**
   * Constructs a new PeigCore instance.
   * 
   * @param ownerId the owner id
   * @param cryptoProvider the crypto provider
   * @param transport the transport
   **/
  public PeigCore(int ownerId, SHA1Engine cryptoProvider, Transport transport)  
  {       
                                  
    // The fields are assigned so that the round budget, stage, result code and key fields start
    // from a known state for the single session this instance runs.
    roundCount = 0; 
    stage = 0;        
    inProgress = false;
    pendingIds = new CopyOnWriteArrayList<char[]>();
    this.secondaryChars = null;
    this.resultCode = ReturnCode.PEIG_RC_NTD;
    
    this.lastSyncedId = null;
    this.previousId = null;
    this.ended = false;
    
    this.legacyKey = null;
    this.extraKeys = new ArrayList<byte[]>();
    this.lastDigest = null;
    
    this.openInBrowser = false;
 
    this.cryptoProvider = cryptoProvider;
    // coreContext must be taken from cryptoProvider before RecordManager is built on it a few
    // lines below.
    this.coreContext = cryptoProvider.getPrimary(); 
    this.eventNotifier = cryptoProvider.getSecondary();
    this.recordStore = new RecordManager(this.coreContext);
    // PeigSession2 receives this instance before transport, inputType and ownerId are assigned
    // below, so those fields still hold their defaults while its constructor runs.
    this.flowState = new PeigSession2(this, ownerId);
    this.transport = transport;    
    this.inputType = PeigInputType.PEIG_INP_TYPE_UNKNOWN;
    this.ownerId = ownerId; 
    
    this.responseData = null;
    this.bindingKey = null;
    this.peigKey = null; 
    this.peigId = null;
    this.auxData = null;
 
  }
  
  /**
   * Sends request to the server.
   * 
   * @param draleniaRequest DraleniaRequest the request
   * @return DraleniaResponse the response
   * @throws BindingException the exception
   **/
  private synchronized DraleniaResponse sendRequest(DraleniaRequest draleniaRequest) throws BindingException  
  {    
    // Routes to the peigId field, so after linkLocalPeig has set it, plain requests go to the
    // linked PEIG's id.
    return sendCommandFor(draleniaRequest, peigId);
  }

  /**
   * Sends command for the specified peigId.
   * 
   * @param draleniaRequest DraleniaRequest the request
   * @param peigId String the PEIG identifier
   * @return DraleniaResponse the response
   * @throws BindingException the exception
   **/
  private synchronized DraleniaResponse sendCommandFor(DraleniaRequest draleniaRequest, String peigId) throws BindingException  
  {  
    // commitStore runs before each exchange, including exchanges whose send then throws.
    coreContext.commitStore();
    DraleniaResponse resp = transport.sendR3Request(draleniaRequest, peigId);
    // Recorded before the null check, so a failed exchange still replaces lastDigest.
    lastDigest = ByteUtils.copyBytes(transport.getResponseBytes());
    // Callers receive only non-null responses, because a null answer becomes BindingException
    // here.
    if (resp == null)
      throw new BindingException();

    return resp;
  }
  
  /**
   * Returns whether a response is ready.
   * 
   * @return boolean true on success
   **/
  final boolean isReady()
  {
    // t is never changed, so after committing the store this method returns false.
    boolean t =false;
    
    coreContext.commitStore();    
    return t;
  }

  /**
   * Starts a session with the specified request.
   * 
   * @param request the request
   * @param t the input type
   * @return PeigResult the result
   **/
  public final PeigResult startSession(ClientRequest request, PeigInputType t)
  {
    PeigResult r;
     
    // The input type and autoRetry must be set before runRequest, which reads inputType and turns
    // autoRetry back on for an Ie1 answer.
    this.inputType = t;
    flowState.setAutoRetry(false);
    r = runRequest(request);
    // Runs on every return path of runRequest, including the error results built in its catch
    // block.
    coreContext.commitStore();    
    return r;
  }
  
  /**
   * Runs the request.
   * 
   * @param request the request
   * @return PeigResult the result
   **/
  private synchronized PeigResult runRequest(ClientRequest request)
  {
    DraleniaRequest draleniaRequest;
    boolean versionSupported;
    
    // The opening request carries only the platform name and, when present, the auth id; the
    // server's answer decides which flow runs.
    draleniaRequest = new DraleniaRequest();
    lastSubject = request.getSubject();
    eventNotifier.disconnect();    
    
    try
    {   
      // A null version is accepted without checking. Otherwise entries 1 to 13 of versionTableA
      // are compared ignoring case, and any match, including entry 13, accepts the request.
      // Example: a version equal to entry 5 sets j to 5 and stops the scan.
      String version = request.getVersionString();
      if(version != null) {
          versionSupported = false;
          int j = 0;
          int i = 1;
          do
          {
            if (ProtocolConfig.versionTableA[i].equalsIgnoreCase(version))
              j = i;
            i = i + 1;
          }
          while ((j == 0) && (i < 14));
          if (j != 0)
            versionSupported = true;
        } else {
          versionSupported = true; 
        }      
      if (versionSupported == false) throw new InternalBindingException("PEIG Core - unsupported feature "); 
      
      // A linked request is handed whole to a new PeigDispatcher, and none of this instance's
      // session fields are set. Without a linked request, an already set binding key means a
      // second session on the same instance, which is refused.
      if (request.getLinkedRequest() != null)
      {
        PeigDispatcher d = new PeigDispatcher(ownerId);
        return d.dispatch(request, cryptoProvider, transport);
      }
      else if (bindingKey != null) throw new InternalBindingException("PEIG Core - unsupported feature ");
      
      // The binding key, token and legacy key are stored through copy helpers, while extraKeys
      // keeps the request's list.
      setBindingKey(request.getBindingKey());
      peigId = request.getPeigId();
      receivedToken = ByteUtils.copyBytes(request.getReceivedToken());            
      legacyKey = ByteUtils.copyBytes(request.getLegacyKey());
      extraKeys = request.getExtraKeys(); 
      
      draleniaRequest.setVersion(CoreFacade.getPlatformName()); 
      
      if (bindingKey != null)
        draleniaRequest.setAuthId(CoreFacade.wrapBlob(bindingKey));    
      
      // The answer either names a flow through one of the seven sub-responses checked below or
      // carries an error message.
      currentResponse = sendRequest(draleniaRequest);
      if (currentResponse.getErrorMessage() != null)
      {              
        ReturnCode rrc = ReturnCode.PEIG_RC_UNKNOWN;
        if (currentResponse.getErrorMessage().getCode() != null)
          rrc = CoreFacade.parseCellRef(currentResponse.getErrorMessage().getCode());
        // The same request is sent again every 100 ms as long as the code stays
        // AIM_RC_WAIT_FOR_BINDING_KEY_TLS. These resends do not touch roundCount. An answer
        // without an error message, or without a code, gives PEIG_RC_UNKNOWN and ends the wait.
        if (rrc == ReturnCode.AIM_RC_WAIT_FOR_BINDING_KEY_TLS)
        {
          do
          { 
            UrlQuery.sleepQuietly(100);
            currentResponse = sendRequest(draleniaRequest);
            rrc = ReturnCode.PEIG_RC_UNKNOWN;
            if (currentResponse.getErrorMessage() != null)
              if (currentResponse.getErrorMessage().getCode() != null)
                rrc = CoreFacade.parseCellRef(currentResponse.getErrorMessage().getCode());          
          }
          while (rrc == ReturnCode.AIM_RC_WAIT_FOR_BINDING_KEY_TLS);
        }
      }
      
      // The version text is normalized and then mapped to a table index by parseVersion, which
      // returns 0 for a null name.
      this.protocolVersion = parseVersion(CoreFacade.normalizeName(currentResponse.getVersion()));
      // Servers below version 6 get the generic input types. Example:
      // PEIG_INP_TYPE_ANDROID_URI_SCHEMA becomes PEIG_INP_TYPE_URI_SCHEMA.
      if (this.protocolVersion < 6) 
      {
        switch            (this.inputType)
        {
          case PEIG_INP_TYPE_IOS_QR_CODE:
            this.inputType = PeigInputType.PEIG_INP_TYPE_QR_CODE;
            break;
          case PEIG_INP_TYPE_IOS_URI_SCHEMA:
            this.inputType = PeigInputType.PEIG_INP_TYPE_URI_SCHEMA;          
            break;
          case PEIG_INP_TYPE_ANDROID_QR_CODE:
            this.inputType = PeigInputType.PEIG_INP_TYPE_QR_CODE;
            break;
          case PEIG_INP_TYPE_ANDROID_URI_SCHEMA:
            this.inputType = PeigInputType.PEIG_INP_TYPE_URI_SCHEMA;            
            break;
          default: break;
        }
      }            
      
      // The internal browser input needs a server above version 9. Otherwise the flow finishes
      // with PEIG_RC_USF, and the result echoes the request's binding key with NOTHING_TO_DO.
      if ((this.protocolVersion <= 9) && 
          (this.inputType == PeigInputType.PEIG_INP_TYPE_INTERNAL_BROWSER))
      {
        flowState.setResultCode(ReturnCode.PEIG_RC_USF);
        flowState.finish(ReturnCode.PEIG_RC_USF);
        PeigResult r = new PeigResult();
        r.setTokenBytes(request.getBindingKey());
        r.setHashBytes(null);
        r.setStatus(BrowserAction.NOTHING_TO_DO);
        return r;
      }
      
      // When the client sent no key, the server's auth id becomes the binding key. A missing auth
      // id throws, and the catch block below handles it.
      if (bindingKey == null)
      {
        if (currentResponse.getAuthId() == null) throw new InternalBindingException("PEIG Core - unsupported feature ");
        setBindingKey(CoreFacade.unwrapBlob(currentResponse.getAuthId()));        
      }            
      
      // The sub-responses are tested in this order, so Ii1 wins over Ri1, Iu1, Ic1, Rc1, Ie1 and
      // Xu1 when several are present. Each branch sets stage 1 before handing over.
      if (currentResponse.getIi1Response() != null)
      {
        stage = 1;
        return handleRequest(currentResponse, true, true);
      }
      else if (currentResponse.getRi1Response() != null)
      {
        stage = 1;
        return handleRedirect(currentResponse);
      }
      else if (currentResponse.getIu1Response() != null)
      {
        stage = 1;
        return handleChallenge(currentResponse);
      }
      else if (currentResponse.getIc1Response() != null)
      {      
        stage = 1;      
        return handleConfirm(currentResponse);      
      }    
      else   
      if (currentResponse.getRc1Response() != null)
      {      
        stage = 1;
        return handleNotify(currentResponse);      
      }
      else
      if (currentResponse.getIe1Response() != null)
      { 
        stage = 1;            
        // An Ie1 opening turns autoRetry on before the named-response flow runs.
        flowState.setAutoRetry(true);
        return handleNamedResponse(currentResponse, null);      
      } 
      else
      if (currentResponse.getXu1Response() != null)
      { 
        stage = 1;                                  
        return handleWait(currentResponse);      
      }        
      else
        if (currentResponse.getErrorMessage() != null)
        {
          // An error answer with no flow sets ERR only while the code is still OK, keeping a more
          // specific earlier code, but finish always receives PEIG_RC_ERR.
          if (flowState.getResultCode() == ReturnCode.PEIG_RC_OK)
            flowState.setResultCode(ReturnCode.PEIG_RC_ERR);          
          flowState.finish(ReturnCode.PEIG_RC_ERR); 
          PeigResult r = new PeigResult();
          r.setTokenBytes(request.getBindingKey());
          r.setHashBytes(null);
          r.setStatus(BrowserAction.NOTHING_TO_DO);                  
          return r;
        }
        else throw new InternalBindingException("PEIG Core - unsupported feature ");
    }
    catch (Throwable e)
    {
      // Every Throwable is logged once right here. tee decides whether it is logged again further
      // down and is cleared for the two cryptographic ProtocolException messages.
      boolean tee = true;
      Globals.logError(e);
      coreContext.commitStore();
      if (e instanceof ProtocolException)
      {
        if ("CRYPTO_ERR".equals(e.getMessage())) tee = false;
        if ("PEIG Core - cryptographic error ".equals(e.getMessage())) tee = false;
        // A secondary communication error in a ProtocolException leaves the method as
        // InternalBindingException instead of becoming a result.
        if ("PEIG Core - secondary communication error ".equals(e.getMessage()))
          throw new InternalBindingException("PEIG Core - secondary communication error ");        
      }
      else if (e instanceof BindingException)
      { 
        // For a BindingException, the secondary communication error message maps to PEIG_RC_SCE
        // and an error result built from the last answer.
        if ("PEIG Core - secondary communication error ".equals(e.getMessage()))
        {
          flowState.setResultCode(ReturnCode.PEIG_RC_SCE);
          return buildErrorResponse(currentResponse);
        }
        // Any other BindingException counts as a network failure: the notifier is detached with
        // NETWORK_ERROR and the flow finishes with PEIG_RC_NTE. Nothing more is sent to the
        // server.
        eventNotifier.detach(ResultCode.NETWORK_ERROR);
        flowState.finish(ReturnCode.PEIG_RC_NTE); 
        PeigResult r = new PeigResult();
        r.setTokenBytes(request.getBindingKey());
        r.setHashBytes(null);
        r.setStatus(BrowserAction.NOTHING_TO_DO);                  
        return r;          
      }    
      // For all other throwables, after a random delay an ERR record goes to the server, with the
      // binding key as auth id when one is set. A BindingException from that send is ignored.
      PeigCore2.applyRandomDelay();      
      if (tee)
        Globals.logError(e);                    
      DraleniaRequest draleniaRequest2 = CoreFacade.buildRecord(ReturnCode.PEIG_RC_ERR);                             
      if (bindingKey != null)
         draleniaRequest2.setAuthId(CoreFacade.wrapBlob(bindingKey));       
      try                         
      {
         sendRequest(draleniaRequest2);
      }
      catch (BindingException e2)
      {        
      } 
      if (flowState.getResultCode() == ReturnCode.PEIG_RC_OK)
        flowState.setResultCode(ReturnCode.PEIG_RC_ERR);       
      flowState.finish(flowState.getResultCode());
      PeigResult r = new PeigResult();
      r.setTokenBytes(request.getBindingKey());
      r.setHashBytes(null);
      r.setStatus(BrowserAction.NOTHING_TO_DO);              
      // Without any answer yet, the bare NOTHING_TO_DO result is returned. Otherwise
      // buildErrorResponse runs, and it may send one more ERR record when that answer has no error
      // message.
      if (currentResponse == null)
        return r;
      return buildErrorResponse(currentResponse);      
    }
  }
  
  /**
   * Handles the request.
   * 
   * @param response DraleniaResponse the response
   * @param ah the ah flag
   * @param reset the reset flag
   * @return PeigResult the result
   * @throws Exception the exception
   **/
  private synchronized PeigResult handleRequest(DraleniaResponse response, boolean ah, boolean reset) throws Exception
  { 
    // Each Ii1 round passes ah and reset to registerRecord, and the stage 2 loadRecord here always
    // gets true. Any answer with an error message goes to handleResult, whose first check turns it
    // into an error result.
    DraleniaRequest draleniaRequest;
    DraleniaResponse currentResp;
    
    currentResp = response;
    do
    {                  
      draleniaRequest = flowState.registerRecord(currentResp, ah, reset);      
      
      if (bindingKey != null)
         draleniaRequest.setAuthId(CoreFacade.wrapBlob(bindingKey));        
      
      currentResp = sendRequest(draleniaRequest);
      if (currentResp.getErrorMessage() != null)
        return handleResult(currentResp); 
      
      // The shared round budget stops a server that keeps answering Ii1.
      roundCount++;
      if (roundCount > 30)
        throw new InternalBindingException("PEIG Core - unsupported feature ");
    }
    while (currentResp.getIi1Response() != null);
    
    // The version is read from the PeigCore that flowState returns from getSession. From version
    // 6, an Ie1 answer after the loop switches to the named-response flow.
    if ((flowState.getSession().protocolVersion >= 6) &&
        (currentResp.getIe1Response() != null))
    {
      stage = 1;  
      flowState.setAutoRetry(true);
      return handleNamedResponse(currentResp, null);   
    }
    
    // Without Ii2, buildErrorResponse runs; because this answer has no error message, it reports
    // ERR to the server when a binding key is set.
    if (currentResp.getIi2Response() == null)
       return buildErrorResponse(currentResp);    
    
    stage = 2;
    
    draleniaRequest = flowState.loadRecord(currentResp, true); 
    if (bindingKey != null)
      draleniaRequest.setAuthId(CoreFacade.wrapBlob(bindingKey));    
    
    currentResp = sendRequest(draleniaRequest);      
     
    return handleResult(currentResp);  
  }
    
  /**
   * Handles redirect response.
   * 
   * @param response DraleniaResponse the response
   * @return PeigResult the result
   * @throws Exception the exception
   **/
  private synchronized PeigResult handleRedirect(DraleniaResponse response) throws Exception
  { 
    // Same shape as handleRequest, for the Ri1 and Ri2 answers built through reinitialize and
    // resynchronize, with no version-based switch to another flow.
    DraleniaRequest draleniaRequest;
    DraleniaResponse currentResp;
    
    currentResp = response;
    do
    {    
      draleniaRequest = flowState.reinitialize(currentResp);      
      
      if (bindingKey != null)
         draleniaRequest.setAuthId(CoreFacade.wrapBlob(bindingKey));        
      
      currentResp = sendRequest(draleniaRequest);
      if (currentResp.getErrorMessage() != null)
        return handleResult(currentResp); 
      
      roundCount++;
      if (roundCount > 30)
        throw new InternalBindingException("PEIG Core - unsupported feature ");
    }
    while (currentResp.getRi1Response() != null);
    
    if (currentResp.getRi2Response() == null)
       return buildErrorResponse(currentResp);    
    
    stage = 2; 
    
    draleniaRequest = flowState.resynchronize(currentResp);
    if (bindingKey != null)
      draleniaRequest.setAuthId(CoreFacade.wrapBlob(bindingKey));    
    
    currentResp = sendRequest(draleniaRequest);      
     
    return handleResult(currentResp);  
  }

  /**
   * Handles challenge response.
   * 
   * @param response DraleniaResponse the response
   * @return PeigResult the result
   * @throws Exception the exception
   **/
  private synchronized PeigResult handleChallenge(DraleniaResponse response) throws Exception
  { 
    DraleniaRequest draleniaRequest;
    DraleniaResponse currentResp;
    
    currentResp = response;  
    
    // A single Iu1 query is sent. Its answer may move to another flow, depending on which
    // sub-response it holds and the server version.
    draleniaRequest = flowState.queryRecord(currentResp);    
    
    if (bindingKey != null)
       draleniaRequest.setAuthId(CoreFacade.wrapBlob(bindingKey));        
    
    currentResp = sendRequest(draleniaRequest);
    
    if (currentResp.getErrorMessage() != null)
      return handleResult(currentResp); 
    
    // Before switching to the Ii1 or Ic1 flow, finishAll is called; handleRequest then runs with
    // ah true and reset false.
    if (currentResp.getIi1Response() != null)
    {
      stage = 1;
      flowState.finishAll();
      return handleRequest(currentResp, true, false);    
    }
    
    if (currentResp.getIc1Response() != null)
    {
      stage = 1;
      flowState.finishAll();
      return handleConfirm(currentResp);      
    }
    
    // Ie1 and Xu1 redirections are honoured only from version 6.
    if (flowState.getSession().protocolVersion >= 6) 
    {
      if (currentResp.getIe1Response() != null)
      {
        stage = 1;  
        flowState.setAutoRetry(true);
        return handleNamedResponse(currentResp, null);   
      }
      
      if (currentResp.getXu1Response() != null) 
      { 
        stage = 1;                                  
        return handleWait(currentResp);      
      }    
    } 
    
    if (currentResp.getIu2Response() == null)
       return buildErrorResponse(currentResp);    
    
    stage = 2;
    
    // The stage 2 modifyRecord answer may, from version 10, open an Ii1 flow, which runs with both
    // flags false. Any other answer goes to handleResult.
    draleniaRequest= flowState.modifyRecord(currentResp);    
    if (bindingKey != null)
      draleniaRequest.setAuthId(CoreFacade.wrapBlob(bindingKey));    
       
     DraleniaResponse currentResp2 = sendRequest(draleniaRequest);
     if (flowState.getSession().protocolVersion >= 10)
     {
       if (currentResp2.getIi1Response() != null)
       {
         stage = 1;
         return handleRequest(currentResp2, false, false);  
       }
     }    
    return handleResult(currentResp2);   
  }

  /**
   * Handles confirm response.
   * 
   * @param response DraleniaResponse the response
   * @return PeigResult the result
   * @throws Exception the exception
   **/
  private synchronized PeigResult handleConfirm(DraleniaResponse response) throws Exception
  { 
    DraleniaRequest draleniaRequest;
    DraleniaResponse currentResp;
    
    currentResp = response;
    do
    {  
      // The loop runs until the answer holds Ic2 or Ic3. From version 6, Ie1 or Ii1 ends the loop
      // and hands over to that flow; Ii1 first calls finishAll.
      draleniaRequest = flowState.updateRecord(currentResp);
      
      if (bindingKey != null)
        draleniaRequest.setAuthId(CoreFacade.wrapBlob(bindingKey));        
      
      currentResp = sendRequest(draleniaRequest);
      if (currentResp.getErrorMessage() != null)
        return handleResult(currentResp);
      
      if (flowState.getSession().protocolVersion >= 6)
      {
        if (currentResp.getIe1Response() != null)
        {
          stage = 1;  
          flowState.setAutoRetry(true);
          return handleNamedResponse(currentResp, null);      
        }
        if (currentResp.getIi1Response() != null)
        {
          stage = 1;
          flowState.finishAll();
          return handleRequest(currentResp, true, false);      
        }      
      }
      
      roundCount++;
      if (roundCount > 30)
        throw new InternalBindingException("PEIG Core - unsupported feature ");
    }
    while ((currentResp.getIc2Response() == null) && 
           (currentResp.getIc3Response() == null));      
    
    // Ic3 arriving without a prior Ic2 is treated as a failed flow.
    if (currentResp.getIc2Response() == null)
       return buildErrorResponse(currentResp);
       
    stage = 2;        
    
    // The stage 2 confirmIdentity answer must hold Ic3. From version 10, an answer that also holds
    // Ii1 goes to handleRequest with both flags false instead of stage 3.
    draleniaRequest = flowState.confirmIdentity(currentResp);
    if (bindingKey != null)
       draleniaRequest.setAuthId(CoreFacade.wrapBlob(bindingKey));
    
    currentResp = sendRequest(draleniaRequest);
    if (currentResp.getErrorMessage() != null)
      return handleResult(currentResp);
    
    if (currentResp.getIc3Response() == null)
       return buildErrorResponse(currentResp);
    
    if (flowState.getSession().protocolVersion >= 10)
    {
      if (currentResp.getIi1Response() != null)
      {
        stage = 1;
        return handleRequest(currentResp, false, false);  
      }
    }
    
    stage = 3; 
    
    // Stage 3 sends processRequest, and its answer is finished by handleResult.
    draleniaRequest = flowState.processRequest(currentResp);
    if (bindingKey != null)
      draleniaRequest.setAuthId(CoreFacade.wrapBlob(bindingKey));    
    
    return handleResult(sendRequest(draleniaRequest));
  } 
  
  /**
   * Handles notification response.
   * 
   * @param response DraleniaResponse the response
   * @return PeigResult the result
   * @throws Exception the exception
   **/
  private synchronized PeigResult handleNotify(DraleniaResponse response) throws Exception
  { 
    DraleniaRequest draleniaRequest;
    DraleniaResponse currentResp;
    
    currentResp = response;
    do
    {    
      // The loop ends only when an answer holds Ic2, when an error message arrives, or when the
      // round budget runs out.
      draleniaRequest = flowState.fetchProviderInfo(currentResp);      
      if (bindingKey != null)
        draleniaRequest.setAuthId(CoreFacade.wrapBlob(bindingKey));        
      
      currentResp = sendRequest(draleniaRequest);
      if (currentResp.getErrorMessage() != null)
         return handleResult(currentResp); 
      
      roundCount++;
      if (roundCount > 30)
         throw new InternalBindingException("PEIG Core - unsupported feature ");
    }
    while (currentResp.getIc2Response() == null);      
    
    // From version 6, an Ie1 that comes with the Ic2 answer diverts to the named-response flow.
    if (flowState.getSession().protocolVersion >= 6) 
    {
      if (currentResp.getIe1Response() != null)
      {
        stage = 1;  
        flowState.setAutoRetry(true);
        return handleNamedResponse(currentResp, null);   
      }    
    }
    
    if (currentResp.getIc2Response() == null)
       return buildErrorResponse(currentResp);
       
    stage = 2;        
    
    // Stage 2 confirmIdentity must be answered with Ic3, and stage 3 processRequest is then
    // finished by handleResult.
    draleniaRequest = flowState.confirmIdentity(currentResp);
    if (bindingKey != null)
      draleniaRequest.setAuthId(CoreFacade.wrapBlob(bindingKey));
    
    currentResp = sendRequest(draleniaRequest);
    if (currentResp.getErrorMessage() != null)
      return handleResult(currentResp);
    
    if (currentResp.getIc3Response() == null)
       return buildErrorResponse(currentResp);
    
    stage = 3; 
    
    draleniaRequest = flowState.processRequest(currentResp);
    if (bindingKey != null)
       draleniaRequest.setAuthId(CoreFacade.wrapBlob(bindingKey));     
    
    return handleResult(sendRequest(draleniaRequest));
  } 
    
  /**
   * Handles named response.
   * 
   * @param response DraleniaResponse the response
   * @param peigId String the PEIG identifier
   * @return PeigResult the result
   * @throws Exception the exception
   **/
  private synchronized PeigResult handleNamedResponse(DraleniaResponse response, String peigId) throws Exception
  {   
    DraleniaRequest draleniaRequest;
    DraleniaResponse currentResp;    
    
    // With a null peigId both sends use sendRequest and the peigId field; linkLocalPeig passes an
    // id so the exchange goes to the linked PEIG. The steps are queryUsage, which needs an Ie2
    // answer, and then synchronizeRecord.
    draleniaRequest = flowState.queryUsage(response);    
    if (bindingKey != null)
      draleniaRequest.setAuthId(CoreFacade.wrapBlob(bindingKey));        
    
    if (peigId == null)    
      currentResp = sendRequest(draleniaRequest);
    else
      currentResp = sendCommandFor(draleniaRequest, peigId);
    
    if (currentResp.getErrorMessage() != null)
      return handleResult(currentResp); 
    
    if (currentResp.getIe2Response() == null)
      return  buildErrorResponse(currentResp);
    
    stage = 2;        
    
    draleniaRequest = flowState.synchronizeRecord(currentResp);
    if (bindingKey != null)
      draleniaRequest.setAuthId(CoreFacade.wrapBlob(bindingKey));        
    
    if (peigId == null)    
      currentResp = sendRequest(draleniaRequest);
    else
      currentResp = sendCommandFor(draleniaRequest, peigId);
    
    // The follow-on flows are started only toward the main server, that is with a null peigId and
    // from version 6.
    if (flowState.getSession().protocolVersion >= 6) 
    {
       if (peigId == null)
       {
         if (currentResp.getIi1Response() != null)
         {
           stage = 1;
           return handleRequest(currentResp, true, true);        
         }
         
         if (currentResp.getIu1Response() != null)
         {
           stage = 1;
           return handleChallenge(currentResp);           
         }
         
         if (currentResp.getIc1Response() != null)
         {
           stage = 1;
           return handleConfirm(currentResp);           
         }               
         
         if (currentResp.getRc1Response() != null)
         {
           stage = 1;
           return handleNotify(currentResp);           
         }                    
         
         if (currentResp.getXu1Response() != null)
         {
           stage = 1;
           return handleWait(currentResp);           
         }         
       }
       
    }
    
    // Any answer not handed to a follow-on flow, including one with an error message, ends in
    // handleResult with autoRetry on.
    flowState.setAutoRetry(true);
 
    return handleResult(currentResp);
  }    
  
  /**
   * Handles wait response.
   * 
   * @param response DraleniaResponse the response
   * @return PeigResult the result
   * @throws Exception the exception
   **/
  private synchronized PeigResult handleWait(DraleniaResponse response) throws Exception
  {
    DraleniaRequest draleniaRequest;
    DraleniaResponse currentResp;
    DraleniaResponse firstResponse;
    PeigResult peigResult;
    boolean wP;
    
    // wP stays true unless a confirm sub-flow (version 6 or later) or a notify sub-flow reopens
    // the exchange; it is passed to completeExchange. firstResponse keeps the opening Xu1 answer
    // so that openExchange can rebuild the same request after each sub-flow.
    wP = true;
    firstResponse = response;
    
    currentResp = response;
    draleniaRequest = flowState.openExchange(currentResp);
    if (bindingKey != null)
      draleniaRequest.setAuthId(CoreFacade.wrapBlob(bindingKey));
    
    currentResp = sendRequest(draleniaRequest);
    // In this method, error answers go straight to buildErrorResponse rather than through
    // handleResult.
    if (currentResp.getErrorMessage() != null)
       return buildErrorResponse(currentResp);
    
    if (flowState.getSession().protocolVersion >= 6) 
    {
      if (currentResp.getIe1Response() != null)
      {
        stage = 1;  
        flowState.setAutoRetry(true);
        return handleNamedResponse(currentResp, null);   
      } 
    }
    
    // An Ii1 before Xu2 runs the full Ii1 rounds through exchangeRounds with ah and reset true,
    // then reopens the exchange from the opening Xu1 answer after resetExtraRecords. With
    // openInBrowser set, the result is returned right after the rounds.
    if (currentResp.getIi1Response() != null)
    {   
      DraleniaResponse roundResp = exchangeRounds(currentResp, false, null, true, true);
      if (roundResp.getErrorMessage() != null)
       return buildErrorResponse(roundResp);      
      peigResult = new PeigResult();
      if (openInBrowser)
        return buildResponse(false);      
      
      flowState.resetExtraRecords();
      draleniaRequest = flowState.openExchange(firstResponse);
      if (bindingKey != null)
        draleniaRequest.setAuthId(CoreFacade.wrapBlob(bindingKey));
      currentResp = sendRequest(draleniaRequest);
      if (currentResp.getErrorMessage() != null)
         return buildErrorResponse(currentResp);              
    }

    // An Ic1 answer runs the confirm steps through pollUntilDone. Below version 6 the answer of
    // that last step becomes currentResp and must itself hold Xu2; from 6 the exchange is reopened
    // instead.
    if (currentResp.getIc1Response() != null) 
    { 
      stage = 1;
      currentResp = pollUntilDone(currentResp);
      if (currentResp.getErrorMessage() != null)
         return buildErrorResponse(currentResp);         
      
      if (flowState.getSession().protocolVersion >= 6) 
      {
      wP = false;
      flowState.resetExtraRecords();
      draleniaRequest = flowState.openExchange(firstResponse);
      if (bindingKey != null)
        draleniaRequest.setAuthId(CoreFacade.wrapBlob(bindingKey));
      currentResp = sendRequest(draleniaRequest);
      }
      
      if (currentResp.getErrorMessage() != null)
         return buildErrorResponse(currentResp);      
    }   

    if (flowState.getSession().protocolVersion >= 6) 
    {
    // The Rc1 notify sub-flow is considered only from version 6 and always reopens the exchange
    // afterwards.
    if (currentResp.getRc1Response() != null) 
    { 
      stage = 1;
      DraleniaResponse stepResp = pollSteps(currentResp);
      if (stepResp.getErrorMessage() != null)
         return buildErrorResponse(stepResp);    
      
      wP = false;
      flowState.resetExtraRecords();
      draleniaRequest = flowState.openExchange(firstResponse);
      if (bindingKey != null)
        draleniaRequest.setAuthId(CoreFacade.wrapBlob(bindingKey));
      currentResp = sendRequest(draleniaRequest);
      if (currentResp.getErrorMessage() != null)
         return buildErrorResponse(currentResp);      
    }   
    }
    
    if (currentResp.getXu2Response() == null)
       return buildErrorResponse(currentResp);
    
    stage = 2; 
    
    // Stage 2 completes the exchange. From version 10, an Ii1 answer here leads to one more round
    // exchange, with ah false, followed by a reopen and a second completeExchange with the same
    // wP. That second completion is not checked for Ii1 again.
    draleniaRequest = flowState.completeExchange(currentResp, wP);
    if (bindingKey != null)
       draleniaRequest.setAuthId(CoreFacade.wrapBlob(bindingKey));
    
    currentResp = sendRequest(draleniaRequest);
    if (currentResp.getErrorMessage() != null)
       return buildErrorResponse(currentResp);
    
    if (flowState.getSession().protocolVersion >= 10)
    {
      if (currentResp.getIi1Response() != null)
      {
        stage = 1;
        DraleniaResponse roundResp = exchangeRounds(currentResp, false, null, false, true);
        if (roundResp.getErrorMessage() != null)
          return buildErrorResponse(roundResp);
        peigResult = new PeigResult();
        if (openInBrowser)
          return buildResponse(false);

        flowState.resetExtraRecords();
        draleniaRequest = flowState.openExchange(firstResponse);
        if (bindingKey != null)
          draleniaRequest.setAuthId(CoreFacade.wrapBlob(bindingKey));
        DraleniaResponse retryResp = sendRequest(draleniaRequest);
        if (retryResp.getErrorMessage() != null)
          return buildErrorResponse(retryResp);
        if (retryResp.getXu2Response() == null)
          return buildErrorResponse(retryResp);

        stage = 2;
        draleniaRequest = flowState.completeExchange(retryResp, wP);
        if (bindingKey != null)
          draleniaRequest.setAuthId(CoreFacade.wrapBlob(bindingKey));
        currentResp = sendRequest(draleniaRequest);
        if (currentResp.getErrorMessage() != null)
          return buildErrorResponse(currentResp);
      }
    }
    
    peigResult = new PeigResult();
    if (bindingKey != null)
      peigResult.setTokenBytes(bindingKey);

    // An Aok answer is stored in flowState, and its result code becomes resultCode for
    // buildResponse.
    if (currentResp.getAokResponse() != null)
    {
      flowState.storeResult(currentResp);
      resultCode = CoreFacade.parseCellRef(currentResp.getAokResponse().getResultCode());
    }
    
    PeigResult peigResult2;
    if  (flowState.getActiveOp() != null)
    {
      if (flowState.getActiveOp().requiresEopCheck())
      {
        // Only EOP_TYPE_0_PEIG_MGMT passes this check, and it cancels pending replica work. Any
        // other type throws out of handleWait.
        switch (flowState.getEopType())
        { 
          case EOP_TYPE_0_PEIG_MGMT:
            flowState.getReplicaSender().getHandler().cancelPending(flowState);
            break;
          default:
           throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
      }      
        
      if (flowState.getActiveOp().hasNextStep())
      {
        eventNotifier.disconnect();
        eventNotifier.flush();           
        
        // Servers below version 5 get an explicit START_SECONDARY_PEIG notice before a replica
        // confirmation step.
        if  ((flowState.getSession().protocolVersion < 5) && 
              (flowState.getActiveOp().getEopType() == OperationType.EOP_TYPE_0_PEIG_MGMT) &&
              (flowState.getActiveOp().getPomType() == OperationType2.POM_CONFIRM_REPLICA))
        {
          eventNotifier.verifyResponse(ResultCode.START_SECONDARY_PEIG, null, null);
        }
        
        // The first buildReply call below receives currentResp with this Xuw object attached,
        // carrying the Aok signature when an Aok was present.
        ExtObjectVectorResponse xur = new ExtObjectVectorResponse();
        if (currentResp.getAokResponse() != null)
        {
          xur.setSignature(currentResp.getAokResponse().getSignature());
        }
        currentResp.setXuwResponse(xur);
        // leaves the loop after the first request that was sent
        while (flowState.getActiveOp().hasNextStep())
        {
          // Only WAIT_MESSAGE_XW steps are supported; any other step type throws.
          switch (flowState.getActiveOp().getNextStep())
          {
            case WAIT_MESSAGE_XW:
            {
              draleniaRequest = flowState.buildReply(currentResp);
              // From version 7 the wait time goes to sleepQuietly as it is; below 7 it is
              // multiplied by 1000. Example: a wait time of 2 becomes 2000 for an older server.
              if (flowState.getSession().protocolVersion >= 7)
              { 
                if (flowState.getActiveOp().getWaitTime() > 0)
                  UrlQuery.sleepQuietly(flowState.getActiveOp().getWaitTime());
              }
              else
              {
                if (flowState.getActiveOp().getWaitTime() > 0)
                  UrlQuery.sleepQuietly(flowState.getActiveOp().getWaitTime() * 1000);                
              }
              
              currentResp = sendRequest(draleniaRequest); 
              if (currentResp.getErrorMessage() != null)
              {
                // The active operation is marked inactive before the error result is returned.
                flowState.getActiveOp().setActive(false);
                return buildErrorResponse(currentResp);
              }
              // Without an Xuw answer, draleniaRequest still holds the request just sent and is sent
              // again. With Xuw, a null acknowledgement skips sending and goes round the loop once
              // more.
              if (currentResp.getXuwResponse() != null)                  
              {
                draleniaRequest = flowState.acknowledgeReply(currentResp);
              }  
              if (draleniaRequest != null)                  
              {
                sendRequest(draleniaRequest);
                break;
              }                
              continue;
            }
            default: throw new InternalBindingException("PEIG Core - unsupported feature ");
          }
          break;
        }
      }   
      // Factor-flow selection for the request's aim name runs before the result is built.
      flowState.getReplicaSender().getHandler().selectFactorFlow(flowState.getRequestInfo().getAimName(), 
                       flowState);
      peigResult2 = buildResponse(false);                  
      // These three result states additionally drop redundant aims for the request's aim name.
      if ((flowState.getResultState() == OperationType2.POM_CREATE_MEETING_ROOM_BY_STORY) ||
          (flowState.getResultState() == OperationType2.POM_ENTER_MEETING_ROOM_BY_STORY) ||
          (flowState.getResultState() == OperationType2.POM_PEIG_LOCAL_LINK))
      {
        flowState.getReplicaSender();
        PeigManager.dropRedundantAim(flowState.getRequestInfo().getAimName(), flowState);
      }
    }
    else
    {      
      peigResult2 = buildResponse(false);
    }
        
     
    return   peigResult2;
  }
   
  /**
   * Exchanges rounds.
   * 
   * @param resp DraleniaResponse the response
   * @param pomLight the flag
   * @param remotePeigId String the remote PEIG identifier
   * @param ah the ah flag
   * @param reset the reset flag
   * @return DraleniaResponse the response
   * @throws Exception the exception
   **/
  private synchronized DraleniaResponse exchangeRounds(DraleniaResponse resp, boolean pomLight, 
                                           String remotePeigId,
                                           boolean ah, boolean reset) throws Exception
  {
    DraleniaRequest draleniaRequest;
    DraleniaResponse currentResp;
    
    // Returns the raw answer instead of a PeigResult, so the caller decides how an error or a
    // missing Ii2 ends the flow.
    stage = 1;       

    currentResp = resp;           
 
    // ai is always false, so the reset argument reaches only loadRecord and registerRecordFinal,
    // not the Ii1 rounds.
    boolean ai = false;    
   
    if (!pomLight)
    {
      // Toward the main server, the flow is finished first; a light exchange with another PEIG
      // keeps it.
      flowState.finishAll();
    }
    
    // In light mode, protocolVersion holds serverVersion while the rounds run. The saved value is
    // put back before the return after a first-loop error, the Ii3 early return and the normal
    // end.
    int protocolVersion2 = this.protocolVersion;
    if (pomLight)
      this.protocolVersion = this.serverVersion;    
    
    do
    {              
      draleniaRequest = flowState.registerRecord(currentResp, ah, ai);
      
      if (pomLight)
      {
         // In light mode the auth id is peigKey and the answer comes from remotePeigId.
         // linkLocalPeig sets bindingKey to peigKey before it calls this, so the null test passes
         // there.
         if (bindingKey != null)
            draleniaRequest.setAuthId(CoreFacade.wrapBlob(peigKey));         
         currentResp = sendCommandFor(draleniaRequest, remotePeigId);
      }
      else
      {
        if (bindingKey != null)
           draleniaRequest.setAuthId(CoreFacade.wrapBlob(bindingKey));        
        currentResp = sendRequest(draleniaRequest);
      }
      
      if (currentResp.getErrorMessage() != null)
      {
        this.protocolVersion = protocolVersion2;        
        return currentResp;
      }
      
      roundCount++;
      if (roundCount > 30)
         throw new InternalBindingException("PEIG Core - unsupported feature ");
    }
    while (currentResp.getIi1Response() != null);      
    
    if (currentResp.getIi2Response() == null)
       return currentResp;
    
    stage = 2; 
    
    draleniaRequest = flowState.loadRecord(currentResp, reset); 
    
    if (pomLight)
    {
       if (bindingKey != null)
          draleniaRequest.setAuthId(CoreFacade.wrapBlob(peigKey));      
       currentResp = sendCommandFor(draleniaRequest, remotePeigId);
    }
    else
    {
      if (bindingKey != null)
         draleniaRequest.setAuthId(CoreFacade.wrapBlob(bindingKey));         
      currentResp = sendRequest(draleniaRequest); 
    }
    
    if (currentResp.getErrorMessage() != null)
      return currentResp;
    
    if (currentResp.getIi3Response() != null)
    {
      // A null request from registerRecordFinal means nothing more is sent. The Ii3 control code
      // then becomes resultCode.
      draleniaRequest = flowState.registerRecordFinal(currentResp, reset);
      if (draleniaRequest == null)
      {
        resultCode = CoreFacade.parseCellRef(currentResp.getIi3Response().getControlCode());
        completed = true;
        this.protocolVersion = protocolVersion2;        
        return currentResp;
      }      
      if (bindingKey != null)
         draleniaRequest.setAuthId(CoreFacade.wrapBlob(bindingKey));       
      currentResp = sendRequest(draleniaRequest);  
      currentResp.getAokResponse();
    }  
    
    // completed tells buildErrorResponse that the round exchange went through.
    completed = true;
    this.protocolVersion = protocolVersion2;        
    return currentResp;
  }

  /**
   * Polls until done.
   * 
   * @param response DraleniaResponse the response
   * @return DraleniaResponse the response
   * @throws Exception the exception
   **/
  private synchronized DraleniaResponse pollUntilDone(DraleniaResponse response) throws Exception
  { 
    DraleniaRequest draleniaRequest;
    DraleniaResponse currentResp;
    
    currentResp = response;
    do
    {    
      // Runs the same confirm steps as handleConfirm, without the version-based switches. The last
      // answer, an error or not, is returned for handleWait to check.
      draleniaRequest = flowState.updateRecord(currentResp);
      
      if (bindingKey != null)
        draleniaRequest.setAuthId(CoreFacade.wrapBlob(bindingKey));        
      
      currentResp = sendRequest(draleniaRequest);
      if (currentResp.getErrorMessage() != null)
        return currentResp; 
      
      roundCount++;
      if (roundCount > 30)
        throw new InternalBindingException("PEIG Core - unsupported feature ");
    }
    while ((currentResp.getIc2Response() == null) &&
           (currentResp.getIc3Response() == null));      
    
    if (currentResp.getIc2Response() == null)
       return currentResp;
        
    stage = 2;        
    
    draleniaRequest = flowState.confirmIdentity(currentResp);
    if (bindingKey != null)
      draleniaRequest.setAuthId(CoreFacade.wrapBlob(bindingKey));
    
    currentResp = sendRequest(draleniaRequest);
    if (currentResp.getErrorMessage() != null)
      return currentResp;
    
    if (currentResp.getIc3Response() == null)
       return currentResp;
    
    stage = 3; 
 
    draleniaRequest = flowState.processRequest(currentResp);
    if (bindingKey != null)
       draleniaRequest.setAuthId(CoreFacade.wrapBlob(bindingKey));   
 
    return sendRequest(draleniaRequest);
  } 
  
  /**
   * Polls steps.
   * 
   * @param response DraleniaResponse the response
   * @return DraleniaResponse the response
   * @throws Exception the exception
   **/
  private synchronized DraleniaResponse pollSteps(DraleniaResponse response) throws Exception
  { 
    DraleniaRequest draleniaRequest;
    DraleniaResponse currentResp;
    
    currentResp = response;
    do
    {    
      // Runs the same notify steps as handleNotify and returns the last answer to handleWait.
      draleniaRequest = flowState.fetchProviderInfo(currentResp);
      if (bindingKey != null)
        draleniaRequest.setAuthId(CoreFacade.wrapBlob(bindingKey));        
      
      currentResp = sendRequest(draleniaRequest);
      if (currentResp.getErrorMessage() != null)
        return currentResp; 
      
      roundCount++;
      if (roundCount > 30)
        throw new InternalBindingException("PEIG Core - unsupported feature ");
    }
    while (currentResp.getIc2Response() == null);      
    
    if (currentResp.getIc2Response() == null)
       return currentResp;
    
    stage = 2;        
    
    draleniaRequest = flowState.confirmIdentity(currentResp);
    if (bindingKey != null)
      draleniaRequest.setAuthId(CoreFacade.wrapBlob(bindingKey));
    
    currentResp = sendRequest(draleniaRequest);
    if (currentResp.getErrorMessage() != null)
      return currentResp;
    
    if (currentResp.getIc3Response() == null)
       return currentResp;
    
    stage = 3; 
    
    draleniaRequest = flowState.processRequest(currentResp);
    if (bindingKey != null)
      draleniaRequest.setAuthId(CoreFacade.wrapBlob(bindingKey));
    
    return sendRequest(draleniaRequest);
  } 

  /**
   * Performs the local link with another PEIG.
   * 
   * @param peigId String the PEIG identifier
   * @param mode the link mode
   * @param confirm the confirm flag
   * @param reset the reset flag
   * @return ReturnCode the return code
   * @throws Exception the exception
   **/
  private synchronized ReturnCode linkLocalPeig(String peigId, int mode, boolean confirm, boolean reset) throws Exception
  {
    // Sets the peigId field, so later sendRequest calls go to this PEIG too. Steps: SpId, Link1,
    // Link2 (possibly after Ie1 or Ii1 detours), then Link3. Most failure paths set flowState's
    // result code, which connect reads instead of this return value.
    DraleniaRequest draleniaRequest = new DraleniaRequest();
    this.peigId = peigId;
    draleniaRequest.setSpIdRequest(new SpIdRequest());
    draleniaRequest.setVersion(CoreFacade.getPlatformName());
    DraleniaResponse firstResp = sendCommandFor(draleniaRequest, peigId);
    // The first answer fixes serverVersion, which decides the Ie1 detours below.
    serverVersion = parseVersion(CoreFacade.normalizeName(firstResp.getVersion()));
    // An Aok answer to the opening SpId request counts as a failure.
    if (firstResp.getAokResponse() != null)
    {
      flowState.setResultCode(ReturnCode.PEIG_RC_ERR);
      return ReturnCode.PEIG_RC_ERR;
    }
    if (firstResp.getErrorMessage() != null)
    {
      flowState.setResultCode(CoreFacade.parseCellRef(firstResp.getErrorMessage().getCode()));
      return ReturnCode.PEIG_RC_ERR;
    }
    if (firstResp.getLink1Response() == null)
    {
      flowState.setResultCode(ReturnCode.PEIG_RC_ERR);
      return ReturnCode.PEIG_RC_ERR;
    }
    
    stage = 2;
    // The Link1 auth id becomes peigKey and is then wrapped on each link request.
    peigKey = ByteUtils.copyBytes(CoreFacade.unwrapBlob(firstResp.getAuthId()));
    DraleniaRequest linkRequest = flowState.buildLinkRequest(firstResp);
    if (peigKey != null)
      linkRequest.setAuthId(CoreFacade.wrapBlob(peigKey));
    DraleniaResponse currentResp = sendCommandFor(linkRequest, peigId);
    if (currentResp.getErrorMessage() != null)
    {
      // A PEIG_RC_NAP error leaves the flow's result code as it was; any other code is stored.
      if (CoreFacade.parseCellRef(currentResp.getErrorMessage().getCode()) != ReturnCode.PEIG_RC_NAP)
        flowState.setResultCode(CoreFacade.parseCellRef(currentResp.getErrorMessage().getCode()));
      return ReturnCode.PEIG_RC_ERR;
    }
    
    // From version 6, an Ie1 answer runs the named flow against this PEIG with peigKey as binding
    // key and serverVersion as protocolVersion. The saved parameters are added back afterwards,
    // and a commit carrying PEIG_RC_USSP is sent, whose answer must hold Ii1 for the code below.
    if ((flowState.getSession().serverVersion >= 6) && (currentResp.getIe1Response() != null))
    {
      stage = 1;
      bindingKey = peigKey;
      protocolVersion = serverVersion;
      // keep the parameters across the named response exchange
      List<MessageParameters> list = new ArrayList<MessageParameters>();
      if (!flowState.getParameters().isEmpty())
      {
        for (MessageParameters item : flowState.getParameters())
          list.add(item);
      }
      flowState.setAutoRetry(true);
      handleNamedResponse(currentResp, peigId);
      flowState.setAutoRetry(false);
      // Only modes 1 and 2 may continue past an Ie1 or Ii1 answer; any other mode reports
      // PEIG_RC_USP.
      if ((mode != 1) && (mode != 2))
      {
        flowState.setResultCode(ReturnCode.PEIG_RC_ERR);
        return ReturnCode.PEIG_RC_USP;
      }
      if (!list.isEmpty())
      {
        for (MessageParameters item : list)
          flowState.addParameters(item);
      }
      flowState.setResultCode(ReturnCode.PEIG_RC_USSP);
      DraleniaRequest commitRequest = new DraleniaRequest();
      PeigCommitRequest2 commit = new PeigCommitRequest2();
      commit.setResultCode(CoreFacade.formatCode(flowState.getResultCode()));
      commitRequest.setCommitRequest(commit);
      if (peigKey != null)
        commitRequest.setAuthId(CoreFacade.wrapBlob(peigKey));
      currentResp = sendCommandFor(commitRequest, peigId);
      if (currentResp.getErrorMessage() != null)
      {
        flowState.setResultCode(CoreFacade.parseCellRef(currentResp.getErrorMessage().getCode()));
        return ReturnCode.PEIG_RC_ERR;
      }
      if (currentResp.getIi1Response() == null)
      {
        flowState.setResultCode(ReturnCode.PEIG_RC_ERR);
        return ReturnCode.PEIG_RC_USP;
      }
    }
    
    // An Ii1 answer runs the rounds on the other PEIG in light mode, with prepareLink first in
    // mode 2. Afterwards the link items are cleared, the Link1-based request is rebuilt and sent
    // again, and confirm is forced to false.
    if (currentResp.getIi1Response() != null)
    {
      if ((mode != 1) && (mode != 2))
      {
        flowState.setResultCode(ReturnCode.PEIG_RC_ERR);
        return ReturnCode.PEIG_RC_USP;
      }
      bindingKey = peigKey;
      protocolVersion = serverVersion;
      if (mode == 2)
        flowState.prepareLink();
      DraleniaResponse roundResp = exchangeRounds(currentResp, true, peigId, false, reset);
      if (roundResp.getErrorMessage() != null)
      {
        flowState.setResultCode(CoreFacade.parseCellRef(roundResp.getErrorMessage().getCode()));
        return ReturnCode.PEIG_RC_ERR;
      }
      flowState.getLinkItems().clear();
      DraleniaRequest retryRequest = flowState.buildLinkRequest(firstResp);
      if (peigKey != null)
        retryRequest.setAuthId(CoreFacade.wrapBlob(peigKey));
      currentResp = sendCommandFor(retryRequest, peigId);
      if (currentResp.getErrorMessage() != null)
      {
        if (CoreFacade.parseCellRef(currentResp.getErrorMessage().getCode()) != ReturnCode.PEIG_RC_NAP)
          flowState.setResultCode(CoreFacade.parseCellRef(currentResp.getErrorMessage().getCode()));
        return ReturnCode.PEIG_RC_ERR;
      }
      confirm = false;
    }
    else if (mode == 2)
    {
      // Mode 2 requires the Ii1 rounds; without them the link ends with PEIG_RC_NTD.
      flowState.setResultCode(ReturnCode.PEIG_RC_ERR);
      return ReturnCode.PEIG_RC_NTD;
    }
    
    if (currentResp.getLink2Response() == null)
    {
      flowState.setResultCode(ReturnCode.PEIG_RC_ERR);
      return ReturnCode.PEIG_RC_ERR;
    }
    
    // The operation and link registration happen before the confirmation is sent. setLastSyncedId
    // stores the response's aim name, which lets syncWithRecord skip this target.
    stage = 3;
    DraleniaRequest confirmRequest = flowState.buildLinkConfirmation(currentResp, confirm);
    if (peigKey != null)
      confirmRequest.setAuthId(CoreFacade.wrapBlob(peigKey));
    int operation = PeigCore2.registerOperation(null, OperationType.EOP_TYPE_0_PEIG_MGMT, 
                                                OperationType2.POM_PEIG_LOCAL_LINK, flowState.getResponseInfo());
    flowState.context2.getLinkRegistry().registerLink(flowState.getResponseInfo(), flowState, 
                                                      flowState.getResponseInfo().getOperation(operation), 
                                                      flowState.getLinkItems(), null);
    setLastSyncedId(flowState.getResponseInfo().getAimName());
    DraleniaResponse lastResp = sendCommandFor(confirmRequest, peigId);
    if (lastResp.getErrorMessage() != null)
    {
      flowState.setResultCode(CoreFacade.parseCellRef(lastResp.getErrorMessage().getCode()));
      return ReturnCode.PEIG_RC_ERR;
    }
    // From version 6, an Ie1 after the confirmation runs the named flow and returns OK, without a
    // Link3 answer and without setting linkResponse.
    if ((flowState.getSession().serverVersion >= 6) && (lastResp.getIe1Response() != null))
    {
      stage = 1;
      setBindingKey(peigKey);
      protocolVersion = flowState.getSession().serverVersion;
      handleNamedResponse(lastResp, peigId);
      return ReturnCode.PEIG_RC_OK;
    }
    if (lastResp.getLink3Response() == null)
    {
      flowState.setResultCode(ReturnCode.PEIG_RC_ERR);
      return ReturnCode.PEIG_RC_ERR;
    }
    // The synthetic linkResponse carries only the Link3 auth vector and is the starting point for
    // continueLink.
    flowState.storeLinkResult(lastResp);
    linkResponse = new DraleniaResponse();
    AuthVectorSpResponse authVector = new AuthVectorSpResponse();
    authVector.setAuthVector(lastResp.getLink3Response().getAuthVector());
    linkResponse.setAuthVectorResponse(authVector);
    return ReturnCode.PEIG_RC_OK;
  }

  /**
   * Connects to another PEIG and performs the local link.
   * 
   * @param session the calling session or null
   * @param peigId String the PEIG identifier
   * @param targetId the target identifier
   * @param params the parameters to pass or null
   * @param mode the link mode
   * @param linkMode the link mode flag
   * @param reset the reset flag
   * @return ReturnCode the return code
   * @throws BindingException the exception
   * @throws ProtocolException the exception
   **/
  public final synchronized ReturnCode connect(PeigSession2 session, String peigId, char[] targetId, 
                                               List<MessageParameters> params, int mode, boolean linkMode, 
                                               boolean reset) throws BindingException, ProtocolException
  {
    // While the session PeigCore's flow has not ended, the link is prepared and inProgress marks
    // this connect as running.
    if (!flowState.getSession().ended)
    {
      flowState.prepareLink();
      inProgress = true;
    }
    // Confirmation is skipped when the target was already linked: it equals the calling session's
    // target or one of its linked ids, or, without a session, one of pendingIds.
    boolean confirm = true;
    if (session != null)
    {
      if (ByteUtils.charsEqual(session.getTargetId(), targetId))
        confirm = false;
      if (!session.getLinkedIds().isEmpty())
      {
        for (char[] item : session.getLinkedIds())
        {
          if (ByteUtils.charsEqual(item, targetId))
            confirm = false;
        }
      }
    }
    if ((session == null) && !pendingIds.isEmpty())
    {
      for (char[] item : pendingIds)
      {
        if (ByteUtils.charsEqual(item, targetId))
          confirm = false;
      }
    }
    // The parameters are rebuilt from copies of params plus any pending parameters of the calling
    // session, and the session's PEIG map is merged in.
    flowState.resetParameters();
    if (params != null)
    {
      for (MessageParameters item : params)
        flowState.addParameters(item.copy());
    }
    MessageParameters pending;
    if ((session != null) && ((pending = session.context2.getPendingParameters()) != null))
      flowState.addParameters(pending);
    if (session != null)
      flowState.getPeigMap().merge(session.getPeigMap().getEntries());
    flowState.setLinkMode(linkMode);
    try
    {
      // The target is recorded before the link runs, so a later connect to the same id skips
      // confirmation even if this one fails.
      if (session != null)
        session.addLinkedId(targetId);
      else
        addPendingId(targetId);
      // The returned code is not used; the flow's result code decides. AIM_RC_UU is passed
      // through, and any other non-OK code becomes PEIG_RC_ERR. Each normal return pauses 200 ms.
      linkLocalPeig(peigId, mode, confirm, reset);
      if (flowState.getResultCode() != ReturnCode.PEIG_RC_OK)
      {
        if (flowState.getResultCode() == ReturnCode.AIM_RC_UU)
        {
          inProgress = false;
          UrlQuery.sleepQuietly(200);
          return flowState.getResultCode();
        }
        inProgress = false;
        UrlQuery.sleepQuietly(200);
        return ReturnCode.PEIG_RC_ERR;
      }
      inProgress = false;
      UrlQuery.sleepQuietly(200);
      coreContext.commitStore();
      return ReturnCode.PEIG_RC_OK;
    }
    catch (BindingException e)
    {
      // Every BindingException surfaces as the secondary communication error.
      coreContext.commitStore();
      throw new BindingException("PEIG Core - secondary communication error ");
    }
    catch (ProtocolException e)
    {
      Globals.logError(e);
      // CRYPTO_ERR keeps its ProtocolException; any other message becomes the secondary
      // communication error.
      if (e.getMessage().equalsIgnoreCase("CRYPTO_ERR"))
      {
        coreContext.commitStore();
        throw new ProtocolException("CRYPTO_ERR");
      }
      coreContext.commitStore();
      throw new BindingException("PEIG Core - secondary communication error ");
    }
    catch (InternalBindingException e)
    {
      Globals.logError(e);
      // The unsupported-feature message is kept; any other InternalBindingException becomes the
      // secondary communication error.
      if (e.getMessage().equalsIgnoreCase("PEIG Core - unsupported feature "))
      {
        coreContext.commitStore();
        throw new InternalBindingException("PEIG Core - unsupported feature ");
      }
      coreContext.commitStore();
      throw new BindingException("PEIG Core - secondary communication error ");
    }
    catch (Exception e)
    {
      // An exception whose message is the secondary communication error returns PEIG_RC_ERR
      // without logging; any other is logged and rethrown as unsupported feature.
      if (!"PEIG Core - secondary communication error ".equalsIgnoreCase(e.getMessage()))
      {
        Globals.logError(e);
        coreContext.commitStore();
        throw new InternalBindingException("PEIG Core - unsupported feature ");
      }
      return ReturnCode.PEIG_RC_ERR;
    }
  }

  /**
   * Continues the local link with the specified PEIG.
   * 
   * @param peigId String the PEIG identifier
   * @throws Exception the exception
   **/
  public final synchronized void continueLink(String peigId) throws Exception
  {
    // Needs stage 3 or more, which linkLocalPeig sets before its confirmation request. Each
    // success adds one and chains linkResponse. Example: two successful calls take stage from 3 to
    // 5.
    if (stage < 3)
      throw new InternalBindingException("PEIG Core - secondary communication error ");
    DraleniaResponse resp = sendCommandFor(flowState.buildLinkContinuation(linkResponse), peigId);
    // A missing Link4 throws: with an error message as unsupported feature, otherwise as the
    // secondary communication error.
    if (resp.getLink4Response() == null)
    {
      if (resp.getErrorMessage() != null)
        throw new InternalBindingException("PEIG Core - unsupported feature ");
      throw new InternalBindingException("PEIG Core - secondary communication error ");
    }
    stage++;
    flowState.storeLinkContinuation(resp);
    linkResponse = resp;
  }

  /**
   * Sends a reply; the server is expected to answer with an error message.
   * 
   * @param response DraleniaResponse the response
   * @throws Exception the exception
   **/
  public final synchronized void sendReply(DraleniaResponse response) throws Exception
  {
    // The reply goes through the session PeigCore's sendRequest, and an answer without an error
    // message throws.
    DraleniaRequest draleniaRequest = flowState.buildReply(response);
    if (flowState.getSession().sendRequest(draleniaRequest).getErrorMessage() == null)
      throw new InternalBindingException("PEIG Core - unsupported feature ");
  }

  /**
   * Handles the final response.
   * 
   * @param response DraleniaResponse the response
   * @return PeigResult the result
   * @throws Exception the exception
   **/
  private synchronized PeigResult handleResult(DraleniaResponse response) throws Exception
  {
    DraleniaRequest draleniaRequest;
    
    // The order is error first, then Aok storage, then Ii3 finalization, then Ri3 finalization. An
    // Ii3 answer that holds neither Aok nor an error falls through to the Ri3 check on that new
    // answer.
    if (response.getErrorMessage() != null)
      return buildErrorResponse(response);
    
    if (response.getAokResponse() != null)
    {
      flowState.storeResult(response);
      resultCode = CoreFacade.parseCellRef(response.getAokResponse().getResultCode());
    }
    
    if (response.getIi3Response() != null)
    {
      // registerRecordFinal gets reset true here. A null request means the Ii3 control code is the
      // result.
      draleniaRequest = flowState.registerRecordFinal(response, true);
      if (draleniaRequest == null)
      {
        resultCode = CoreFacade.parseCellRef(response.getIi3Response().getControlCode());
        return buildResponse(false);
      }
      if (bindingKey != null)
        draleniaRequest.setAuthId(CoreFacade.wrapBlob(bindingKey));
      response = sendRequest(draleniaRequest);
      if (response.getAokResponse() != null)
      {
        resultCode = CoreFacade.parseCellRef(response.getAokResponse().getResultCode());
        return buildResponse(false);
      }
      if (response.getErrorMessage() != null)
        return buildErrorResponse(response);
    }
    
    if (response.getRi3Response() != null)
    {
      // Same pattern for Ri3 through registerRedirectFinal, with the control code of the Ri3
      // answer.
      draleniaRequest = flowState.registerRedirectFinal(response);
      if (draleniaRequest == null)
      {
        resultCode = CoreFacade.parseCellRef(response.getRi3Response().getControlCode());
        return buildResponse(false);
      }
      if (bindingKey != null)
        draleniaRequest.setAuthId(CoreFacade.wrapBlob(bindingKey));
      DraleniaResponse currentResp = sendRequest(draleniaRequest);
      if (currentResp.getAokResponse() != null)
      {
        resultCode = CoreFacade.parseCellRef(currentResp.getAokResponse().getResultCode());
        return buildResponse(false);
      }
      if (currentResp.getErrorMessage() != null)
        return buildErrorResponse(currentResp);
    }
    
    return buildResponse(false);
  }
  
  /**
   * Builds error response.
   * 
   * @param response DraleniaResponse the response
   * @return PeigResult the result
   **/
  private synchronized PeigResult buildErrorResponse(DraleniaResponse response)
  {
    // ERROR_PROCESSOR_CONTROL is the default status; the version 7 branch below may replace the
    // whole result.
    PeigResult r = new PeigResult();
    r.setHashBytes(null);
    if (bindingKey != null)
      r.setTokenBytes(bindingKey);
    
    r.setStatus(BrowserAction.ERROR_PROCESSOR_CONTROL);

    // An unknown service provider clears the flow's lists and detaches the notifier with
    // UNKNOWN_SERVICE_PROVIDER.
    if (flowState.getResultCode() == ReturnCode.PEIG_RC_USP) {
      flowState.getName();
      flowState.clearLists();                
      eventNotifier.detach(ResultCode.UNKNOWN_SERVICE_PROVIDER);
    }
    
    ReturnCode rrc = ReturnCode.PEIG_RC_UNKNOWN;

    // rrc stays PEIG_RC_UNKNOWN unless the answer has an error message with a code.
    if (response.getErrorMessage() != null) {
      if (response.getErrorMessage().getCode() != null)
        rrc = CoreFacade.parseCellRef(response.getErrorMessage().getCode());
    }
    else 
    if (bindingKey != null)
    {
      // An answer without an error message while a binding key is set is reported to the server as
      // an ERR record after a random delay. A BindingException from that send is ignored.
      DraleniaRequest draleniaRequest2 = CoreFacade.buildRecord(ReturnCode.PEIG_RC_ERR);
      draleniaRequest2.setAuthId(ClientBase.encodeBytes(bindingKey));
      PeigCore2.applyRandomDelay();
      try                         
      {
        // The server's answer replaces response, which the version 7 branch below then reads; rrc
        // keeps its earlier value.
        response = sendRequest(draleniaRequest2);
      }
      catch (BindingException e2)
      { 
      }
    }
    
    // The code is mapped only while the flow's code is still OK, so an earlier code wins. Listed
    // codes are copied as they are, and anything else becomes ERR. Example: AIM_RC_PTO stays
    // AIM_RC_PTO, while PEIG_RC_UNKNOWN becomes PEIG_RC_ERR.
    if (flowState.getResultCode() == ReturnCode.PEIG_RC_OK)
    {
      switch (rrc)
      {
        case AIM_RC_PTO: flowState.setResultCode(ReturnCode.AIM_RC_PTO);            
          break;
        case AIM_RC_LI: flowState.setResultCode(ReturnCode.AIM_RC_LI); 
          break;
        case AIM_RC_DMR: flowState.setResultCode(ReturnCode.AIM_RC_DMR); 
          break;
        case AIM_RC_UMR: flowState.setResultCode(ReturnCode.AIM_RC_UMR); 
          break;
        case AIM_RC_CMR: flowState.setResultCode(ReturnCode.AIM_RC_CMR); 
          break;  
        case AIM_RC_MET:
          flowState.setResultCode(ReturnCode.AIM_RC_MET); 
          break;
        case AIM_RC_MCT:
          flowState.setResultCode(ReturnCode.AIM_RC_MCT); 
          break;
        case AIM_RC_MAD: 
          flowState.setResultCode(ReturnCode.AIM_RC_MAD); 
          break;  
        case AIM_RC_PCD: 
          flowState.setResultCode(ReturnCode.AIM_RC_PCD); 
          break;          
        case PEIG_RC_DR: flowState.setResultCode(ReturnCode.PEIG_RC_DR); 
          break;
        case PEIG_RC_URM: flowState.setResultCode(ReturnCode.PEIG_RC_URM); 
          break;
        case PEIG_RC_UTR: flowState.setResultCode(ReturnCode.PEIG_RC_UTR); 
          break;  
        case PEIG_RC_GRR: flowState.setResultCode(ReturnCode.PEIG_RC_GRR); 
          break;
        case PEIG_RC_DGR: flowState.setResultCode(ReturnCode.PEIG_RC_DGR); 
          break; 
        case PEIG_RC_DI: flowState.setResultCode(ReturnCode.PEIG_RC_DI);             
          break;  
        case AIM_RC_UU: flowState.setResultCode(ReturnCode.AIM_RC_UU); 
          break;
        case PEIG_RC_RHE: flowState.setResultCode(ReturnCode.PEIG_RC_RHE); 
          break;
        case PEIG_RC_RSF: flowState.setResultCode(ReturnCode.PEIG_RC_RSF); 
          break; 
        case PEIG_RC_BLR: flowState.setResultCode(ReturnCode.PEIG_RC_BLR); 
          break;             
        default: flowState.setResultCode(ReturnCode.PEIG_RC_ERR); 
          break;
      }
    }
 
    // After a completed round exchange, unless the code is PEIG_RC_SCE, the request info is
    // applied to the context when no replica exists. Any failure there becomes the
    // unsupported-feature exception.
    if ((completed) && (rrc != ReturnCode.PEIG_RC_SCE))
    {
      try
      {
        ReplicaStatus replicaStatus = flowState.context2.getReplicaStatus();
        flowState.getRequestInfo();
        if (!replicaStatus.hasReplica())
        {
          flowState.getRequestInfo().getAimName();
          flowState.getRequestInfo().applyContext(flowState.context2);
        }
      }
      catch (Exception e)
      {
        Globals.logError(e);
        throw new InternalBindingException("PEIG Core - unsupported feature ");
      }
    }    

    // A pending record is saved with ID_RECORD_STATUS_INIT_ERROR only when no active or removed
    // record exists for the flow's name and owner, and the store is committed right away.
    if ((flowState.getPendingInfo() != null) && 
        (recordStore.getRecord(flowState.getName(), ownerId) == null) &&
        (recordStore.getRemovedRecord(flowState.getName(), ownerId) == null))
    {
      AimRecord aimRecord = flowState.getPendingInfo();      
      aimRecord.setStatus(IdRecordStatus.ID_RECORD_STATUS_INIT_ERROR);
      aimRecord.setOwner(ownerId);
      aimRecord.setAimName(ByteUtils.copyChars(flowState.getName()));
      recordStore.addOrUpdate(aimRecord);
      this.coreContext.commitStore();
    }
    
    // From version 7, when an error message is present, its detail code and detail text decide the
    // result. If building that result fails, the ERROR_PROCESSOR_CONTROL result is returned.
    if ((flowState.getSession().protocolVersion >= 7) && (response.getErrorMessage() != null))
    {
      // The detail code replaces resultCode, so buildResponse picks the BrowserAction from it.
      resultCode = CoreFacade.parseCellRef(response.getErrorMessage().getDetailCode());
      if (response.getErrorMessage().getDetail() != null)
        setMessageChars(CoreFacade.valueToChars(response.getErrorMessage().getDetail()));

      try
      {
        r = buildResponse(true);
      }
      catch (Exception e)
      {
      }
      return r;
    }  
    
    // Otherwise the flow finishes here with its result code.
    flowState.finish(flowState.getResultCode());
        
    return r;
  }

  /**
   * Builds response.
   * 
   * @param eMsg the flag
   * @return PeigResult the result
   * @throws Exception the exception
   **/
  private PeigResult buildResponse(boolean eMsg) throws Exception
  {
     PeigResult r;
     
     // eMsg is true only on the error path, which skips the context update.
     r = new PeigResult();
     
     if (!eMsg)
     {
      flowState.context2.updateContext(flowState.getRequestInfo());
     } 
   
     if (bindingKey != null)
        r.setTokenBytes(bindingKey);
     
     // Each control code maps to one BrowserAction. Example: PEIG_CC_CALL_PEIG_GUI gives
     // USE_PEIG_GUI with responseData as hash and no message, and PEIG_CC_BACK_TO_QR gives
     // BACK_TO_READER with neither.
     switch (resultCode)
     {           
       case PEIG_CC_OPEN_INTERNAL_SECURED_BROWSER:{
           if (messageChars != null) r.setMessage(new String(messageChars));
           r.setHashBytes(responseData);        
           r.setStatus(BrowserAction.OPEN_SECURED_INTERNAL_BROWSER);
       } break;
       case PEIG_CC_OPEN_INTERNAL_BROWSER:{
           if (messageChars != null) r.setMessage(new String(messageChars));
           r.setHashBytes(responseData);        
           r.setStatus(BrowserAction.OPEN_INTERNAL_BROWSER);
       } break;
       case PEIG_CC_CALL_PEIG_GUI:{      
           r.setHashBytes(responseData);        
           r.setStatus(BrowserAction.USE_PEIG_GUI);  
       } break; 
       case PEIG_RC_NTD: r.setStatus(BrowserAction.NOTHING_TO_DO);      
           break;        
       case PEIG_CC_BACK_TO_QR:{
           r.setStatus(BrowserAction.BACK_TO_READER);
       } break;
       case PEIG_CC_BACK_TO_CALLER:{
           if (messageChars != null) r.setMessage(new String(messageChars));
           r.setHashBytes(responseData);        
           r.setStatus(BrowserAction.BACK_TO_CALLER);
       } break;
       case PEIG_CC_OPEN_URL:{
           if (messageChars != null) r.setMessage(new String(messageChars));
           r.setHashBytes(responseData);        
           r.setStatus(BrowserAction.OPEN_URL);
       } break;
       case PEIG_CC_SEND_VIA_CMD:{
           if (messageChars != null) r.setMessage(new String(messageChars));
           r.setHashBytes(responseData);        
           r.setStatus(BrowserAction.SEND_URL_CMD);
       } break;         
       case PEIG_CC_CLOSE_PEIG:{
          if (messageChars != null)
            r.setMessage(new String(messageChars));     
          r.setStatus(BrowserAction.CLOSE_PEIG);
       } break;       
       default:
       {
         // Unknown codes from servers below version 6 get VERSION_3_1_COMPATIBILITY; from 6 on
         // they throw.
         if (protocolVersion < 6)
         {
            if (messageChars != null) r.setMessage(new String(messageChars));
            r.setHashBytes(responseData);        
            r.setStatus(BrowserAction.VERSION_3_1_COMPATIBILITY);
         }
         else throw new InternalBindingException("PEIG Core - unsupported feature ");
       }      
     }
     
     // PEIG_RC_NTD leaves the flow unfinished here; every other code finishes it with the flow's
     // result code.
     if (resultCode != ReturnCode.PEIG_RC_NTD)
     {
       flowState.finish(flowState.getResultCode());       
     }
     
     // Applied last, so it overrides whatever status and message the switch chose.
     if (openInBrowser)
     {
       r.setMessage(flowState.context2.getDisplayMessage());       
       r.setStatus(BrowserAction.OPEN_INTERNAL_BROWSER);
       flowState.getName();
       flowState.context2.getDisplayMessage();
     }

    return r;
  }
  
  /**
   * Creates link utilities.
   * 
   * @return LinkUtils the link utilities
   **/
  public final LinkUtils createLinkUtils()
  {
    LinkUtils la;
    
    try
    {
      // On failure the flow finishes with PEIG_RC_ERR after a random delay, and null is returned.
      la = flowState.context2.getAimResolver().resolveLink(flowState);
      coreContext.commitStore();
      return la; 
    }
    catch (Exception e)
    {
       PeigCore2.applyRandomDelay();
       Globals.logError(e);
       flowState.finish(ReturnCode.PEIG_RC_ERR); 
       coreContext.commitStore();       
    }
    return null;
  }
  
  /**
   * Lists link utilities.
   * 
   * @return List&lt;LinkUtils&gt; the link utilities
   **/
  public final List<LinkUtils> listLinkUtils()
  {
    List<LinkUtils> la = new ArrayList<LinkUtils>();       
    // Starts from the owner's active records and appends each flow item whose name matches none of
    // them, compared as char arrays.
    List<ObjectRecord> entryList = recordStore.listActive(ownerId);    
        
    for (ObjectRecord item : flowState.getItems())
    {
      boolean b = false;
      for (ObjectRecord item2 : entryList)
      {
        if (ByteUtils.charsEqual(item.getObjectName(), item2.getObjectName())) 
          b = true;
      }
      if (!b)
        entryList.add(item);
    }
    
    if (entryList == null)
      entryList = new ArrayList<ObjectRecord>();
    
    // Each name becomes a link secret with HOME_AIM_LIFE_STATUS_UNKNOWN.
    for (ObjectRecord item : entryList)
    {
      LinkUtils u = new LinkUtils();
      u.setLinkSecret(new String(item.getObjectName()));
      u.setLinkContext(HomeAimLifeStatus.HOME_AIM_LIFE_STATUS_UNKNOWN);
      la.add(u);      
    }  
    
    for (LinkUtils item : la)
    {
      // The resolver's secrets and statuses are read as parallel lists by index, and a later match
      // overwrites an earlier one. Example: entries A and B with secrets [B] and statuses [S] give
      // A UNKNOWN and B S.
      for (int i = 0; i < flowState.context2.getAimResolver().getLinkSecrets().size(); i++)
      {
        if (ByteUtils.charsEqual(item.getLinkSecret().toCharArray(), 
                                 flowState.context2.getAimResolver().getLinkSecrets().get(i)))        
           item.setLinkContext(flowState.context2.getAimResolver().getLinkStatuses().get(i));
      }
    }
    
    coreContext.commitStore();
    
    return la;    
  }

  /**
   * Synchronizes with a record.
   * 
   * @param target the target
   * @throws Exception the exception
   **/
  public final synchronized void syncWithRecord(AimRecord target) throws Exception
  {    
    // Nothing happens without a sync target.
    if (flowState.context2.getSyncTarget() == null) 
      return; 
    
    // The helper instance has its own binding key, stage and round count, but all ids in the loop
    // share it and therefore share its budget of 30 rounds.
    PeigCore peigCore2 = new PeigCore(ownerId, cryptoProvider, transport);
    
    boolean suffPar;      
    List<char[]> idsp;
    char[] pi;
    suffPar = true;
    idsp = flowState.context2.getSyncManager().listSecrets(flowState);
    pi = flowState.context2.getSyncTarget();
    // The skip checks apply only when exactly one secret exists and it equals the sync target.
    if (idsp.size() != 1) suffPar = false;
    if (suffPar)           
    {
      if (!ByteUtils.charsEqual(pi, idsp.get(0))) suffPar = false;
    }    
    if (suffPar)           
    {
      // The sync is skipped when the target was just synced or linked, equals the target record's
      // aim name, or syncing is suppressed.
      if (lastSyncedId != null)
        if (ByteUtils.charsEqual(lastSyncedId, pi)) return;    
      if (previousId != null)
        if (ByteUtils.charsEqual(previousId, pi)) return;   
      if (flowState.getCurrentHandler() != null)       
         if (flowState.getCurrentHandler().previousId != null)  
            if (ByteUtils.charsEqual(flowState.getCurrentHandler().previousId, pi)) return;       
      if (ByteUtils.charsEqual(pi, target.getAimName())) return;
      
      if (flowState.context2.isSyncSuppressed()) return;     
    }    
    
    for (char[] item : idsp)
    {
      String url;
      AimRecord nRec;
      // Each id is linked through its record's service provider.
      url = recordStore.getRecord(item, ownerId).getServiceProvider();
      try         
      {
        flowState.mergeNames(peigCore2.flowState);         
        // Mode 0 passes the mode 1 and 2 checks in linkLocalPeig only when no Ie1 or Ii1 answer
        // arrives. Passing flowState as session adds each id to its linked ids, so later connects
        // skip confirmation.
        peigCore2.connect(flowState, 
                          url, 
                          item, 
                          null, 
                          0, 
                          false, false);      
        peigCore2.setLastSyncedId(item);
        previousId = ByteUtils.copyChars(item);              
        nRec = peigCore2.recordStore.getRecord(item, peigCore2.ownerId);
        // The record found by the helper, or the default record, is marked pending with the
        // platform's current timestamp.
        if ((nRec == null) && 
            (flowState.context2.getSyncManager().getDefaultRecord() != null))
          nRec = peigCore2.flowState.context2.getSyncManager().getDefaultRecord();
        if (nRec != null)
        {
          nRec.setPending(true);
          nRec.setTimestamp(PlatformContext.getInstance().getTimestamp());
        }
        peigCore2.flowState.mergeNames(flowState);
        peigCore2.flowState.getReplicaSender().resyncRedundantAims(target.getAimName(), peigCore2);
      }
      catch (Exception e)      
      { 
        // A secondary communication error skips to the next id; any other exception is logged and
        // rethrown, ending the loop.
        if ("PEIG Core - secondary communication error ".equals(e.getMessage()))                  
           continue;
        Globals.logError(e);             
        throw e;
      } 
    }
    coreContext.commitStore();    
  }
  
  /**
   * Sets the response data.
   * 
   * @param data the data
   **/
  final void setResponseData(byte[] data)
  {
    responseData = ByteUtils.copyBytes(data);
  }
  
  /**
   * Sets the auxiliary data.
   * 
   * @param data the data
   **/
  final void setAuxData(byte[] data)
  {
    auxData = ByteUtils.copyBytes(data);
  }
  
  /**
   * Returns the auxiliary data.
   * 
   * @return byte[] the auxiliary data
   **/
  final byte[] getAuxData()
  {
    return auxData;
  }
  
  /**
   * Returns the protocol version.
   * 
   * @return int the protocol version
   **/
  public final int getProtocolVersion()
  {
    return protocolVersion;
  }
  
  /**
   * Returns the server version.
   * 
   * @return int the server version
   **/
  public final int getServerVersion()
  {
    return serverVersion;
  }
  
  /**
   * Parses the version string.
   * 
   * @param textA String the text
   * @return int the version code
   **/
  private static int parseVersion(String textA)
  {
    int j = 0;
    int i;
    
    // A null name gives 0. Entries 1 to 13 of versionTableB are compared, ignoring case. When the
    // scan ends without a match, or matches entry 13 ("UNKNOWN"), limitC is returned.
    if (textA == null)
      return 0;
    
    i = 1;
    do
    {
      if (ProtocolConfig.versionTableB[i].equalsIgnoreCase(textA))
        j = i;
      i = i + 1;
    }
    while ((j == 0) && (i < 14));
    // The loop tests i after advancing it, so a match at entry 4 leaves i at 5 and returns 4.
    if (i >= 14)
      return ProtocolConfig.limitC;
    
    return j;
  }
  
  /**
   * Processes the server command.
   * 
   * @param param MessageParameters the parameters
   * @return List&lt;MessageParameters&gt; the processed parameters
   **/
  public final List<MessageParameters> processServerCommand(MessageParameters param)
  {
    List<MessageParameters> mp = null;   
    try
    {      
      // Each supported action wraps the parameters in a one-element list for syncAims, keyed by
      // the reference id or the target id. An unsupported action throws inside the try, so it ends
      // as a finished ERR flow with a null return.
      switch (param.getActionAlias())
      {
        case POM_SYNCHRONIZE_MY_IDENTITY_LINKED_USER_DATA:
        case POM_SYNCHRONIZE_MY_ONE_TIME_LINKED_USER_DATA:
        {
          char[] refId = param.getChars(PompParameter.POMP_SYNC_PEIG_MAP_REFERENCE_AIM_SPID);
          List<MessageParameters> l = new ArrayList<MessageParameters>();
          l.add(param);
          mp = flowState.context2.getAimResolver().syncAims(flowState, refId, l);
        }
        break;
        case POM_SYNCHRONIZE_MY_REVOCATION:
        { 
          if (param.getActionAlias() == OperationType2.POM_SYNCHRONIZE_MY_REVOCATION)
          {
            // With POMP_SYNC_NO_REPLICA, the session is removed from the sync manager, and the
            // first non-null of request, response and pending info is marked pending with a
            // timestamp.
            if (param.hasParameter(PompParameter.POMP_SYNC_NO_REPLICA))
            {
              flowState.context2.getSyncManager().removeSession(flowState);
              AimRecord record = flowState.getRequestInfo();
              if (record == null)
                record = flowState.getResponseInfo();                  
              if (record == null)
                record = flowState.getPendingInfo();    
              record.setPending(true);
              record.setTimestamp(PlatformContext.getInstance().getTimestamp());              
            }
          }
          char[] refId = param.getChars(PompParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_SPID_PID);
          List<MessageParameters> l = new ArrayList<MessageParameters>();
          l.add(param);
          mp = flowState.context2.getAimResolver().syncAims(flowState, refId, l);          
        }
        break;
        case POM_SYNCHRONIZE_MY_ACTIVATION:
        {       
          char[] refId = param.getChars(PompParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_SPID_PID);
          List<MessageParameters> l = new ArrayList<MessageParameters>();
          l.add(param);
          mp = flowState.context2.getAimResolver().syncAims(flowState, refId, l);          
        } 
        break;
        case POM_SYNCHRONIZE_MY_DEACTIVATION:
        {    
          char[] refId = param.getChars(PompParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_SPID_PID);
          List<MessageParameters> l = new ArrayList<MessageParameters>();
          l.add(param);
          mp = flowState.context2.getAimResolver().syncAims(flowState, refId, l);          
        } 
        break;   
        default: throw new InternalBindingException("PEIG Core - unsupported feature ");
      }
     }
     catch (Exception e)
     {
       PeigCore2.applyRandomDelay();
       Globals.logError(e);
       flowState.finish(ReturnCode.PEIG_RC_ERR);         
     }
     return mp;
  }
  
  /**
   * Executes a command.
   * 
   * @param command the command
   * @return ReturnCode the return code or null on error
   **/
  public final synchronized ReturnCode executeCommand(char[] command)
  {
    try
    {    
      // On failure the flow finishes with PEIG_RC_ERR after a random delay, and null is returned.
      return flowState.context2.getAimResolver().executeCommand(flowState, command);
    }
    catch (Exception e)
    {
       PeigCore2.applyRandomDelay();
       Globals.logError(e);
       flowState.finish(ReturnCode.PEIG_RC_ERR);         
    }
    return null;
  }
  
  /**
   * Sets the binding key.
   * 
   * @param key the key
   **/
  private void setBindingKey(byte[] key)
  {
    // Goes through ByteUtils.copyBytes, while getBindingKey returns the stored array itself.
    bindingKey = ByteUtils.copyBytes(key);  
  }
  
  /**
   * Returns the binding key.
   * 
   * @return byte[] the binding key
   **/
  final byte[] getBindingKey()
  {
    return bindingKey;
  }
  
  /**
   * Returns the PEIG key.
   * 
   * @return byte[] the PEIG key
   **/
  final byte[] getPeigKey()
  {
    return peigKey;
  }
  
  /**
   * Sets the message characters.
   * 
   * @param amsg the message
   **/
  final void setMessageChars(char[] amsg)
  {
    messageChars = ByteUtils.copyChars(amsg);
  }  

 /**
   * Returns the message characters.
   * 
   * @return char[] the message characters
   **/
  final char[] getMessageChars()
  {
    return messageChars;
  }
 
  final char[] getSecondaryChars()
  {
    return secondaryChars;
  }
   
  final void setSecondaryChars(char[] secondaryChars2)
  {
    this.secondaryChars = ByteUtils.copyChars(secondaryChars2);
  }  
  
  /**
   * Returns the PEIG identifier.
   * 
   * @return String the PEIG identifier
   **/
  public final String getPeigId()
  {
    return peigId;
  }

  /**
   * Returns the input type.
   * 
   * @return PeigInputType the input type
   **/
  final PeigInputType getInputType()
  {
    return inputType;
  }
  
  final byte[] getReceivedToken()
  {
    return receivedToken;
  }
  
  public final int getOwnerId() {
    return ownerId;
  }
  
  public final PeigSession2 getFlowState() {
    return flowState;
  }
  
  public final RecordManager getRecordStore() {
    return recordStore;
  }
  
  public final SessionState getCoreContext() {
    return coreContext;
  }
  
  public final CoreGateway getEventNotifier() {
    return eventNotifier;
  }
  
  public final SHA1Engine getCryptoProvider() {
    return cryptoProvider;
  }
  
  public final Transport getTransport() {
    return transport;
  }
  
  public final boolean isCompleted() { return completed; }
  
  public final void addPendingId(char[] pendingId) { pendingIds.add(pendingId); }
  
  public static ReturnCode handleError(Exception e)
  { 
    // Shared error path that logs, waits a random delay and reports PEIG_RC_KO.
    Globals.logError(e);
    PeigCore2.applyRandomDelay();     
    return ReturnCode.PEIG_RC_KO;   
  }

  
  final byte[] getLastDigest()
  {
    return lastDigest;
  }
  
 /**
  * Stored through ByteUtils.copyChars; syncWithRecord compares it against its sync target.
  */
 public final void setLastSyncedId(char[] recordId) { this.lastSyncedId = ByteUtils.copyChars(recordId); }
 
 final boolean isInProgress() { return this.inProgress; }
 
 @Deprecated
 final byte[] getLegacyKey() {
   return legacyKey;
 }
 
 final List<byte[]> getExtraKeys() {
   return extraKeys;
  }
 
     
 public final void setOpenInBrowser(boolean openInBrowser) { this.openInBrowser  = openInBrowser; }
 
 final String getLastSubject() { return lastSubject; }
 
 private boolean finished = false; 
 private boolean notified = false;
 
 /**
  * finished and notified change only through these setters and are read back unchanged.
  */
 public final boolean isFinished() { return finished; }
 public final void markFinished() { this.finished = true; }
 public final void markEnded() { this.ended = true; }
 /**
  * Returns whether a notification has been sent.
  * 
  * @return boolean true on success
  **/
 public final boolean isNotified() {
   return this.notified;
 }
 /**
  * Sets whether a notification has been sent.
  * 
  * @param notified the flag
  **/
 public final void setNotified(boolean notified) {
   this.notified = notified;
 }
 
}
