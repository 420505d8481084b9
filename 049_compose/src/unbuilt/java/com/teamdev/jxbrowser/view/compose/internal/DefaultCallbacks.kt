/*
 * Registers groups of default browser callbacks on a callbacks builder, with one extension
 * function per group. Each function builds its callbacks around the UI state they need: a shared
 * dialog list, a popup list, the AWT window, or single-value menu state holders. It then passes
 * each callback to the builder's add. The list and state arguments are Compose snapshot state, so
 * callbacks that write to them change what any composable reading that state shows. The functions
 * keep no state of their own, and callers pick which groups to register by calling the matching
 * functions.
 */
package com.teamdev.jxbrowser.view.compose.internal

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.browser.callback.BrowserCallback
import com.teamdev.jxbrowser.browser.callback.CreatePopupCallback
import com.teamdev.jxbrowser.callback.internal.DefaultCallbacks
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
 * Adds option dialog callbacks to the callbacks Builder.
 *
 * These callbacks show their dialogs by adding them to the given dialog list.
 */
internal fun DefaultCallbacks.Builder<BrowserCallback>.optionDialogCallbacks(
    scope: CoroutineScope,
    dialogs: SnapshotStateList<DialogState>
) {
    // All twelve option dialog callbacks get the same dialogs list and coroutine scope, so they
    // write into one shared list that a single composable can render. They are passed to add in
    // the order listed here.
    listOf(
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
    ).forEach { add(it) }
}

/**
 * Adds file chooser callbacks to the callbacks Builder.
 */
internal fun DefaultCallbacks.Builder<BrowserCallback>.fileChooserCallbacks(
    window: Window
) {
    // Each file chooser callback gets only the AWT window. Unlike the dialog, popup and menu
    // groups, these take no coroutine scope or Compose state.
    listOf(
        DefaultSaveFileCallback(window),
        DefaultOpenFileCallback(window),
        DefaultOpenFilesCallback(window),
        DefaultSaveAsPdfCallback(window),
        DefaultOpenFolderCallback(window),
        DefaultStartDownloadCallback(window)
    ).forEach { add(it) }
}

/**
 * Adds web dialog callbacks to the callbacks Builder.
 */
internal fun DefaultCallbacks.Builder<BrowserCallback>.webDialogCallbacks() {
    // The web dialog callbacks are built with no arguments, so this group draws nothing from the
    // caller's window, scope or state.
    listOf(
        DefaultPrintCallback(),
        DefaultSelectColorCallback(),
        DefaultStartCaptureSessionCallback(),
        DefaultRequestPdfDocumentPasswordCallback()
    ).forEach { add(it) }
}

/**
 * Adds popup callbacks to the callbacks Builder.
 */
internal fun DefaultCallbacks.Builder<BrowserCallback>.popupCallbacks(
    scope: CoroutineScope,
    popups: SnapshotStateList<PopupWindowState>
) {
    // The inline CreatePopupCallback returns CreatePopupCallback.Response.create() for every
    // request and never reads the request. The two open callbacks that follow share the popups
    // list and scope.
    listOf(
        CreatePopupCallback { CreatePopupCallback.Response.create() },
        DefaultOpenPopupCallback(popups, scope),
        DefaultOpenExtensionActionPopupCallback(popups, scope)
    ).forEach { add(it) }
}

/**
 * Adds menu callbacks to the callbacks Builder.
 */
internal fun DefaultCallbacks.Builder<BrowserCallback>.menuCallbacks(
    scope: CoroutineScope,
    browser: Browser,
    contextMenu: MutableState<ContextMenuState?>,
    suggestionsPopup: MutableState<SuggestionsPopupState?>
) {
    // The context menu state is a single nullable value rather than a list, so this holder keeps
    // at most one context menu state at a time.
    add(DefaultShowContextMenuCallback(contextMenu, scope))
    // Unlike the context menu callback, the suggestions callback also receives the browser.
    add(DefaultShowSuggestionsCallback(suggestionsPopup, browser, scope))
}
