/*
 * Converts between Java strings, files and URIs and Mozilla nsIURI objects, using the Mozilla IO
 * service. One shared instance fetches that service once, on the XPCOM message loop through
 * invokeAndWait. Each later call gets the service either raw or wrapped in a proxy, depending on
 * the calling thread. An XPCOMException from URI creation is rethrown as an
 * IllegalArgumentException wrapping a URISyntaxException.
 */
package com.teamdev.xpcom.util;

import com.teamdev.xpcom.ProxyManager;
import com.teamdev.xpcom.XPCOMManager;
import com.teamdev.xpcom.Xpcom;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;

import org.mozilla.interfaces.nsIIOService;
import org.mozilla.interfaces.nsILocalFile;
import org.mozilla.interfaces.nsIURI;
import org.mozilla.xpcom.XPCOMException;

/**
 * Encures URI creating and converting logic. All XPCOM<->Java calls included.
 */
public class UriFactory {
    private static volatile UriFactory instance;
    private nsIIOService ioService;

    public static UriFactory getInstance() {
        if (null == instance) {
            synchronized (UriFactory.class) {
                if (null == instance) {
                    instance = new UriFactory();
                }
            }
        }
        return instance;
    }

    private UriFactory() {
        // The lookup runs inside invokeAndWait so that ioService is set before the constructor
        // returns.
        Xpcom.invokeAndWait(new Runnable() {
            public void run() {
                XPCOMManager manager = XPCOMManager.getInstance();
                ioService = manager.getService("@mozilla.org/network/io-service;1", nsIIOService.class);
            }
        });
    }

    /**
     * Gets the IoService, proxied when called on the event dispatch thread.
     *
     * @return IoService
     */
    private nsIIOService getIoService() {
        ProxyManager proxyManager = ProxyManager.getInstance();
        if (Xpcom.isEventDispatchThread()) {
            return (nsIIOService) proxyManager.proxyForObject(ioService, nsIIOService.class, true);
        } else {
            return ioService;
        }
    }

    /**
     * Creates new nsIURI from the given string.
     *
     * @param uri uri
     * @return nsiURI Instance
     */
    public final nsIURI newUri(String uri, Charset charset, nsIURI baseUri) {
        nsIURI nsUri = null;
        try {
            // A null charset throws NullPointerException here, before the IO service is called.
            // baseUri is passed through so that relative strings can be resolved against it.
            nsUri = getIoService().newURI(uri, charset.name(), baseUri);
        } catch (XPCOMException e) {
            // The index -1 marks the error position as unknown.
            throw new IllegalArgumentException(new URISyntaxException(uri, e.getMessage(), -1));
        }
        return nsUri;
    }

    /**
     * Converts nsIURI to URI
     *
     * @param nURI Instance
     * @returns URI Instance
     */
    public static URI toJavaUri(nsIURI nURI) {
        // URI.create throws IllegalArgumentException if the spec is not a valid Java URI.
        return URI.create(nURI.getSpec());
    }

    public final nsIURI newFileUri(nsILocalFile file) {
        nsIURI nsUri = null;
        try {
            nsUri = getIoService().newFileURI(file);
        } catch (XPCOMException e) {
            // The file's path is reported as the input of the URISyntaxException, with index -1.
            throw new IllegalArgumentException(new URISyntaxException(file.getPath(), e.getMessage(), -1));
        }
        return nsUri;
    }
}
