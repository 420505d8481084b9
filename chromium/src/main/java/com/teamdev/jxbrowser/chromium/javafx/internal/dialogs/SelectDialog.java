/*
 * Shows a modal JavaFX list dialog from any thread and reports which button closed it and which
 * item was highlighted. The static show method builds the dialog on the JavaFX application thread
 * and blocks its caller on a latch until that work finishes. The constructor fills a
 * single-selection list with the items, preselects the first one, and wires OK and Cancel buttons
 * that each record a CloseStatus before closing the stage.
 */
package com.teamdev.jxbrowser.chromium.javafx.internal.dialogs;

import com.teamdev.jxbrowser.chromium.CloseStatus;
import com.teamdev.jxbrowser.chromium.javafx.internal.FXUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ListView;
import javafx.scene.control.SelectionMode;
import javafx.stage.Window;

/**
 * Select dialog.
 */
public final class SelectDialog<T> extends Dialog {

    private final T[] items;
    private ListView<T> listView;

    private SelectDialog(Window ownerWindow, String title, String message, String okTitle, String cancelTitle, T[] items) {
        super(ownerWindow, title, message);

        this.items = items;

        ObservableList<T> data = FXCollections.observableArrayList(items);

        listView = new ListView<T>(data);

        // Single selection means getSelectedItem in show returns at most one item.
        listView.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
        // first item is selected by default
        listView.getSelectionModel().select(0);

        getContentBox().getChildren().add(listView);

        getButtonBox().setAlignment(Pos.CENTER);

        Button okButton = new Button(okTitle);
        okButton.setMinWidth(75);
        okButton.setOnAction(new EventHandler() {
            @Override
            public final void handle(Event event) {
                // The status is set before the stage closes, because show reads it once
                // showInternal returns.
                setStatus(CloseStatus.OK);
                getStage().close();
            }
        });

        Button cancelButton = new Button(cancelTitle);
        cancelButton.setMinWidth(75);
        cancelButton.setOnAction(new EventHandler() {
            @Override
            public final void handle(Event event) {
                setStatus(CloseStatus.CANCEL);
                getStage().close();
            }
        });

        getButtonBox().getChildren().addAll(okButton, cancelButton);
    }

    /**
     * Shows modal select dialog box and returns status when the user closes the dialog.
     */
    public static <T> CloseStatus show(final Node owner, final String title, final String message, final T[] items, final AtomicReference<Object> selected) {
        final AtomicReference<CloseStatus> status = new AtomicReference<CloseStatus>();
        final CountDownLatch latch = new CountDownLatch(1);

        // Building and showing the dialog both happen on the JavaFX thread; the calling thread
        // only waits on the latch.
        Platform.runLater(new Runnable() {
            public final void run() {
                Window ownerWindow = FXUtil.getWindowForNode(owner);
                SelectDialog<T> dialog = new SelectDialog<T>(ownerWindow, title, message, "OK", "Cancel", items);
                dialog.showInternal();
                status.set(dialog.getStatus());
                // The highlighted item is stored whether OK or Cancel was pressed, so a Cancel
                // result still comes with an item; the returned status tells the two apart.
                selected.set(dialog.listView.getSelectionModel().getSelectedItem());
                // Counted down only after both results are stored, so the caller's reads after
                // await see them.
                latch.countDown();
            }
        });

        try {
            latch.await();
        } catch (InterruptedException ex) {
            // On interruption the flag is restored and the wait ends early, so the returned status
            // may still be null.
            Thread.currentThread().interrupt();
        }

        return status.get();
    }
}
