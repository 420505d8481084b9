/*
 * Filters each URL request before it is sent, using WebGuiPC.processControlUrl to classify the
 * URL; only OPEN and REFRESH change anything. OPEN loads the action's URL through the GUI and
 * cancels the request, and REFRESH refreshes the GUI's resources and cancels it. Every other
 * action type, including XOPEN and DRALENIA, lets the request proceed.
 */
package com.dralenia.Gui.impl.webgui;

import com.dralenia.env.WebGuiAction;
import com.dralenia.env.WebGuiActionType;
import com.teamdev.jxbrowser.net.callback.BeforeUrlRequestCallback;

public class ControlNavigation implements BeforeUrlRequestCallback {

    private WebGuiPC webGui;

    public ControlNavigation(WebGuiPC x){
        webGui = x;
    }

    @Override
    public Response on(Params params) {
        String url = params.urlRequest().url();
        WebGuiAction action = webGui.processControlUrl(url);

        if(action.getActionType() == WebGuiActionType.EMPTY){
            return Response.proceed();
        }else if(action.getActionType()==WebGuiActionType.PASS) {
            return Response.proceed();
        }else if(action.getActionType()==WebGuiActionType.NTD){
            return Response.proceed();
        }else if(action.getActionType()==WebGuiActionType.OPEN){
            webGui.loadPage(action.getUrl());
            return Response.cancel();
        }else if(action.getActionType()==WebGuiActionType.REFRESH){
            webGui.refreshResources();
            return Response.cancel();
        }

        return Response.proceed();
    }
}
