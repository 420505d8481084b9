/*
 * Builds a modal utility window with a wrapped message and one button per given action, and
 * returns the action whose button was pressed. The constructor builds the whole stage at once, so
 * subclasses can add controls to the content pane through getContent right after super returns.
 * show() blocks in showAndWait. Each button stores its action and closes the stage, so closing the
 * window another way leaves the result unchanged (null if no button was ever pressed).
 */
package com.teamdev.jxbrowser.view.javafx.internal.dialog;

import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;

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

public class Dialog {
    private final String title;
    private final String message;
    private final Window owner;
    private final DialogAction[] actions;
    private Stage stage;
    private DialogAction result;
    private Pane contentPanel;

    /**
     * actions must not be null, or Preconditions throws; an empty array gives a dialog with no
     * buttons.
     */
    public Dialog(Window window, String title, String message, DialogAction... actions) {
        Preconditions.checkNotNull(actions);
        this.owner = window;
        this.title = title;
        this.message = message;
        this.actions = actions;
        constructUI();
    }

    private void constructUI() {
        stage = new Stage(StageStyle.UTILITY);

        stage.initOwner(owner);
        stage.setWidth(400);
        stage.setResizable(false);
        // With an owner the dialog blocks only that window; without one it blocks every
        // application window.
        stage.initModality(owner != null ? Modality.WINDOW_MODAL : Modality.APPLICATION_MODAL);

        stage.setTitle(title);

        contentPanel = createContentPanel();

        VBox root = new VBox();
        root.setStyle("-fx-background-color: #F0F0F0;");
        root.setPadding(new Insets(8));
        root.getChildren().addAll(contentPanel, createButtonPanel());

        Scene scene = new Scene(root);
        stage.setScene(scene);
    }

    Pane getContent() {
        return contentPanel;
    }

    private VBox createContentPanel() {
        VBox contentBox = new VBox(10);

        Label messageLabel = new Label();
        messageLabel.setWrapText(true);
        messageLabel.setTextAlignment(TextAlignment.LEFT);
        messageLabel.setText(message);
        // The 400-pixel stage width, minus 8 pixels of root padding on each side and 14 more,
        // gives 400 - 16 - 14 = 370.
        messageLabel.setPrefWidth(400 - 8 * 2 - 14);

        contentBox.setAlignment(Pos.CENTER_LEFT);
        contentBox.getChildren().add(messageLabel);
        return contentBox;
    }

    private HBox createButtonPanel() {
        HBox buttonBox = new HBox(10);
        buttonBox.setPadding(new Insets(10, 0, 0, 0));
        buttonBox.setAlignment(Pos.BOTTOM_RIGHT);
        // Buttons appear in the order the actions were passed, and the row is right-aligned.
        for (DialogAction option : actions) {
            Button button = new Button(option.getText());
            button.setMinWidth(75);
            button.setOnAction(event -> {
                result = option;
                stage.close();
            });
            buttonBox.getChildren().add(button);
        }
        return buttonBox;
    }

    public final DialogAction show() {
        stage.showAndWait();
        // Only button handlers set result, so this is the action of the last button pressed since
        // construction, or null if none was.
        return result;
    }
}
