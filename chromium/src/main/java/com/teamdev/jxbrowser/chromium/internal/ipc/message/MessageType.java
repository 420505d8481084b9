/*
 * Gives each message type a numeric code and a Message subclass, and resolves either of these back
 * to the type. Constants built with the two-argument constructor get synchronous false; only the
 * last five constants pass true through the three-argument one. Both from methods scan values() in
 * declaration order and return the first match, so codes and classes must stay unique across
 * constants. The two lookups differ on a miss: an unknown code gives null, while an unknown class
 * throws.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

/**
 * This enumeration contains all available Message types with their corresponding values
 * and implementation class.
 * <p/>
 * Browser --> Renderer communication (the <i>execution</i> side) is represented by numbers
 * starting from 0 (e.g. CreateBrowser(0), DisposeBrowser(1) etc.)
 * <p/>
 * Renderer --> Browser communication (the <i>listening</i> side) is represented by numbers
 * starting from 502 (e.g. OnPaint(502), OnCursorChange(503) etc.)
 */
public enum MessageType {
    /**
     * Codes are explicit numbers, not ordinals, so a constant can move in the list without
     * changing its code; changing a number changes which constant from(int) resolves for it.
     */
    CreateBrowser                       (0,   CreateBrowserMessage.class),
    DisposeBrowser                      (1,   DisposeBrowserMessage.class),
    ForwardMouse                        (2,   ForwardMouseMessage.class),
    ForwardMouseWheel                   (3,   ForwardMouseWheelMessage.class),
    ForwardKeyboard                     (4,   ForwardKeyboardMessage.class),
    Focus                               (5,   FocusMessage.class),
    LoadURL                             (6,   LoadURLMessage.class),
    Unfocus                             (7,   UnfocusMessage.class),
    SetBounds                           (8,   SetBoundsMessage.class),
    Shutdown                            (9,   ShutdownMessage.class),
    IsLoading                           (10,  IsLoadingMessage.class),
    GetURL                              (11,  GetURLMessage.class),
    GetTitle                            (12,  GetTitleMessage.class),
    Stop                                (13,  StopMessage.class),
    GoBack                              (14,  GoBackMessage.class),
    GoForward                           (15,  GoForwardMessage.class),
    CanGoBack                           (16,  CanGoBackMessage.class),
    CanGoForward                        (17,  CanGoForwardMessage.class),
    Reload                              (18,  ReloadMessage.class),
    ReloadIgnoringCache                 (19,  ReloadIgnoringCacheMessage.class),
    /**
     * The type name and the class name differ here, so from(LoadDataMessage.class) returns
     * LoadHTML, because that lookup goes by class.
     */
    LoadHTML                            (20,  LoadDataMessage.class),
    DisposePopup                        (21,  DisposePopupMessage.class),
    SetZoomLevel                        (22,  SetZoomLevelMessage.class),
    GetZoomLevel                        (23,  GetZoomLevelMessage.class),
    SetZoom                             (24,  SetZoomMessage.class),
    GetHTML                             (25,  GetHTMLMessage.class),
    CloseJavaScriptDialog               (26,  CloseJavaScriptDialogMessage.class),
    ExecuteJavaScript                   (27,  ExecuteJavaScriptMessage.class),
    CloseAuthDialog                     (28,  CloseAuthDialogMessage.class),
    /**
     * Codes 29 and 31 are skipped, so from(29) returns null; the same holds for 37, 41, 42 and
     * every other gap.
     */
    ModifyCookies                       (30,  ModifyCookiesMessage.class),
    GetDocument                         (32,  GetDocumentMessage.class),
    GetDocumentElement                  (33,  GetDocumentElementMessage.class),
    GetElementById                      (34,  GetElementByIdMessage.class),
    GetElementsByTagName                (35,  GetElementsByTagNameMessage.class),
    GetSetAttribute                     (36,  GetSetAttributeMessage.class),
    GetNodeData                         (38,  GetNodeDataMessage.class),
    AddRemoveDOMEventsListener          (39,  AddRemoveDOMEventsListenerMessage.class),
    GetNodeAtPoint                      (40,  GetNodeAtPointMessage.class),
    ClearCache                          (43,  ClearCacheMessage.class),
    JSGet                               (83,  JSGetMessage.class),
    JSHas                               (84,  JSHasMessage.class),
    JSRemove                            (85,  JSRemoveMessage.class),
    JSSet                               (86,  JSSetMessage.class),
    JSNewObject                         (88,  JSNewObjectMessage.class),

