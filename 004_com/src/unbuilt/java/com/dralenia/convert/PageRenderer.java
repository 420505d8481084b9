/*
 * Builds the HTML fragments for each screen of the Peig shell from the host controller's state,
 * and keeps the button tables that map later clicks back to Java actions. Page builders register
 * primary and pin buttons as they render, usually after clearButtons. clickPrimary, clickPin and
 * onPinPressed look those buttons up by number and run their actions on a background thread. The
 * blocking show* methods put a page or a placeholder marker into the volatile html field, call
 * host.onInit to redraw, and poll every 100 ms until a click sets html to null. buildDialogHtml
 * expands the two markers into the PIN dialog and the sync-code dialog when the page is rendered.
 */
package com.dralenia.convert;

import com.dralenia.base64.Base64Util;
import com.dralenia.data.DownloadEntry;
import com.dralenia.data.SiteEntry;
import com.dralenia.util.StringUtils;
import com.dralenia.util3.UrlQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One instance serves one host. The blocking dialogs need the waiting thread to differ from the
 * thread that handles clicks, because their wait loops only sleep and end only when another thread
 * clears html.
 */
final public class PageRenderer {

    /**
     * Holds the current modal content or a marker string; null means no dialog is pending. It is
     * volatile so that a null written by a background button action is seen by the thread polling
     * it in the show* loops.
     */
    protected volatile String html = null;
    PeigPageController host;
    /**
     * Buttons registered during the latest render. clickPrimary searches this list in insertion
     * order and takes the first button whose number matches, so the order of addPrimaryButton
     * calls decides which of two equal numbers wins.
     */
    private ArrayList<HtmlElement> primaryButtons = new ArrayList<HtmlElement>();
    /**
     * Keyboard or sync-code keys. Their number is the key that findPinButton matches; for PIN keys
     * it comes from the credential's getPinNumber, and for sync keys it is their position.
     */
    private ArrayList<HtmlElement> pinButtons = new ArrayList<HtmlElement>();
    /**
     * Data of the last pin key passed to clickPin. showPinEntry returns it when result is not 1.
     */
    private byte[] resultImage = null;
    /**
     * Images collected by onPinPressed for keys that are not KEYBOARD. It is null until
     * showSyncCodes resets it or the first such press creates it, and showSyncCodes returns it
     * when its wait ends.
     */
    private ArrayList<byte[]> enteredCodes = null;
    /**
     * Returned by showConfirm, showDialog and showImageDialog after their waits, and compared with
     * 1 in showPinEntry. This class only reads it.
     */
    int result = 0;
    /**
     * Package-visible text read by the Proceed action of buildJoinWorkspacePage, which also
     * rewrites it into a join URL, and by the Synchronize action of buildSyncEntryPage.
     */
    String aliasInput = null;
    /**
     * Title, message and select flag are stored by showPinEntry and read by buildDialogHtml when
     * it expands the PIN marker.
     */
    private String dialogTitle;
    private String dialogMessage = null;
    private boolean showSelect = false;

    /**
     * The host supplies all the state the pages read and receives the onInit redraw requests.
     */
    public PageRenderer(PeigPageController host) {
        this.host = host;
    }

    /**
     * Returns the raw value, which may be a marker string rather than markup; buildDialogHtml
     * gives the expanded form.
     */
    protected final String getHtml() {
        return html;
    }

    protected final void setHtml(String html) {
        this.html = html;
    }


    /**
     * Builds an onclick attribute that sends the screen name as the command parameter through
     * callPeig; for example, SETTINGS gives ?command=SETTINGS after the directive prefix. The
     * trailing return false stops the element's default action, such as following href='#'.
     */
    private static String navigateAttr(Screen2 action) {
        return " onclick='callPeig(\"" + PeigPageController.getHttpsDirectivePrefix() + "?command=" + action.name() + "\"); return false;' ";
    }

    /**
     * Works like navigateAttr but adds the VALUE parameter and stops event propagation. That way a
     * control nested inside another clickable element, such as a tab's close icon, fires only its
     * own command and not the enclosing element's ACTIVATE_BROWSER_TAB or CHANGE_WORKSPACE.
     */
    private static String commandAttr(Screen2 action, String param) {
        return " onclick='event.stopPropagation(); callPeig(\"" + PeigPageController.getHttpsDirectivePrefix() + "?command=" + action.name() + "&VALUE=" + param + "\"); return false;' ";
    }

    /**
     * Encodes raw image bytes into a PNG data URI. Pin keys and sync codes use it because their
     * images arrive as byte arrays, not as Base64 text.
     */
    private static String base64Image(byte[] imageData, String style) {
        return "<img class='" + style + "' src='data:image/png;base64," + Base64Util.encode(imageData) + "' alt='' />";
    }

    /**
     * Takes an icon that is already Base64 text and wraps it in an img tag. Null becomes an empty
     * src, and the text is still HTML-escaped because it lands inside a single-quoted attribute.
     */
    private static String imgTag(String base64Icon, String style) {
        if (base64Icon == null) {
            base64Icon = "";
        }
        return "<img class='" + style + "' src='data:image/png;base64," + escapeHtml(base64Icon) + "' />";
    }

