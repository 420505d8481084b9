/*
 * These builder extensions each add one group of default browser callbacks to the builder, in the
 * order they are listed. The Compose state objects passed in, such as the dialog and popup lists
 * and the menu states, go to the callbacks' constructors, so the callbacks and the UI share them.
 * Some groups need a coroutine scope, some need an AWT window, and some need neither. One group is
 * added only under a runtime condition.
 */
package com.teamdev.jxbrowser.view.compose.internal

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.browser.callback.BrowserCallback
import com.teamdev.jxbrowser.browser.callback.CreatePopupCallback
import com.teamdev.jxbrowser.callback.internal.DefaultCallbacks
import com.teamdev.jxbrowser.os.Environment
import com.teamdev.jxbrowser.view.compose.dnd.DragAndDropOptions
import com.teamdev.jxbrowser.view.compose.internal.callback.DefaultAlertCallback
import com.teamdev.jxbrowser.view.compose.internal.callback.DefaultBeforeFormRepostCallback
import com.teamdev.jxbrowser.view.compose.internal.callback.DefaultBeforeUnloadCallback
import com.teamdev.jxbrowser.view.compose.internal.callback.DefaultConfirmCallback
import com.teamdev.jxbrowser.view.compose.internal.callback.DefaultOpenExtensionActionPopupCallback
import com.teamdev.jxbrowser.view.compose.internal.callback.DefaultOpenExternalAppCallback
import com.teamdev.jxbrowser.view.compose.internal.callback.DefaultOpenFileCallback
import com.teamdev.jxbrowser.view.compose.internal.callback.DefaultOpenFilesCallback
import com.teamdev.jxbrowser.view.compose.internal.callback.DefaultOpenFolderCallback
import com.teamdev.jxbrowser.view.compose.internal.callback.DefaultOpenPopupCallback
import com.teamdev.jxbrowser.view.compose.internal.callback.DefaultPrintCallback
import com.teamdev.jxbrowser.view.compose.internal.callback.DefaultPromptCallback
import com.teamdev.jxbrowser.view.compose.internal.callback.DefaultRequestPdfDocumentPasswordCallback
import com.teamdev.jxbrowser.view.compose.internal.callback.DefaultSaveAsPdfCallback
import com.teamdev.jxbrowser.view.compose.internal.callback.DefaultSaveCreditCardCallback
import com.teamdev.jxbrowser.view.compose.internal.callback.DefaultSaveFileCallback
import com.teamdev.jxbrowser.view.compose.internal.callback.DefaultSavePasswordCallback
import com.teamdev.jxbrowser.view.compose.internal.callback.DefaultSaveUserDataProfileCallback
import com.teamdev.jxbrowser.view.compose.internal.callback.DefaultSelectClientCertificateCallback
import com.teamdev.jxbrowser.view.compose.internal.callback.DefaultSelectColorCallback
import com.teamdev.jxbrowser.view.compose.internal.callback.DefaultShowContextMenuCallback
import com.teamdev.jxbrowser.view.compose.internal.callback.DefaultShowSuggestionsCallback
import com.teamdev.jxbrowser.view.compose.internal.callback.DefaultShowTextReplacementMenuCallback
import com.teamdev.jxbrowser.view.compose.internal.callback.DefaultStartCaptureSessionCallback
import com.teamdev.jxbrowser.view.compose.internal.callback.DefaultStartDownloadCallback
import com.teamdev.jxbrowser.view.compose.internal.callback.DefaultUpdatePasswordCallback
import com.teamdev.jxbrowser.view.compose.internal.callback.DefaultUpdateUserDataProfileCallback
import com.teamdev.jxbrowser.view.compose.internal.components.dialogs.DialogState
import com.teamdev.jxbrowser.view.compose.internal.components.menu.ContextMenuState
import com.teamdev.jxbrowser.view.compose.internal.components.menu.SuggestionsPopupState
import com.teamdev.jxbrowser.view.compose.popup.PopupWindowState

import java.awt.Window

import kotlinx.coroutines.CoroutineScope

/**
 * Adds the default option dialog callbacks.
 *
 * @param scope the coroutine scope passed to the dialog callbacks
 * @param dialogs the list the dialog callbacks put their dialogs into
 */
