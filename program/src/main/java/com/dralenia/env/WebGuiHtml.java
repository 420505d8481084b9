/*
 * Builds the HTML fragments for every screen, top bar, tab strip and dialog of an embedded web
 * interface, and runs a button-answer protocol with the page that shows them. Each render
 * registers HtmlButton objects in the buttons or pinButtons lists. Clicks come back as numeric
 * answers through processButton, processSelection or setPin, which find the button by that answer
 * and then either queue its action through the injected WebGuiPrototype or clear the dialog field.
 * Blocking calls store dialog markup, or a marker string that updateDialog expands on every
 * render, in dialog, ask the owner to refresh, and poll every 100 ms until an action sets dialog
 * back to null. Results reach the waiting caller through the shared fields answer, answerStr,
 * byteAnswer and listAnswer.
 */
package com.dralenia.env;

import com.dralenia.common.log.Flow;
import com.dralenia.common.log.Log;
import com.dralenia.common.util.StringUtils;
import com.dralenia.peig.persistence.Bookmark;
import com.dralenia.peig.persistence.DownloadHistory;
import com.dralenia.util.encoding.Base64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebGuiHtml {

    /**
     * Tag passed to the Log.e and Log.d calls in this class.
     */
    public static final String TAG = "WebGuiGHtml";

    // inject parent
    private WebGuiPrototype webGui;

    /**
     * Markup pieces reused when closing containers. Many builders close their nesting by counting
     * DIV_END calls against the opening tags, so adding or removing one wrapper means adjusting
     * that count as well.
     */
    protected static final String DIV = "<div>";
    protected static final String DIV_END = "</div>";
    protected static final String SPAN_END = "</span>";

    /**
     * CSS class fragments meant to be joined by plain concatenation. The surrounding spaces keep
     * the class names apart, so X_GRADIENT_BUTTON + X_BTN2 gives "btn btn-gradient  btn-2 ", which
     * the browser reads as three classes.
     */
    public static final String X_BTN1 = " btn-1 ";
    public static final String X_BTN2 = " btn-2 ";
    public static final String X_GRADIENT_BUTTON = "btn btn-gradient ";
    public static final String X_OUTLINE_BUTTON = "btn btn-outline-gradient ";
    protected static final String X_SECONDARY_BUTTON = "btn btn-secondary ";
    private static final String X_APPBAR = "app-bar app-bar--fixed bg-black";
    private static final String X_APPBAR_MOBILE = "app-bar app-bar--fixed app-bar--mobile bg-black";
    private static final String X_TOOLBAR = "toolbar ";
    private static final String X_TOOLBAR_SECTION = "toolbar__section ";
    private static final String X_APP_BUTTON = "app-button ";
    private static final String X_APP_BUTTON_HIDE = " app-button-hide ";
    private static final String X_BOTTOM = "home-template__bottom ";
    /**
     * Inline SVG icons that reference symbols in sprite.svg by fragment id. They only draw if the
     * page can resolve that sprite file next to the document.
     */
    private static final String X_LEFT = "<svg><use xlink:href='sprite.svg#icon-chevron-left'></use></svg>";
    private static final String X_RIGHT= "<svg><use xlink:href='sprite.svg#icon-chevron-right'></use></svg>";
    private static final String X_RELOAD= "<svg><use xlink:href='sprite.svg#icon-refresh'></use></svg>";
    private static final String X_STAR= "<svg><use xlink:href='sprite.svg#icon-star'></use></svg>";
    private static final String X_ACTIVE_STAR= "<svg><use xlink:href='sprite.svg#icon-star-full'></use></svg>";
    private static final String X_DOTS= "<svg><use xlink:href='sprite.svg#icon-dots'></use></svg>";
    private static final String X_SETTINGS= "<svg><use xlink:href='sprite.svg#icon-settings'></use></svg>";
    private static final String X_TABS= "<svg><use xlink:href='sprite.svg#icon-plus-squared'></use></svg>";
    private static final String X_PEIG= "<svg><use xlink:href='sprite.svg#icon-peig'></use></svg>";
    private static final String X_SCAN = "<svg><use xlink:href='sprite.svg#icon-qr-code'></use></svg>";
    private static final String X_CUBE = "<svg><use xlink:href='sprite.svg#icon-cube'></use></svg>";
    private static final String X_PLUS= "<svg><use xlink:href='sprite.svg#icon-plus'></use></svg>";
    private static final String X_CLOSE = "<svg><use xlink:href='sprite.svg#icon-close'></use></svg>";
    /**
     * X_WORK points at the same settings symbol as X_SETTINGS, so changing that symbol id changes
     * both icons.
     */
    private static final String X_WORK = "<svg><use xlink:href='sprite.svg#icon-settings'></use></svg>";
    private static final String X_TRASH = "<svg><use xlink:href='sprite.svg#icon-trash'></use></svg>";
    private static final String X_REFRESH_ROTATE = "<svg><use xlink:href='sprite.svg#icon-refresh-rotate'></use></svg>";
    private static final String X_DEVICES = "<svg><use xlink:href='sprite.svg#icon-mobile-devices'></use></svg>";
    private static final String X_USER = "<svg><use xlink:href='sprite.svg#icon-shield-user'></use></svg>";
    private static final String X_SMILE = "<svg><use xlink:href='sprite.svg#icon-smileys'></use></svg>";
    /**
     * X_LOCK points at the same symbol as X_USER.
     */
    private static final String X_LOCK = "<svg><use xlink:href='sprite.svg#icon-shield-user'></use></svg>";
    private static final String X_SUCCESS = "<svg><use xlink:href='sprite.svg#icon-checkmark-circle'></use></svg>";
    private static final String X_FAILURE = "<svg><use xlink:href='sprite.svg#icon-exclamation-circle'></use></svg>";
    private static final String X_DOWNLOADS = "<svg><use xlink:href='sprite.svg#icon-downloads'></use></svg>";
    /**
     * Plain class names inserted into markup. X_DISABLED, when placed inside an opening tag rather
     * than a class list, becomes a bare disabled attribute; htmlTopBar relies on this for the
     * address input.
     */
    private static final String X_HIDDEN = "hidden ";
    private static final String X_CLICKABLE = "clickable ";
    private static final String X_DISABLED = " disabled ";
    private static final String X_TABSBAR = "tabsbar ";
    private static final String X_TABSBAR_TAB = "tabsbar__tab ";
    private static final String X_TABSBAR_TAB_ACTIVE = "tabsbar__tab--active ";
    private static final String X_WS_ITEM = "workspace-app-item ";



    /**
     * Element ids written into the input and container markup below. Any script or stylesheet that
     * targets them depends on these exact strings.
     */
    protected static final String ID_PEIG_TEXT_INPUT = "peig-text-input";

    protected static final String ID_WORKSPACE_INPUT = "workspace-input";

    protected static final String ID_CHECK_WORKSPACE = "check-workspace";

    protected static final String ID_WORKSPACE_DIV = "workspace-div";

    /**
     * Fallback tab title used when a tab has no title or only whitespace.
     */
    protected static final String MAIN_TAB = "Dashboard";

    // dynamic dialogs IDs
    protected static final String PF_DIALOG = "/*DIALOG_PF*/";
    /**
     * PF_DIALOG and DIALOG_REPLICA are placeholders stored in dialog instead of finished HTML.
     * updateDialog swaps each one for freshly built markup on every render, so the picture-code
     * and replica dialogs always reflect the current board and answer state.
     */
    protected static final String DIALOG_REPLICA = "/*DIALOG_REPLICA*/";

    /**
     * Current dialog markup or marker, or null when no dialog is shown. Blocking methods spin
     * until it becomes null. It is volatile, so a write from the thread that runs button actions
     * is seen by the polling thread.
     */
    protected volatile String dialog = null;
    /**
     * Buttons registered for the current screen and searched by answer value in processButton.
     * cleanButtons replaces the whole list rather than clearing it in place.
     */
    protected ArrayList<HtmlButton> buttons = new ArrayList<>();
    /**
     * Picture or keypad buttons drawn by renderPinButtons and searched by setPin and
     * processSelection. processButton never searches this list.
     */
    protected ArrayList<HtmlButton> pinButtons = new ArrayList<>();

    /**
     * Bytes of the last pin button chosen through processSelection. htmlPictureBoardStory returns
     * this value unless the answer is 1.
     */
    private byte[] byteAnswer = null;
    /**
     * Images collected by setPin for pin buttons that are not of type KEYBOARD. getReplicaStory,
     * the replica reset action and the replica cancel action all replace it with a new empty list.
     * htmlReplica reads it to fill the code slots.
     */
    private ArrayList<byte[]> listAnswer = null;
    /**
     * Numeric result of the last blocking dialog. It is written only through setAnswer and
     * returned by the verify dialogs, so a dialog that closes without a setAnswer call returns
     * whatever value was stored before.
     */
    int answer = 0;
    /**
     * Free text sent by the page through setAnswerStr. The join confirm action reads it as the
     * workspace name, and the Synchronize action reads it as the alias.
     */
    String answerStr = null;

    /**
     * Title of the picture-code dialog. htmlPictureBoardStory sets it and htmlPersonalCodeDialog
     * reads it at render time.
     */
    private String pictureTitle;

    /**
     * The owner passed here supplies every piece of state that is read (screen type, prefs,
     * providers, tabs, resources) and every side effect (refresh, invokeLater, page loads). The
     * field is set only here.
     */
    public WebGuiHtml(WebGuiPrototype webGui) {
        this.webGui = webGui;
    }

    protected String getDialog() {
        return dialog;
    }

    protected void setDialog(String dialog) {
        this.dialog = dialog;
    }

    /**
     * Returns the raw bytes recorded by processSelection, or null if no selection has happened
     * yet.
     */
    public byte[] getByteAnswer() {
        return byteAnswer;
    }


    // HTML
    protected String htmlCall(PeigCommand cmd) {
        // Builds an onclick attribute that calls the page function callPeig with the directive URL
        // plus the command name, then returns false so the element's default action does not run.
        // With directive D and command MAIN the result is callPeig("D?command=MAIN"). The
        // attribute is single-quoted and the URL double-quoted, so the directive must contain
        // neither quote.
        return " onclick='callPeig(\""+ webGui.getPeigDirective() + "?command=" + cmd.name() +  "\"); return false;' ";
    }

    /**
     * Variant that appends &VALUE= plus the value and calls stopPropagation. A click on a nested
     * element, such as a tab's close icon, therefore does not also fire the handler of the element
     * around it. The value is inserted as given, so callers pass numeric indices or strings
     * already run through escapeJsAttr.
     */
    protected String htmlCall(PeigCommand cmd, String value) {
        return " onclick='event.stopPropagation(); callPeig(\""+ webGui.getPeigDirective() + "?command=" + cmd.name() + "&VALUE=" + value+ "\"); return false;' ";
    }

    protected String htmlHref(String url) {
        return " href='https://load?" + escapeHtml(url) +  "' ";
    }

    private static String escapeHtml(String text) {
        if (text == null)
            return null;
        // Replaces & first so the entities produced by later replacements are not escaped a second
        // time. "<a>" becomes "&lt;a&gt;"; replacing < before & would instead give
        // "&amp;lt;a&amp;gt;". A null input returns null, and string concatenation later prints
        // that as "null".
        return text.replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&#39;");
    }

    private static String escapeJsAttr(String text) {
        if (text == null)
            return null;
        // Escapes backslashes and double quotes for a double-quoted JavaScript string, then
        // HTML-escapes the result for a single-quoted attribute. a"b becomes a\"b, then a\&quot;b.
        // The browser decodes the entity, leaving a\"b in the script text, which closes no string
        // early.
        return escapeHtml(text.replace("\\", "\\\\").replace("\"", "\\\""));
    }

    /**
     * Encodes raw PNG bytes into a base64 data URI with an empty alt text. There is no null check
     * here, so null bytes are left to Base64.encode.
     */
    protected String htmlImage(byte[] iconData, String css) {
        return "<img class='" + css + "' src='data:image/png;base64," + Base64.encode(iconData) + "' alt='' />";
    }

    /**
     * Expects data that is already base64 text. Null becomes an empty source, so no "null" text
     * lands in the src attribute. Escaping leaves the base64 alphabet unchanged.
     */
    protected String htmlImage(String data, String css) {
        if (data==null)
            data = "";
        return  "<img class='" + css + "' src='data:image/png;base64," + escapeHtml(data) + "' />";
    }


    /**
     * Registers answer 0 with id "cancel" and autoRender turned off, then returns its markup. With
     * a null onClose the button has no action, so processButton simply clears the dialog when it
     * is pressed.
     */
    protected String createCancelButton(String text, Runnable onClose) {
        // BUTTON ID: 0
        HtmlButton cancel = new HtmlButton(text, 0, ButtonType.NUMBER, "");
        cancel.setAutoRender(false);
        cancel.setType(ButtonType.NUMBER);
        cancel.setAnswer(0);
        if (onClose!=null)
            cancel.setAction(onClose);
        cancel.setId("cancel");
        buttons.add(cancel);
        return cancel.html();
    }


    /**
     * Registers answer 0 with the left-chevron icon in app-button style. The wrapping action calls
     * onClose.run() without a null check, so a null onClose only fails when the button is pressed.
     * addButton has already put the button into buttons before the add below, so the list holds it
     * twice; getButton stops at the first match.
     */
    protected String createBackButton(String text, Runnable onClose) {
        // BUTTON ID: 0
        HtmlButton back = addButton(X_LEFT, 0, new Runnable() {
            @Override
            public void run() {
                onClose.run();
            }
        }, X_APP_BUTTON );

        back.setAutoRender(false);
        back.setType(ButtonType.NUMBER);
        back.setAnswer(0);
        back.setId("back");
        buttons.add(back);
        return back.html();
    }


    /**
     * The default id is "button-action-" plus the answer, so answer 1 gives "button-action-1";
     * callers that need another id call setId afterwards. A null css keeps HtmlButton's default
     * class. Answers are not checked for uniqueness, so when two buttons share one, the first one
     * added handles clicks.
     */
    public HtmlButton addButton(String text, int x, Runnable onClose, String css) {
        HtmlButton button = new HtmlButton();
        button.setAnswer(x);
        button.setText(text);
        button.setAction(onClose);
        button.setId("button-action-" + x);
        if (css!=null) {
            button.setCss(css);
        }
        buttons.add(button);
        return button;
    }


    /**
     * Same registration as addButton, but typed NAVIGATION and with no id set, so callers assign
     * one if the markup needs it.
     */
    protected HtmlButton addMenuButton(String text, int x, Runnable onClose, String css) {
        HtmlButton button = new HtmlButton();
        button.setType(ButtonType.NAVIGATION);
        button.setAnswer(x);
        button.setText(text);
        button.setAction(onClose);
        if (css!=null) {
            button.setCss(css);
        }
        buttons.add(button);
        return button;
    }


    /**
     * Pin buttons carry their image bytes as their value and go only into pinButtons, which setPin
     * and processSelection search.
     */
    private HtmlButton addPinButton(int index, String id, byte[] value, ButtonType type) {
        HtmlButton button = new HtmlButton();
        button.setValue(value);
        button.setAnswer(index);
        button.setType(type);
        button.setId(id);
        pinButtons.add(button);
        return button;
    }


    /**
     * The verify dialogs and htmlPictureBoardStory read answer as soon as their wait ends, so this
     * must be called before the click clears dialog for the result to count.
     */
    public void setAnswer(int answer) {
        this.answer = answer;
    }


    /**
     * Stops any sound and vibration the owner is playing before storing the text, so any text
     * reply also silences alerts.
     */
    public void setAnswerStr(String answerStr) {
        webGui.cancelSoundPlay();
        webGui.cancelVibration();
        this.answerStr = answerStr;
    }


    /**
     * Keyboard buttons pass their answer to the picture board as a chosen item. Buttons of any
     * other type append their image bytes to listAnswer, creating the list on first use. The
     * result must match a current pin button; otherwise getPinButton returns null and the type
     * check throws.
     */
    public void setPin(int result) {
        HtmlButton button = getPinButton(result);

        if (button.getType()== ButtonType.KEYBOARD) {
            webGui.getPictureBoard().addRealChosen(button.getAnswer());
        } else {
            if (listAnswer == null)
                listAnswer = new ArrayList<>();
            listAnswer.add(button.getValue());
        }
    }


    /**
     * Linear search in insertion order. Returns the first button whose answer matches, or null.
     */
    private HtmlButton getButton(int result) {
        for (HtmlButton button : buttons) {
            if (button.getAnswer() == result) {
                return button;
            }
        }
        return null;
    }


    /**
     * Same lookup over pinButtons. Pin answers and normal-button answers live in separate lists,
     * so both may use the same numbers without clashing.
     */
    private HtmlButton getPinButton(int result) {
        for (HtmlButton button : pinButtons) {
            if (button.getAnswer() == result) {
                return button;
            }
        }
        return null;
    }


    /**
     * A button with an action has that action queued through invokeLater, and the dialog stays
     * open until the action clears it itself. An unknown answer, or a button with no action,
     * clears dialog at once, which ends any blocking wait. The verify dialogs register their
     * buttons without actions, so either click releases the wait directly.
     */
    public void processButton(int result) {
        HtmlButton button = getButton(result);
        if (button!=null && button.getAction()!=null)
            webGui.invokeLater(button.getAction());
        else
            dialog = null;
    }


    /**
     * Stores the selected pin button's bytes in byteAnswer before doing anything else, so the
     * value survives even when an action runs. Without an action, or for an unknown answer, the
     * dialog is closed; an unknown answer also leaves byteAnswer unchanged.
     */
    public void processSelection(int result) {
        HtmlButton button = getPinButton(result);
        if (button!=null) {
            byteAnswer = button.getValue();

            if (button.getAction() != null) {
                webGui.invokeLater(button.getAction());
                return;
            }
        }

        dialog = null;
    }

    /**
     * Method used to display only some elements: text input, HTML dialog etc.
     * @return HTML code without <html> <body> etc tags.
     */
    protected String updateDialog() {
        // Renders whatever dialog is current, or nothing. The marker dialogs are rebuilt on every
        // call, so the picture and replica views show state that changed since the last render.
        // Any failure while building is logged and turns into an empty string instead of an
        // exception.
        if (dialog == null)
            return "";

        try {
            String res = dialog;

            // EXCEPTIONS TO STANDARD DIALOGS
            if (dialog.indexOf(PF_DIALOG) > -1)
                res = StringUtils.replace(dialog, PF_DIALOG, htmlPersonalCodeDialog());
            else if (dialog.indexOf(DIALOG_REPLICA) > -1)
                res = StringUtils.replace(dialog, DIALOG_REPLICA, htmlReplica());

            return res;
        } catch (Exception e) {
            Log.e(TAG, e);
            return "";
        }
    }


    /**
     * Replaces both lists with new ones instead of clearing them, so the old list objects are left
     * as they were. Every builder that calls this drops the buttons of the previous screen; a late
     * click aimed at one of them finds no match and just clears the dialog.
     */
    protected void cleanButtons() {
        buttons = new ArrayList<>();
        pinButtons = new ArrayList<>();
    }


    // static HTML templates
    protected String htmlWorking() {
        // Dropping all buttons and switching the owner to AUTH display mode are side effects of
        // rendering this spinner, so calling it changes more than the returned markup.
        cleanButtons();

        StringBuilder sb = new StringBuilder();
        // Display mode
        webGui.setDisplayMode(DisplayMode.AUTH);

        sb.append("<div class='app-container d-flex align-items-center justify-content-center' style='min-height: 90vh;'>");

        // The spinner is two stacked circles over a gradient whose stop colours cycle with 1 s and
        // 2 s periods, so the two stops drift in and out of phase.
        sb.append("<svg id='action-working' viewBox='0 0 100 100' style='width: 200px; height: 200px; margin: 0px auto;'>"
                + "<defs>"
                + "<linearGradient id='Gradient' x1='50%' y1='0%' x2='50%' y2='100%'>"
                + "<stop offset='0%' stop-color='#99B2FF'>"
                + "<animate attributeName='stop-color' values='#99B2FF; #91E2F2; #99B2FF' dur='1s' repeatCount='indefinite'></animate>"
                + "</stop>"
                + "<stop offset='100%' stop-color='#91E2F2'>"
                + "<animate attributeName='stop-color' values='#91E2F2; #99B2FF; #91E2F2' dur='2s' repeatCount='indefinite'></animate>"
                + "</stop>"
                + "</linearGradient>"
                + "</defs>"

                + "<circle class='loading-bar__circle' cx='50' cy='50' r='30' fill='none'></circle>"
                + "<circle class='loading-bar__circle-inner' cx='50' cy='50' r='15'></circle>"
                + "</svg>");

        sb.append("</div>");

        return sb.toString();
    }


    /**
     * Terms screen with a single accept button (answer 1) that has an action; the Terms of Use
     * link only sends a command.
     */
    protected String htmlTerms() {
        cleanButtons();
        StringBuilder sb = new StringBuilder();

        // BUTTON ID: 1
        HtmlButton ok = new HtmlButton("I accept", 1, ButtonType.NUMBER, X_GRADIENT_BUTTON);
        // Accept stores terms flag 1, switches to MAIN and then refreshes. The refresh comes last
        // because it renders whichever screen is set at that moment.
        ok.setAction(new Runnable() {
            @Override
            public void run() {
                webGui.getPrefs().setTerms(1);
                webGui.setScreen(PeigCommand.MAIN);
                webGui.refreshResources();
            }
        });
        ok.setId("ok");
        buttons.add(ok);

        // The link carries href='#' but htmlCall returns false, so only TERMS_VIEW is sent and the
        // page does not jump.
        String txt = "<div class='mt-4 mb-5 text-center'>I have read and agree to the <a href='#' " + htmlCall(PeigCommand.TERMS_VIEW) + ">Terms of Use</a></div>";
        sb.append(htmlDialogAccept("Terms of Use", null, txt, ok, null));

        return sb.toString();
    }


    //
    // html dialog views
    //

    protected String htmlDialogAccept(String header, String text, String html, HtmlButton okButton, HtmlButton cancelButton) {
        // Modal with a header, an optional html block, then an optional text paragraph, with the
        // buttons in cancel-then-ok order. Seven divs remain open when the buttons are written and
        // are closed by the seven appends below. Header, text and html are inserted without
        // escaping, so callers pass markup.
        StringBuilder sb = new StringBuilder();

        sb.append("<div class='modal show modal--tiny' style='display:block;'>");
        sb.append("<div class='modal-dialog modal-dialog-centered modal-dialog-scrollable'>");
        sb.append("<div class='modal-content'>");

        sb.append("<div class='modal-header'>");
        if (header!=null)
            sb.append(header);
        sb.append("</div>");

        sb.append("<div class='modal-body p-lg-1 p-xl-3'>");
        sb.append("<div class='modal-body__inner'>");
        sb.append("<div class='ms-auto me-auto' style='max-width: 30.5rem;'>");

        if (html!=null) {
            sb.append("<div class='mb-sm-2 mb-md-4 md-xl-5 text-center mt-2'>" + html + "</div>");
        }

        if (text!=null) {
            sb.append("<p class='mb-sm-2 mb-md-4 md-xl-5 text-center mt-2'>" + text + "</p>");
        }

        sb.append("<div class='mb-1 d-flex justify-content-center'>");

            if (cancelButton!=null)
                sb.append(cancelButton.html());

            if (okButton!=null)
                sb.append(okButton.html());

        sb.append("</div>");
        sb.append("</div>");
        sb.append("</div>");
        sb.append("</div>");
        sb.append("</div>");
        sb.append("</div>");
        sb.append("</div>");

        return sb.toString();
    }


    /**
     * Home screen: favourites first, then either the selected workspace's app grid or an
     * empty-state notice, followed by a hidden search container.
     */
    protected String htmlMain() {

        StringBuilder sb = new StringBuilder();

        sb.append("<div id='main-normal'>");
        sb.append(htmlMainMenuBookmark());
        // isEmpty starts true and only becomes false when some provider has the selected
        // provider's spid. No providers, no selection, or no matching provider all lead to the
        // empty state.
        boolean isEmpty = true;
        if (webGui.getProviders()==null || webGui.getProviders().size() == 0) {
            Log.d(TAG, "htmlMain: providers (icons) are empty!");
        } else {
            // check if we have found providers
            if (webGui.getSelectedProvider() == null || webGui.getSelectedProvider().getSpid()==null) {
                Log.d(WebGuiHtml.TAG, "htmlMain: not selected provider!");
                // When no provider is selected, asks the controls to pick a workspace. The
                // condition below reads the selection again, so only a selection made before
                // selectWs returns counts in this render.
                webGui.getControls().selectWs();
            }
            if (webGui.getSelectedProvider() != null && webGui.getSelectedProvider().getSpid()!=null) {
                for (ServerCommand p : webGui.getProviders()) {
                    if (webGui.getSelectedProvider().getSpid().equals(p.getSpid())) {
                        isEmpty = false;
                        break;
                    }
                }
                if (isEmpty) {
                    Log.d(TAG, "htmlMain: WS icons empty");
                }
            }
            else {
                Log.d(TAG, "htmlMain: not any provider found (refresh type)!");
            }
        }

        // show the empty state when the selected workspace has no apps
        if (isEmpty) {
            sb.append(htmlMainMenuEmpty());
        } else {
             sb.append(htmlMainMenuIcons());
        }
        sb.append("</div>");

        // The search container starts hidden and empty; this method never fills it.
        sb.append("<div id='main-search' class='hidden d-flex justify-content-center'>");

        sb.append("</div>");

        return sb.toString();
    }

    /**
     * Error page with a Back button that sends BROWSER_BACK. The text is inserted into the heading
     * as markup.
     */
    protected String htmlError(String text) {
        StringBuilder sb = new StringBuilder();
        sb.append("<div id='main-normal'>");
        sb.append("<h5 class='mb-4 mt-5 fw-bold text-center'>" + text + "</h5>");
        sb.append("<div class='align-center'><a class='" + X_GRADIENT_BUTTON + "' " + htmlCall(PeigCommand.BROWSER_BACK) + ">" +
                "<span>Back</span>" +
                "</a>" +
                "</div>");
        sb.append("</div>");

        return sb.toString();
    }


    /**
     * Builds the fixed top bar: a left toolbar section with back, forward and reload; a centre
     * section with the address or search field; a right section with tabs, downloads and settings;
     * and, in landscape, the tab strip. Every choice is derived from the owner's screen type,
     * setup level and orientation as read during this call.
     */
    protected String htmlTopBar() {
        StringBuilder sb = new StringBuilder();

        // LEFT PART OF TOP BAR
        boolean forward = true;
        // forward and showAddress start true. The welcome, workspace and device-identification
        // screens turn both off and set a fixed title. SHOW_KEY only sets a title. Any other
        // screen with setup below 2 only hides the address. A non-null title later replaces the
        // title of every tab in htmlTabs.
        boolean showAddress = true;
        String title = null;
        if (webGui.getScreenType() == PeigCommand.WELCOME) {
            forward = false;
            showAddress = false;
            title = "Welcome to Peig";
        }
        else if (webGui.getScreenType() == PeigCommand.WORKSPACE) {
            forward = false;
            showAddress = false;
            title = "Join workspace";
        }
        else if (webGui.getScreenType() == PeigCommand.CONNECT_REPLICA) {
            forward = false;
            showAddress = false;
            title = "Device identification";
        }
        else if (webGui.getScreenType() == PeigCommand.SHOW_KEY) {
            title = "Generate code";
        }
        else if (webGui.getPrefs().getSetup() < 2) {
            showAddress = false;
        }

        boolean isBrowser = webGui.getScreenType() == PeigCommand.BROWSER;
        // AUTH and WORKING count as the authentication state. It overrides the browser flag and
        // hides the address, and below it disables the back button, the tab controls and the
        // settings button.
        boolean isAuth = (webGui.getScreenType() == PeigCommand.AUTH || webGui.getScreenType() == PeigCommand.WORKING);

        if (isAuth) {
            isBrowser = false;
            showAddress = false;
        }

        // manipulating with tabs allowed only for logged in users
        boolean canManageTabs = !isAuth && webGui.getPrefs().getSetup() >= 2 && webGui.getScreenType() != PeigCommand.SCAN;

        // Portrait uses the mobile app-bar class. The same orientation check also adds
        // X_APP_BUTTON_HIDE to the left-hand buttons.
        String appbar = X_APPBAR;
        if (!webGui.isLandscape())
            appbar = X_APPBAR_MOBILE;
        sb.append("<div id='top-bar' class='" + appbar + "' >");
        sb.append("<div class='" + X_TOOLBAR + "' >");

        sb.append("<div class='" + X_TOOLBAR_SECTION + "' >");
        String hide = "";
        if (!webGui.isLandscape())
            hide = X_APP_BUTTON_HIDE;
        // Back target by screen: WORKSPACE goes to MAIN when setup is 2 and to WELCOME otherwise;
        // CONNECT_REPLICA goes to WELCOME; browser and page-error screens go back in history; SCAN
        // stops scanning; settings and downloads return to MAIN; MYPEIG and SHOW_KEY return to
        // SETTINGS. MAIN and any unlisted screen get no target.
        PeigCommand backCmd = null;
        if (webGui.getScreenType() == PeigCommand.WORKSPACE) {
            if (webGui.getPrefs().getSetup() == 2)
                backCmd = PeigCommand.MAIN;
            else
                backCmd = PeigCommand.WELCOME;
        }
        else if (webGui.getScreenType() == PeigCommand.CONNECT_REPLICA)
            backCmd = PeigCommand.WELCOME;
        else if (isBrowser || webGui.getScreenType() == PeigCommand.PAGE_ERROR || webGui.getScreenType() == PeigCommand.PAGE_NETWORK_ERROR)
            backCmd = PeigCommand.BROWSER_BACK;
        else if (webGui.getScreenType() == PeigCommand.MAIN)
            backCmd = null;
        else if (webGui.getScreenType() == PeigCommand.SCAN)
            backCmd = PeigCommand.STOP_SCAN;
        else if (webGui.getScreenType() == PeigCommand.SETTINGS)
            backCmd = PeigCommand.MAIN;
        else if (webGui.getScreenType() == PeigCommand.DOWNLOADS)
            backCmd = PeigCommand.MAIN;
        else if (webGui.getScreenType() == PeigCommand.MYPEIG)
            backCmd = PeigCommand.SETTINGS;
        else if (webGui.getScreenType() == PeigCommand.SHOW_KEY)
            backCmd = PeigCommand.SETTINGS;
        else if (webGui.getScreenType() == PeigCommand.SCAN)
            backCmd = PeigCommand.SETTINGS;
        // Authentication screens never offer back, whatever the chain above chose.
        if (isAuth)
            backCmd = null;



        // With a target the back icon is a clickable span. Without one a disabled button is drawn
        // in the same slot.
        if (backCmd != null) {
            sb.append("<span class='" + X_APP_BUTTON + hide + X_CLICKABLE + "' " + htmlCall(backCmd) + " >");
            sb.append(X_LEFT);
            sb.append("</span>");
        } else {
            sb.append("<button class='" + X_APP_BUTTON + X_DISABLED  + hide + "' disabled>");
            sb.append(X_LEFT);
            sb.append("</button>");
        }

        // Forward is drawn only in landscape. It is active when the screen allows forward
        // navigation and the owner reports forward history; otherwise it is drawn disabled.
        if (webGui.isLandscape()) {
            if (forward && webGui.canGoForward())
                sb.append (" <span class='" + X_APP_BUTTON + hide +  X_CLICKABLE +  "' " + htmlCall(PeigCommand.BROWSER_FORWARD) + " >" +  X_RIGHT + "</span>");
            else
                sb.append (" <button class='" + X_APP_BUTTON +  hide + X_DISABLED + "'  disabled  >" +  X_RIGHT + "</button>");

        }

        // Reload is active only on browser screens, which excludes the authentication screens
        // because isBrowser was cleared for them above.
        if (isBrowser)
            sb.append (" <span class='" + X_APP_BUTTON + hide + X_CLICKABLE + "' " +  htmlCall(PeigCommand.BROWSER_RELOAD) + " >"  + X_RELOAD + "</span>");
        else
            sb.append (" <button class='" + X_APP_BUTTON + hide + X_DISABLED + "' disabled >" +  X_RELOAD + "</button>");

        sb.append(DIV_END);


        // CENTER PART OF TOP BAR
        String disabled = "";
        // disabled holds X_DISABLED, which is inserted inside the input tag, not its class list,
        // so the field gets the bare disabled attribute whenever the address is hidden.
        if (!showAddress)
            disabled = X_DISABLED;
        sb.append("<div class='" + X_TOOLBAR_SECTION + " toolbar__section--address'>");
        // The scan screen shows a heading in place of the address bar.
        if (webGui.getScreenType() == PeigCommand.SCAN) {
            sb.append(" <h5 class=''>");
            sb.append(webGui.getPeigRes().get_qr_scan());
            sb.append("</h5>");
        }
        else if (isBrowser) {
            // A null last URL becomes empty, so the bookmark lookup and the substring tests below
            // always get a string.
            String searchBarUrl = webGui.getLastUrl();

            if (searchBarUrl == null)
                searchBarUrl = "";

            // The star is filled when the current URL is bookmarked. An empty star is drawn only
            // when tabs can be managed, so on other screens an unbookmarked page shows no star and
            // the span has no click handler.
            boolean starred = webGui.getPeigPersistence().findBookmark(searchBarUrl)!=null;
            sb.append("<span id='bookmark' ");
            if (canManageTabs) {
                sb.append(" class = 'addressbar__icon " +  X_CLICKABLE + "'");
                // The click both sends BROWSER_BOOKMARK and calls the page's bookmark() function
                // before returning false.
                sb.append(" onclick='callPeig(\""+ webGui.getPeigDirective() + "?command=" + PeigCommand.BROWSER_BOOKMARK.name() +  "\"); bookmark(); return false;' ");
            }
            else {
                sb.append(" class = 'addressbar__icon'");

            }
            sb.append(">");
            if (starred) {
                sb.append(X_ACTIVE_STAR);
            }
            else if (canManageTabs) {
                sb.append(X_STAR);
            }
            sb.append(SPAN_END);

            sb.append("<div class='addressbar '>");
                String displayUrl = searchBarUrl;
                // Non-empty search text takes precedence over the URL as the field's value.
                if (webGui.getSearch() != null && !"".equals(webGui.getSearch())) {
                    displayUrl = webGui.getSearch();
                } else {
                    displayUrl = searchBarUrl;
                }

                String placeholder = webGui.getPeigRes().get_search();
                // Loops over a copy of the server command list, so changes made to the list
                // meanwhile do not affect the loop. For the first allowed BROWSER_TITLE command
                // whose url occurs in the current URL, the field is emptied and the command's
                // display name becomes the placeholder.
                for (ServerCommand x : new ArrayList<>(webGui.getControls().getServerCommands())) {
                    if (webGui.isBcAllowed(x)) {
                        if (x.getType() == ControlType.BROWSER_TITLE) {
                            if (searchBarUrl.indexOf(x.getUrl()) > -1) {
                                displayUrl = "";
                                placeholder = x.getDisplayName();
                                break;
                            }
                        }
                    }
                }

            // we want visualize only simplified url
            displayUrl = StringUtils.replace(displayUrl, "https://", "");
            if (displayUrl!=null && displayUrl.endsWith("/"))
                displayUrl = displayUrl.substring(0, displayUrl.length() - 1);
                // Value and placeholder are escaped because they come from URLs and server data
                // and sit inside single-quoted attributes.
                sb.append(" <input autocomplete='off' id='peig-search' " + disabled + " onInput='openSearch(event);' onkeydown='openPage(event);'  type='text' value='" + escapeHtml(displayUrl) + "' placeholder='" + escapeHtml(placeholder) + "' class='text-center addressbar__input' ");
                sb.append(">");
                sb.append("<span class='addressbar__close ' onclick='clearSearch();'>");
                sb.append(X_CLOSE);
                sb.append(SPAN_END);
            sb.append(DIV_END);
        }

        else {
            sb.append("<div class='addressbar '>");
            // Outside browser screens the search text and caret position are passed as the
            // data-search and data-search-pos attributes. The value attribute is added only when
            // search text exists, so a null search leaves the field empty.
            sb.append(" <input autocomplete='off' id='peig-search' " + disabled + " data-search='" + escapeHtml(webGui.getSearch()) + "' data-search-pos='" + webGui.getSearchPosition() +  "' onInput='openSearch(event);' onkeydown='openPage(event);' type='text' placeholder='" + webGui.getPeigRes().get_search() + "' class='text-center addressbar__input' ");
            if (webGui.getSearch() != null)
                sb.append(" value='" + escapeHtml(webGui.getSearch()) + "' ");
            sb.append("/>");
            sb.append("<span class='addressbar__close ' onclick='clearSearch();'>");
            sb.append(X_CLOSE);
            sb.append(SPAN_END);
            sb.append(DIV_END);
        }
        sb.append(DIV_END);

        // RIGHT PART OF TOP BAR
        sb.append("<div class='" + X_TOOLBAR_SECTION + "'>");

        // Portrait adds a tabs button. Off the tab screen it opens TABS_MOBILE. On that screen it
        // goes back to the last URL through htmlHref, or to MAIN when there is none. On
        // authentication screens it is drawn disabled.
        if (!webGui.isLandscape()) {
            if (!isAuth) {
                if (webGui.getScreenType() != PeigCommand.TABS_MOBILE) {
                    sb.append("<span class='" + X_APP_BUTTON + X_CLICKABLE + "' " + htmlCall(PeigCommand.TABS_MOBILE) + " >");
                    sb.append(X_TABS);
                    sb.append(SPAN_END);
                }
                else if (webGui.getLastUrl()!=null) {
                    sb.append("<a class='" + X_APP_BUTTON + X_CLICKABLE + "' " + htmlHref(webGui.getLastUrl()) + ">");
                    sb.append(X_TABS);
                    sb.append("</a>");
                }
                else {
                    sb.append("<span class='" + X_APP_BUTTON + X_CLICKABLE + "' " + htmlCall(PeigCommand.MAIN) + " >");
                    sb.append(X_TABS);
                    sb.append(SPAN_END);
                }
            } else {
                sb.append(" <span class='" + X_APP_BUTTON + X_DISABLED + "'>");
                sb.append(X_TABS);
                sb.append(SPAN_END);
            }
        }

        // Outside authentication the settings button sends SETTINGS, and landscape also gets a
        // downloads button. On authentication screens the same button is drawn disabled with no
        // handler. In both cases a non-empty provider icon replaces the dots icon, with a
        // "Settings" label in landscape.
        if (!isAuth) {

            if (webGui.isLandscape()) {
                sb.append("<span class='" + X_APP_BUTTON + X_CLICKABLE + "' " + htmlCall(PeigCommand.DOWNLOADS) + " >");
                sb.append(X_DOWNLOADS);
                sb.append(SPAN_END);
            }

            sb.append("<button id='settings' class='" + X_APP_BUTTON + X_CLICKABLE + "' " + htmlCall(PeigCommand.SETTINGS) + " >");
            if (webGui.getSelectedProvider() != null && webGui.getSelectedProvider().getIcon() != null && !"".equals(webGui.getSelectedProvider().getIcon())) {
                sb.append("<span class='app-button__icon '>");
                sb.append(htmlImage(webGui.getSelectedProvider().getIcon(),""));
                sb.append(SPAN_END);
                if (webGui.isLandscape()) {
                    sb.append("<span class='app-hide-mobile'>");
                    sb.append("Settings");
                    sb.append(SPAN_END);
                }
            } else {
                sb.append(X_DOTS);
            }
            sb.append("</button>");
        } else {
            sb.append(" <button class='" + X_APP_BUTTON + X_DISABLED + "'>");
            if (webGui.getSelectedProvider() != null && webGui.getSelectedProvider().getIcon() != null && !"".equals(webGui.getSelectedProvider().getIcon())) {
                sb.append("<span class='app-button__icon '>");
                sb.append(htmlImage(webGui.getSelectedProvider().getIcon(),""));
                sb.append(SPAN_END);
                if (webGui.isLandscape()) {
                    sb.append("<span class='app-hide-mobile'>");
                    sb.append("Settings");
                    sb.append(SPAN_END);
                }
            } else {
                sb.append(X_DOTS);
            }
            sb.append("</button>");
        }

        sb.append(DIV_END);


        sb.append(DIV_END);

        // BOTTOM PART OF TOP BAR



        if (webGui.isLandscape()) {
            // The tab strip sits inside the top bar only in landscape; in portrait, tabs are
            // reached through the TABS_MOBILE button above.
            sb.append(htmlTabs(title, canManageTabs));
        }


        // Closes the top-bar div. The two DIV_END calls above closed the right section and then
        // the toolbar.
        sb.append(DIV_END); // end top bar

        return sb.toString();
    }

    /**
     * Renders tabs view of browser that will be showed under addressbar
     * @param title tab title
     * @param canManageTabs whether tabs can be activated, closed and added
     * @return valid html
     */
    protected String htmlTabs(String title, boolean canManageTabs) {
        // Renders nothing when the tab control holds no tabs. Tabs appear in the iteration order
        // of the map returned by getTabs().
        StringBuilder sb = new StringBuilder();

        if (webGui.getTabControl().count() > 0) {
            sb.append("<div class='" + X_TABSBAR + "'>");


            for (Map.Entry<String, Tab> set : webGui.getTabControl().getTabs().entrySet()) {
                Tab tab = set.getValue();
                String tmpClass = "";
                // A screen title passed in from htmlTopBar is used for every tab. Otherwise the
                // tab's own title is used, except that titles containing any of three marker
                // substrings read "Authenticating ...", and a blank title falls back to a fixed
                // label for inner tabs or to MAIN_TAB for the rest.
                String tmpTitle = title;
                if (tmpTitle == null) {
                    tmpTitle = tab.getTitle();
                    if (tmpTitle!=null && (tmpTitle.indexOf("dralenia-binder")>-1 || tmpTitle.indexOf("dralenia-onboard")>-1 || tmpTitle.indexOf("authenticateCheck")>-1))
                        tmpTitle = "Authenticating ...";
                    if (tmpTitle==null || tmpTitle.trim().length()==0) {
                        if (tab.isPeigInner())
                            tmpTitle = "Peig";
                        else
                            tmpTitle = MAIN_TAB;
                    }
                }
                if (canManageTabs)
                    tmpClass += X_CLICKABLE;
                // The active tab is found by comparing indices with the current tab, not by object
                // identity.
                if (webGui.getTabControl().getCurrent()!=null && webGui.getTabControl().getCurrent().getIndex().equals(tab.getIndex()))
                    tmpClass += " " + X_TABSBAR_TAB_ACTIVE + " ";
                // Every tab sends ACTIVATE_BROWSER_TAB with its index, even when canManageTabs is
                // false; only the clickable class depends on that flag.
                sb.append("<div " + htmlCall(PeigCommand.ACTIVATE_BROWSER_TAB, "" + tab.getIndex()) + " class='" + X_APP_BUTTON + X_TABSBAR_TAB + tmpClass + "'>");

                    // Icon priority: the tab's own icon data, then the settings or downloads
                    // symbol chosen by screen type, then the inner-tab icon, and a cube for
                    // everything else.
                    if (tab.getIcon()!=null && !"".equals(tab.getIcon())) {
                        sb.append(htmlImage(tab.getIcon(),""));
                    } else if (tab.getScreenType() == PeigCommand.SETTINGS) {
                        sb.append(X_SETTINGS);
                    } else if (tab.getScreenType() == PeigCommand.DOWNLOADS) {
                        sb.append(X_DOWNLOADS);
                    } else if (tab.isPeigInner()) {
                        sb.append(X_PEIG);
                    } else {
                        sb.append(X_CUBE);
                    }
                    sb.append("<span>");
                    sb.append(escapeHtml(tmpTitle));
                    sb.append(SPAN_END);
                    // The close control needs canManageTabs and one of these: more than one tab, a
                    // tab that has a URL, or a tab not on MAIN. So a lone MAIN tab with no URL
                    // gets no close control.
                    if ((webGui.getTabControl().count() > 1 || tab.getUrl()!=null || tab.getScreenType() != PeigCommand.MAIN) && canManageTabs) {
                        // Uses the value variant of htmlCall; its stopPropagation keeps the
                        // surrounding tab's activate handler from firing as well.
                        sb.append("<span class=' tabsbar__tab-close " + X_CLICKABLE + "' " + htmlCall(PeigCommand.CLOSE_BROWSER_TAB, "" + tab.getIndex()) + " >");
                        sb.append(X_CLOSE);
                        sb.append(SPAN_END);
                    }
                sb.append(DIV_END);
            }

            // The add-tab button appears only when tabs can be managed.
            if (canManageTabs)
                sb.append("<button id='add-broser-tab' class='" + X_APP_BUTTON + "' " + htmlCall(PeigCommand.ADD_BROWSER_TAB) + " >" + X_PLUS + "</button>");

            sb.append(DIV_END);
        }

        return sb.toString();
    }


    /**
     * Portrait list of all tabs with an add button. Every tab gets activate and close controls
     * whatever the screen, and the current tab is marked through isCurrent rather than by index
     * comparison.
     */
    protected String htmlTabsMobile() {
        StringBuilder sb = new StringBuilder();

        sb.append("<div class='page-container2 bg-dark3 pt-2 pb-1' style='min-height: 100%;'>");
        sb.append("<button id='add-broser-tab' class='btn btn-large ' " + htmlCall(PeigCommand.ADD_BROWSER_TAB) + " >"
                + "<span class='btn__icon'>" + X_PLUS + SPAN_END
                + " <span class='btn__title'>Add tab" + SPAN_END
                + "</button>");
        sb.append("<div class='tab-items'>");
        sb.append("<div class='tab-items__content'>");

        for (Map.Entry<String, Tab> set : webGui.getTabControl().getTabs().entrySet()) {
            Tab tab = set.getValue();
            String tmpClass = "tab-item";
            String tmpTitle = tab.getTitle();
            if (tmpTitle == null) {
                tmpTitle = MAIN_TAB;
            }
            if (webGui.getTabControl().isCurrent(tab))
                tmpClass = "tab-item tab-item--active";

            sb.append("<div class='" + tmpClass + "'>");
            sb.append("<button class='tab-item__main clickable' " + htmlCall(PeigCommand.ACTIVATE_BROWSER_TAB, "" + tab.getIndex()) + ">");
            sb.append("<div class='tab-item__icon'>");
            if (tab.getIcon()!=null && !"".equals(tab.getIcon())) {
                sb.append(htmlImage(tab.getIcon(),  " tab-item__icon"));
            } else {
                sb.append(X_CUBE);
            }
            sb.append(DIV_END);
            sb.append("<div class='tab-item__name '>");
            sb.append(escapeHtml(tmpTitle));
            sb.append(DIV_END);
            sb.append("</button>");
            sb.append("<button class='tab-item__close'>");
            sb.append("<span class='clickable ' " + htmlCall(PeigCommand.CLOSE_BROWSER_TAB, "" + tab.getIndex()) + " >");
            // The close label gains " active tab" for the current tab, so it reads "close active
            // tab".
            sb.append("close");
            if (webGui.getTabControl().isCurrent(tab))
                sb.append(" active tab");
            sb.append(SPAN_END);
            sb.append("</button>");
            sb.append("</div>");
        }

        sb.append(DIV_END);
        sb.append(DIV_END);
        sb.append(DIV_END);

        return sb.toString();
    }



    /**
     * Returns three groups of results: bookmarks, history, and apps of the selected workspace.
     * They are filtered by the q parameter of url, matched case-insensitively as a substring of
     * the description or name, or of the URL. A null url or a missing q shows every entry, subject
     * to the caps below.
     */
    public String htmlMainSearch(String url) {
        // cnt numbers the element ids across all three groups, so ids run bookmark-0, bookmark-1
        // and onward without restarting. total restarts for each group.
        int cnt = 0;
        StringBuilder sb = new StringBuilder();

        String q = null;
        if (url!=null) {
            // Only the q parameter is used. It is lowercased once, so each comparison only needs
            // to lowercase the candidate.
            UrlEntity urlEntity = UrlEntity.parse(url);
            HashMap<String, String> params = urlEntity.getParams();
            q = params.get("q");
        }
        if (q!=null)
            q = q.toLowerCase();


        sb.append("<div class='" + "app-sb" + "'>");
        sb.append("<div class='" + "app-sb" + "__container'><div class='" + "app-sb" + "__title'>Bookmarks</div></div>");

        sb.append("<div class='" + "app-sb" + "__divider'></div>");

        sb.append("<div class='" + "app-sb" + "__container'>");


        // STARRED
        int total = 0;
            for (Bookmark x : webGui.getPeigPersistence().getBookmarks()) {
                if (q==null ||
                        (x.getDescription()!=null && x.getDescription().toLowerCase().indexOf(q)>-1) ||
                        x.getUrl().toLowerCase().indexOf(q)>-1) {

                    // Bookmarks and history entries also need a workspace equal to the selected
                    // provider's spid, so with no selected provider these two groups stay empty.
                    if (webGui.getSelectedProvider() != null && x.getWorkspace() != null && x.getWorkspace().equals(webGui.getSelectedProvider().getSpid())) {
                        sb.append(htmlBookmark(x, cnt));
                        total++;
                        cnt++;
                    }
                }

                // The cap is checked after each entry: once total reaches 6 the loop breaks, so
                // each group lists at most six matches. Entries that do not match are not counted.
                if (total>5) {
                    break;
                }
            }
        sb.append(DIV_END);

        sb.append("<div class='" + "app-sb" + "__divider mt-2'></div>");

        sb.append("<div class='" + "app-sb" + "__container'><div class='" + "app-sb" + "__title'>History</div></div>");
        sb.append("<div class='" + "app-sb" + "__container'>");
        total = 0;
        for (Bookmark x : webGui.getPeigPersistence().getHistory()) {
            if (q==null ||
                    (x.getDescription()!=null && x.getDescription().toLowerCase().indexOf(q)>-1) ||
                    x.getUrl().toLowerCase().indexOf(q)>-1) {


                if (webGui.getSelectedProvider() != null && x.getWorkspace() != null && x.getWorkspace().equals(webGui.getSelectedProvider().getSpid())) {
                    sb.append(htmlBookmark(x, cnt));
                    total++;
                    cnt++;
                }
            }

            if (total>5) {
                break;
            }
        }
        sb.append(DIV_END);
        sb.append("<div class='" + "app-sb" + "__divider mt-2'></div>");


        // Uses a generic label when no provider is selected; otherwise the heading uses the
        // provider's display name, escaped.
        String tmp = "Workspace ";
        if (webGui.getSelectedProvider()!=null)
            tmp = webGui.getSelectedProvider().getDisplayName();
        sb.append("<div class='" + "app-sb" + "__container mt-3'><div class='" + "app-sb" + "__title'>" + escapeHtml(tmp) + " apps</div></div>");
        sb.append("<div class='" + "app-sb" + "__container'>");

        total = 0;
        for (ServerCommand p : webGui.getProviders()) {
            if (q==null ||
                    (p.getName().toLowerCase().indexOf(q)>-1) ||
                    p.getUrl().toLowerCase().indexOf(q)>-1) {

                // Apps follow the opposite rule to bookmarks: with no selected provider, every
                // matching provider is listed.
                if (webGui.getSelectedProvider()==null || (webGui.getSelectedProvider().getSpid()!=null && webGui.getSelectedProvider().getSpid().equals(p.getSpid()))) {
                    sb.append(htmlProvider(p, cnt));
                    total++;
                    cnt++;
                }
            }

            if (total>5) {
                break;
            }
        }
        sb.append(DIV_END);
        sb.append(DIV_END);

        return sb.toString();
    }


    /**
     * Fixed connection-failure page with a Back button that sends BROWSER_BACK.
     */
    protected String htmlPageError() {
        StringBuilder sb = new StringBuilder();

        sb.append("<div id='main-normal'>");
        sb.append("<h5 class='mb-4 mt-5 fw-bold text-center'>Peig can't open the page. Please check your internet connection.</h5>");
        sb.append("<div class='align-center'><a class='" + X_GRADIENT_BUTTON + "' " + htmlCall(PeigCommand.BROWSER_BACK) + ">" +
                "<span>Back</span>" +
                "</a>" +
                "</div>");
        sb.append("</div>");

        return sb.toString();
    }


    protected String htmlPageNetworkError() {
        StringBuilder sb = new StringBuilder();

        sb.append("<div id='main-normal'>");
        sb.append("<h5 class='mb-4 mt-5 fw-bold text-center'>This site can't be reached</h5>");
        // Reads the current tab's URL, so a current tab must exist whenever this screen renders.
        // Both the URL and the error text are escaped.
        sb.append("<h6 class='mb-4 mt-5 fw-bold text-center'>Check if there is a typo in " + escapeHtml(webGui.getTabControl().getCurrent().getUrl()) + "<br/>" + escapeHtml(webGui.getPageNetworkError()) + "</h6>");
        sb.append("<div class='align-center'><a class='" + X_GRADIENT_BUTTON + "' " + htmlCall(PeigCommand.BROWSER_BACK) + ">" +
                "<span>Back</span>" +
                "</a>" +
                "</div>");
        sb.append("</div>");

        return sb.toString();
    }


    protected String htmlBookmark(Bookmark p, int order) {
        if (p.getUrl() == null)
            return "";


            String newUrl = StringUtils.replace(p.getUrl(),"http://", "");
            StringBuilder sb = new StringBuilder();
            sb.append("<a " + htmlHref(newUrl) + " id='bookmark-" + order + "' class='app-sb__item  '>");
            newUrl = StringUtils.replace(newUrl,"https://", "");

            sb.append("<div class='" + "app-sb" + "__icon'>");
            // The image is optional here, whereas htmlProvider and htmlMainMenuBookmark always
            // write an img tag.
            if (p.getImage()!=null)
                sb.append(htmlImage(p.getImage(),""));
            sb.append(DIV_END);

            sb.append("<div class='" + "app-sb" + "__name'>");
            sb.append(escapeHtml(p.getDescription()));
            if (p.getCount()>1)
                sb.append(" (" + p.getCount() + ")");
            sb.append(DIV_END);
            sb.append("<div class='" + "app-sb" + "__desc'>");
            sb.append(escapeHtml(p.getUrl()));
            sb.append(DIV_END);
            sb.append("</a>");


        return sb.toString();
    }


    /**
     * Same layout as htmlBookmark, but for a provider: the icon is always drawn and the
     * description line shows the server address parsed from the URL.
     */
    protected String htmlProvider(ServerCommand p, int order) {
        if (p.getUrl() == null)
            return "";

        String newUrl = StringUtils.replace(p.getUrl(),"http://", "");

        StringBuilder sb = new StringBuilder();
        sb.append("<a " + htmlHref(newUrl) + " id='bookmark-" + order + "' class='app-sb__item  '>");
        newUrl = StringUtils.replace(newUrl,"https://", "");

        sb.append("<div class='" + "app-sb" + "__icon'>");
        sb.append(htmlImage(p.getIcon(),""));
        sb.append(DIV_END);

        sb.append("<div class='" + "app-sb" + "__name'>");
        sb.append(escapeHtml(p.getName()));
        sb.append(DIV_END);
        sb.append("<div class='" + "app-sb" + "__desc'>");
        sb.append(escapeHtml(StringUtils.parseServerAddress(p.getUrl())));
        sb.append(DIV_END);
        sb.append("</a>");

        return sb.toString();
    }


    /**
     * Favourites section listing bookmarks of the selected workspace as a grid, with a header
     * holding Show All and Hide toggles and a settings icon. It renders nothing at all when the
     * bookmark list is empty.
     */
    protected String htmlMainMenuBookmark() {
        StringBuilder sb = new StringBuilder();

        List<Bookmark> list = webGui.getPeigPersistence().getBookmarks();
        if (list.size() >0) {
            sb.append("<div class='section-divider mb-2'>");                    sb.append("<div class='section-divider__title'>");
            sb.append("Favorites");
            sb.append(DIV_END);
            sb.append("<div class='section-divider__line'>");
            sb.append(DIV_END);
            sb.append("<div class='section-divider__buttons'>");
            // The Show All and Hide toggles depend on the total bookmark count, not on how many
            // belong to the selected workspace, so they can appear even when eight or fewer cards
            // are drawn.
            if (list.size() > 8) {
                sb.append("<div id='starred-all-button' class='btn btn-link fs-12' onclick='showStarredAll();'>");
                sb.append("Show All");
                sb.append(DIV_END);

                sb.append("<div id='starred-hide-button' class='btn btn-link fs-12 hidden' onclick='hideStarredAll();'>");
                sb.append("Hide");
                sb.append(DIV_END);
            }

            if (list.size()>0) {
                sb.append("<div class='btn btn-link' onclick='toggleStarredConfig();'>");
                sb.append(X_WORK);
                sb.append(DIV_END);
            }

            sb.append(DIV_END);
            sb.append(DIV_END);

            sb.append("<div class='row gy-3 gx-3 mb-3'>");

            int i = 0;
            for (Bookmark p : list) {
                // A bookmark with no workspace is given the selected provider's spid on the object
                // itself, so from then on it counts as part of the current workspace for as long
                // as that object is kept.
                if (p.getWorkspace()==null && webGui.getSelectedProvider()!=null) {
                    // support for workspace feature
                    p.setWorkspace(webGui.getSelectedProvider().getSpid());
                }
                if (p.getWorkspace() != null && webGui.getSelectedProvider() != null && p.getWorkspace().equals(webGui.getSelectedProvider().getSpid())) {
                    String newUrl = StringUtils.parseServerAddress(p.getUrl());
                    sb.append("<div class='col-6 col-sm-4 col-md-3 ");
                    // i counts only the cards drawn. From the ninth card on, each carries
                    // starred-div hidden, so ten matches show eight cards and hide two until Show
                    // All is pressed.
                    if (i >= 8) {
                        sb.append(" starred-div hidden");
                    }
                    sb.append(" '>");
                    sb.append("<a class='starred-item bg-dark3 rounded-2 p-2 d-flex align-items-center' " + htmlHref(p.getUrl()) + " >");

                    // The trash button sends REMOVE_STAR with the bookmark id through the value
                    // variant of htmlCall, which stops the click from propagating to the link
                    // around it.
                    sb.append("<div class='starred-item__options hidden'><button type='button' class='starred-item__button' " + htmlCall(PeigCommand.REMOVE_STAR, p.getId()) + ">");
                    sb.append(X_TRASH);
                    sb.append("</button></div>");

                    sb.append("<div class='starred-item__image me-2'>");
                    sb.append(htmlImage(p.getImage(),""));
                    sb.append(DIV_END);

                    sb.append("<div class='w-100'>");
                    sb.append("<div class='starred-item__name fs-12 fw-bold'>");
                    sb.append(escapeHtml(p.getDescription()));
                    sb.append(DIV_END);
                    sb.append("<div class='fs-8 '>");
                    String url = StringUtils.replace(newUrl,"https://", "");
                    sb.append(escapeHtml(url));
                    sb.append(DIV_END);
                    sb.append(DIV_END);

                    sb.append("</a>");

                    sb.append(DIV_END);
                    i++;
                }
            }
            sb.append(DIV_END);

        }

        return sb.toString();
    }

    /**
     * Grid of app icons for the selected workspace, headed by its display name and a refresh link
     * that sends MAIN_RELOAD.
     */
    protected String htmlMainMenuIcons() {
        StringBuilder sb = new StringBuilder();

        sb.append("<div class='section-divider mb-1'>");
        sb.append("<div class='section-divider__title'>");
        String tmp = "Workspace Apps";
        if (webGui.getSelectedProvider()!=null)
            tmp = webGui.getSelectedProvider().getDisplayName();
        sb.append("" + escapeHtml(tmp));
        sb.append(DIV_END);
        sb.append("<div class='section-divider__line'>");
        sb.append(DIV_END);
        sb.append(DIV_END);

        sb.append("<div class='mb-2 align-center'>" +
                "<a class='text-center clickable' style='font-size: 12px;' " + htmlCall(PeigCommand.MAIN_RELOAD)  + ">" +
                "<div style='height: 20px' class=''>"+ X_RELOAD + "</div>" +
                "<div>Refresh</div>" +
                "</a>" +
                "</div>");

        sb.append("<div class='row gy-3 gx-3 mb-3'>");

        // section alternates between 0 and 1 so each pair of apps gets its own wrapper column.
        // With three apps, the first opens a wrapper, the second closes it, the third opens
        // another, and the check after the loop closes that one.
        int section = 0; // two apps per grid section
        for (ServerCommand p : webGui.getProviders()) {



            // Only providers with a non-empty URL count, and only those in the selected workspace,
            // or all of them when none is selected. Skipped providers do not advance section, so
            // the pairing stays correct.
            if (p.getUrl()!=null && !"".equals(p.getUrl()) && (webGui.getSelectedProvider()==null || (webGui.getSelectedProvider().getSpid()!=null && webGui.getSelectedProvider().getSpid().equals(p.getSpid())))) {
                String newUrl = StringUtils.replace(p.getUrl(), "http://", "");
                newUrl = StringUtils.replace(newUrl, "https://", "");
                if (section==0) {
                    sb.append("<div class='col-sm-6 col-md-4 col-lg-3'>");
                    sb.append("<div class='row gy-3 gx-3 mb-3'>");
                }

                sb.append("<div class='col-6'>");
                sb.append("<a data-id='" + escapeHtml(p.getName()) + "' class='" + X_WS_ITEM + "' " + htmlHref(newUrl) + " >");
                sb.append("<div class='workspace-app-item__icon bg-dark3 rounded-3 mb-1'>");
                sb.append(htmlImage(p.getIcon(),""));
                sb.append(DIV_END);
                sb.append("<div class='workspace-app-item__title fs-12 text-center'>");
                sb.append(escapeHtml(p.getDisplayName()));
                sb.append(DIV_END);
                sb.append("</a>");
                sb.append(DIV_END);

                if (section == 1) {
                    sb.append(DIV_END);
                    sb.append(DIV_END);
                }

                section++;
                if (section > 1) {
                    section = 0;
                }
            }
        }

        // Closes the last wrapper's inner row and column when an odd number of apps was drawn.
        if (section == 1) {
            // add missing div for grid
            sb.append(DIV_END);
            sb.append(DIV_END);
        }

        sb.append(DIV_END);

        return sb.toString();
    }

    /**
     * Empty-state notice for a workspace with no apps yet, with a refresh button that sends
     * MAIN_RELOAD.
     */
    protected String htmlMainMenuEmpty() {
        StringBuilder sb = new StringBuilder();


        sb.append("<div class='p-2 bg-dark2 rounded-3 text-center mt-3 mb-4'>");
        sb.append("<svg style='max-width:28px; max-height:28px;'><use xlink:href='sprite.svg#icon-cube'></use></svg>");
        sb.append("<p class='fs-12 mb-1 mt-2 fw-bold'> Almost there!<br class='hide-desktop'> Waiting for admin approval. </p></div>");

        sb.append("<div class='align-center'><a class='" + X_GRADIENT_BUTTON + "' " + htmlCall(PeigCommand.MAIN_RELOAD) + ">" +
                "<span>Refresh</span>" +
                "</a>" +
                "</div>");
        sb.append("");
        return sb.toString();
    }

    /**
     * Full-page dialog: a header, an optional text heading, an optional html block and an optional
     * image inside the intro box, then up to two buttons side by side in argument order. All
     * strings are inserted as markup; image is expected to be markup too, such as an icon constant
     * or the output of htmlImage.
     */
    public String htmlDialog(String header, String text, String html, HtmlButton button1, HtmlButton button2, String image) {
        StringBuilder sb = new StringBuilder();

        sb.append("<div class='home-template no-header bg-abstract-primary-2'>");

        sb.append("<div class='home-intro bg-abstract-primary-in mb-4'>");
        sb.append("<div class='home-intro__top'>");
            if (header!=null)
                sb.append(header);
            sb.append(DIV_END);

            if (text!=null)
                sb.append("<h4 class='text-center mt-2 mb-2'>" + text + "</h4>");

            if (html!=null)
                sb.append("<div class='text-center mt-2 mb-2'>" + html + "</div>");

            if (image!=null) {
                sb.append("<div class='home-intro__default d-flex align-items-center justify-content-center'>");
                    sb.append("<div class=' home-intro__inner d-flex justify-content-center'>");
                        sb.append("<div class='dialog-img d-flex align-items-center justify-content-center m-0 rounded-3'>");
                            sb.append(image);
                        sb.append(DIV_END);
                    sb.append(DIV_END);
                sb.append(DIV_END);
            }

        sb.append(DIV_END);


        sb.append("<div class='d-flex flex-row flex-sm-row flex-md-row'>");
            if (button1!=null)
                sb.append(button1.html());

            if (button2!=null)
                sb.append(button2.html());

        sb.append(DIV_END);

        sb.append(DIV_END);

        return sb.toString();
    }


    /**
     * Modal variant. The cancel button sits above the header, the header is styled as danger text,
     * html comes before text (the reverse of htmlDialog), and only okButton appears at the bottom.
     */
    protected String htmlDialogTiny(String header, String text, String html, HtmlButton okButton, HtmlButton cancelButton, String image) {
        StringBuilder sb = new StringBuilder();

        sb.append("<div class='modal show modal--tiny' style='display:block;'>");
        sb.append("<div class='modal-dialog modal-dialog-centered modal-dialog-scrollable'>");
        sb.append("<div class='modal-content'>");

        // The cancel button gets its own span ahead of the header rather than a place in the
        // bottom row.
        if (cancelButton!=null) {
            sb.append("<span>");
            sb.append(cancelButton.html());
            sb.append(SPAN_END);
        }

        sb.append("<div class='modal-header'>");
        if (header!=null) {
            sb.append("<span class='text-danger'>");
            sb.append(header);
            sb.append(SPAN_END);
        }
        sb.append(DIV_END);

        sb.append("<div class='modal-body p-lg-1 p-xl-3'>");
        sb.append("<div class='modal-body__inner'>");
        sb.append("<div class='ms-auto me-auto' style='max-width: 30.5rem;'>");

            if (html!=null)
                sb.append("<div class='mb-sm-2 mb-md-4 md-xl-5 text-center mt-2'>" + html + "</div>");

            if (text!=null)
                sb.append("<p class='mb-sm-2 mb-md-4 md-xl-5 text-center mt-2'>" + text + "</p>");

            if (image!=null) {
                sb.append("<div class='home-intro__default d-flex align-items-center justify-content-center'>");
                sb.append("<div class=' home-intro__inner d-flex justify-content-center'>");
                sb.append("<div class='dialog-img d-flex align-items-center justify-content-center m-0 rounded-3'>");
                sb.append(image);
                sb.append(DIV_END);
                sb.append(DIV_END);
                sb.append(DIV_END);
            }


        sb.append("<div class='mb-1 text-center'>");
            if (okButton!=null)
                sb.append(okButton.html());
        sb.append(DIV_END);

        sb.append(DIV_END);
        sb.append(DIV_END);
        sb.append(DIV_END);
        sb.append(DIV_END);
        sb.append(DIV_END);
        sb.append(DIV_END);

        return sb.toString();
    }



    /**
     * Settings list whose entries depend on the selected provider, the setup level and the camera.
     * It clears the registered buttons because every entry works through htmlCall commands or
     * htmlHref instead.
     */
    protected String htmlSettings() {
        cleanButtons();
        StringBuilder sb = new StringBuilder();

        sb.append("<div class='options'>");
            sb.append("<h2 class='options__headline'>Settings</h2>");

            if (webGui.getSelectedProvider()!=null) {
                sb.append("<a class='option-item option-item--selected' href='#' " + htmlCall(PeigCommand.WORKSPACES) + ">");

                sb.append("<div class='option-item__icon'>");
                sb.append(htmlImage(webGui.getSelectedProvider().getIcon(), ""));
                sb.append(DIV_END);

                sb.append("<div class='option-item__content'>");
                sb.append("<div class='option-item__main'>");
                sb.append("<h3 class='option-item__title'>" + escapeHtml(webGui.getSelectedProvider().getDisplayName()) + "</h3>");
                sb.append("<span class='option-item__description'>Manage workspaces</span>");
                sb.append(DIV_END);
                sb.append(DIV_END);
                sb.append("</a>");

                sb.append("<div class='options__separator'></div>");
            }

            // The authentication-code entry needs setup 2 and a selected provider. The downloads
            // and devices entries need only setup 2.
            if (webGui.getPrefs().getSetup() == 2 && webGui.getSelectedProvider()!=null) {
                sb.append("<a class='option-item' href='#' " + htmlCall(PeigCommand.SHOW_KEY) + ">");
                sb.append("<div class='option-item__icon'>");
                sb.append(X_USER);
                sb.append(DIV_END);

                sb.append("<div class='option-item__content'>");
                sb.append("<div class='option-item__main'>");
                sb.append("<h3 class='option-item__title'>Apps authentication </h3>");
                sb.append("<span class='option-item__description'>Get Authentication code for " + escapeHtml(webGui.getSelectedProvider().getDisplayName()) + "</span>");
                sb.append(DIV_END);
                sb.append("<div class='option-item__icon'>");
                sb.append(htmlImage(webGui.getSelectedProvider().getIcon(), ""));
                sb.append(DIV_END);
                sb.append(DIV_END);
                sb.append("</a>");
            }

            if (webGui.getPrefs().getSetup() == 2) {
                sb.append("<a class='option-item' href='#' " + htmlCall(PeigCommand.DOWNLOADS) + ">");
                sb.append("<div class='option-item__icon'>");
                sb.append(X_DOWNLOADS);
                sb.append(DIV_END);

                sb.append("<div class='option-item__content'>");
                sb.append("<div class='option-item__main'>");
                sb.append("<h3 class='option-item__title'>Downloads</h3>");
                sb.append("<span class='option-item__description'>See your download history across all workspaces</span>");
                sb.append(DIV_END);
                sb.append(DIV_END);
                sb.append("</a>");
            }


            if (webGui.hasCamera()) {
                sb.append("<a class='option-item' href='#' " + htmlCall(PeigCommand.SCAN) + ">");
                sb.append("<div class='option-item__icon'>");
                sb.append(X_SCAN);
                sb.append(DIV_END);

                sb.append("<div class='option-item__content'>");
                sb.append("<div class='option-item__main'>");
                sb.append("<h3 class='option-item__title'>Scan QR code</h3>");
                sb.append("<span class='option-item__description'>Use you camera to scan QR code</span>");
                sb.append(DIV_END);
                sb.append(DIV_END);
                sb.append("</a>");
            }

            if (webGui.getPrefs().getSetup() == 2) {
                sb.append("<a class='option-item' href='#' " + htmlCall(PeigCommand.MYPEIG) + ">");
                sb.append("<div class='option-item__icon'>");
                sb.append(X_DEVICES);
                sb.append(DIV_END);

                sb.append("<div class='option-item__content'>");
                sb.append("<div class='option-item__main'>");
                sb.append("<h3 class='option-item__title'>Devices</h3>");
                sb.append("<span class='option-item__description'>Manage your synced devices</span>");
                sb.append(DIV_END);
                sb.append(DIV_END);
                sb.append("</a>");
            } else if (webGui.getPrefs().getSetup() == 1 || webGui.getSelectedProvider() != null) {

                // Below setup 2 the sync entry takes the place of devices; it is shown when setup
                // is 1 or a provider is selected.
                sb.append("<a class='option-item' href='#' " + htmlCall(PeigCommand.BACKUP) + ">");
                sb.append("<div class='option-item__icon'>");
                sb.append(X_REFRESH_ROTATE);
                sb.append(DIV_END);

                sb.append("<div class='option-item__content'>");
                sb.append("<div class='option-item__main'>");
                sb.append("<h3 class='option-item__title'>Sync</h3>");
                sb.append("<span class='option-item__description'>Connect to existing Peig</span>");
                sb.append(DIV_END);
                sb.append(DIV_END);
                sb.append("</a>");
            }

            // Help uses htmlHref, so it goes through a page load rather than a command.
            sb.append("<a class='option-item' " + htmlHref("peig.io/support") + ">");
                sb.append("<div class='option-item__icon'>");
                sb.append(X_SMILE);
                sb.append(DIV_END);

                sb.append("<div class='option-item__content'>");
                sb.append("<div class='option-item__main'>");
                sb.append("<h3 class='option-item__title'>Help</h3>");
                sb.append("<span class='option-item__description'>Need help</span>");
                sb.append(DIV_END);
                sb.append(DIV_END);
            sb.append("</a>");


            sb.append("<a class='option-item' href='#' " + htmlCall(PeigCommand.RECOVER_PEIG) + ">");
                sb.append("<div class='option-item__icon'>");
                sb.append( X_REFRESH_ROTATE);
                sb.append(DIV_END);

                sb.append("<div class='option-item__content'>");
                sb.append("<div class='option-item__main'>");
                sb.append("<h3 class='option-item__title'>Reset Peig</h3>");
                sb.append("<span class='option-item__description'>If you want to wipe all the data from this device</span>");
                sb.append(DIV_END);
                sb.append(DIV_END);
            sb.append("</a>");

            // Version footer. Its click sends PROOF_DEV, and the last home aim and its code are
            // appended when the owner has them.
            sb.append("<div class='option-version' href='#'" + htmlCall(PeigCommand.PROOF_DEV) + ">");
            sb.append(webGui.getVersion());
            if (webGui.getLastHomeAim()!=null)
                sb.append("<br/> HA: " + webGui.getLastHomeAim());
            if (webGui.getLastHomeAimCode()!=null)
                sb.append(" CODE: " + webGui.getLastHomeAimCode());
            sb.append(DIV_END);

        sb.append(DIV_END);

        return sb.toString();
    }


    /**
     * Modal listing workspaces: the selected one first and marked as selected, then every known
     * provider whose spid differs. Each row sends CHANGE_WORKSPACE with the spid escaped for a
     * JavaScript string inside an attribute.
     */
    protected String htmlWorkspaces() {
        cleanButtons();
        StringBuilder sb = new StringBuilder();

        sb.append("<div class='modal fade show modal--small' style='display:block;'>");
        sb.append("<div class='modal-dialog modal-dialog-centered modal-dialog-scrollable'>");
        sb.append("<div class='modal-content'>");
            sb.append("<button class='btn btn-gradient btn-small modal-close' " + htmlCall(PeigCommand.SETTINGS) + "><span>CLOSE</span></button>");

            sb.append("<div class='modal-header'>Change workspace</div>");

            sb.append("<div class='modal-body p-lg-1 p-xl-3' style='overflow-y: auto;'>");
            sb.append("<div class='modal-body__inner'>");

                sb.append("<div class='options p-2'>");

                if (webGui.getSelectedProvider()!=null) {
                    sb.append("<a id='ws-"+ escapeHtml(webGui.getSelectedProvider().getSpid())+"' class='option-item option-item--selected' href='#' " + htmlCall(PeigCommand.CHANGE_WORKSPACE, escapeJsAttr(webGui.getSelectedProvider().getSpid())) + ">");
                    sb.append("<div class='option-item__icon'>");
                    sb.append(htmlImage(webGui.getSelectedProvider().getIcon(),""));
                    sb.append("</div>");
                    sb.append("<div class='option-item__content'>");
                    sb.append("<div class='option-item__main'>");
                    sb.append("<h3 class='option-item__title'>" + escapeHtml(webGui.getSelectedProvider().getDisplayName()) + "</h3>");

                    String title = "Change workspace";
                    // Level 1 relabels the action as continuing or finishing proofing; the leave
                    // button label below follows the same level rule.
                    if (webGui.getSelectedProvider().getLevel()==1)
                        title = "Continue / finish proofing";
                    sb.append("<span class='option-item__description'>" + title + "</span>");
                    sb.append(DIV_END);
                    sb.append("<span class='option-item__description'>" + webGui.getAimStatus(webGui.getSelectedProvider().getSpid()) + "</span>");
                    sb.append(DIV_END);
                    sb.append("</a>");

                    sb.append("<div class='options__separator'></div>");
                }

                for (ServerCommand cmd : webGui.getControls().getKnownProviders()) {
                    // A provider with a null spid is always listed among the others, since the
                    // equality test needs a spid to run.
                    if (webGui.getSelectedProvider()==null || cmd.getSpid()==null || !cmd.getSpid().equals(webGui.getSelectedProvider().getSpid())) {
                        sb.append("<a id='ws-"+ escapeHtml(cmd.getSpid()) + "' class='option-item' href='#' " + htmlCall(PeigCommand.CHANGE_WORKSPACE, escapeJsAttr(cmd.getSpid())) + ">");
                        sb.append("<div class='option-item__icon'>");
                        sb.append(htmlImage(cmd.getIcon(),""));
                        sb.append("</div>");
                        sb.append("<div class='option-item__content'>");
                        sb.append("<div class='option-item__main'>");
                        sb.append("<h3 class='option-item__title'>" + escapeHtml(cmd.getDisplayName()) + "</h3>");

                        String title = "Change workspace";
                        if (cmd.getLevel()==1)
                            title = "Continue / finish proofing";
                        sb.append("<span class='option-item__description'>" + title + "</span>");
                        sb.append(DIV_END);
                        sb.append("<span class='option-item__description'>" + webGui.getAimStatus(cmd.getSpid()) + "</span>");
                        // The leave button appears only where the owner allows removal; otherwise
                        // the refusal is written to the debug log with the spid.
                        if (webGui.canRemoveAim(cmd.getSpid())) {
                            String leaveTxt = "LEAVE WORKSPACE";
                            if (cmd.getLevel()==1)
                                leaveTxt = "Stop proofing process";
                            sb.append("<button id='leave-workspace-"+escapeHtml(cmd.getSpid())+"' class='btn btn-outline-gradient btn-small' " + htmlCall(PeigCommand.DELETE_WORKSPACE, escapeJsAttr(cmd.getSpid())) + "><span>" + leaveTxt + "</span></button>");
                        }
                        else
                            Log.d("Core logic - cannot remove WS: ", cmd.getSpid());

                        sb.append(DIV_END);
                        sb.append("</a>");
                    }
                }

                // Adding a workspace is offered only at setup 2.
                if (webGui.getPrefs().getSetup() == 2) {
                    sb.append("<button id='add-workspace' class='btn btn-outline-gradient btn-small' " + htmlCall(PeigCommand.WORKSPACE) + "><span>ADD WORKSPACE</span></button>");
                }
                sb.append(DIV_END);
            sb.append(DIV_END);
            sb.append(DIV_END);

            sb.append("<div class='modal__footer'>");
            sb.append(DIV_END);
        sb.append(DIV_END);
        sb.append(DIV_END);
        sb.append(DIV_END);

        return sb.toString();
    }


    /**
     * Makes two passes over the same download list: first the downloads still running, then the
     * finished, failed or cancelled ones grouped under date headings.
     */
    public String htmlDownloads() {
        StringBuilder sb = new StringBuilder();

        // Section start
        sb.append("<div class='app-section'>");
            sb.append("<div class='app-section__title'>Download History</div>");
            sb.append("<div class='app-section__body'>");
                String date = "";

                sb.append("<div class='download-section download-section--main'>");
                sb.append("<div class='download-section__title'>Current downloads</div>");
                sb.append("<div class='download-section__items'>");

                // active downloads
                for (DownloadHistory d : webGui.getPeigPersistence().getDownloads()) {
                    // A download counts as running when it is not finished, not cancelled and not
                    // failed.
                    if (!d.isFinished() && !d.isCancel() && !d.isFailed()) {
                        sb.append("<div class='download-item'>");
                        sb.append("<div class='download-item__title'>");
                        sb.append(escapeHtml(d.getFileName()));
                        sb.append(DIV_END);

                        sb.append("<div class='download-item__link'>");
                        sb.append("<a class='' " + htmlHref(d.getUrl()) + " >");
                        sb.append(escapeHtml(d.getUrl()));
                        sb.append("</a>");
                        sb.append(DIV_END);

                        sb.append("<div class='download-item__right'>");
                        sb.append("<div class='download-item__status'>");
                        if (!d.isFinished()) {
                            // Progress shows the percentage when done is positive. Otherwise it
                            // shows the received byte count in whole units by integer division:
                            // 1572864 gives "1 MB", 2048 gives "2 kB", and 500 gives "500 B". When
                            // both values are zero the status stays empty.
                            if (d.getDone() > 0) {
                                sb.append(d.getDone() + "%");

                            } else if (d.getReceived() > 0) {
                                int received = d.getReceived();
                                String receivedStr = "";
                                if (received >= 1024 * 1024) receivedStr = received / (1024 * 1024) + " MB";
                                else if (received >= 1024) receivedStr = received / (1024) + " kB";
                                else receivedStr = received + " B";
                                sb.append(receivedStr);
                            }
                        }
                        sb.append(DIV_END);


                        sb.append("<div class='download-item__actions'>");
                        // The cancel control appears only when the download reports isShowCancel
                        // and is neither finished nor cancelled.
                        if (!d.isFinished() && !d.isCancel() && d.isShowCancel()) {
                            sb.append("<span class='btn btn-app btn-danger btn-sm' " + htmlCall(PeigCommand.CANCEL_DOWNLOAD, d.getId()) + ">");
                            sb.append("cancel");
                            sb.append(SPAN_END);
                        }
                        sb.append(DIV_END);
                        sb.append(DIV_END);


                        sb.append(DIV_END);
                    }
                }
                sb.append(DIV_END);
                sb.append(DIV_END);


                // downloads history
                date = "";
                // A new date section starts whenever an item's date differs from the previous
                // item's, so the grouping depends on the list order. Dates A, B, A produce three
                // sections, two of them headed A.
                for (DownloadHistory d : webGui.getPeigPersistence().getDownloads()) {
                    if (d.isFinished() || d.isFailed() || d.isCancel()) {
                        if (!d.getDate().equals(date)) {
                            // The first section has nothing open to close. Each later one first
                            // closes the previous section's item list and section div.
                            if (!"".equals(date)) {
                                // do not add in the first run
                                sb.append(DIV_END);
                                sb.append(DIV_END);
                            }

                            date = d.getDate();
                            // first time download date
                            sb.append("<div class='download-section download-section--history'>");
                            sb.append("<div class='download-section__title'>" + escapeHtml(d.getDate()) + "</div>");
                            sb.append("<div class='download-section__items'>");
                        }

                        sb.append("<div class='download-item'>");
                            sb.append("<div class='download-item__title'>");
                            sb.append(escapeHtml(d.getFileName()));
                            sb.append(DIV_END);

                            sb.append("<div class='download-item__link'>");
                            sb.append("<a " + htmlHref(d.getUrl()) + " >");
                            sb.append(escapeHtml(d.getUrl()));
                            sb.append("</a>");
                            sb.append(DIV_END);

                            sb.append("<div class='download-item__right'>");
                            sb.append("<div class='download-item__status'>");
                            // Finished downloads get no status text; only cancelled or failed ones
                            // are labelled.
                            if (d.isCancel())
                                sb.append("canceled");
                            else if (d.isFailed())
                                sb.append("failed");
                            sb.append(DIV_END);

                            sb.append("<div class='download-item__actions'>");
                            sb.append("<span class='clickable btn btn-app btn-dark btn-sm' style='' " + htmlCall(PeigCommand.REMOVE_DOWNLOAD, d.getId()) + ">");
                            sb.append("remove");
                            sb.append(SPAN_END);
                            sb.append(DIV_END);
                            sb.append(DIV_END);


                        sb.append(DIV_END);
                    }
                }

                // Closes the last date section only when at least one history item was drawn,
                // which matches the opens above.
                if (!"".equals(date)) {
                    // close the last date section
                    sb.append(DIV_END);
                    sb.append(DIV_END);
                }

                sb.append(DIV_END); // section body
            sb.append(DIV_END); // section
        sb.append(DIV_END);

        return sb.toString();
    }


    /**
     * Shows an introductory dialog and blocks the calling thread until it is dismissed. It does
     * not call cleanButtons, so buttons from the previous screen stay registered next to the two
     * added here.
     */
    protected void htmlPictureBoardStoryFirstRun() {
        StringBuilder sb = new StringBuilder();

        //BUTTON ID: -1
        HtmlButton cancel = addMenuButton(webGui.getPeigRes().get_cancel(), -1, new Runnable() {
            @Override
            public void run() {
                dialog = null;
            }
        }, "");
        cancel.setId("cancel");

        //BUTTON ID: 0
        HtmlButton cont = addButton(webGui.getPeigRes().get_continueKey(), 0, null, X_GRADIENT_BUTTON + X_BTN2);
        sb.append(cont.html());
        sb.append(DIV_END);
        // Only cont is passed to htmlDialog. It has no action, so pressing it makes processButton
        // clear the dialog. The cancel button is reached only through answer -1, whose action
        // clears the dialog too.
        dialog = htmlDialog(webGui.getPeigRes().get_pc_create_now(), null, webGui.getPeigRes().get_pc_create_now_text(), cont, null, null);
        webGui.refreshResources();

        // Polls every 100 ms, yielding before each sleep. An interrupt is printed and the wait
        // goes on, so only a null dialog ends it.
        while (dialog!=null) {
            try {
                Thread.yield();
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each pin button becomes a link whose href carries the directive plus ?pin= and its answer,
     * whose click calls changePin(this), and whose content is the button image. An empty or null
     * list renders nothing.
     */
    protected String renderPinButtons() {
        if (pinButtons ==null || pinButtons.size()==0) {
            return "";
        } else {
            // creating keyboard
            StringBuilder sb = new StringBuilder();

            sb.append("<div class='code-keyboard code-keyboard--image '>");

            for (HtmlButton button : pinButtons) {
                sb.append("<a class='code-keyboard__item' ");
                sb.append(" href='" + webGui.getPeigDirective() + "?pin=" + button.getAnswer() + "'");
                sb.append(" onclick='changePin(this);'");
                if (button.getId()!=null)
                    sb.append(" id='" +  button.getId() + "'");
                sb.append(">");
                sb.append(htmlImage(button.getValue(),""));
                sb.append("</a>");
            }

            sb.append(DIV_END);
            return sb.toString();
        }
    }


    /**
     * Message and selector flag for the picture-code dialog, written by htmlPictureBoardStory
     * together with pictureTitle.
     */
    private String pictureMessage = null;
    private boolean pictureSelector = false;

    /**
     * Rebuilt on every render through the PF_DIALOG marker. It clears all buttons, then registers
     * again reset (-2), the pin buttons, continue (1), cancel (0) and, optionally, the mode switch
     * (3), so every answer refers to the markup of this render.
     */
    protected String htmlPersonalCodeDialog() {
        String title = pictureTitle;
        String message = pictureMessage;
        boolean selector = pictureSelector;


        cleanButtons();
        StringBuilder sb = new StringBuilder();

        sb.append("<div class='d-flex align-items-center justify-content-center flex-column p-2 p-md-2 text-center'>");
        sb.append("<h2 class='mb-2'>");
        sb.append(title);
        sb.append("</h2>");
        sb.append("<p class='mb-4 ps-2 pe-2 fs-12'>");
        sb.append(message);
        sb.append("</p>");
        sb.append("<div class='d-flex align-items-center justify-content-center mb-2'>");
        sb.append("<div class='code-input' id='pin-box'>");

        // With 14 chosen pictures the box still shows 10 spans; with 3 it shows 3.
        int cnt = webGui.getPictureBoard().getChosenCount();
        // one placeholder per chosen picture, at most 10
        if (cnt!=0) {
            if (cnt > 10)
                cnt = 10;
            for (int i = 0; i < cnt; i++) {
                sb.append("<span></span>");
            }
        }

        sb.append("</div>");

        // BUTTON ID: -2
        HtmlButton reset = addButton(webGui.getPeigRes().get_reset(), -2, new Runnable() {
            @Override
            public void run() {
                // Reset empties the board's chosen items and refreshes, which renders this dialog
                // again with no spans and with continue hidden.
                webGui.getPictureBoard().resetChosen();
                webGui.refreshResources();
            }
        }, " btn btn-link  ml-3");
        reset.setId("reset");
        sb.append(reset.html());

        sb.append("</div>");

        sb.append("<div class=''>");


        // render icons
        int index = 0;
        // A null image is skipped but still advances index, so each answer stays tied to its
        // position on the board. Answers and ids come from the board's i(index).
        if (webGui.getPictureBoard().getImages() != null) {
            for (byte[] imageBytes : webGui.getPictureBoard().getImages()) {
                if (imageBytes != null) {
                    addPinButton(webGui.getPictureBoard().i(index), "pin-" + webGui.getPictureBoard().i(index), imageBytes, ButtonType.KEYBOARD);
                }
                index++;
            }
        }

        sb.append(renderPinButtons());

        sb.append(DIV_END);
        sb.append("<div class='d-flex justify-content-center'>");



        // BUTTON ID: 1
        HtmlButton ok = addButton(webGui.getPeigRes().get_continueKey(), 1, new Runnable() {
            @Override
            public void run() {
                // Continue only closes the dialog; htmlPictureBoardStory then decides from answer
                // what to return.
                dialog = null;
            }
        },  X_GRADIENT_BUTTON + X_BTN1 + " me-2");
        ok.setId("ok");

        // BUTTON ID: 0
        HtmlButton cancel = addButton(webGui.getPeigRes().get_cancel(), 0, new Runnable() {
            @Override
            public void run() {
                dialog = null;
            }
        }, X_OUTLINE_BUTTON + X_BTN1 + " me-2");
        cancel.setId("cancel");

        // Continue stays hidden until at least one picture is chosen.
        if (webGui.getPictureBoard().getChosenCount() == 0) {
            ok.addCss("hidden");
        }

        sb.append(cancel.html());
        sb.append(ok.html());


        // The mode switch is offered only when the caller asked for a selector and nothing is
        // chosen yet. Its label is get_lf_picture_kb in mode 0 and get_lf_pin_kb otherwise.
        if (selector && webGui.getPictureBoard().getChosenCount() == 0) {
            String name = webGui.getPeigRes().get_lf_picture_kb();
            if (webGui.getPictureBoard().getMode()!=0)
                name = webGui.getPeigRes().get_lf_pin_kb();

            //BUTTON ID: 3
            HtmlButton select = addButton(name, 3, new Runnable() {
                @Override
                public void run() {
                    // Mode 1 becomes 0 and any other mode becomes 1, then the board is toggled and
                    // the dialog redrawn.
                    int mode = webGui.getPictureBoard().getMode();
                    if (mode == 1)
                        mode = 0;
                    else
                        mode = 1;

                    webGui.getPictureBoard().toggle(mode);
                    webGui.refreshResources();
                }
            }, " btn btn-link ml-3");

            select.setId("select");
            sb.append(select.html());
        }



        sb.append(DIV_END);
        sb.append(DIV_END);


        return sb.toString();
    }



    // REPLICA BUTTONS
    protected String htmlReplica() {
        // Rebuilt on every render through the DIALOG_REPLICA marker. It shows six code slots, the
        // pin keyboard that getReplicaStory registered, and reset, sync and cancel buttons. Unlike
        // htmlPersonalCodeDialog it does not call cleanButtons, so the pin buttons set up once by
        // getReplicaStory stay in place; its own three buttons are added again on each render, and
        // getButton resolves each answer to the first one added.
        StringBuilder sb = new StringBuilder();

        sb.append("<div class='home-template bg-abstract-primary-2 no-header'>");

        sb.append("<div class='home-intro bg-abstract-primary-in mb-2 mb-md-3'>");
        sb.append("<div class='home-intro__top'>");
        sb.append("Sync new device");
        sb.append(DIV_END);

        sb.append("<div class='home-intro__default d-flex align-items-center justify-content-center'>");
            sb.append("<div class='text-center mb-4'>");

            sb.append("<p>Enter verification code:</p>");

                sb.append("<div class='d-flex justify-content-center' id='results'>");
                sb.append("&nbsp;");
                int cnt = 0;
                if (listAnswer!=null)
                    cnt = listAnswer.size();
                // There are always six slots: with three answers collected, three show images and
                // three show "-". Entries beyond six are not displayed.
                for (int i = 0; i < 6; i++) {
                    if (i < cnt) {
                        sb.append("<div class='sync-code-input sync-code-input--filled'>" + htmlImage(listAnswer.get(i),"") + "</div>");
                    } else {
                        sb.append("<div class='sync-code-input sync-code-input-empty'>-</div>");
                    }
                }
                sb.append(DIV_END);

            // BUTTON ID: -2 - reset button
            HtmlButton reset = addButton(webGui.getPeigRes().get_reset(), -2, new Runnable() {
                                             @Override
                                             public void run() {
                                                 // Reset replaces listAnswer with a new empty list
                                                 // rather than clearing it, then refreshes so the
                                                 // slots empty.
                                                 listAnswer = new ArrayList<byte[]>();
                                                 webGui.refreshResources();
                                             }
                                         }, " btn btn-link  ml-3");
            reset.setId("reset");
            sb.append(reset.html());

            sb.append("<div class='d-flex justify-content-center'>");
            sb.append(renderPinButtons());
            sb.append(DIV_END);

        sb.append(DIV_END);
        sb.append(DIV_END);

        sb.append(DIV_END);

        sb.append("<div class='d-flex'>");

            // BUTTON ID: 1
            HtmlButton ok = addButton("Sync device", 1, new Runnable() {
                @Override
                public void run() {
                    // Sync only closes the dialog; getReplicaStory then returns whatever
                    // listAnswer holds at that moment.
                    dialog = null;
                }
            }, X_GRADIENT_BUTTON + X_BTN1 + " me-2");
            ok.setId("ok");

            // BUTTON ID: 0
            HtmlButton cancel = addButton(webGui.getPeigRes().get_cancel(), 0, new Runnable() {
                @Override
                public void run() {
                    // Cancel empties listAnswer before closing, so getReplicaStory returns an
                    // empty list, and it records a flow event.
                    listAnswer = new ArrayList<byte[]>();
                    dialog = null;
                    Flow.write("iconsListOnSecondaryDeclined");
                }
            }, X_OUTLINE_BUTTON + X_BTN1 + " me-2");
            cancel.setId("cancel");

            sb.append(cancel.html());
            sb.append(ok.html());
        sb.append(DIV_END);
        sb.append(DIV_END);
        return sb.toString();
    }


    /**
     * First of two steps on the device that already holds the account: it shows the
     * synchronization code from the last home aim. Its Proceed control is pure page script that
     * removes step-1 and shows the element with id step-2, so the fragment from
     * htmlWaitingReplicaDialog2 must be on the page at the same time.
     */
    public String htmlWaitingReplicaDialog1(String message, List<byte[]> story, PeigUserWorkflow workflow) {
        StringBuilder sb = new StringBuilder();

        sb.append("<div id='step-1' class='home-template no-header bg-abstract-primary-2'>");
            sb.append("<div class='home-intro bg-abstract-primary-in mb-4'>"); // waiting dialogs
                sb.append("<div class='home-intro__top'>"); // waiting dialog
                    sb.append("Device identification");
                sb.append(DIV_END);

                sb.append("<div class='home-intro__default d-flex align-items-center justify-content-center'>"); // waiting dialog
                    sb.append("<div class='text-center mb-4'>");
                        sb.append("<p>Synchronization code</p>");
                        sb.append("<div class='home-intro__inner'>");
                            sb.append("<h1 class='mt-3'>" +  webGui.getLastHomeAimCode() + "</h1>");
                        sb.append(DIV_END);

                    sb.append(DIV_END);
                sb.append(DIV_END);

            sb.append(DIV_END);


            sb.append("<div class='d-flex'>");
                // Proceed sends nothing back. It hides and removes step-1 and sets step-2 to
                // display flex, all inside the page.
                sb.append("<div onclick='document.getElementById(\"step-1\").style.display = \"none\"; document.getElementById(\"step-1\").remove(); document.getElementById(\"step-2\").style.display= \"flex\";' class='" + X_GRADIENT_BUTTON + " me-2'>");
                    sb.append("Proceed");
                sb.append(DIV_END);


                // BUTTON ID: 3
                HtmlButton cancel = addButton(webGui.getPeigRes().get_cancel(), 3, null, X_OUTLINE_BUTTON);
                // Cancel (answer 3) clears the dialog, asks the workflow to recall replica
                // confirmation, records a flow event and sets BACKUP as the last screen. Answer 3
                // keeps it apart from the cancel (0) and continue (1) of step 2, so both steps can
                // be registered at once.
                cancel.setAction(new Runnable() {
                    @Override
                    public void run() {
                        dialog = null;
                        workflow.setRecallConfirmReplica(true);
                        Flow.write("uniqueCodeOnPrimaryDeclined");
                        webGui.setLastScreen(PeigCommand.BACKUP);
                    }
                });
                cancel.setId("cancel");
                sb.append(cancel.html());
            sb.append(DIV_END);

        sb.append(DIV_END);

        return sb.toString();
    }


    /**
     * Second step, hidden until the script of step 1 shows it. It lists the story images as the
     * verification code. Continue (1) only closes the dialog; cancel (0) does the same work as the
     * cancel of step 1 under a different flow event name.
     */
    public String htmlWaitingReplicaDialog2(String message, List<byte[]> story, PeigUserWorkflow workflow) {
        StringBuilder sb = new StringBuilder();

        // display:none here is what step 1's Proceed script overrides to flex.
        sb.append("<div id='step-2' class='home-template no-header bg-abstract-primary-2' style='display:none;'>");
        sb.append("<div class='home-intro bg-abstract-primary-in mb-4'>"); // waiting dialogs
        sb.append("<div class='home-intro__top'>"); // waiting dialog
        sb.append("Sync new device");
        sb.append(DIV_END);

        sb.append("<div class='home-intro__default d-flex align-items-center justify-content-center'>"); // waiting dialog
        sb.append("<div class='text-center'>");
        sb.append("<p >Verification code to sync your new device</p>");

        sb.append("<div class='d-flex justify-content-center mb-2'>");
        for (int i=0; i<story.size(); i++) {
            sb.append("<div class='sync-code-input sync-code-input-empty'>");
                sb.append("<span>");
                    sb.append(htmlImage(story.get(i),""));
                sb.append(SPAN_END);
            sb.append(DIV_END);
        }
        sb.append(DIV_END);

        sb.append(DIV_END);
        sb.append(DIV_END);
        sb.append(DIV_END);

        sb.append("<div class='d-flex'>");
        // BUTTON ID: 1
        HtmlButton ok = addButton(webGui.getPeigRes().get_continueKey(), 1, new Runnable() {
                                      @Override
                                      public void run() {
                                          dialog = null;
                                      }
                                  }, X_GRADIENT_BUTTON + " me-2");
        ok.setId("ok");

        // BUTTON ID: 0
        HtmlButton cancel = addButton(webGui.getPeigRes().get_cancel(), 0, null, X_OUTLINE_BUTTON + " me-2");
        cancel.setAction(new Runnable() {
            @Override
            public void run() {
                dialog = null;
                workflow.setRecallConfirmReplica(true);
                Flow.write("iconsListOnPrimaryDeclined");
                webGui.setLastScreen(PeigCommand.BACKUP);
            }
        });
        cancel.setId("cancel");
        sb.append(cancel.html());
        sb.append(DIV_END);

        sb.append(DIV_END);

        return sb.toString();
    }



    // static HTML rendered views
    public String htmlWelcome() {
        // Welcome screen with Sign Up (1), which leads to WORKSPACE, and Sign In (2), which leads
        // to CONNECT_REPLICA. Each action clears the buttons before refreshing, so the next screen
        // starts with an empty registry.
        cleanButtons();
        StringBuilder sb = new StringBuilder();

        sb.append("<div class='home-template bg-abstract-primary-2'>");
            sb.append("<div class='home-intro bg-abstract-primary-in mb-2 mb-md-3'>");
                sb.append("<div class='home-intro__main'>");
                    sb.append("<div class='home-intro__slide home-intro__slide--active'>");
                        sb.append("<h1>Hello</h1>");



                    sb.append(DIV_END);
                sb.append(DIV_END);

            sb.append(DIV_END);

            sb.append("<div class='d-flex'>");
                // BUTTON ID: 1
                HtmlButton signUp = addButton("Sign Up", 1, null, X_GRADIENT_BUTTON + " me-2");
                signUp.setAction(new Runnable() {
                    @Override
                    public void run() {
                        webGui.setScreen(PeigCommand.WORKSPACE);
                        cleanButtons();
                        webGui.refreshResources();
                    }
                });
                sb.append(signUp.html());

                // BUTTON ID: 2
                HtmlButton SignIn = addButton("Sign In", 2, null, X_OUTLINE_BUTTON + " ");
                SignIn.setAction(new Runnable() {
                    @Override
                    public void run() {
                        webGui.setScreen(PeigCommand.CONNECT_REPLICA);
                        cleanButtons();
                        webGui.refreshResources();
                    }
                });
                sb.append(SignIn.html());


            sb.append(DIV_END);


            sb.append("<div class='" + X_BOTTOM + "'>");
        sb.append(DIV_END);

        sb.append(DIV_END);

        return sb.toString();
    }


    /**
     * Join-workspace screen made from htmlWorkspace2 (name input and hint list) and
     * htmlWorkspaceBottom (buttons). cleanButtons runs first because htmlWorkspaceBottom registers
     * its buttons into the lists.
     */
    public String htmlWorkspace() {
        cleanButtons();
        StringBuilder sb = new StringBuilder();

        sb.append("<div class='app-body-XXX'>");
            sb.append("<div class='home-template bg-abstract-primary-2 no-headerno-bar'>");
                sb.append("<div class='home-intro bg-abstract-primary-in mb-4'>");
                    sb.append("<div class='home-intro__top'>");
                        sb.append("Join workspace");
                    sb.append(DIV_END);
                    sb.append("<div class='home-intro__default d-flex align-items-center justify-content-center'>");
                        sb.append("<div id='" + ID_WORKSPACE_DIV + "'>");
                            sb.append("<p class='text-e fs-14 text-center'>What's the name of the workspace you want to join?</p>");

                            // add hints dialog
                            sb.append(htmlWorkspace2());
                        sb.append(DIV_END);
                    sb.append(DIV_END);

                sb.append(DIV_END);

                // The bottom part is added after the intro box so its cancel and confirm buttons
                // are registered during this render.
                sb.append(htmlWorkspaceBottom());

            sb.append(DIV_END);
        sb.append(DIV_END);

        return sb.toString();
    }


    /**
     * Workspace name input with focus and blur hooks, plus an empty hint container positioned
     * under it. initUrl is always empty here, so the field starts blank.
     */
    public String htmlWorkspace2() {
        StringBuilder sb = new StringBuilder();

        sb.append("<div class='home-intro__inner'>");

            sb.append("<div class='ms-auto me-auto'>");
                sb.append("<div class='input-group mb-3'>");
                String initUrl = "";
                sb.append("<input onfocus='fixFocus(this, event);' onblur='fixBlur(event); return true;' autocomplete='off' type='text' class='form-control bg-white text-center' autocomplete='off' id='" + ID_WORKSPACE_INPUT + "' data-type='workspace' placeholder='Enter workspace name' value='" + initUrl +  "'>");
                sb.append(DIV_END);
            sb.append(DIV_END);

            sb.append("<div class='position-relative'>");
                sb.append("<div class='list-group position-absolute w-100' id='workspace-hints'>");

                sb.append(DIV_END);
            sb.append(DIV_END);

        sb.append(DIV_END);

        return sb.toString();
    }


    /**
     * The visible join control calls the page function checkWorkspace(); cancel (0) and confirm
     * (1) start hidden.
     */
    public String htmlWorkspaceBottom() {
        StringBuilder sb = new StringBuilder();

        sb.append("<div class='d-flex align-items-center justify-content-center'>");

            sb.append("<div  id='" + ID_CHECK_WORKSPACE + "' class='" + X_GRADIENT_BUTTON + "' onclick='checkWorkspace();'>");
            sb.append(webGui.getPeigRes().get_join_workspace());
            sb.append(DIV_END);


            // BUTTON ID: 0
            HtmlButton cancel = addButton(webGui.getPeigRes().get_cancel(), 0, null, X_OUTLINE_BUTTON + X_BTN1 + "hidden  me-3");
            // X_BTN1 ends in a space, so the "hidden" that follows becomes a separate class: "
            // btn-1 hidden  me-3".
            cancel.setId("workspace-cancel");
            cancel.setType(ButtonType.NUMBER);
            cancel.setAction(new Runnable() {
                @Override
                public void run() {
                    cleanButtons();
                    webGui.setScreen(PeigCommand.WELCOME);
                    webGui.refreshResources();
                }
            });
            sb.append(cancel.html());

            // BUTTON ID: 1
            HtmlButton ok = addButton("Proceed", 1, null, "hidden " +  X_GRADIENT_BUTTON + X_BTN1 + " me-3");
            ok.setId("workspace-confirm");
            ok.setType(ButtonType.WORKSPACE);
            ok.setAction(new Runnable() {
                @Override
                public void run() {
                    // Confirm drops the registry and then queues the real work, so answerStr is
                    // read when that runnable runs, not at the moment of the click.
                    cleanButtons();
                    // getting WEB UI to call answer
                    webGui.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            if (answerStr!=null && !"".equals(answerStr)) {

                                if (!answerStr.startsWith("https://") && !answerStr.startsWith("http://")) {
                                    if (answerStr.indexOf("dralenia-join") == -1) {
                                        answerStr = answerStr + "/dralenia-join";
                                        answerStr = StringUtils.replace(answerStr, "//", "/");
                                    }
                                    answerStr = "https://" + answerStr;
                                }


                                // Loads the built URL and refreshes; an empty answer only
                                // refreshes.
                                webGui.loadPage(answerStr);
                                webGui.refreshResources();
                            }
                            else
                                webGui.refreshResources();
                        }
                    });
                }
            });
            sb.append(ok.html());

        sb.append(DIV_END);

        return sb.toString();
    }

    /**
     * Device identification screen with a code input, a Synchronize button (1, type TEXT) and a
     * link (2) into the join flow for users without another device.
     */
    public String htmlConnectReplica() {
        cleanButtons();
        StringBuilder sb = new StringBuilder();

        sb.append("<div class='app-body-XXX'>"); // app-body
        sb.append("<div class='home-template bg-abstract-primary-2'>");

                sb.append("<div class='home-intro bg-abstract-primary-in mb-4'>");
                    sb.append("<div class='home-intro__top'>");
                        sb.append("Device identification");
                    sb.append(DIV_END);

                    sb.append("<div class='home-intro__default d-flex align-items-center justify-content-center'>");
                        sb.append("<div>");
                            sb.append("<p class='text-e fs-14 text-center'>Enter synchronization code from your other authorized device</p>");
                            sb.append("<div class='home-intro__inner'>");
                                sb.append("<div class='ms-auto me-auto'>");
                                    sb.append("<div class='input-group mb-3'>");
                                        sb.append(" <input id='" + ID_PEIG_TEXT_INPUT + "'  type='text' value='' placeholder='Enter code' class='form-control bg-white text-center' autocomplete='off' >");
                                    sb.append(DIV_END);
                                sb.append(DIV_END);
                        sb.append(DIV_END);
                    sb.append(DIV_END);
                sb.append(DIV_END);
            sb.append(DIV_END);

            sb.append("<div class='d-flex flex-column align-items-center justify-content-center'>");

            // BUTTON ID: 1
            HtmlButton replicaConfirm = addButton("Synchronize", 1, new Runnable() {
                @Override
                public void run() {
                    // Remembers the current screen and switches to WORKING before the HTTP lookup,
                    // so the spinner shows while getHttp runs on this thread.
                    webGui.setLastScreen(webGui.getScreenType());
                    webGui.setScreen(PeigCommand.WORKING);
                    webGui.refreshResources();
                    // answerStr is appended to the catalog's findHostByAlias query as it stands.
                    String catUrl = webGui.getCatalogAddress() + "/findHostByAlias?alias=" + answerStr;
                    String replicaUrl = webGui.getHttp(catUrl);

                    // A non-empty host loads its backup page, over https unless the prototype
                    // reports a local setup. A null or empty reply shows a blocking error, waits
                    // for OK, then returns to CONNECT_REPLICA.
                    if (replicaUrl != null && !"".equals(replicaUrl)) {
                        if (!WebGuiPrototype.isLocal()) {
                            webGui.loadPage("https://" + replicaUrl + "/dralenia-onboard/backupPage");
                        } else {
                            webGui.loadPage("http://" + replicaUrl + "/dralenia-onboard/backupPage");
                        }
                    } else {
                        webGui.errorBlockingDialog("Incorrect synchronization code.");
                        webGui.setScreen(PeigCommand.CONNECT_REPLICA);
                        webGui.refreshResources();
                    }
                }
            }, X_GRADIENT_BUTTON );
            replicaConfirm.setType(ButtonType.TEXT);
            sb.append(replicaConfirm.html());


            // BUTTON ID: 2
            HtmlButton toOnboard = addButton("I lost all my devices", 2, new Runnable() {
                @Override
                public void run() {
                    webGui.setScreen(PeigCommand.WORKSPACE);
                    webGui.refreshResources();
                }
            }, "btn btn-link mt-3");
            toOnboard.setType(ButtonType.NAVIGATION);
            sb.append(toOnboard.html());


        sb.append(DIV_END);
        sb.append(DIV_END);
        sb.append(DIV_END);

        return sb.toString();
    }


    /**
     * Sets a dialog with a single Done button (1) that has no action, so pressing it makes
     * processButton close the dialog. It also resets the display mode to DEFAULT and returns at
     * once without a refresh, so the dialog appears on the next render. message is inserted as
     * header markup.
     */
    public void displayNonBlockingDialog(String message, String guiControl) {
        cleanButtons();

        webGui.setDisplayMode(DisplayMode.DEFAULT);

        // BUTTON ID: 1
        HtmlButton ok = addButton(webGui.getPeigRes().get_done(), 1, null, X_GRADIENT_BUTTON + X_BTN2);
        dialog = htmlDialog(message, null, null, ok, null, null);
    }


    /**
     * Shows html under header with an OK button (0) and blocks until the dialog is cleared. OK has
     * no action, so processButton clears it.
     */
    public void displayBlockingHtmlDialog(String header, String html) {
        cleanButtons();

        // BUTTON ID: 0
        HtmlButton ok = addButton(webGui.getPeigRes().get_ok(), 0, null, X_GRADIENT_BUTTON + X_BTN2);
        dialog = htmlDialog(header, null, html, ok, null, null);
        webGui.refreshResources();
        // Same 100 ms wait as the other blocking dialogs; an interrupt is printed and the loop
        // continues.
        while (dialog!=null) {
            try {
                Thread.yield();
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same flow as displayBlockingHtmlDialog with the success icon and no html block; interrupts
     * are logged rather than printed.
     */
    public void successBlockingDialog(String errorText) {
        cleanButtons();

        // BUTTON ID: 0
        HtmlButton ok = addButton(webGui.getPeigRes().get_ok(), 0, null, X_GRADIENT_BUTTON + X_BTN2);
        dialog = htmlDialog(errorText, null, null, ok, null, X_SUCCESS);
        webGui.refreshResources();
        while (dialog!=null) {
            try {
                Thread.yield();
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Log.e(TAG, e);
            }
        }
    }


    /**
     * Failure-icon version. Callers such as the Synchronize action stay blocked here until OK is
     * pressed.
     */
    public void errorBlockingDialog(String errorText) {
        cleanButtons();

        // BUTTON ID: 0
        HtmlButton ok = addButton(webGui.getPeigRes().get_ok(), 0, null, X_GRADIENT_BUTTON + X_BTN2);
        dialog = htmlDialog(errorText, null, null, ok, null, X_FAILURE);
        webGui.refreshResources();
        while (dialog!=null) {
            try {
                Thread.yield();
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Log.e(TAG, e);
            }
        }
    }


    /**
     * No (0) and OK (1) both have no action, so either click clears the dialog through
     * processButton.
     */
    public int verifyHtmlDialog(String html) {
        cleanButtons();

        // BUTTON ID: 0
        HtmlButton cancel = addButton(webGui.getPeigRes().get_no(), 0, null, X_OUTLINE_BUTTON + X_BTN1 + " me-2");
        // BUTTON ID: 1
        HtmlButton ok = addButton(webGui.getPeigRes().get_ok(), 1, null, X_GRADIENT_BUTTON + X_BTN1 + " me-2");
        // button1 is cancel and button2 is ok, so No is drawn first.
        dialog = htmlDialog(null, null, html, cancel, ok, null);
        webGui.refreshResources();
        while (dialog!=null) {
            // waiting for action...
            try {
                Thread.yield();
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Returns whatever setAnswer stored before the dialog closed, not the button that
        // processButton found.
        return answer;
    }


    /**
     * Same wait-and-return pattern, with dialogText as the header and miniText as the heading
     * under it.
     */
    public int verifyTitleDialog(String dialogText, String miniText, String yes, String no) {
        cleanButtons();

        // Null labels fall back to the resource OK and No texts.
        if (yes == null)
            yes = webGui.getPeigRes().get_ok();

        if (no == null)
            no = webGui.getPeigRes().get_no();

        // BUTTON ID: 0
        HtmlButton cancel = addButton(no, 0, null, X_OUTLINE_BUTTON + X_BTN1 + " me-2");

        // BUTTON ID: 1
        HtmlButton ok = addButton(yes, 1, null, X_GRADIENT_BUTTON + X_BTN1 + " me-2");

        // Cancel is passed first, so No sits on the left of Yes.
        dialog = htmlDialog(dialogText, miniText, null, cancel, ok, null);
        webGui.refreshResources();
        while (dialog!=null) {
            // waiting for action...
            try {
                Thread.yield();
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return answer;
    }


    /**
     * The icon argument is base64 text for the String overload of htmlImage.
     */
    public int verifyIconDialog(String dialogText, String dialogTitle, String iconData) {
        cleanButtons();

        // BUTTON ID: 0
        HtmlButton cancel = addButton(webGui.getPeigRes().get_no(), 0, null, X_OUTLINE_BUTTON + X_BTN1 + " me-2");

        // BUTTON ID: 1
        HtmlButton ok = addButton(webGui.getPeigRes().get_yes(), 1, null, X_GRADIENT_BUTTON + X_BTN1 + " me-2");
        // Here ok is passed before cancel, so Yes (1) sits left of No (0), the reverse of the
        // other verify dialogs.
        dialog = htmlDialog(dialogTitle, dialogText, null, ok, cancel, htmlImage(iconData,""));
        webGui.refreshResources();
        while (dialog!=null) {
            // waiting for action...
            try {
                Thread.yield();

                Thread.sleep(100);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return answer;
    }

    /**
     * Same dialog, but the icon arrives as raw bytes and is base64-encoded by htmlImage.
     */
    public int verifyIconDialog(String dialogText, String dialogTitle, byte[] iconData) {
        cleanButtons();

        // BUTTON ID: 0
        HtmlButton cancel = addButton(webGui.getPeigRes().get_no(), 0, null, X_OUTLINE_BUTTON + X_BTN1 + " me-2");

        // BUTTON ID: 1
        HtmlButton ok = addButton(webGui.getPeigRes().get_yes(), 1, null,  X_GRADIENT_BUTTON + X_BTN1 + " me-2");
        dialog = htmlDialog(dialogTitle, dialogText, null, ok, cancel, htmlImage(iconData,""));
        webGui.refreshResources();
        while (dialog!=null) {
            // waiting for action...
            try {
                Thread.yield();

                Thread.sleep(100);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return answer;
    }

    /**
     * Registers no buttons and does not refresh. The dialog stays until another assignment
     * replaces it or a processButton or processSelection call with an unmatched answer clears it.
     */
    public void displayIconNonBlocking(String message, byte[] iconData) {
        cleanButtons();
        dialog = htmlDialog(message, null, null, null, null, htmlImage(iconData,""));
    }

    /**
     * Registers one REPLICA pin button per icon, with answers 0 to n-1 and ids pin-0 onward, shows
     * the replica dialog and blocks until it closes. Each tap that reaches setPin appends that
     * icon's bytes, so the result lists the chosen images in tap order. Cancel yields an empty
     * list.
     */
    public List<byte[]> getReplicaStory(int x, int y, byte[][] icons) {
        cleanButtons();
        listAnswer = new ArrayList<byte[]>();

        int index = 0;
        HtmlButton btn;
        for (byte[] imageBytes : icons) {
            btn = addPinButton(index, "pin-" + index, imageBytes, ButtonType.REPLICA);
            btn.setCss("code-keyboard__item");
            index++;
        }

        dialog = DIALOG_REPLICA; // display dialog for replicas
        webGui.refreshResources();

        // Waits in 100 ms steps without yielding; an interrupt is swallowed and the loop keeps
        // waiting.
        while (dialog!=null) {
            // waiting for action...
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }

        return listAnswer;
    }



    /**
     * Stores title, message and selector for htmlPersonalCodeDialog, shows the PF_DIALOG marker
     * and blocks until the dialog closes.
     */
    public byte[] htmlPictureBoardStory(String title, String message, String hint, boolean selector) {
        pictureTitle = title;
        pictureMessage = message;
        pictureSelector = selector;

        dialog = PF_DIALOG;
        webGui.refreshResources();
        while (dialog!=null) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Answer 1, set through setAnswer, returns the result of resetChosen on the picture board.
        // Any other answer returns byteAnswer from the last processSelection, which is null if
        // none happened.
        if (answer == 1) {
            return webGui.getPictureBoard().resetChosen();
        }

        return byteAnswer;
    }


}
