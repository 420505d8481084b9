package com.dralenia.Gui.impl.webgui;

import com.dralenia.convert.RequestPayload;
import com.teamdev.jxbrowser.net.callback.BeforeUrlRequestCallback;

/**
 * Filters every outgoing request, including subresources. Only OPEN and REFRESH cancel one.
 */
public final class BeforeUrlRequestHandler implements BeforeUrlRequestCallback {
    private WebGuiHost webGui;

    public BeforeUrlRequestHandler(WebGuiHost webGui) {
        this.webGui = webGui;
    }

    @Override
    public final Response on(Params params) {

        BeforeUrlRequestHandler handler = this;
        String url = params.urlRequest().url();

        var result = handler.webGui.newPassResult(url);
        // These states, and any state not handled below, let the request proceed.
        if (result.getState() == RequestPayload.EMPTY || (result.getState() == RequestPayload.PASS) || (result.getState() == RequestPayload.NTD)) {
            return Response.proceed();
        }

        if (result.getState() == RequestPayload.OPEN) {
            handler.webGui.onMessage(result.getUrl());
            // The request is cancelled after the host takes the URL, so the page gets no response.
            return Response.cancel();
        }

        else if (result.getState() == RequestPayload.REFRESH) {
            handler.webGui.onInit();
            return Response.cancel();
        }

        return Response.proceed();
    }
}