internal fun DefaultCallbacks.Builder<BrowserCallback>.optionDialogCallbacks(
    scope: CoroutineScope,
    dialogs: SnapshotStateList<DialogState>,
): Unit = listOf<BrowserCallback>(
    DefaultAlertCallback(dialogs, scope),
    DefaultPromptCallback(dialogs, scope),
    DefaultConfirmCallback(dialogs, scope),
    DefaultBeforeUnloadCallback(dialogs, scope),
    DefaultSavePasswordCallback(dialogs, scope),
    DefaultUpdatePasswordCallback(dialogs, scope),
    DefaultSaveCreditCardCallback(dialogs, scope),
    DefaultOpenExternalAppCallback(dialogs, scope),
    DefaultBeforeFormRepostCallback(dialogs, scope),
    DefaultSaveUserDataProfileCallback(dialogs, scope),
    DefaultUpdateUserDataProfileCallback(dialogs, scope),
    DefaultSelectClientCertificateCallback(dialogs, scope)
).forEach(::add)

/**
 * Adds six callbacks for saving, opening files or folders, saving as PDF and starting downloads.
 * Each is built with the same window, and none gets a scope or dialog list. This group differs
 * from the option dialogs, which go through the shared dialog list.
 */
internal fun DefaultCallbacks.Builder<BrowserCallback>.fileChooserCallbacks(
    window: Window
): Unit = listOf(
    DefaultSaveFileCallback(window),
    DefaultOpenFileCallback(window),
    DefaultOpenFilesCallback(window),
    DefaultSaveAsPdfCallback(window),
    DefaultOpenFolderCallback(window),
    DefaultStartDownloadCallback(window)
).forEach(::add)

/**
 * Adds four callbacks whose constructors take no arguments, so this builder gives them no scope,
 * window or state to share. They cover printing, color selection, capture sessions and PDF
 * passwords.
 */
internal fun DefaultCallbacks.Builder<BrowserCallback>.webDialogCallbacks(): Unit = listOf(
    DefaultPrintCallback(),
    DefaultSelectColorCallback(),
    DefaultStartCaptureSessionCallback(),
    DefaultRequestPdfDocumentPasswordCallback()
).forEach(::add)

/**
 * Adds the default popup callbacks.
 */
internal fun DefaultCallbacks.Builder<BrowserCallback>.popupCallbacks(
    scope: CoroutineScope,
    popups: SnapshotStateList<PopupWindowState>,
    dragAndDropOptions: State<DragAndDropOptions>,
): Unit = listOf<BrowserCallback>(
    CreatePopupCallback { CreatePopupCallback.Response.create() },
    DefaultOpenPopupCallback(popups, scope, dragAndDropOptions),
    DefaultOpenExtensionActionPopupCallback(popups, scope, dragAndDropOptions),
).forEach(::add)

/**
 * Adds the default context menu and suggestions callbacks.
 */
internal fun DefaultCallbacks.Builder<BrowserCallback>.menuCallbacks(
    scope: CoroutineScope,
    browser: Browser,
    contextMenu: MutableState<ContextMenuState?>,
    suggestionsPopup: MutableState<SuggestionsPopupState?>,
): Unit {
    // The context-menu callback gets only the menu state and the scope. The suggestions callback
    // on the next line also receives the browser, and each callback writes to its own
    // MutableState.
    add(DefaultShowContextMenuCallback(contextMenu, scope))
    add(DefaultShowSuggestionsCallback(suggestionsPopup, browser,scope))
}

/**
 * Adds the text-replacement menu callback conditionally, so on most setups this function leaves
 * the builder unchanged.
 */
internal fun DefaultCallbacks.Builder<BrowserCallback>.showTextReplacementCallback(
    window: Window,
) {
    // Boolean.getBoolean is true only when the system property exists and equals "true", ignoring
    // case. For example, if the property is unset, nothing is added even on macOS. If it is set to
    // "TRUE" on Linux, nothing is added because isMac() is false. Only the property set to true on
    // macOS adds the callback.
    if(java.lang.Boolean.getBoolean("jxbrowser.native.input.enabled") && Environment.isMac()) {
        add(DefaultShowTextReplacementMenuCallback(window))
    }
}
