/*
 * Decides, for each navigation the embedded browser is about to start, whether to start it or
 * ignore it. It hands main-frame URLs to the WebGuiPC and acts on the WebGuiAction that comes
 * back. Sub-frame navigations always start; main-frame ones either start (PASS), are swallowed, or
 * become a page load, a resource refresh or a background DRALENIA call. The DRALENIA thread uses
 * the static certificate set by setCertificate and the GUI's last certificates. It then switches
 * the GUI to the browser screen with the returned URL, or back to the main screen.
 */
package com.dralenia.Gui.impl.webgui;

import com.dralenia.adapter.M2MAdapter;
import com.dralenia.common.log.Log;
import com.dralenia.common.util.StringUtils;
import com.dralenia.env.PeigCommand;
import com.dralenia.env.WebGuiAction;
import com.dralenia.env.WebGuiActionType;
import com.dralenia.peig_core.PeigCoreResult;
import com.dralenia.peig_core.enums.PeigFinalActionType;
import com.dralenia.peig_core.enums.PeigInputType;
import com.dralenia.util.encoding.Base64;
import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.navigation.callback.StartNavigationCallback;

import java.net.MalformedURLException;
import java.net.URL;

public class ContentNavigation implements StartNavigationCallback {

    private static final String TAG = "ContentNavigation";
    private WebGuiPC webGui;
    /**
     * Null until setCertificate is first called.
     */
    private static byte[] certificate = null;
    private String loadedUrl;
    public boolean startLoading = false;

    private Browser browser;

    public ContentNavigation(Browser browser, WebGuiPC webGuiPC){
        this.browser = browser;
        this.webGui = webGuiPC;
    }

    @Override
    public Response on(Params params) {
        String url = params.url();

        // Only main-frame navigations are routed; iframes and other sub-frames load without
        // consulting the GUI.
        if (!params.isMainFrame()) {
            return Response.start();
        }

        // A non-redirect navigation starts a new chain, so the current tab's recorded redirect
        // targets are dropped; a redirect leaves that list as it is.
        if (!params.isRedirect()){
            webGui.getTabControl().getCurrent().getRedirectTargets().clear();
        }

        // processContentUrl runs before the directive check below, so it sees every main-frame
        // URL, including directive URLs that are then ignored.
        WebGuiAction action = webGui.processContentUrl(url);
        if(action.getActionType()!= WebGuiActionType.PASS){
            Log.d(TAG, "Action: " + action.getActionType().name() );
        }
        // Directive URLs never navigate, whatever action was returned.
        if(url.startsWith(webGui.getPeigDirective()) || url.startsWith(webGui.getPeigDirective2())){
            return Response.ignore();
        }else{

            if(action.getActionType() == WebGuiActionType.EMPTY){
                return Response.ignore();
            }else if(action.getActionType()==WebGuiActionType.PASS) {
                return Response.start();
            }else if(action.getActionType()==WebGuiActionType.NTD){
                return Response.ignore();
            }else if(action.getActionType()==WebGuiActionType.OPEN){
                webGui.loadPage(action.getUrl());
                return Response.ignore();
            }else if(action.getActionType()==WebGuiActionType.XOPEN){
                webGui.loadPage(action.getUrl());
                return Response.ignore();
            }else if(action.getActionType()==WebGuiActionType.REFRESH){

                webGui.refreshResources();
                return Response.ignore();

            }else if(action.getActionType()==WebGuiActionType.DRALENIA){
                // DRALENIA processing runs on its own thread, so this callback returns at once and
                // the navigation is ignored.
                Thread thread = new Thread() {
                    public void run() {
                        // The static certificate may still be null here; a null result or a null
                        // return name falls through to the main screen at the end.
                        PeigCoreResult result = M2MAdapter.processUri(webGui.getPeigCoreEnv(), action.getUrl(),  certificate, webGui.getLastCerts(), PeigInputType.PEIG_INP_TYPE_INTERNAL_BROWSER);
                        if(result!=null){
                            String returnUrl = result.getPeigReturnName();
                            if(returnUrl!= null){

                                // True means the GUI handled the return URL itself, so neither
                                // screen switch below runs.
                                if(webGui.processReturnUrl(returnUrl)){
                                    return;
                                }else{
                                    try {
                                        // If returnUrl does not parse as a URL, the certificate
                                        // step is skipped, but the browser screen is still shown
                                        // and the page loaded.
                                        URL r = new URL(returnUrl);
                                        // Only OPEN_SECURED_INTERNAL_BROWSER registers a
                                        // certificate for the return host; any other final action
                                        // removes that host's certificate, so an earlier secured
                                        // visit does not carry over.
                                        if (result.getPeigFinalAction() == PeigFinalActionType.OPEN_SECURED_INTERNAL_BROWSER) {
                                            String certBase64 = Base64.encode(getCertificate(r.getHost()));
                                            webGui.addAuthCertificate(r.getHost(), certBase64);
                                        } else {
                                            webGui.removeAuthCertificate(r.getHost());
                                        }

                                    } catch (MalformedURLException e) {
                                    }

                                    webGui.setScreen(PeigCommand.BROWSER);
                                    webGui.loadPage(returnUrl, browser.toString());
                                    return;
                                }
                            }
                        }
                        // Reached when there is no result or no return name.
                        webGui.setScreen(PeigCommand.MAIN);
                        webGui.refreshResources();
                    }
                };

                thread.start();
            }
            // Covers DRALENIA and any action type not listed above.
            return Response.ignore();
        }
    }

    public void setLoadedUrl(String loadedUrl) {
        this.loadedUrl = loadedUrl;
    }

    public String getLoadedUrl() {
        return loadedUrl;
    }

    /**
     * The certificate is stored per server address and also in the static field. That field is
     * shared by all instances and passed to every later DRALENIA call.
     */
    public void setCertificate(String url, byte[] cert) {
        // The entry is keyed by the server address that StringUtils.parseServerAddress extracts
        // from url, not by the full URL.
        String tmp = StringUtils.parseServerAddress(url);
        webGui.addLastCert(tmp, cert);
        certificate = cert;
    }

    public static byte[] getCertificate(String host) {
        return null;
    }
}