    /**
     * Replaces the five characters that can close a quoted attribute or open a tag; for example,
     * a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;. Null input is returned as null.
     */
    private static String escapeHtml(String text) {
        if (text == null) {
            return null;
        }
        // The input length is only a starting capacity; each replaced character adds three to five
        // more, and the builder grows to fit.
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Registers a button under the given number with a default id of button-action-N, which most
     * callers overwrite. A null action makes clickPrimary clear html directly, and that is how the
     * show* dialogs end their wait.
     */
    private HtmlElement addPrimaryButton(String title, int number, Runnable action, String style) {
        HtmlElement button = new HtmlElement();
        button.setNumber(number);
        button.setText(title);
        button.action = action;
        button.setElementId("button-action-" + number);
        button.setCssClass(style);
        primaryButtons.add(button);
        return button;
    }


    /**
     * Pin keys carry their image bytes as data. The type decides what onPinPressed does with a
     * press.
     */
    private HtmlElement addPinButton(int number, String elementId, byte[] data, ControlKind type) {
        HtmlElement element = new HtmlElement();
        element.setData(data);
        element.setNumber(number);
        element.setType(type);
        element.setElementId(elementId);
        pinButtons.add(element);
        return element;
    }

    /**
     * KEYBOARD keys forward their number to the credential's pressKey. Any other type, such as the
     * REPLICA keys from showSyncCodes, appends its image to enteredCodes. The id must belong to a
     * registered pin key.
     */
    public final void onPinPressed(int elementId) {
        HtmlElement element = findPinButton(elementId);
        if (element.getType() == ControlKind.KEYBOARD) {
            host.getCredential().pressKey(element.getNumber());
        } else {
            // Created lazily because enteredCodes stays null until showSyncCodes or the first
            // press of a key that is not KEYBOARD.
            if (enteredCodes == null) {
                enteredCodes = new ArrayList<>();
            }
            enteredCodes.add(element.getData());
        }
    }


    /**
     * Linear search by number. It returns the first match, or null when no key has that number.
     */
    private HtmlElement findPinButton(int elementId) {
        for (HtmlElement button : pinButtons) {
            if (button.getNumber() == elementId) {
                return button;
            }
        }
        return null;
    }

    /**
     * Runs the matching button's action on a background thread so the click handler returns at
     * once. When no button has that number, or the button has no action, html is cleared, which
     * releases any show* loop waiting on it.
     */
    public final void clickPrimary(int num) {

        HtmlElement button = null;
        for (HtmlElement b : primaryButtons) {
            if (b.getNumber() == num) {
                button = b;
                break;
            }
        }

        if (button != null && button.action != null) {
            PeigPageController.runInBackground(button.action);
        } else {
            html = null;

        }
    }


    /**
     * Stores the pressed key's data before anything else, so showPinEntry reads the latest
     * selection from resultImage once html is null. A key with an action runs it in the background
     * and leaves html alone; otherwise, or when the id is unknown, html is cleared.
     */
    public final void clickPin(int elementId) {
        HtmlElement button = findPinButton(elementId);
        if (button != null) {
            resultImage = button.getData();
            if (button.action != null) {
                PeigPageController.runInBackground(button.action);
                return;
            }
        }
        html = null;
    }


    protected final String buildDialogHtml() {
        String toReturn = "";
        if (html == null) {
            return toReturn;
        }

        try {
            toReturn = html;
            if (html.indexOf("/*DIALOG_PF*/") >= 0) {

                // Copied here, before the local builder named html below hides the field for the
                // rest of this block.
                String phtml2 = html;

                final PageRenderer renderer = this;
                // Read into locals before clearButtons and rendering; the rest of the block uses
                // only these copies.
                String ltitle = renderer.dialogTitle;
                String lmessage = renderer.dialogMessage;
                boolean lselect = renderer.showSelect;

                // PIN keys and dialog buttons are rebuilt from the credential on every render, so
                // the old tables are dropped first.
                renderer.clearButtons();

                StringBuilder html = new StringBuilder();

                html.append("<div class='d-flex align-items-center justify-content-center flex-column p-2 p-md-2 text-center'>");
                html.append("<h2 class='mb-2'>");
                html.append(ltitle);
                html.append("</h2>");
                html.append("<p class='mb-4 ps-2 pe-2 fs-12'>");
                html.append(lmessage);
                html.append("</p>");

                // print pin dots
                html.append("<div class='d-flex align-items-center justify-content-center mb-2'>");
                html.append("<div class='code-input' id='pin-box'>");

                // One empty span is written per count from getPinCount, capped at 10. A count of
                // 12 draws 10 spans, and a count of 0 draws none.
                int cnt = renderer.host.getCredential().getPinCount();

                if (cnt != 0) {

                    // only up to 10 pin digits possible
                    if (cnt > 10) {
                        cnt = 10;
                    }

                    for (int i = 0; i < cnt; i++) {
                        html.append("<span></span>");
                    }
                }


                html.append("</div>");

                // Number -2 keeps reset apart from ok (1), cancel (0) and the toggle (3). Its
                // action drains the credential with takeSecret, discarding what was typed, and
                // redraws while html still holds the marker, so the dialog comes back empty.
                HtmlElement resetButton = renderer.addPrimaryButton(renderer.host.getAuthResult().getResetText(), (-2), new Runnable() {
                    public void run() {
                        renderer.host.getCredential().takeSecret();
                        renderer.host.onInit();
                    }
                }, " btn btn-link  ml-3");
                resetButton.setElementId("reset");
                html.append(resetButton.render());
                html.append("</div>");


                html.append("<div class=''>");

                int index = 0;

                renderer.host.getCredential().getPinCodes();

                // index counts every slot, null ones included, so getPinNumber(index) stays
                // aligned with the credential's code list when some slots are empty. Each key's
                // element id is pin- followed by that number.
                for (byte[] data : renderer.host.getCredential().getPinCodes()) {
                    if (data != null) {

                        renderer.addPinButton(renderer.host.getCredential().getPinNumber(index), "pin-" + renderer.host.getCredential().getPinNumber(index), data, ControlKind.KEYBOARD);
                    }

                    index++;

                }


                // Must come after the loop above, because buildPinKeyboard renders only what is
                // already in pinButtons.
                html.append(renderer.buildPinKeyboard());
                html.append("</div>");

                // build ok / cancel buttons
                html.append("<div class='d-flex justify-content-center'>");

                // Ok and cancel both just clear html. showPinEntry then tells them apart through
                // result and returns the secret only when result is 1.
                HtmlElement okButton = renderer.addPrimaryButton(renderer.host.getAuthResult().getOkText(), (1), new Runnable() {
                    public void run() {
                        // ok
                        renderer.html = null;
                    }
                }, "btn btn-gradient  btn-1  me-2");

                okButton.setElementId("ok");
                HtmlElement cancelButton = renderer.addPrimaryButton(renderer.host.getAuthResult().getCancelText(), (0), new Runnable() {
                    public void run() {
                        // cancel
                        renderer.html = null;
                    }
                }, "btn btn-outline-gradient  btn-1  me-2");
                cancelButton.setElementId("cancel");

                // With no digit entered there is nothing to confirm, so ok is hidden.
                if (renderer.host.getCredential().getPinCount() == 0) {
                    okButton.addCssClass("hidden");
                }

                // Cancel is written before ok, so it comes first in the row.
                html.append(cancelButton.render());
                html.append(okButton.render());

                // The select toggle appears only when the caller allowed it and no digit has been
                // typed yet.
                if (lselect) {
                    if (renderer.host.getCredential().getPinCount() == 0) {
                        String title = renderer.host.getAuthResult().getSelectText();
                        // The label is the select text when getPinSelect is 0, and the alternate
                        // text for any other value.
                        if (renderer.host.getCredential().getPinSelect() != 0) {
                            title = renderer.host.getAuthResult().getSelectAltText();
                        }

                        HtmlElement toggle = renderer.addPrimaryButton(title, (3), new Runnable() {
                            public void run() {
                                // Flips the selection: a current 1 becomes 0 and every other value
                                // becomes 1. The page is then redrawn with the marker still in
                                // place.
                                int pinSel = 0;
                                if (renderer.host.getCredential().getPinSelect() == 1) {
                                    pinSel = 0;
                                } else {
                                    pinSel = 1;
                                }
                                renderer.host.getCredential().setPinSelect(pinSel);
                                renderer.host.onInit();
                            }
                        }, " btn btn-link ml-3");

                        toggle.setElementId("select");
                        html.append(toggle.render());

                    }
                }

                html.append("</div>");
                html.append("</div>");

                // Every occurrence of the marker is replaced in the copy. The html field keeps the
                // marker, so each later render rebuilds the dialog from current state.
                phtml2 = StringUtils.replaceAllOccurrences(phtml2, "/*DIALOG_PF*/", html.toString());
                toReturn = phtml2;

            } else if (html.indexOf("/*DIALOG_REPLICA*/") >= 0) {
                // This branch does not clear the button tables. The REPLICA keys registered by
                // showSyncCodes must survive, because buildSyncCodePage renders them from
                // pinButtons.
                String phtml2 = html;
                phtml2 = StringUtils.replaceAllOccurrences(phtml2, "/*DIALOG_REPLICA*/", buildSyncCodePage());
                toReturn = phtml2;
            }

        } catch (Exception e) {
            toReturn = "";
        }
        return toReturn;
    }

    /**
     * Replaces both lists with new ones. After any render that calls this, the numbers of earlier
     * buttons can no longer be matched by a click.
     */
    protected final void clearButtons() {
        primaryButtons = new ArrayList<HtmlElement>();
        pinButtons = new ArrayList<HtmlElement>();
    }

    /**
     * Besides returning the animated spinner markup, this switches the host's launch mode to AUTH
     * and empties the button tables, so calling it has side effects.
     */
    protected final String buildLoadingPage() {

        clearButtons();
        StringBuilder html = new StringBuilder();

        host.setLaunchMode(LaunchMode.AUTH);

        html.append("<div class='app-container d-flex align-items-center justify-content-center' style='min-height: 90vh;'>");
        html.append("<svg id='action-working' viewBox='0 0 100 100' style='width: 200px; height: 200px; margin: 0px auto;'>");
        html.append("<defs>");
        html.append("<linearGradient id='Gradient' x1='50%' y1='0%' x2='50%' y2='100%'>");
        html.append("<stop offset='0%' stop-color='#99B2FF'>");
        html.append("<animate attributeName='stop-color' values='#99B2FF; #91E2F2; #99B2FF' dur='1s' repeatCount='indefinite'></animate>");
        html.append("</stop>");
        html.append("<stop offset='100%' stop-color='#91E2F2'>");
        html.append("<animate attributeName='stop-color' values='#91E2F2; #99B2FF; #91E2F2' dur='2s' repeatCount='indefinite'></animate>");
        html.append("</stop>");
        html.append("</linearGradient>");
        html.append("</defs>");
        html.append("<circle class='loading-bar__circle' cx='50' cy='50' r='30' fill='none'></circle>");
        html.append("<circle class='loading-bar__circle-inner' cx='50' cy='50' r='15'></circle>");
        html.append("</svg>");


        html.append("</div>");

        return html.toString();
    }


    /**
     * Accepting raises the account level to 1, notifies the host, switches to MAIN and redraws.
     * The button is added to primaryButtons directly, not through addPrimaryButton, so no number
     * or default id is assigned here.
     */
    protected final String buildTermsPage() {

        clearButtons();
        StringBuilder html = new StringBuilder();

        // topText stays null, so the dialog body holds only the link sentence and the button.
        String topText = null;
        String bottomText = null;
        String title = "Terms of Use";

        HtmlElement button = new HtmlElement("I accept", ControlKind.NUMBER, "btn btn-gradient ");


        button.action = new Runnable() {
            public void run() {
                host.getAccountInfo().setLevel(1);
                host.notifyHost();
                host.setMode(Screen2.MAIN);
                host.onInit();
            }
        };

        button.setElementId("ok");
        primaryButtons.add(button);

        // The Terms of Use link only navigates to TERMS_VIEW; it does not accept.
        bottomText = "<div class='mt-4 mb-5 text-center'>I have read and agree to the <a href='#' " + navigateAttr(Screen2.TERMS_VIEW) + ">Terms of Use</a></div>";

        // modal dialog holding the acceptance button
        StringBuilder dialog = new StringBuilder();
        dialog.append("<div class='modal show modal--tiny' style='display:block;'>");
        dialog.append("<div class='modal-dialog modal-dialog-centered modal-dialog-scrollable'>");
        dialog.append("<div class='modal-content'>");
        dialog.append("<div class='modal-header'>");
        dialog.append(title);
        dialog.append("</div>");
        dialog.append("<div class='modal-body p-lg-1 p-xl-3'>");
        dialog.append("<div class='modal-body__inner'>");
        dialog.append("<div class='ms-auto me-auto' style='max-width: 30.5rem;'>");
        if (bottomText != null) {
            dialog.append("<div class='mb-sm-2 mb-md-4 md-xl-5 text-center mt-2'>" + bottomText + "</div>");
        }
        if (topText != null) {
            dialog.append("<p class='mb-sm-2 mb-md-4 md-xl-5 text-center mt-2'>" + topText + "</p>");
        }
        dialog.append("<div class='mb-1 d-flex justify-content-center'>");
        dialog.append(button.render());
        dialog.append("</div>");
        dialog.append("</div>");
        dialog.append("</div>");
        dialog.append("</div>");
        dialog.append("</div>");
        dialog.append("</div>");
        dialog.append("</div>");

        html.append(dialog.toString());

        return html.toString();
    }


    /**
     * Shows favourites, then either the workspace apps or a waiting-for-approval notice with a
     * refresh link. The apps appear only when the current profile's key matches a profile in the
     * workspace list. A missing profile or key triggers one refreshProfiles call before the check.
     */
    protected final String buildMainPage() {

        StringBuilder html = new StringBuilder();

        html.append("<div id='main-normal'>");

        html.append(buildFavorites());
        boolean emptyWorkspace = true;
        if (host.getWorkspaceList() != null && host.getWorkspaceList().size() != 0) {

            if (host.getCurrentProfile() == null || host.getCurrentProfile().getKey() == null) {
                host.getDataModel().refreshProfiles();
            }

            // Checked again after the refresh; if there is still no profile or key, emptyWorkspace
            // stays true.
            if (host.getCurrentProfile() != null && host.getCurrentProfile().getKey() != null) {
                for (Profile profile : host.getWorkspaceList()) {
                    if (host.getCurrentProfile().getKey().equals((profile.getKey()))) {
                        emptyWorkspace = false;
                        break;
                    }
                }
            }

        }

        if (emptyWorkspace) {

            html.append("<div class='p-2 bg-dark2 rounded-3 text-center mt-3 mb-4'>");
            html.append("<svg style='max-width:28px; max-height:28px;'>");
            html.append("<use xlink:href='sprite.svg#icon-cube'></use>");
            html.append("</svg>");
            html.append("<p class='fs-12 mb-1 mt-2 fw-bold'> Almost there!<br class='hide-desktop'> Waiting for admin approval. </p></div>");
            html.append("<div class='align-center'><a class='btn btn-gradient ' " + navigateAttr(Screen2.MAIN_RELOAD) + "><span>Refresh</span></a></div>");

        } else {

            html.append(buildWorkspaceApps());

        }

        html.append("</div>");

        // Left empty and hidden here as the container for search results.
        html.append("<div id='main-search' class='hidden d-flex justify-content-center'>");
        html.append("</div>");

        return html.toString();
    }


    /**
     * Composes the fixed bar from three sections: navigation buttons, the address or search field,
     * and the tabs and settings controls, plus a tabs bar on mobile. Feature flags are derived
     * first from the screen type and account level, and then the auth screens override them.
     */
    protected final String buildTopBar() {

        StringBuilder html = new StringBuilder();

        boolean enableForward = true;
        boolean enableSearch = true;
        String screenTitle = null;
        // Onboarding screens get a fixed title, which buildTabsBar shows instead of tab titles,
        // and they lose forward navigation and search.
        if (host.getScreenType() == Screen2.WELCOME) {
            enableForward = false;
            enableSearch = false;
            screenTitle = "Welcome to Peig";
        } else if (host.getScreenType() == Screen2.WORKSPACE) {
            enableForward = false;
            enableSearch = false;
            screenTitle = "Join workspace";
        } else if (host.getScreenType() == Screen2.CONNECT_REPLICA) {
            enableForward = false;
            enableSearch = false;
            screenTitle = "Device identification";
        } else if (host.getScreenType() == Screen2.SHOW_KEY) {
            screenTitle = "Generate code";
        } else {
            // On any screen not listed above, search needs an account level of at least 2.
            if (host.getAccountInfo().getLevel() < 2) {
                enableSearch = false;
            }
        }

        boolean isWeb = host.getScreenType() == Screen2.BROWSER;
        // AUTH and WORKING count as auth screens. They turn off the web controls and search, hide
        // the bookmark star, and disable back.
        boolean isAuth = host.getScreenType() == Screen2.AUTH || host.getScreenType() == Screen2.WORKING;

        if (isAuth) {
            isWeb = false;
            enableSearch = false;
        }

        // Bookmarking needs level 2, a screen that is not an auth screen, and a screen other than
        // SCAN. The same flag later decides whether tabs can be closed or added.
        boolean showBookmark = !isAuth && host.getAccountInfo().getLevel() >= 2 && host.getScreenType() != Screen2.SCAN;

        String topBarClass = "app-bar app-bar--fixed bg-black";
        // The app-bar--mobile class is added when isMobile returns false.
        if (!host.isMobile()) {
            topBarClass = "app-bar app-bar--fixed app-bar--mobile bg-black";
        }

        html.append("<div id='top-bar' class='" + topBarClass + "' >");
        html.append("<div class='toolbar ' >");
        html.append("<div class='toolbar__section ' >");

        String buttonVisibility = "";
        // Likewise, the hide class is applied to the navigation buttons when isMobile is false.
        if (!host.isMobile()) {
            buttonVisibility = " app-button-hide ";
        }

        // Chooses the back target per screen; null draws a disabled button. WORKSPACE returns to
        // MAIN for level-2 accounts and to WELCOME otherwise, and browser and error pages use
        // BROWSER_BACK.
        Screen2 back = null;

        if (host.getScreenType() == Screen2.WORKSPACE) {

            if (host.getAccountInfo().getLevel() == 2) {
                back = Screen2.MAIN;
            } else {
                back = Screen2.WELCOME;
            }

        } else if (host.getScreenType() == Screen2.CONNECT_REPLICA) {
            back = Screen2.WELCOME;
        } else if (isWeb || host.getScreenType() == Screen2.PAGE_ERROR || host.getScreenType() == Screen2.PAGE_NETWORK_ERROR) {
            back = Screen2.BROWSER_BACK;
        } else if (host.getScreenType() == Screen2.MAIN) {
            back = null;
        } else if (host.getScreenType() == Screen2.SCAN) {
            back = Screen2.STOP_SCAN;
        } else if (host.getScreenType() == Screen2.SETTINGS) {
            back = Screen2.MAIN;
        } else if (host.getScreenType() == Screen2.DOWNLOADS) {
            back = Screen2.MAIN;
        } else if (host.getScreenType() == Screen2.MYPEIG) {
            back = Screen2.SETTINGS;
        } else if (host.getScreenType() == Screen2.SHOW_KEY) {
            back = Screen2.SETTINGS;
        } else if (host.getScreenType() == Screen2.SCAN) {
            back = Screen2.SETTINGS;
        }

        // Auth screens get no back target, whatever the mapping above chose.
        if (isAuth) {
            back = null;
        }

        if (back != null) {
            html.append("<span class='app-button " + buttonVisibility + "clickable ' " + navigateAttr(back) + " >");
            html.append("<svg><use xlink:href='sprite.svg#icon-chevron-left'></use></svg>");
            html.append("</span>");
        } else {
            html.append("<button class='app-button  disabled " + buttonVisibility + "' disabled>");
            html.append("<svg><use xlink:href='sprite.svg#icon-chevron-left'></use></svg>");
            html.append("</button>");
        }

        // Forward exists only in the mobile layout. It is live only when the screen allows forward
        // navigation and the tab manager can go forward.
        if (host.isMobile()) {
            if (enableForward && host.getTabManager().canGoForward()) {
                html.append(" <span class='app-button " + buttonVisibility + "clickable ' " + navigateAttr(Screen2.BROWSER_FORWARD) + " >");
                html.append("<svg><use xlink:href='sprite.svg#icon-chevron-right'></use></svg>");
                html.append("</span>");
            } else {
                html.append(" <button class='app-button " + buttonVisibility + " disabled '  disabled  >");
                html.append("<svg><use xlink:href='sprite.svg#icon-chevron-right'></use></svg>");
                html.append("</button>");
            }
        }

        if (isWeb) {
            html.append(" <span class='app-button " + buttonVisibility + "clickable ' " + navigateAttr(Screen2.BROWSER_RELOAD) + " >");
            html.append("<svg><use xlink:href='sprite.svg#icon-refresh'></use></svg>");
            html.append("</span>");
        } else {
            html.append(" <button class='app-button " + buttonVisibility + " disabled ' disabled >");
            html.append("<svg><use xlink:href='sprite.svg#icon-refresh'></use></svg>");
            html.append("</button>");
        }

        html.append("</div>");

        String isDisabled = "";
        if (!enableSearch) {
            isDisabled = " disabled ";
        }

        html.append("<div class='toolbar__section  toolbar__section--address'>");

        if (host.getScreenType() == Screen2.SCAN) {

            html.append(" <h5 class=''>");
            html.append(host.getAuthResult().getScanTitle());
            html.append("</h5>");

        } else if (isWeb) {
            // A null address is treated as empty, so the bookmark lookup and the substring tests
            // below always have a string.
            String url = host.getTabManager().getAddress();
            if (url == null) {
                url = "";
            }
            // Draws a filled star when the address already has a bookmark, an empty star when it
            // could be bookmarked, and nothing otherwise.
            boolean starred = host.getStore().findBookmark(url) != null;

            html.append("<span id='bookmark' ");
            if (showBookmark) {
                html.append(" class = 'addressbar__icon clickable '");
                // Sends the bookmark command and also calls the page's bookmark() function in the
                // same click.
                html.append(" onclick='callPeig(\"" + PeigPageController.getHttpsDirectivePrefix() + "?command=" + Screen2.BROWSER_BOOKMARK.name() + "\"); bookmark(); return false;' ");

            } else {
                html.append(" class = 'addressbar__icon'");
            }
            html.append(">");

            if (starred) {
                html.append("<svg><use xlink:href='sprite.svg#icon-star-full'></use></svg>");
            } else if (showBookmark) {
                html.append("<svg><use xlink:href='sprite.svg#icon-star'></use></svg>");
            }

            html.append("</span>");

            html.append("<div class='addressbar '>");

            String value = url;
            // Typed search text takes precedence over the address.
            if (host.searchText != null && !"".equals(host.searchText)) {
                value = host.searchText;
            }

            String placeholder = host.getAuthResult().getSearchHint();


            List<Profile> profiles = new ArrayList<>(host.getDataModel().getProfileList());
            // Only the first selectable BROWSER_TITLE profile is examined, because the loop breaks
            // after it whether or not it matches. If the address contains that profile's URL, the
            // field is blanked and the profile's display name becomes the placeholder.
            for (Profile profile : profiles) {
                if (host.isSelectable(profile) && profile.getType() == CommandType.BROWSER_TITLE) {
                    if (url.indexOf(profile.getUrl()) >= 0) {
                        value = "";
                        placeholder = profile.getDisplayName();
                    }
                    break;
                }
            }

            // fix url
            value = StringUtils.replaceAllOccurrences(value, "https://", "");
            if (value != null) {
                if (value.endsWith("/")) {
                    value = value.substring(0, value.length() - 1);
                }
            }
            html.append(" <input autocomplete='off' id='peig-search' " + isDisabled + " onInput='openSearch(event);' onkeydown='openPage(event);'  type='text' value='" + escapeHtml(value) + "' placeholder='" + escapeHtml(placeholder) + "' class='text-center addressbar__input' ");
            html.append(">");

            html.append("<span class='addressbar__close ' onclick='clearSearch();'>");
            html.append("<svg><use xlink:href='sprite.svg#icon-close'></use></svg>");
            html.append("</span>");

            html.append("</div>");

        } else {
            html.append("<div class='addressbar '>");

            // Outside browser pages the field carries the search text and caret position as data
            // attributes, and shows the search text as its value when there is any.
            html.append(" <input autocomplete='off' id='peig-search' " + isDisabled + " data-search='" + escapeHtml(host.searchText) + "' data-search-pos='" + host.searchPosition + "' onInput='openSearch(event);' onkeydown='openPage(event);' type='text' placeholder='" + host.getAuthResult().getSearchHint() + "' class='text-center addressbar__input' ");
            if (host.searchText != null) {
                html.append(" value='" + escapeHtml(host.searchText) + "' ");
            }
            html.append("/>");

            html.append("<span class='addressbar__close ' onclick='clearSearch();'>");
            html.append("<svg><use xlink:href='sprite.svg#icon-close'></use></svg>");
            html.append("</span>");


            html.append("</div>");
        }

        html.append("</div>");


        // right side
        html.append("<div class='toolbar__section '>");

        // The layout where isMobile is false gets a tabs button on the right. On the TABS_MOBILE
        // screen it reloads the current address, or goes to MAIN when there is none; on other
        // screens it opens TABS_MOBILE.
        if (!host.isMobile()) {
            if (!isAuth) {
                if (host.getScreenType() != Screen2.TABS_MOBILE) {
                    html.append("<span class='app-button clickable ' " + navigateAttr(Screen2.TABS_MOBILE) + " >");
                    html.append("<svg><use xlink:href='sprite.svg#icon-plus-squared'></use></svg>");
                    html.append("</span>");
                } else {

                    String tabUrl = host.getTabManager().getAddress();
                    if (tabUrl != null) {
                        String param = " href='https://load?" + escapeHtml(tabUrl) + "' ";
                        html.append("<a class='app-button clickable ' " + param + ">");
                        html.append("<svg><use xlink:href='sprite.svg#icon-plus-squared'></use></svg>");
                        html.append("</a>");
                    } else {
                        html.append("<span class='app-button clickable ' " + navigateAttr(Screen2.MAIN) + " >");
                        html.append("<svg><use xlink:href='sprite.svg#icon-plus-squared'></use></svg>");
                        html.append("</span>");
                    }
                }
            } else {
                html.append(" <span class='app-button  disabled '>");
                html.append("<svg><use xlink:href='sprite.svg#icon-plus-squared'></use></svg>");
                html.append("</span>");
            }
        }


        if (!isAuth) {

            if (host.isMobile()) {
                html.append("<span class='app-button clickable ' " + navigateAttr(Screen2.DOWNLOADS) + " >");
                html.append("<svg><use xlink:href='sprite.svg#icon-downloads'></use></svg>");
                html.append("</span>");
            }


            // Settings shows the profile icon when the current profile has a non-empty one, and
            // falls back to the dots icon otherwise. Auth screens draw the same content as a
            // disabled button.
            html.append("<button id='settings' class='app-button clickable ' " + navigateAttr(Screen2.SETTINGS) + " >");

            if (host.getCurrentProfile() != null && host.getCurrentProfile().getIcon() != null && !"".equals(host.getCurrentProfile().getIcon())) {

                html.append("<span class='app-button__icon '>");
                html.append("" + imgTag(host.getCurrentProfile().getIcon(), ""));
                html.append("</span>");
                if (host.isMobile()) {
                    html.append("<span class='app-hide-mobile'>");
                    html.append("Settings");
                    html.append("</span>");
                }

            } else {
                html.append("<svg><use xlink:href='sprite.svg#icon-dots'></use></svg>");
            }

            html.append("</button>");
        } else {

            html.append(" <button class='app-button  disabled '>");

            if (host.getCurrentProfile() != null && host.getCurrentProfile().getIcon() != null && !"".equals(host.getCurrentProfile().getIcon())) {

                html.append("<span class='app-button__icon '>");
                html.append("" + imgTag(host.getCurrentProfile().getIcon(), ""));
                html.append("</span>");
                if (host.isMobile()) {
                    html.append("<span class='app-hide-mobile'>");
                    html.append("Settings");
                    html.append("</span>");
                }

            } else {
                html.append("<svg><use xlink:href='sprite.svg#icon-dots'></use></svg>");
            }

            html.append("</button>");

        }

        html.append("</div>");


        html.append("</div>");


        // On mobile the tabs bar follows. showBookmark doubles as the permission to close and add
        // tabs.
        if (host.isMobile()) {
            html.append(buildTabsBar(screenTitle, showBookmark));
        }


        html.append("</div>");

        return html.toString();
    }

    /**
     * Renders one entry per tab, or nothing when there are no tabs. A non-null screenTitle
     * replaces every tab's own title.
     */
    private String buildTabsBar(String screenTitle, boolean allowClose) {
        StringBuilder html = new StringBuilder();

        if (host.getTabManager().tabs.size() > 0) {

            html.append("<div class='tabsbar '>");
            for (Map.Entry entry : host.getTabManager().tabs.entrySet()) {


                Tab tab = (Tab) entry.getValue();

                String activeClass = "";
                String title = screenTitle;
                if (screenTitle == null) {
                    title = tab.getTitle();
                    if (title != null) {
                        // Titles of the binder, onboard and authenticateCheck pages are shown as
                        // Authenticating .... A title that is still null or blank after that
                        // becomes Peig for tabs that need auth and Dashboard for the rest.
                        if (title.indexOf("dralenia-binder") >= 0 || title.indexOf("dralenia-onboard") >= 0 || title.indexOf("authenticateCheck") >= 0) {
                            title = "Authenticating ...";
                        }
                    }
                    if (title == null || title.trim().length() == 0) {
                        if (tab.isAuthRequired()) {
                            title = "Peig";
                        } else {
                            title = "Dashboard";
                        }
                    }
                }

                if (allowClose) {
                    activeClass = activeClass + "clickable ";
                }

                // Active marking compares tab ids with the current tab. With no current tab, no
                // entry is marked.
                if (host.getTabManager().getCurrentTab() != null) {
                    if (host.getTabManager().getCurrentTab().getTabId().equals(tab.getTabId())) {
                        activeClass = activeClass + " tabsbar__tab--active  ";
                    }
                }
                html.append("<div " + commandAttr(Screen2.ACTIVATE_BROWSER_TAB, "" + tab.getTabId()) + " class='app-button tabsbar__tab " + activeClass + "'>");
                // A non-empty alternate title is drawn as a Base64 icon. Otherwise the icon
                // follows the page type, then whether the tab needs auth.
                if (tab.getAltTitle() != null && !"".equals(tab.getAltTitle())) {
                    html.append("" + imgTag(tab.getAltTitle(), ""));
                } else {
                    if (tab.getPageType() == Screen2.SETTINGS) {
                        html.append("<svg><use xlink:href='sprite.svg#icon-settings'></use></svg>");
                    } else if (tab.getPageType() == Screen2.DOWNLOADS) {
                        html.append("<svg><use xlink:href='sprite.svg#icon-downloads'></use></svg>");
                    } else if (tab.isAuthRequired()) {
                        html.append("<svg><use xlink:href='sprite.svg#icon-peig'></use></svg>");
                    } else {
                        html.append("<svg><use xlink:href='sprite.svg#icon-cube'></use></svg>");
                    }
                }
                html.append("<span>");
                html.append(escapeHtml(title));
                html.append("</span>");

                // A close button is offered unless this is the only tab and it is a MAIN tab
                // without a URL. For example, a single MAIN tab with a null URL gets no close
                // button, but two such tabs each get one.
                if (host.getTabManager().tabs.size() > 1 || tab.getCurrentUrl() != null || tab.getPageType() != Screen2.MAIN) {
                    if (allowClose) {
                        html.append("<span class=' tabsbar__tab-close clickable ' " + commandAttr(Screen2.CLOSE_BROWSER_TAB, "" + tab.getTabId()) + " >");
                        html.append("<svg><use xlink:href='sprite.svg#icon-close'></use></svg>");
                        html.append("</span>");
                    }
                }
                html.append("</div>");
            }
            if (allowClose) {
                html.append("<button id='add-broser-tab' class='app-button ' " + navigateAttr(Screen2.ADD_BROWSER_TAB) + " ><svg><use xlink:href='sprite.svg#icon-plus'></use></svg></button>");
            }
            html.append("</div>");
        }

        return html.toString();
    }


    /**
     * Full-page tab list with an Add tab button. A null title shows Dashboard. Every tab, the
     * active one included, gets its own close control, and the active one's label says so.
     */
    protected final String buildTabsPage() {
        StringBuilder html = new StringBuilder();

        // tabs
        html.append("<div class='page-container2 bg-dark3 pt-2 pb-1' style='min-height: 100%;'>");
        html.append("<button id='add-broser-tab' class='btn btn-large ' " + navigateAttr(Screen2.ADD_BROWSER_TAB) + " ><span class='btn__icon'><svg><use xlink:href='sprite.svg#icon-plus'></use></svg></span> <span class='btn__title'>Add tab</span></button>");

        html.append("<div class='tab-items'>");
        html.append("<div class='tab-items__content'>");

        for (Map.Entry entry : host.getTabManager().tabs.entrySet()) {
            Tab tab = (Tab) entry.getValue();
            String activeClass = "";
            String title = tab.getTitle();
            if (title == null) {
                title = "Dashboard";
            }

            boolean active = false;

            if (host.getTabManager().isActive(tab)) {
                activeClass = "tab-item tab-item--active";
                active = true;
            } else {
                activeClass = "tab-item";
            }

            html.append("<div class='" + activeClass + "'>");
            html.append("<button class='tab-item__main clickable' " + commandAttr(Screen2.ACTIVATE_BROWSER_TAB, "" + tab.getTabId()) + ">");

            html.append("<div class='tab-item__icon'>");
            if (tab.getAltTitle() != null && !"".equals(tab.getAltTitle())) {
                html.append("" + imgTag(tab.getAltTitle(), " tab-item__icon"));
            } else {
                html.append("<svg><use xlink:href='sprite.svg#icon-cube'></use></svg>");
            }
            html.append("</div>");

            html.append("<div class='tab-item__name '>");
            html.append(escapeHtml(title));
            html.append("</div>");

            html.append("</button>");

            html.append("<button class='tab-item__close'>");
            html.append("<span class='clickable ' " + commandAttr(Screen2.CLOSE_BROWSER_TAB, "" + tab.getTabId()) + " >");

            html.append("close");
            if (active) {
                html.append(" active tab");
            }
            html.append("</span>");
            html.append("</button>");
            html.append("</div>");
        }

        html.append("</div>");
        html.append("</div>");

        html.append("</div>");

        return html.toString();
    }

    /**
     * Builds the search sidebar from bookmarks, history and workspace apps. paramValue is parsed
     * as a decoded query, and its q value, lower-cased, filters entries case-insensitively by
     * description or URL, or by name or URL for apps. Without a query every entry qualifies.
     */
    public final String buildBookmarksPage(String paramValue) {


        // counter runs across all three sections, so the bookmark-N element ids stay unique in the
        // whole sidebar. For example, 2 bookmarks and 3 history entries get ids 0 to 1 and then 2
        // to 4.
        int counter = 0;


        StringBuilder html = new StringBuilder();

        String filter = null;
        if (paramValue != null) {
            UrlQuery q = UrlQuery.parseDecoded(paramValue);
            filter = (String) q.getParams().get("q");
        }

        if (filter != null) {
            filter = filter.toLowerCase();
        }

        html.append("<div class='app-sb'>");
        html.append("<div class='app-sb__container'><div class='app-sb__title'>Bookmarks</div></div>");
        html.append("<div class='app-sb__divider'></div>");


        int displayCount = 0;


        html.append("<div class='app-sb__container'>");

        for (SiteEntry site : host.getStore().getBookmarks()) {

            boolean include = false;

            if (filter == null) {
                include = true;
            } else {

                if (site.getDescription() != null) {
                    if (site.getDescription().toLowerCase().indexOf(filter) >= 0) {
                        include = true;
                    }
                }

                if (!include && site.getUrl().toLowerCase().indexOf(filter) >= 0) {
                    include = true;
                }

            }

            if (include) {

                // Only sites that belong to the current workspace are shown. A site with no
                // workspace is skipped, and so is every site when there is no current profile.
                if (host.getCurrentProfile() != null && site.getWorkspace() != null && site.getWorkspace().equals(host.getCurrentProfile().getKey())) {
                    displayCount++;
                    html.append(buildBookmarkItem(site, counter));
                    counter++;
                }

            }

            // The limit is checked after each entry, so a section stops after its sixth shown
            // item. Entries filtered out do not count toward it.
            if (displayCount > 5) {
                break;
            }
        }

        html.append("</div>");

        html.append("<div class='app-sb__divider mt-2'></div>");


        // history
        html.append("<div class='app-sb__container'><div class='app-sb__title'>History</div></div>");
        html.append("<div class='app-sb__container'>");
        displayCount = 0;


        for (SiteEntry site : host.getStore().getHistory()) {

            boolean include = false;

            if (filter == null) {
                include = true;
            } else {

                if (site.getDescription() != null) {
                    if (site.getDescription().toLowerCase().indexOf(filter) >= 0) {
                        include = true;
                    }
                }

                if (!include && site.getUrl().toLowerCase().indexOf(filter) >= 0) {
                    include = true;
                }

            }

            if (include) {

                if (host.getCurrentProfile() != null && site.getWorkspace() != null && site.getWorkspace().equals(host.getCurrentProfile().getKey())) {
                    displayCount++;
                    html.append(buildBookmarkItem(site, counter));
                    counter++;
                }

            }

            if (displayCount > 5) {
                break;
            }
        }

        html.append("</div>");

        // workspace apps
        html.append("<div class='app-sb__divider mt-2'></div>");

        String ws = "Workspace ";
        if (host.getCurrentProfile() != null) {
            ws = host.getCurrentProfile().getDisplayName();
        }

        html.append("<div class='app-sb__container mt-3'><div class='app-sb__title'>" + ws + " apps</div></div>");

        html.append("<div class='app-sb__container'>");
        displayCount = 0;

        // An app passes the workspace filter when there is no current profile or when its key
        // equals the current one. An app without a URL adds no markup but still counts toward the
        // six.
        for (Profile profile : host.getWorkspaceList()) {

            boolean include = false;

            if (filter == null) {
                include = true;
            } else {


                if (profile.getName().toLowerCase().indexOf(filter) >= 0) {
                    include = true;
                }

                if (!include && profile.getUrl().toLowerCase().indexOf(filter) >= 0) {
                    include = true;
                }

            }

            if (include) {
                // filter workspace
                if (host.getCurrentProfile() == null || host.getCurrentProfile().getKey().equals(profile.getKey())) {

                    Profile app = profile;
                    int i = counter;

                    String result = "";
                    if (app.getUrl() == null) {
                        result = "";
                    } else {

                        String url = StringUtils.replaceAllOccurrences(app.getUrl(), "http://", "");

                        StringBuilder html2 = new StringBuilder();

                        String param = " href='https://load?" + escapeHtml(url) + "' ";

                        html2.append("<a " + param + " id='bookmark-" + i + "' class='app-sb__item  '>");

                        String link = StringUtils.replaceAllOccurrences(url, "https://", "");

                        html2.append("<div class='app-sb__icon'>");

                        html2.append("" + imgTag(app.getIcon(), ""));

                        html2.append("</div>");

                        html2.append("<div class='app-sb__name'>");
                        String cname = app.getName();

                        html2.append(escapeHtml(cname));
                        html2.append("</div>");

                        html2.append("<div class='app-sb__desc'>");

                        // The description line shows the host part extracted from the app's URL.
                        html2.append(escapeHtml(StringUtils.extractHost(app.getUrl())));

                        html2.append("</div>");

                        html2.append("</a>");

                        result = html2.toString();

                    }

                    html.append(result);
                    displayCount++;
                    counter++;

                }

            }

            if (displayCount > 5) {
                break;
            }
        }

        html.append("</div>");

        html.append("</div>");


        return html.toString();
    }

    /**
     * Static because it needs no host state: a fixed message and a BROWSER_BACK button.
     */
    protected static String buildCannotOpenPage() {

        StringBuilder html = new StringBuilder();

        html.append("<div id='main-normal'>");

        html.append("<h5 class='mb-4 mt-5 fw-bold text-center'>Peig can't open the page. Please check your internet connection.</h5>");

        html.append("<div class='align-center'><a class='btn btn-gradient ' " + navigateAttr(Screen2.BROWSER_BACK) + "><span>Back</span></a></div>");

        html.append("</div>");

        return html.toString();
    }


    /**
     * Echoes the current tab's URL, escaped, followed by the controller's blank value. A current
     * tab must exist when this is called.
     */
    protected final String buildSiteUnreachablePage() {


        StringBuilder html = new StringBuilder();

        html.append("<div id='main-normal'>");
        html.append("<h5 class='mb-4 mt-5 fw-bold text-center'>This site can't be reached</h5>");

        html.append("<h6 class='mb-4 mt-5 fw-bold text-center'>Check if there is a typo in " + escapeHtml(host.getTabManager().getCurrentTab().getCurrentUrl()) + "<br/>" + PeigPageController.getBlankValue() + "</h6>");

        html.append("<div class='align-center'><a class='btn btn-gradient ' " + navigateAttr(Screen2.BROWSER_BACK) + "><span>Back</span></a></div>");

        html.append("</div>");

        return html.toString();
    }

    private static String buildBookmarkItem(SiteEntry site, final int i) {
        if (site.getUrl() == null) {
            return "";
        }

        String url = StringUtils.replaceAllOccurrences(site.getUrl(), "http://", "");

        StringBuilder html = new StringBuilder();
        String param = " href='https://load?" + escapeHtml(url) + "' ";
        html.append("<a " + param + " id='bookmark-" + i + "' class='app-sb__item  '>");

        String link = StringUtils.replaceAllOccurrences(url, "https://", "");

        html.append("<div class='app-sb__icon'>");
        if (site.getImage() != null) {
            html.append("" + imgTag(site.getImage(), ""));
        }
        html.append("</div>");

        html.append("<div class='app-sb__name'>");
        String cname = site.getDescription();

        html.append(escapeHtml(cname));

        int visits = site.getVisitCount();
        if (visits > 1) {
            html.append(" (" + visits + ")");
        }

        html.append("</div>");

        html.append("<div class='app-sb__desc'>");
        html.append(escapeHtml(site.getUrl()));
        html.append("</div>");

        html.append("</a>");

        return html.toString();
    }

    /**
     * Grid of starred sites for the current workspace, with a header and controls. Returns an
     * empty string when the bookmark list is empty.
     */
    private String buildFavorites() {


        StringBuilder html = new StringBuilder();

        List<SiteEntry> bookmarks = host.getStore().getBookmarks();
        if (bookmarks.size() > 0) {

            html.append("<div class='section-divider mb-2'>");
            html.append("<div class='section-divider__title'>");
            html.append("Favorites");
            html.append("</div>");
            html.append("<div class='section-divider__line'>");
            html.append("</div>");
            html.append("<div class='section-divider__buttons'>");

            // Show All and Hide appear when the whole list, across all workspaces, holds more than
            // 8 entries.
            if (bookmarks.size() > 8) {
                html.append("<div id='starred-all-button' class='btn btn-link fs-12' onclick='showStarredAll();'>");
                html.append("Show All");
                html.append("</div>");
                html.append("<div id='starred-hide-button' class='btn btn-link fs-12 hidden' onclick='hideStarredAll();'>");
                html.append("Hide");
                html.append("</div>");
            }

            if (bookmarks.size() > 0) {
                html.append("<div class='btn btn-link' onclick='toggleStarredConfig();'>");
                html.append("<svg><use xlink:href='sprite.svg#icon-settings'></use></svg>");
                html.append("</div>");
            }

            html.append("</div>");
            html.append("</div>");

            html.append("<div class='row gy-3 gx-3 mb-3'>");

            int i = 0;
            for (SiteEntry site : bookmarks) {
                // A bookmark without a workspace is assigned the current profile's key here, which
                // changes the stored SiteEntry as a side effect of rendering.
                if (site.getWorkspace() == null && host.getCurrentProfile() != null) {
                    site.setWorkspace((host.getCurrentProfile().getKey()));
                }

                if (site.getWorkspace() != null && host.getCurrentProfile() != null && site.getWorkspace().equals(host.getCurrentProfile().getKey())) {
                    String link = StringUtils.extractHost(site.getUrl());
                    String param = "";
                    html.append("<div class='col-6 col-sm-4 col-md-3 ");
                    // i counts only the items shown, so the ninth shown item and all later ones
                    // get starred-div hidden. With 11 matching sites, 8 are shown and 3 start
                    // hidden.
                    if (i >= 8) {
                        html.append(" starred-div hidden");
                    }
                    html.append(" '>");

                    param = " href='https://load?" + escapeHtml(site.getUrl()) + "' ";

                    html.append("<a class='starred-item bg-dark3 rounded-2 p-2 d-flex align-items-center' " + param + " >");
                    // The remove button sends REMOVE_STAR with the site id. commandAttr stops the
                    // click from bubbling, and its return false keeps the surrounding anchor from
                    // following its load link.
                    html.append("<div class='starred-item__options hidden'><button type='button' class='starred-item__button' " + commandAttr(Screen2.REMOVE_STAR, site.getId()) + ">");
                    html.append("<svg><use xlink:href='sprite.svg#icon-trash'></use></svg>");
                    html.append("</button></div>");
                    html.append("<div class='starred-item__image me-2'>");
                    html.append("" + imgTag(site.getImage(), ""));
                    html.append("</div>");
                    html.append("<div class='w-100'>");
                    html.append("<div class='starred-item__name fs-12 fw-bold'>");
                    html.append(escapeHtml(site.getDescription()));
                    html.append("</div>");
                    html.append("<div class='fs-8 '>");

                    link = StringUtils.replaceAllOccurrences(link, "https://", "");

                    html.append(escapeHtml(link));
                    html.append("</div>");
                    html.append("</div>");
                    html.append("</a>");

                    html.append("</div>");
                    i++;
                }
            }

            html.append("</div>");
        }
        return html.toString();

    }

    /**
     * Lists apps that have a URL, restricted to the current profile's key when a profile is set.
     * With no current profile, every app with a URL is listed.
     */
    private String buildWorkspaceApps() {

        StringBuilder html = new StringBuilder();
        html.append("<div class='section-divider mb-1'>");
        html.append("<div class='section-divider__title'>");
        String workspaceName = "Workspace Apps";
        if (host.getCurrentProfile() != null) {
            workspaceName = host.getCurrentProfile().getDisplayName();
        }
        html.append("" + workspaceName);
        html.append("</div>");
        html.append("<div class='section-divider__line'>");
        html.append("</div>");
        html.append("</div>");


        html.append("<div class='mb-2 align-center'><a class='text-center clickable' style='font-size: 12px;' " + navigateAttr(Screen2.FORCE_REFRESH) + "><div style='height: 20px' class=''><svg><use xlink:href='sprite.svg#icon-refresh'></use></svg></div><div>Refresh</div></a></div>");

        html.append("<div class='row gy-3 gx-3 mb-3'>");

        // apps are laid out two per column group
        int i = 0;
        for (Profile app : host.getWorkspaceList()) {

            if (app.getUrl() == null || "".equals(app.getUrl())) {
                continue;
            } else {

                if (host.getCurrentProfile() != null) {
                    if (host.getCurrentProfile().getKey() == null || !host.getCurrentProfile().getKey().equals(app.getKey())) {
                        continue;
                    }
                }

            }


            String link = StringUtils.replaceAllOccurrences(app.getUrl(), "http://", "");
            link = StringUtils.replaceAllOccurrences(link, "https://", "");


            // Apps are grouped in pairs. i is 0 before the first app of a pair, which opens a
            // column wrapper, and 1 before the second, which closes it; i then wraps back to 0.
            if (i == 0) {
                html.append("<div class='col-sm-6 col-md-4 col-lg-3'>");
                html.append("<div class='row gy-3 gx-3 mb-3'>");
            }

            html.append("<div class='col-6'>");

            String name = app.getName();

            String param = " href='https://load?" + link + "' ";

            // data-id carries the raw app name, and the link uses the address with both schemes
            // stripped.
            html.append("<a data-id='" + name + "' class='workspace-app-item ' " + param + " >");

            html.append("<div class='workspace-app-item__icon bg-dark3 rounded-3 mb-1'>");
            html.append("" + imgTag(app.getIcon(), ""));
            html.append("</div>");
            html.append("<div class='workspace-app-item__title fs-12 text-center'>");
            html.append(app.getDisplayName());
            html.append("</div>");

            html.append("</a>");
            html.append("</div>");

            if (i == 1) {
                html.append("</div>");
                html.append("</div>");
            }

            i++;
            if (i > 1) {
                i = 0;
            }

        }


        // An odd count leaves i at 1 with the last wrapper still open, so it is closed here. For
        // example, 3 apps give the wrappers [a, b] and [c].
        if (i == 1) {
            html.append("</div>");
            html.append("</div>");
        }

        html.append("</div>");
        return html.toString();
    }

    /**
     * Shared layout for the modal dialogs: optional top text, title, description and image, each
     * inserted as given, then the primary and secondary buttons in that order. Null parts are left
     * out.
     */
    private static String buildHomeTemplate(String topText, String title, String description, HtmlElement primary, HtmlElement secondary, String image) {

        StringBuilder html = new StringBuilder();
        html.append("<div class='home-template no-header bg-abstract-primary-2'>");

        html.append("<div class='home-intro bg-abstract-primary-in mb-4'>");
        html.append("<div class='home-intro__top'>");
        if (topText != null) {
            html.append(topText);
        }
        html.append("</div>");
        if (title != null) {
            html.append("<h4 class='text-center mt-2 mb-2'>" + title + "</h4>");
        }
        if (description != null) {
            html.append("<div class='text-center mt-2 mb-2'>" + description + "</div>");
        }
        if (image != null) {
            html.append("<div class='home-intro__default d-flex align-items-center justify-content-center'>");
            html.append("<div class=' home-intro__inner d-flex justify-content-center'>");
            html.append("<div class='dialog-img d-flex align-items-center justify-content-center m-0 rounded-3'>");
            html.append(image);
            html.append("</div>");
            html.append("</div>");
            html.append("</div>");
        }
        html.append("</div>");

        // bottom
        html.append("<div class='d-flex flex-row flex-sm-row flex-md-row'>");
        if (primary != null) {
            html.append(primary.render());
        }
        if (secondary != null) {
            html.append(secondary.render());
        }
        html.append("</div>");

        html.append("</div>");

        return html.toString();
    }

    /**
     * Options list whose entries depend on account level. Level 2 gets downloads and devices, plus
     * authentication codes when a profile is set. Other levels get Sync when the level is 1 or a
     * profile exists. Help, reset and the version footer are written in every case.
     */
    protected final String buildSettingsPage() {

        clearButtons();
        StringBuilder html = new StringBuilder();

        html.append("<div class='options'>");
        html.append("<h2 class='options__headline'>Settings</h2>");


        if (host.getCurrentProfile() != null) {
            html.append("<a class='option-item option-item--selected' href='#' " + navigateAttr(Screen2.WORKSPACES) + ">");
            html.append("<div class='option-item__icon'>");
            html.append("" + imgTag(host.getCurrentProfile().getIcon(), ""));
            html.append("</div>");
            html.append("<div class='option-item__content'>");
            html.append("<div class='option-item__main'>");
            html.append("<h3 class='option-item__title'>" + host.getCurrentProfile().getDisplayName() + "</h3>");
            html.append("<span class='option-item__description'>Manage workspaces</span>");
            html.append("</div>");

            html.append("</div>");
            html.append("</a>");

            html.append("<div class='options__separator'></div>");
        }


        if (host.getAccountInfo().getLevel() == 2 && host.getCurrentProfile() != null) {
            html.append("<a class='option-item' href='#' " + navigateAttr(Screen2.SHOW_KEY) + ">");

            html.append("<div class='option-item__icon'>");
            html.append("<svg><use xlink:href='sprite.svg#icon-shield-user'></use></svg>");
            html.append("</div>");

            html.append("<div class='option-item__content'>");
            html.append("<div class='option-item__main'>");
            html.append("<h3 class='option-item__title'>Apps authentication </h3>");
            html.append("<span class='option-item__description'>Get Authentication code for " + host.getCurrentProfile().getDisplayName() + "</span>");
            html.append("</div>");
            html.append("<div class='option-item__icon'>");
            html.append("" + imgTag(host.getCurrentProfile().getIcon(), ""));
            html.append("</div>");

            html.append("</div>");
            html.append("</a>");


        }

        if (host.getAccountInfo().getLevel() == 2) {
            html.append("<a class='option-item' href='#' " + navigateAttr(Screen2.DOWNLOADS) + ">");

            html.append("<div class='option-item__icon'>");
            html.append("<svg><use xlink:href='sprite.svg#icon-downloads'></use></svg>");
            html.append("</div>");

            html.append("<div class='option-item__content'>");
            html.append("<div class='option-item__main'>");
            html.append("<h3 class='option-item__title'>Downloads</h3>");
            html.append("<span class='option-item__description'>See your download history across all workspaces</span>");
            html.append("</div>");
            html.append("</div>");
            html.append("</a>");


            html.append("<a class='option-item' href='#' " + navigateAttr(Screen2.MYPEIG) + ">");

            html.append("<div class='option-item__icon'>");
            html.append("<svg><use xlink:href='sprite.svg#icon-mobile-devices'></use></svg>");
            html.append("</div>");

            html.append("<div class='option-item__content'>");
            html.append("<div class='option-item__main'>");
            html.append("<h3 class='option-item__title'>Devices</h3>");
            html.append("<span class='option-item__description'>Manage your synced devices</span>");
            html.append("</div>");
            html.append("</div>");
            html.append("</a>");
        } else {
            if (host.getAccountInfo().getLevel() == 1 || host.getCurrentProfile() != null) {
                // sync Peig
                html.append("<a class='option-item' href='#' " + navigateAttr(Screen2.BACKUP) + ">");

                html.append("<div class='option-item__icon'>");
                html.append("<svg><use xlink:href='sprite.svg#icon-refresh-rotate'></use></svg>");
                html.append("</div>");

                html.append("<div class='option-item__content'>");
                html.append("<div class='option-item__main'>");
                html.append("<h3 class='option-item__title'>Sync</h3>");
                html.append("<span class='option-item__description'>Connect to existing Peig</span>");
                html.append("</div>");
                html.append("</div>");
                html.append("</a>");
            }
        }

        // help -----------------------------------------------------------------------------------------

        String param = " href='https://load?" + "help.example/support" + "' ";
        html.append("<a class='option-item' " + param + ">");
        html.append("<div class='option-item__icon'>");
        html.append("<svg><use xlink:href='sprite.svg#icon-smileys'></use></svg>");
        html.append("</div>");

        html.append("<div class='option-item__content'>");
        html.append("<div class='option-item__main'>");
        html.append("<h3 class='option-item__title'>Help</h3>");
        html.append("<span class='option-item__description'>Need help</span>");
        html.append("</div>");

        html.append("</div>");
        html.append("</a>");


        html.append("<a class='option-item' href='#' " + navigateAttr(Screen2.RECOVER_PEIG) + ">");
        html.append("<div class='option-item__icon'>");
        html.append("<svg><use xlink:href='sprite.svg#icon-refresh-rotate'></use></svg>");
        html.append("</div>");

        html.append("<div class='option-item__content'>");
        html.append("<div class='option-item__main'>");
        html.append("<h3 class='option-item__title'>Reset Peig</h3>");
        html.append("<span class='option-item__description'>If you want to wipe all the data from this device</span>");
        html.append("</div>");
        html.append("</div>");
        html.append("</a>");

        html.append("<div class='option-version'>");
        html.append("" + host.getVersion());
        // The footer appends the home and pending values when the host has them.
        if (host.getHomeAim() != null) {
            html.append("<br/> HA: " + host.getHomeAim());
        }
        if (host.getPendingAim() != null) {
            html.append(" CODE: " + host.getPendingAim());
        }
        html.append("</div>");

        html.append("</div>");


        return html.toString();
    }


    /**
     * Modal that lists the current workspace first, marked selected, then the others from
     * getOtherProfiles. Each row sends CHANGE_WORKSPACE with its key.
     */
    protected final String buildWorkspaceSwitcher() {

        clearButtons();
        StringBuilder html = new StringBuilder();


        html.append("<div class='modal fade show modal--small' style='display:block;'>");
        html.append("<div class='modal-dialog modal-dialog-centered modal-dialog-scrollable'>");
        html.append("<div class='modal-content'>");

        html.append("<button class='btn btn-gradient btn-small modal-close' " + navigateAttr(Screen2.SETTINGS) + "><span>CLOSE</span></button>");

        html.append("<div class='modal-header'>Change workspace</div>");

        html.append("<div class='modal-body p-lg-1 p-xl-3' style='overflow-y: auto;'>");
        html.append("<div class='modal-body__inner'>");
        html.append("<div class='options p-2'>");

        if (host.getCurrentProfile() != null) {

            html.append("<a id='ws-" + host.getCurrentProfile().getKey() + "' class='option-item option-item--selected' href='#' " + commandAttr(Screen2.CHANGE_WORKSPACE, host.getCurrentProfile().getKey()) + ">");
            html.append("<div class='option-item__icon'>");
            html.append("" + imgTag(host.getCurrentProfile().getIcon(), ""));
            html.append("</div>");
            html.append("<div class='option-item__content'>");
            html.append("<div class='option-item__main'>");
            html.append("<h3 class='option-item__title'>" + host.getCurrentProfile().getDisplayName() + "</h3>");

            String desc = "Change workspace";
            // Position 1 switches the row description, and the leave caption below, to the
            // proofing wording.
            if (host.getCurrentProfile().getPosition() == 1) {
                desc = "Continue / finish proofing";
            }
            html.append("<span class='option-item__description'>" + desc + "</span>");
            html.append("</div>");


            // peig status
            html.append("<span class='option-item__description'>" + host.getAimStatusCode(host.getCurrentProfile().getKey()) + "</span>");

            html.append("</div>");

            html.append("</a>");

            html.append("<div class='options__separator'></div>");

        }


        // workspaces other than the current one
        for (Profile profile : host.getDataModel().getOtherProfiles()) {

            // The current profile was already written at the top, so its key is skipped here.
            if (host.getCurrentProfile() != null && profile.getKey() != null && profile.getKey().equals(host.getCurrentProfile().getKey())) {
                continue;
            }

            html.append("<a id='ws-" + profile.getKey() + "' class='option-item' href='#' " + commandAttr(Screen2.CHANGE_WORKSPACE, profile.getKey()) + ">");
            html.append("<div class='option-item__icon'>");
            html.append("" + imgTag(profile.getIcon(), ""));
            html.append("</div>");

            html.append("<div class='option-item__content'>");

            html.append("<div class='option-item__main'>");

            html.append("<h3 class='option-item__title'>" + profile.getDisplayName() + "</h3>");

            String desc = "Change workspace";
            if (profile.getPosition() == 1) {
                desc = "Continue / finish proofing";
            }

            html.append("<span class='option-item__description'>" + desc + "</span>");

            html.append("</div>");

            // peig status
            html.append("<span class='option-item__description'>" + host.getAimStatusCode(profile.getKey()) + "</span>");

            // A leave button appears only where canRemoveAim allows it, and it sends
            // DELETE_WORKSPACE. Because the button sits inside the row's link, commandAttr's
            // stopPropagation keeps the row's CHANGE_WORKSPACE from firing as well.
            if (host.canRemoveAim(profile.getKey())) {
                String caption = "LEAVE WORKSPACE";
                if (profile.getPosition() == 1) {
                    caption = "Stop proofing process";
                }
                html.append("<button id='leave-workspace-" + profile.getKey() + "' class='btn btn-outline-gradient btn-small' " + commandAttr(Screen2.DELETE_WORKSPACE, profile.getKey()) + "><span>" + caption + "</span></button>");
            } else {
                profile.getKey();
            }

            html.append("</div>");


            html.append("</a>");

        }

        // Only level-2 accounts get the add-workspace button.
        if (host.getAccountInfo().getLevel() == 2) {
            html.append("<button id='add-workspace' class='btn btn-outline-gradient btn-small' " + navigateAttr(Screen2.WORKSPACE) + "><span>ADD WORKSPACE</span></button>");
        }

        html.append("</div>"); // options
        html.append("</div>");
        html.append("</div>");


        html.append("<div class='modal__footer'></div>");

        html.append("</div>");
        html.append("</div>");
        html.append("</div>");


        return html.toString();
    }

    /**
     * Makes two passes over the same download list. The first lists downloads still running,
     * meaning neither complete, cancelled nor failed. The second lists the finished ones under
     * date headings.
     */
    public final String buildDownloadHistory() {

        StringBuilder html = new StringBuilder();

        html.append("<div class='app-section'>");

        html.append("<div class='app-section__title'>Download History</div>");

        html.append("<div class='app-section__body'>");

        html.append("<div class='download-section download-section--main'>");

        html.append("<div class='download-section__title'>Current downloads</div>");

        html.append("<div class='download-section__items'>");

        for (DownloadEntry download : host.getStore().getDownloads()) {

            if (download.isComplete() || download.isCancelled() || download.isFailed()) {
                // nothing
            } else {
                html.append("<div class='download-item'>");
                html.append("<div class='download-item__title'>");

                html.append(escapeHtml(download.getFileName()));

                html.append("</div>");

                html.append("<div class='download-item__link'>");

                String param = " href='https://load?" + escapeHtml(download.getUrl()) + "' ";

                html.append("<a class='' " + param + " >");

                html.append(escapeHtml(download.getUrl()));

                html.append("</a>");

                html.append("</div>");

                html.append("<div class='download-item__right'>");

                html.append("<div class='download-item__status'>");


                if (download.isComplete()) {
                    // nothing
                } else {
                    // Percent is computed in long arithmetic, because received times 100 would
                    // overflow an int above roughly 21 MB; 750 of 1000 bytes gives 75%. Without
                    // received bytes only the total size is shown, in whole units by integer
                    // division: 3,500,000 bytes reads 3 MB and 2,048 reads 2 kB.
                    if (download.getReceivedBytes() > 0 && download.getTotalBytes() > 0) {
                        int pp = (int) ((long) download.getReceivedBytes() * 100 / download.getTotalBytes());
                        html.append("" + pp + "%");
                    } else {
                        if (download.getTotalBytes() > 0) {
                            int size = download.getTotalBytes();
                            String sizeTxt = "";
                            if (size >= (1024 * 1024)) {
                                sizeTxt = (size / (1024 * 1024)) + " MB";
                            } else if (size >= 1024) {
                                sizeTxt = (size / (1024)) + " kB";
                            } else {
                                sizeTxt = size + " B";
                            }

                            html.append(sizeTxt);
                        }
                    }
                }

                html.append("</div>");


                html.append("<div class='download-item__actions'>");

                // Cancel is offered only for visible downloads.
                if (!download.isComplete() && !download.isCancelled()) {
                    if (download.isVisible()) {
                        html.append("<span class='btn btn-app btn-danger btn-sm' " + commandAttr(Screen2.CANCEL_DOWNLOAD, download.getId()) + ">");
                        html.append("cancel");
                        html.append("</span>");
                    }
                }

                html.append("</div>");

                html.append("</div>");
                html.append("</div>");
            }
        }

        html.append("</div>");

        html.append("</div>");


        // lastDate starts empty, so the first finished entry opens a section without closing one.
        // A new heading starts whenever the date differs from the previous entry's, so equal dates
        // are merged only when they are adjacent in the list.
        String lastDate = "";

        for (DownloadEntry download : host.getStore().getDownloads()) {

            if (download.isComplete() || download.isFailed() || download.isCancelled()) {

                if (!download.getDate().equals(lastDate)) {
                    if (!"".equals(lastDate)) {
                        html.append("</div>");
                        html.append("</div>");
                    }
                    lastDate = download.getDate();
                    html.append("<div class='download-section download-section--history'>");
                    html.append("<div class='download-section__title'>" + download.getDate() + "</div>");
                    html.append("<div class='download-section__items'>");
                }


                html.append("<div class='download-item'>");
                html.append("<div class='download-item__title'>");

                html.append(escapeHtml(download.getFileName()));

                html.append("</div>");

                html.append("<div class='download-item__link'>");

                String param = " href='https://load?" + escapeHtml(download.getUrl()) + "' ";

                html.append("<a " + param + " >");

                html.append(escapeHtml(download.getUrl()));

                html.append("</a>");

                html.append("</div>");

                html.append("<div class='download-item__right'>");

                html.append("<div class='download-item__status'>");

                if (download.isCancelled()) {
                    html.append("canceled");
                } else if (download.isFailed()) {
                    html.append("failed");
                }
                html.append("</div>");

                html.append("<div class='download-item__actions'>");
                html.append("<span class='clickable btn btn-app btn-dark btn-sm' style='' " + commandAttr(Screen2.REMOVE_DOWNLOAD, download.getId()) + ">");
                html.append("remove");
                html.append("</span>");
                html.append("</div>");

                html.append("</div>");
                html.append("</div>");

            }
        }


        // Closes the last open date section, if any finished entry was written.
        if (!"".equals(lastDate)) {
            html.append("</div>");
            html.append("</div>");
        }
        html.append("</div>");

        html.append("</div>");


        return html.toString();

    }


    /**
     * Shows the wait page and blocks until html is cleared. A cancel entry with number -1 and an
     * action that clears html is registered but not rendered. The rendered button is number 0 with
     * no action, so clickPrimary clears html for it. Buttons are appended without clearButtons, so
     * older entries stay ahead of them in the list.
     */
    protected final void waitForCancel() {


        StringBuilder html = new StringBuilder();

        String title = host.getAuthResult().getCancelText();

        Runnable action2 = new Runnable() {
            public void run() {

                PageRenderer.this.html = null;

            }
        };

        String cssClass = "";
        HtmlElement button2 = new HtmlElement();
        button2.setType(ControlKind.NAVIGATION);
        button2.setNumber(-1);
        button2.setText(title);
        button2.action = action2;
        button2.setCssClass(cssClass);
        primaryButtons.add(button2);
        button2.setElementId("cancel");
        HtmlElement button1 = addPrimaryButton(host.getAuthResult().getOkText(), (0), null, "btn btn-gradient  btn-2 ");
        html.append(button1.render());
        html.append("</div>");

        this.html = buildHomeTemplate(host.getAuthResult().getWaitTitle(), null, host.getAuthResult().getWaitMessage(), button1, null, null);

        host.onInit();

        // Polls every 100 ms; an interrupt is printed and the wait continues.
        while (this.html != null) {
            try {
                Thread.yield();
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Renders pinButtons in registration order as links whose href carries the key number as the
     * pin parameter, the same number findPinButton matches. Returns an empty string when there are
     * no pin keys.
     */
    private String buildPinKeyboard() {

        if (pinButtons == null || pinButtons.size() == 0) {
            return "";
        }

        StringBuilder html = new StringBuilder();
        html.append("<div class='code-keyboard code-keyboard--image '>");

        for (HtmlElement button : pinButtons) {

            html.append("<a class='code-keyboard__item' ");
            html.append(" href='" + PeigPageController.getHttpsDirectivePrefix() + "?pin=" + button.getNumber() + "'");
            html.append(" onclick='changePin(this);'");
            if (button.getElementId() != null) {
                html.append(" id='" + button.getElementId() + "'");
            }
            html.append(">");
            html.append(base64Image(button.getData(), ""));
            html.append("</a>");
        }

        html.append("</div>");
        return html.toString();
    }

    /**
     * Shows six code slots: the first ones hold the images already collected in enteredCodes and
     * the rest show a dash. With 2 entered codes, slots 1 and 2 show images and slots 3 to 6 show
     * dashes; codes beyond the sixth are not drawn.
     */
    private String buildSyncCodePage() {

        StringBuilder html = new StringBuilder();

        html.append("<div class='home-template bg-abstract-primary-2 no-header'>");

        html.append("<div class='home-intro bg-abstract-primary-in mb-2 mb-md-3'>");
        html.append("<div class='home-intro__top'>");
        html.append("Sync new device");
        html.append("</div>");

        html.append("<div class='home-intro__default d-flex align-items-center justify-content-center'>");
        html.append("<div class='text-center mb-4'>");

        html.append("<p>Enter verification code:</p>");

        html.append("<div class='d-flex justify-content-center' id='results'>");
        html.append("&nbsp;");
        int m = 0;
        if (enteredCodes != null) {
            m = enteredCodes.size();
        }


        for (int i = 0; i < 6; i++) {
            if (i < m) {
                html.append("<div class='sync-code-input sync-code-input--filled'>" + base64Image(enteredCodes.get(i), "") + "</div>");
            } else {
                html.append("<div class='sync-code-input sync-code-input-empty'>-</div>");
            }
        }

        html.append("</div>");


        // Reset empties the collected codes and redraws. html still holds the marker, so the page
        // comes back blank and the wait goes on.
        HtmlElement resetButton = addPrimaryButton(host.getAuthResult().getResetText(), (-2), new Runnable() {
            public void run() {
                enteredCodes = new ArrayList<byte[]>();
                host.onInit();
            }
        }, " btn btn-link  ml-3");
        resetButton.setElementId("reset");
        html.append(resetButton.render());


        html.append("<div class='d-flex justify-content-center'>");

        html.append(buildPinKeyboard());

        html.append("</div>");


        html.append("</div>");

        html.append("</div>");

        html.append("</div>");


        html.append("<div class='d-flex'>");

        // Sync device ends the wait with the codes kept. Cancel empties them first, so
        // showSyncCodes then returns an empty list.
        HtmlElement okButton = addPrimaryButton("Sync device", (1), new Runnable() {
            public void run() {
                PageRenderer.this.html = null;
            }
        }, "btn btn-gradient  btn-1  me-2");

        okButton.setElementId("ok");


        HtmlElement cancelButton = addPrimaryButton(host.getAuthResult().getCancelText(), (0), new Runnable() {
            public void run() {
                enteredCodes = new ArrayList<byte[]>();
                PageRenderer.this.html = null;
            }
        }, "btn btn-outline-gradient  btn-1  me-2");

        cancelButton.setElementId("cancel");


        html.append(cancelButton.render());
        html.append(okButton.render());

        html.append("</div>");

        html.append("</div>");
        return html.toString();
    }

    /**
     * First of two steps on one page. It shows the pending code, and Proceed switches to step-2,
     * built by buildSyncVerifyPage, in the browser without a request. It does not clear buttons,
     * and its cancel uses number 3, so it can sit in the table beside the verify step's ok (1) and
     * cancel (0).
     */
    public final String buildDeviceIdPage(final PeigController controller) {


        StringBuilder html = new StringBuilder();

        html.append("<div id='step-1' class='home-template no-header bg-abstract-primary-2'>");

        html.append("<div class='home-intro bg-abstract-primary-in mb-4'>");
        html.append("<div class='home-intro__top'>");
        html.append("Device identification");
        html.append("</div>");

        html.append("<div class='home-intro__default d-flex align-items-center justify-content-center'>");
        html.append("<div class='text-center mb-4'>");

        html.append("<p>Synchronization code</p>");

        html.append("<div class='home-intro__inner'>");
        html.append("<h1 class='mt-3'>" + host.getPendingAim() + "</h1>");
        html.append("</div>");

        html.append("</div>");

        html.append("</div>");

        html.append("</div>");


        html.append("<div class='d-flex'>");

        html.append("<div onclick='document.getElementById(\"step-1\").style.display = \"none\"; document.getElementById(\"step-1\").remove(); document.getElementById(\"step-2\").style.display= \"flex\";' class='btn btn-gradient  me-2'>");
        html.append("Proceed");
        html.append("</div>");

        HtmlElement cancelButton = addPrimaryButton(host.getAuthResult().getCancelText(), (3), null, "btn btn-outline-gradient ");
        // Cancel clears html, then asks the controller to apply its context and records BACKUP as
        // the last screen.
        cancelButton.action = new Runnable() {
            public void run() {
                PageRenderer.this.html = null;
                controller.applyContext(true);
                host.setLastScreenType(Screen2.BACKUP);
            }
        };

        cancelButton.setElementId("cancel");
        html.append(cancelButton.render());


        html.append("</div>");

        html.append("</div>");


        return html.toString();
    }

    /**
     * Second step, hidden at first, showing one image per code. Ok is registered under number 1,
     * but only the cancel button is rendered in this step.
     */
    public final String buildSyncVerifyPage(final List<byte[]> codes, final PeigController controller) {
        StringBuilder html = new StringBuilder();


        html.append("<div id='step-2' class='home-template no-header bg-abstract-primary-2' style='display:none;'>");

        html.append("<div class='home-intro bg-abstract-primary-in mb-4'>");
        html.append("<div class='home-intro__top'>");
        html.append("Sync new device");
        html.append("</div>");

        html.append("<div class='home-intro__default d-flex align-items-center justify-content-center'>");
        html.append("<div class='text-center'>");

        html.append("<p >Verification code to sync your new device</p>");

        html.append("<div class='d-flex justify-content-center mb-2'>");

        for (int i = 0; i < codes.size(); i++) {
            html.append("<div class='sync-code-input sync-code-input-empty'>");
            html.append("<span>");
            html.append(base64Image(codes.get(i), ""));
            html.append("</span>");
            html.append("</div>");
        }

        html.append("</div>");


        html.append("</div>");

        html.append("</div>");

        html.append("</div>");


        html.append("<div class='d-flex'>");


        HtmlElement okButton = addPrimaryButton(host.getAuthResult().getOkText(), (1), new Runnable() {
            public void run() {
                PageRenderer.this.html = null;
            }
        }, "btn btn-gradient  me-2");

        okButton.setElementId("ok");

        HtmlElement cancelButton = addPrimaryButton(host.getAuthResult().getCancelText(), (0), null, "btn btn-outline-gradient  me-2");
        cancelButton.action = new Runnable() {
            public void run() {
                PageRenderer.this.html = null;
                controller.applyContext(true);
                host.setLastScreenType(Screen2.BACKUP);
            }
        };
        cancelButton.setElementId("cancel");
        html.append(cancelButton.render());

        html.append("</div>");


        html.append("</div>");
        return html.toString();
    }


    /**
     * Sign Up (1) goes to WORKSPACE and Sign In (2) goes to CONNECT_REPLICA. Each action clears
     * the button table before redrawing, so the next page starts from an empty table.
     */
    public final String buildWelcomePage() {


        clearButtons();


        StringBuilder html = new StringBuilder();

        html.append("<div class='home-template bg-abstract-primary-2'>");

        html.append("<div class='home-intro bg-abstract-primary-in mb-2 mb-md-3'>");

        html.append("<div class='home-intro__main'>");
        html.append("<div class='home-intro__slide home-intro__slide--active'>");
        html.append("<h1>Hello</h1>");
        html.append("</div>");
        html.append("</div>");

        html.append("</div>");


        html.append("<div class='d-flex'>");

        HtmlElement button2 = addPrimaryButton("Sign Up", (1), null, "btn btn-gradient  me-2");

        button2.action = new Runnable() {
            public void run() {
                host.setMode(Screen2.WORKSPACE);
                clearButtons();
                host.onInit();
            }
        };

        html.append(button2.render());

        HtmlElement button1 = addPrimaryButton("Sign In", (2), null, "btn btn-outline-gradient  ");
        button1.action = new Runnable() {
            public void run() {
                host.setMode(Screen2.CONNECT_REPLICA);
                clearButtons();
                host.onInit();
            }
        };
        html.append(button1.render());
        html.append("</div>");

        html.append("<div class='home-template__bottom '>");

        html.append("</div>");

        html.append("</div>");


        return html.toString();

    }


    /**
     * Page functions drive the check button and the hint list. Cancel (0) and Proceed (1) start
     * hidden and are registered with different control types.
     */
    public final String buildJoinWorkspacePage() {


        clearButtons();
        StringBuilder html = new StringBuilder();

        html.append("<div class='app-body-XXX'>");
        html.append("<div class='home-template bg-abstract-primary-2 no-headerno-bar'>");

        html.append("<div class='home-intro bg-abstract-primary-in mb-4'>");
        html.append("<div class='home-intro__top'>");
        html.append("Join workspace");
        html.append("</div>");

        html.append("<div class='home-intro__default d-flex align-items-center justify-content-center'>");

        html.append("<div id='workspace-div'>");
        html.append("<p class='text-e fs-14 text-center'>What's the name of the workspace you want to join?</p>");

        StringBuilder html2 = new StringBuilder();
        html2.append("<div class='home-intro__inner'>");

        html2.append("<div class='ms-auto me-auto'>");
        html2.append("<div class='input-group mb-3'>");
        String value = "";
        html2.append("<input onfocus='fixFocus(this, event);' onblur='fixBlur(event); return true;' autocomplete='off' type='text' class='form-control bg-white text-center' autocomplete='off' id='workspace-input' data-type='workspace' placeholder='Enter workspace name' value='" + value + "'>");
        html2.append("</div>");
        html2.append("</div>");

        html2.append("<div class='position-relative'>");
        html2.append("<div class='list-group position-absolute w-100' id='workspace-hints'>");
        html2.append("</div>");
        html2.append("</div>");
        html2.append("</div>");

        html.append(html2.toString());

        html.append("</div>");

        html.append("</div>");


        html.append("</div>");


        final PageRenderer renderer = this;
        html2 = new StringBuilder();

        html2.append("<div class='d-flex align-items-center justify-content-center'>");


        html2.append("<div  id='check-workspace' class='btn btn-gradient ' onclick='checkWorkspace();'>");
        html2.append(renderer.host.getAuthResult().getWorkspaceCheckText());
        html2.append("</div>");


        HtmlElement cancelbBtn = renderer.addPrimaryButton(renderer.host.getAuthResult().getCancelText(), (0), null, "btn btn-outline-gradient  btn-1 hidden  me-3");
        cancelbBtn.setElementId("workspace-cancel");
        cancelbBtn.setType(ControlKind.NUMBER);

        // Cancel clears the table and returns to WELCOME.
        cancelbBtn.action = new Runnable() {
            public void run() {
                // cancel
                renderer.clearButtons();
                renderer.host.setMode(Screen2.WELCOME);
                renderer.host.onInit();
            }
        };

        html2.append(cancelbBtn.render());


        HtmlElement okBtn = renderer.addPrimaryButton("Proceed", (1), null, "hidden btn btn-gradient  btn-1  me-3");
        okBtn.setElementId("workspace-confirm");

        okBtn.setType(ControlKind.WORKSPACE);
        okBtn.action = new Runnable() {
            public void run() {
                // ok
                renderer.clearButtons();

                // The join work runs on a further background thread, after the table has been
                // cleared.
                PeigPageController.runInBackground(
                        new Runnable() {
                            public void run() {

                                // join workspace
                                if (renderer.aliasInput != null) {

                                    // A null or empty alias only triggers a redraw.
                                    if ("".equals(renderer.aliasInput)) {
                                        // nothing to do
                                        renderer.host.onInit();
                                        return;
                                    } else {

                                        // a bare alias is turned into a join address
                                        if (renderer.aliasInput.indexOf("https") == -1 && renderer.aliasInput.indexOf("http") == -1) {
                                            if (renderer.aliasInput.indexOf("dralenia-join") == -1) {
                                                renderer.aliasInput += "/dralenia-join";
                                                renderer.aliasInput = StringUtils.replaceAllOccurrences(renderer.aliasInput, "//", "/");
                                            }
                                            renderer.aliasInput = "https://" + renderer.aliasInput;
                                        }

                                        // The resulting address goes to the host's onMessage,
                                        // followed by a redraw.
                                        renderer.host.onMessage(renderer.aliasInput);
                                        renderer.host.onInit();
                                    }

                                } else {
                                    renderer.host.onInit();

                                }
                            }
                        }
                );

            }
        };

        html2.append(okBtn.render());

        html2.append("</div>");

        // set buttons
        html.append(html2.toString());

        html.append("</div>");

        html.append("</div>");

        return html.toString();
    }

    /**
     * Asks for the synchronization code from another device. Synchronize is number 1 with TEXT
     * type, and the lost-devices link is number 2 with NAVIGATION type.
     */
    public final String buildSyncEntryPage() {

        clearButtons();

        StringBuilder html = new StringBuilder();

        html.append("<div class='app-body-XXX'>");
        html.append("<div class='home-template bg-abstract-primary-2'>");

        html.append("<div class='home-intro bg-abstract-primary-in mb-4'>");

        html.append("<div class='home-intro__top'>");
        html.append("Device identification");
        html.append("</div>");
        html.append("<div class='home-intro__default d-flex align-items-center justify-content-center'>");
        html.append("<div>");
        html.append("<p class='text-e fs-14 text-center'>Enter synchronization code from your other authorized device</p>");
        html.append("<div class='home-intro__inner'>");
        html.append("<div class='ms-auto me-auto'>");
        html.append("<div class='input-group mb-3'>");
        html.append(" <input id='peig-text-input'  type='text' value='' placeholder='Enter code' class='form-control bg-white text-center' autocomplete='off' >");


        html.append("</div>");
        html.append("</div>");
        html.append("</div>");
        html.append("</div>");
        html.append("</div>");
        html.append("</div>");


        html.append("<div class='d-flex flex-column align-items-center justify-content-center'>");

        // Synchronize records the current screen, shows WORKING, then resolves the host for
        // aliasInput through the workspace's findHostByAlias endpoint. A null or empty result
        // reports an incorrect code and returns to CONNECT_REPLICA. Otherwise it opens that host's
        // backupPage over https, or over http in HTTP mode.
        HtmlElement btn = addPrimaryButton("Synchronize", (1), new Runnable() {
            public void run() {

                host.setLastScreenType(host.getScreenType());
                host.setMode(Screen2.WORKING);
                host.onInit();

                String workspaceUrl = host.getWorkspaceUrl();

                // resolve the host behind the synchronization code
                String syncPage = workspaceUrl + "/findHostByAlias?alias=" + aliasInput;
                String url = host.resolveUrl(syncPage);

                if (url == null || "".equals(url)) {
                    host.validateAim("Incorrect synchronization code.");
                    host.setMode(Screen2.CONNECT_REPLICA);
                    host.onInit();
                } else {

                    if (!PeigPageController.isHttpMode()) {
                        url = "https://" + url + "/dralenia-onboard/backupPage";
                    } else {
                        url = "http://" + url + "/dralenia-onboard/backupPage";
                    }
                    host.onMessage(url);

                }

            }
        }, "btn btn-gradient ");
        btn.setType(ControlKind.TEXT);

        html.append(btn.render());


        // The lost-devices path switches to the join-workspace flow.
        btn = addPrimaryButton("I lost all my devices", (2), new Runnable() {
            public void run() {
                host.setMode(Screen2.WORKSPACE);
                host.onInit();
            }
        }, "btn btn-link mt-3");
        btn.setType(ControlKind.NAVIGATION);

        html.append(btn.render());


        html.append("</div>");

        html.append("</div>");

        html.append("</div>");

        return html.toString();
    }


    /**
     * Shows the message with a checkmark and one button (number 0, no action), and blocks until
     * the click clears html. Interrupts are ignored.
     */
    public final void showSuccess(String message) {

        clearButtons();

        HtmlElement button = addPrimaryButton(host.getAuthResult().getPrimaryText(), (0), null, "btn btn-gradient  btn-2 ");
        this.html = buildHomeTemplate(message, null, null, button, null, "<svg><use xlink:href='sprite.svg#icon-checkmark-circle'></use></svg>");

        host.onInit();

        while (html != null) {
            try {
                Thread.yield();
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Same as showSuccess but with the exclamation icon; the single button with no action ends the
     * wait.
     */
    public final void showError(String message) {

        clearButtons();

        HtmlElement button = addPrimaryButton(host.getAuthResult().getPrimaryText(), (0), null, "btn btn-gradient  btn-2 ");
        this.html = buildHomeTemplate(message, null, null, button, null, "<svg><use xlink:href='sprite.svg#icon-exclamation-circle'></use></svg>");

        host.onInit();
        while (html != null) {
            try {
                Thread.yield();
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * The secondary button is number 0 and the primary is number 1, rendered in that order. Either
     * click ends the wait, and the method returns the result field as it stands at that moment.
     */
    public final int showConfirm(String message) {

        clearButtons();

        HtmlElement button1 = addPrimaryButton(host.getAuthResult().getSecondaryText(), 0, null, "btn btn-outline-gradient  btn-1  me-2");
        HtmlElement button2 = addPrimaryButton(host.getAuthResult().getPrimaryText(), 1, null, "btn btn-gradient  btn-1  me-2");
        this.html = buildHomeTemplate(null, null, message, button1, button2, null);

        host.onInit();

        while (html != null) {

            try {
                Thread.yield();
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Null labels fall back to the host's texts. The primary label goes on number 1 and the
     * secondary on number 0; top becomes the template's top text and body its title.
     */
    public final int showDialog(String top, String body, String primary, String secondary) {

        clearButtons();

        String button1txt = primary;
        if (button1txt == null) {
            button1txt = host.getAuthResult().getPrimaryText();
        }

        String button2txt = secondary;
        if (button2txt == null) {
            button2txt = host.getAuthResult().getSecondaryText();
        }

        HtmlElement button1 = addPrimaryButton(button2txt, 0, null, "btn btn-outline-gradient  btn-1  me-2");
        HtmlElement button2 = addPrimaryButton(button1txt, 1, null, "btn btn-gradient  btn-1  me-2");
        this.html = buildHomeTemplate(top, body, null, button1, button2, null);

        host.onInit();

        while (html != null) {

            try {
                Thread.yield();
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return result;

    }

    /**
     * Parameters come as body then top. The confirm button (1) is rendered before the secondary
     * (0), the reverse of the order in showConfirm.
     */
    public final int showImageDialog(String body, String top, byte[] img) {

        clearButtons();

        HtmlElement button1 = addPrimaryButton(host.getAuthResult().getSecondaryText(), 0, null, "btn btn-outline-gradient  btn-1  me-2");
        HtmlElement button2 = addPrimaryButton(host.getAuthResult().getConfirmText(), 1, null, "btn btn-gradient  btn-1  me-2");
        this.html = buildHomeTemplate(top, body, null, button2, button1, base64Image(img, ""));

        host.onInit();

        while (html != null) {

            try {
                Thread.yield();
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Does not block: it sets the page with no buttons and does not call onInit, so the page
     * appears on the next redraw.
     */
    public final void showImage(String top, byte[] img) {
        clearButtons();
        this.html = buildHomeTemplate(top, null, null, null, null, base64Image(img, ""));
    }


    /**
     * Registers one REPLICA key per code, numbered from 0 with ids pin-0, pin-1 and so on, and
     * resets enteredCodes. It then sets the replica marker and blocks. Presses append images
     * through onPinPressed, and the method returns the list as the ok or cancel action left it.
     */
    public final List<byte[]> showSyncCodes(byte[][] codes) {

        clearButtons();

        this.enteredCodes = new ArrayList<byte[]>();

        int i = 0;
        for (byte[] code : codes) {
            HtmlElement button = addPinButton(i, "pin-" + i, code, ControlKind.REPLICA);
            button.setCssClass("code-keyboard__item");
            i++;
        }
        // placeholder replaced by the sync code page when rendered
        html = "/*DIALOG_REPLICA*/";

        host.onInit();

        while (html != null) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }

        return enteredCodes;
    }


    /**
     * Stores the title, message and select flag for buildDialogHtml, sets the PIN marker and
     * blocks. Afterwards, a result of 1 returns the secret taken from the credential. Any other
     * value returns resultImage, the data of the last key passed to clickPin, which is null if
     * clickPin has not been called.
     */
    public final byte[] showPinEntry(String title, String message, boolean selectable) {

        this.dialogTitle = title;
        this.dialogMessage = message;
        this.showSelect = selectable;
        html = "/*DIALOG_PF*/";
        host.onInit();
        while (html != null) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (result == 1) {
            return host.getCredential().takeSecret();
        } else {
            return resultImage;
        }
    }

}
