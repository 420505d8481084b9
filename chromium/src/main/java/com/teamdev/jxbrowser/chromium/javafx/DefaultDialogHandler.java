package com.teamdev.jxbrowser.chromium.javafx;

import com.teamdev.jxbrowser.chromium.AuthDialogParams;
import com.teamdev.jxbrowser.chromium.CloseStatus;
import com.teamdev.jxbrowser.chromium.DialogHandler;
import com.teamdev.jxbrowser.chromium.DialogParams;
import com.teamdev.jxbrowser.chromium.FileChooserMode;
import com.teamdev.jxbrowser.chromium.FileChooserParams;
import com.teamdev.jxbrowser.chromium.PromptDialogParams;
import com.teamdev.jxbrowser.chromium.UnloadDialogParams;
import com.teamdev.jxbrowser.chromium.javafx.internal.FXUtil;
import com.teamdev.jxbrowser.chromium.javafx.internal.dialogs.ConfirmDialog;
import com.teamdev.jxbrowser.chromium.javafx.internal.dialogs.MessageDialog;
import com.teamdev.jxbrowser.chromium.javafx.internal.dialogs.PromptDialog;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import javafx.scene.Node;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;
import javafx.stage.Window;

/**
 * Shows a page's dialogs as JavaFX dialogs over the node's window, and its file chooser as a
 * JavaFX file or directory chooser.
 */
public class DefaultDialogHandler implements DialogHandler {
    private final Node node;

    public DefaultDialogHandler(Node node) {
        this.node = node;
    }

    public void onAlert(DialogParams params) {
        MessageDialog.show(node, params.getURL(), params.getMessage());
    }

    public CloseStatus onConfirmation(DialogParams params) {
        return ConfirmDialog.show(node, params.getURL(), params.getMessage());
    }

    public CloseStatus onPrompt(PromptDialogParams params) {
        AtomicReference<String> text = new AtomicReference<String>(params.getPromptText());
        CloseStatus status = PromptDialog.show(node, params.getURL(), params.getMessage(), text);
        if (status == CloseStatus.OK) {
            params.setPromptText(text.get());
        }
        return status;
    }

    public CloseStatus onAuthRequired(AuthDialogParams params) {
        String server = params.getHost() + ":" + params.getPort() + " " + params.getRealm();
        AtomicReference<String> username = new AtomicReference<String>("");
        if (PromptDialog.show(node, "Authentication required", server + "\nUser name", username) != CloseStatus.OK) {
            return CloseStatus.CANCEL;
        }
        AtomicReference<String> password = new AtomicReference<String>("");
        if (PromptDialog.show(node, "Authentication required", server + "\nPassword", password) != CloseStatus.OK) {
            return CloseStatus.CANCEL;
        }
        params.setUsername(username.get());
        params.setPassword(password.get());
        return CloseStatus.OK;
    }

    public CloseStatus onBeforeUnload(UnloadDialogParams params) {
        return ConfirmDialog.show(node, params.isReload() ? "Reload this page?" : "Leave this page?",
                params.getMessage());
    }

    public CloseStatus onFileChooser(final FileChooserParams params) {
        final AtomicReference<File> selected = new AtomicReference<File>();
        FXUtil.invokeInUiThreadAndWait(new Runnable() {
            public void run() {
                Window window = FXUtil.getWindowForNode(node);
                if (params.getMode() == FileChooserMode.OpenFolder) {
                    selected.set(new DirectoryChooser().showDialog(window));
                } else if (params.getMode() == FileChooserMode.Save) {
                    selected.set(new FileChooser().showSaveDialog(window));
                } else {
                    selected.set(new FileChooser().showOpenDialog(window));
                }
            }
        });
        if (selected.get() == null) {
            return CloseStatus.CANCEL;
        }
        params.setSelectedFile(selected.get().getAbsolutePath());
        return CloseStatus.OK;
    }
}
