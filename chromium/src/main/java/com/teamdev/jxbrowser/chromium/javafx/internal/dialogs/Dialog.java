package com.teamdev.jxbrowser.chromium.javafx.internal.dialogs;

import com.teamdev.jxbrowser.chromium.CloseStatus;

import javafx.geometry.Insets;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * Base of the modal dialogs: a stage owned by the browser's window with the message, a content
 * box for the dialog's own controls and a box for its buttons. The status is CANCEL until a
 * button sets another, so closing the window cancels.
 */
public abstract class Dialog {

    private final Stage stage;
    private final VBox contentBox;
    private final HBox buttonBox;
    private CloseStatus status = CloseStatus.CANCEL;

    protected Dialog(Window ownerWindow, String title, String message) {
        stage = new Stage();
        stage.setTitle(title);
        stage.initModality(Modality.WINDOW_MODAL);
        if (ownerWindow != null) {
            stage.initOwner(ownerWindow);
        }
        contentBox = new VBox(10);
        contentBox.getChildren().add(new Label(message));
        buttonBox = new HBox(10);
        VBox root = new VBox(10, contentBox, buttonBox);
        root.setPadding(new Insets(10));
        stage.setScene(new Scene(root));
    }

    protected VBox getContentBox() {
        return contentBox;
    }

    protected HBox getButtonBox() {
        return buttonBox;
    }

    Stage getStage() {
        return stage;
    }

    CloseStatus getStatus() {
        return status;
    }

    void setStatus(CloseStatus status) {
        this.status = status;
    }

    /**
     * Shows the dialog on the JavaFX thread and returns when it is closed.
     */
    protected void showInternal() {
        stage.showAndWait();
    }
}