    /**
     * Codes up to 501 that are not listed are unused, and the gap separates the two directions
     * described above.
     */
    OnPaint                             (502, OnPaintMessage.class),
    OnCursorChange                      (503, OnCursorChangeMessage.class),
    OnRenderViewCreated                 (504, OnRenderViewCreatedMessage.class),
    OnRenderViewGone                    (505, OnRenderViewGoneMessage.class),
    OnRenderViewDestroyed               (506, OnRenderViewDestroyedMessage.class),
    OnShowPopupWidget                   (507, OnShowPopupWidgetMessage.class),
    OnDidStartProvisionalLoadForFrame   (508, OnDidStartProvisionalLoadForFrameMessage.class),
    OnDidFinishLoad                     (509, OnDidFinishLoadMessage.class),
    OnDidFailProvisionalLoad            (510, OnDidFailProvisionalLoadMessage.class),
    OnDidFailLoad                       (511, OnDidFailLoadMessage.class),
    OnDocumentAvailableInMainFrame      (512, OnDocumentAvailableInMainFrameMessage.class),
    OnDocumentLoadedInFrame             (513, OnDocumentLoadedInFrameMessage.class),
    OnTakeFocus                         (514, OnTakeFocusMessage.class),
    OnTitleChange                       (515, OnTitleChangeMessage.class),
    OnTooltipChange                     (516, OnTooltipChangeMessage.class),
    OnShouldCreateWebContents           (517, OnShouldCreateWebContentsMessage.class),
    OnAddNewContents                    (518, OnAddNewContentsMessage.class),
    OnShowContextMenu                   (519, OnShowContextMenuMessage.class),
    OnZoomChanged                       (520, OnZoomChangedMessage.class),
    OnBeforeDownload                    (521, OnBeforeDownloadMessage.class),
    OnDownloadUpdated                   (522, OnDownloadUpdatedMessage.class),
    OnRunJavaScriptDialog               (523, OnRunJavaScriptDialogMessage.class),
    OnRunAuthDialog                     (524, OnRunAuthDialogMessage.class),
    OnWindowClose                       (525, OnWindowCloseMessage.class),
    OnRunFileChooser                    (526, OnRunFileChooserMessage.class),
    OnGetJSFunctions                    (527, OnGetJSFunctionsMessage.class),
    OnInvokeJSFunction                  (528, OnInvokeJSFunctionMessage.class),
    OnHandleDOMEvent                    (529, OnHandleDOMEventMessage.class),
    OnConsoleMessage                    (530, OnConsoleMessage.class),
    OnHandleLoadMessage                 (531, OnHandleLoadMessage.class),
    OnCacheClearMessage                 (534, OnCacheClearMessage.class),
    // Not flagged: its listeners call the engine, so they run off the reader and WebView sends it back after them.
    OnDidCreateScriptContext            (558, OnDidCreateScriptContextMessage.class),
    /**
     * The five constants from here on (567, 568, 575, 577, 591) pass true and are the only
     * synchronous types. OnInvokeJSJavaEvent maps to OnInvokeJSJavaMessage, so its class name does
     * not match its type name.
     */
    OnInvokeJSJavaEvent                 (567, OnInvokeJSJavaMessage.class, true),
    OnDidRemoveScriptContext            (568, OnDidRemoveScriptContextMessage.class, true),
    OnRequestJSProperty                 (575, OnRequestJSPropertyMessage.class, true),
    OnUpdateJSProperty                  (577, OnUpdateJSPropertyMessage.class, true),
    OnGetObjectType                     (591, OnGetObjectTypeMessage.class, true);

    /**
     * Nothing enforces uniqueness of the codes; a duplicate would make from(int) always return the
     * earlier constant.
     */
    private final int value;
    /**
     * from(Class) compares this with equals, so a subclass of a listed class does not match its
     * parent's constant.
     */
    private final Class<? extends Message> messageClass;
    private final boolean synchronous;

    private MessageType(final int value,
                        final Class<? extends Message> messageClass) {
        // Delegates with false, so a constant is synchronous only if it passes true explicitly.
        this(value, messageClass, false);
    }

    /**
     * A synchronous message is a request of the engine that the channel sends back once its
     * listeners have filled in the answer.
     */
    private MessageType(final int value,
                        final Class<? extends Message> messageClass,
                        final boolean synchronous) {
        this.value = value;
        this.messageClass = messageClass;
        this.synchronous = synchronous;
    }

    /**
     * Returns the flag set at construction, which is final and never changes for a constant.
     */
    public final boolean isSynchronous() {
        return synchronous;
    }

    public final int getValue() {
        return value;
    }

    public final Class<? extends Message> getMessageClass() {
        return messageClass;
    }

    /**
     * Linear scan of values(), which clones the constant array on each call; any undeclared code,
     * such as 29, 533 or -1, falls through the loop.
     */
    public static MessageType from(final int value) {
        for (MessageType type : values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        // Unlike from(Class), an unknown code ends here with null rather than an exception, so a
        // caller must check the result before using it.
        return null;
    }

    /**
     * Matches by exact Class equality; a null argument throws NullPointerException at the equals
     * call rather than the IllegalArgumentException below.
     */
    public static MessageType from(final Class<? extends Message> messageClass) {
        for (MessageType type : values()) {
            if (messageClass.equals(type.getMessageClass())) {
                return type;
            }
        }
        // A Message subclass that no constant lists fails here, with its class name in the
        // exception message.
        throw new IllegalArgumentException("Unsupported message type " + messageClass.getName());
    }

    @Override
    public final String toString() {
        // Prints only the numeric code, so LoadURL appears as MessageType{value=6} and the
        // constant name is lost.
        return "MessageType{" +
                "value=" + value +
                '}';
    }
}
