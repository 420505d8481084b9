/*
 * Builds and shows a modal JavaFX utility window for a dialog whose title, message, actions and
 * default callback come from the shared dialog base. open() creates the stage and stacks a message
 * panel, which subclasses extend through fillContentPanel, above a row with one button per action.
 * It then blocks until the window closes. A button click runs that action's callback with this
 * dialog and closes the stage, while a close request with no action chosen runs the default
 * callback. The builder supplies the owner window and checks the message.
 */
package com.teamdev.jxbrowser.view.javafx.internal.dialog;

import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.internal.string.StringPreconditions;
import com.teamdev.jxbrowser.ui.internal.Action;
import com.teamdev.jxbrowser.ui.internal.DefaultDialog;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;

/**
 * A base class for implementing custom JavaFX dialogs.
 *
 * @param <T> a subtype of the {@code FxDialog}.
 */
public abstract class FxDialog<T extends FxDialog<T>> extends DefaultDialog<T> {

    private final Window owner;
    /**
     * A new stage is created on each open(); the button handlers close it.
     */
    private Stage stage;

    FxDialog(FxDialogBuilder<T, ?> builder) {
        super(builder);
        this.owner = builder.owner;
    }

    public void open() {
        stage = new Stage(StageStyle.UTILITY);
        stage.initOwner(owner);
        stage.setWidth(400);
        stage.setResizable(false);
        // Window-modal when an owner is set, otherwise application-modal.
        stage.initModality(owner != null ? Modality.WINDOW_MODAL : Modality.APPLICATION_MODAL);
        stage.setTitle(title);

        Pane contentPanel = createContentPanel();
        fillContentPanel(contentPanel);

        VBox root = new VBox();
        root.setStyle("-fx-background-color: #F0F0F0;");
        root.setPadding(new Insets(8));
        root.getChildren().addAll(contentPanel, createButtonPanel());
        stage.setOnCloseRequest(event -> {
            // actionSelected stays false unless a button was clicked, so the default callback runs
            // only when the window is closed without choosing an action.
            if (!actionSelected) {
                defaultCallback.run();
            }
        });
        Scene scene = new Scene(root);
        stage.setScene(scene);
        // Blocks the caller until the stage closes.
        stage.showAndWait();
    }

    /**
     * Allows to customize the content panel of this dialog by adding extra UI components.
     */
    protected abstract void fillContentPanel(Pane contentPane);

    private VBox createContentPanel() {
        VBox contentBox = new VBox(10);
        Label messageLabel = new Label();
        messageLabel.setWrapText(true);
        messageLabel.setTextAlignment(TextAlignment.LEFT);
        messageLabel.setText(message);
        // 400 is the stage width, so the label's preferred width is 400 - 30 = 370, leaving room
        // for the root padding.
        int messageMaxWidth = 400 - 30;
        messageLabel.setPrefWidth(messageMaxWidth);
        contentBox.setAlignment(Pos.CENTER_LEFT);
        contentBox.getChildren().add(messageLabel);
        return contentBox;
    }

    private HBox createButtonPanel() {
        HBox buttonBox = new HBox(10);
        buttonBox.setPadding(new Insets(10, 0, 0, 0));
        buttonBox.setAlignment(Pos.BOTTOM_RIGHT);
        for (Action<T> action : actions) {
            Button button = new Button(action.label());
            button.setMinWidth(75);
            button.setOnAction(event -> {
                // Set before the callback and close so the close-request handler cannot also fire
                // the default callback.
                actionSelected = true;
                action.callback().accept(self());
                stage.close();
            });
            buttonBox.getChildren().add(button);
        }
        return buttonBox;
    }

    /**
     * A builder for implementing custom builders for JavaFX dialogs.
     *
     * @param <T> a subtype of the {@code FxDialog}.
     */
    protected abstract static class FxDialogBuilder<T extends FxDialog<T>, B extends FxDialogBuilder<T, B>>
            extends DefaultDialog.Builder<T, B> {

        private final Window owner;

        protected FxDialogBuilder(Window owner, String message) {
            super(message);
            // The message must be non-null and contain non-whitespace text.
            StringPreconditions.checkNotNullEmptyOrBlank(message);
            this.owner = Preconditions.checkNotNull(owner);
        }
    }
}
