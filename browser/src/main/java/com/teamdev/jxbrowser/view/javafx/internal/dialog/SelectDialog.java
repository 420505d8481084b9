/*
 * Adds a single-selection list of the given values under the message of a dialog with ok and
 * cancel buttons, with the first value preselected. getSelectedValue reads the list's current
 * selection, typically after show returns.
 */
package com.teamdev.jxbrowser.view.javafx.internal.dialog;

import java.util.List;

import javafx.collections.FXCollections;
import javafx.scene.control.ListView;
import javafx.scene.control.SelectionMode;
import javafx.stage.Window;

public final class SelectDialog extends Dialog {

    private ListView<String> listView;

    public SelectDialog(Window window, String title, String message,
                        List<String> selectionValues, DialogAction ok, DialogAction cancel) {
        super(window, title, message, ok, cancel);
        initContent(selectionValues);
    }

    private void initContent(List<String> selectionValues) {
        listView = new ListView<>();
        listView.setItems(FXCollections.observableArrayList(selectionValues));
        listView.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
        // For an empty list this index is out of range and nothing is selected, so
        // getSelectedValue returns null.
        listView.getSelectionModel().select(0);
        getContent().getChildren().add(listView);
    }

    public String getSelectedValue() {
        return listView.getSelectionModel().getSelectedItem();
    }
}
