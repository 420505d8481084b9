/*
 * Runs a desktop uri-schema authentication with the proxy status set to active, then decides
 * whether the caller gets the result. A result whose return name contains "&override=true" is
 * returned with its final action changed to CLOSE_PEIG. Apart from that case, only results whose
 * final action opens an internal browser are returned, and every other case yields null.
 */
package com.dralenia.adapter;

import com.dralenia.env.PeigCoreEnv;
import com.dralenia.peig.communication.LoginProcessor;
import com.dralenia.peig.communication.LoginProcessorPC;
import com.dralenia.peig_core.PeigCoreResult;
import com.dralenia.peig_core.enums.PPStatus;
import com.dralenia.peig_core.enums.PeigFinalActionType;
import com.dralenia.peig_core.enums.PeigInputType;

public class UriAdapter {

    public static PeigCoreResult start(PeigCoreEnv coreEnv, String uri) {
        LoginProcessor loginProcessor = new LoginProcessorPC(coreEnv);
        loginProcessor.setPeigProxyStatus(PPStatus.PP_STATUS_ACTIVE);
        loginProcessor.startAuthentication(uri, PeigInputType.PEIG_INP_TYPE_DESKTOP_URI_SCHEMA);

        PeigCoreResult result=loginProcessor.getResult();
        if (result!=null) {
            String tmp=loginProcessor.getResult().getPeigReturnName();

            // This check runs before the browser check, so an override result is returned with
            // CLOSE_PEIG even when its final action was a browser one.
            if (tmp!=null && tmp.indexOf("&override=true")>-1) {
                loginProcessor.getResult().setPeigFinalAction(PeigFinalActionType.CLOSE_PEIG);
                return loginProcessor.getResult();
            }

            // results that open an internal browser are returned to the caller
            if(loginProcessor.getResult().getPeigFinalAction() == PeigFinalActionType.OPEN_INTERNAL_BROWSER ||
                    loginProcessor.getResult().getPeigFinalAction() == PeigFinalActionType.OPEN_SECURED_INTERNAL_BROWSER){
                return loginProcessor.getResult();
            }
        }

        // Null covers both a missing result and a result with any other final action, so callers
        // cannot tell these two cases apart.
        return null;
    }
}
