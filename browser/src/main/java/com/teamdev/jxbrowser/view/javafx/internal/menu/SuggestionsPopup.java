/*
 * Shows a browser's autofill suggestions as a JavaFX context menu and reports the user's choice
 * through the callback. While a popup is displayed it is registered in a static map under its
 * browser id, so fromBrowser can find it and later update or hide it. show() builds the items and
 * computes the location, then displays the menu and registers it on the FX thread. Hiding it by
 * any route cancels an unanswered callback and removes the registration.
 */
package com.teamdev.jxbrowser.view.javafx.internal.menu;

import com.teamdev.jxbrowser.browser.callback.internal.ShowSuggestionsCallback;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.internal.rpc.BrowserId;
import com.teamdev.jxbrowser.internal.rpc.Suggestion;
import com.teamdev.jxbrowser.suggestions.SuggestionsPopupType;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.internal.Geometry;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.internal.HiDpi;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import javafx.application.Platform;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;

/**
 * Popup with suggestions.
 */
public final class SuggestionsPopup {

    /**
     * An entry is added only once the menu is actually on screen and is removed in the onHidden
     * handler, so at most one popup per browser is tracked.
     */
    private static final Map<BrowserId, SuggestionsPopup> OPEN_POPUPS = new ConcurrentHashMap<>();

    private final ShowSuggestionsCallback.Params                params;
    private final ShowSuggestionsCallback.Action                callback;
    private final BrowserId                                     browserId;
    private final BrowserView                                   parent;
    private final javafx.scene.control.ContextMenu              suggestionsPopup;

    static Optional<SuggestionsPopup> fromBrowser(BrowserId id) {
        return Optional.ofNullable(OPEN_POPUPS.get(id));
    }

    public SuggestionsPopup(BrowserView parent,
                            ShowSuggestionsCallback.Params params,
                            ShowSuggestionsCallback.Action callback
    ) {
        this.parent = parent;
        this.params = params;
        this.callback = callback;
        this.browserId = ((BrowserImpl) parent.getBrowser()).id();
        this.suggestionsPopup = new javafx.scene.control.ContextMenu();
    }

    private void addSuggestions(List<Suggestion> suggestions) {
        for (Suggestion suggestion : suggestions) {
            MenuItem suggestionItem = createSuggestionItem(params, suggestion);
            // Items are inserted at each suggestion's own index, so indices must start at zero and
            // never exceed the current item count, or add throws.
            suggestionsPopup.getItems().add(suggestion.getIndex(), suggestionItem);
            suggestionItem.setOnAction(event -> callback.accept(suggestion));
        }
    }

    private MenuItem createSuggestionItem(ShowSuggestionsCallback.Params params, Suggestion suggestion) {
        MenuItem suggestionItem = new MenuItem();
        String text;
        // Password and address suggestions get a two-line label: the value, then the hidden
        // password or the address or full name.
        if (params.popupType() == SuggestionsPopupType.PASSWORDS) {
            text = String.format("%s\n%s", suggestion.getValue(), suggestion.getHiddenPassword());
        } else if (params.popupType() == SuggestionsPopupType.ADDRESSES) {
            text = String.format("%s\n%s", suggestion.getValue(), suggestion.getAddressOrFullname());
        } else {
            text = suggestion.getValue();
        }
        Label label = new Label(text);
        suggestionItem.setGraphic(label);
        return suggestionItem;
    }

    private Point popupLocation() {
        Point screenSpaceLocation = params.location();
        double scaleFactor = params.scaleFactor();
        // On a DPI-aware platform the location is used unchanged; otherwise it is scaled up by the
        // scale factor.
        if (HiDpi.isPlatformDpiAware(scaleFactor)) {
            return screenSpaceLocation;
        }
        return Geometry.scaleUp(screenSpaceLocation, scaleFactor);
    }

    public void show() {
        // With auto-hide off, the menu stays open until hide() is called.
        suggestionsPopup.setAutoHide(false);
        suggestionsPopup.setOnHidden(event -> {
            // The callback is cancelled only if a selection has not already closed it.
            if (!callback.isClosed()) {
                callback.cancel();
            }
            OPEN_POPUPS.remove(browserId);
        });
        addSuggestions(params.suggestions());

        Point location = popupLocation();
        Platform.runLater(() -> {
            suggestionsPopup.show(parent.getScene().getWindow(), location.x(), location.y());
            OPEN_POPUPS.put(browserId, this);
        });
    }

    void updateSuggestions(List<Suggestion> updatedSuggestions) {
        Platform.runLater(() -> {
            // Clearing first keeps the index-based inserts in addSuggestions within bounds.
            suggestionsPopup.getItems().removeAll(this.suggestionsPopup.getItems());
            addSuggestions(updatedSuggestions);
        });
    }

    void hide() {
        // Hiding fires the onHidden handler, which cancels and unregisters.
        Platform.runLater(suggestionsPopup::hide);
    }
}
