package com.teamdev.jxbrowser.view.swt.internal.menu;

import com.teamdev.jxbrowser.browser.callback.internal.ShowSuggestionsCallback;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.internal.rpc.BrowserId;
import com.teamdev.jxbrowser.internal.rpc.Suggestion;
import com.teamdev.jxbrowser.suggestions.SuggestionsPopupType;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.internal.SafeExecutor;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * The pop-up menu with the autofill suggestions of a browser; choosing one answers the callback,
 * closing the menu cancels it.
 */
public final class SuggestionsPopup {

    /**
     * The shown pop-up of each browser, from its showing until it is hidden.
     */
    private static final Map<BrowserId, SuggestionsPopup> OPEN_POPUPS = new ConcurrentHashMap<>();

    private final ShowSuggestionsCallback.Params params;
    private final ShowSuggestionsCallback.Action callback;
    private final BrowserId browserId;
    private final Composite parent;
    private Menu menu;

    public static Optional<SuggestionsPopup> fromBrowser(BrowserId id) {
        return Optional.ofNullable(OPEN_POPUPS.get(id));
    }

    public SuggestionsPopup(Composite parent,
                            ShowSuggestionsCallback.Params params,
                            ShowSuggestionsCallback.Action callback) {
        this.parent = parent;
        this.params = params;
        this.callback = callback;
        this.browserId = ((BrowserImpl) ((BrowserView) parent).getBrowser()).id();
    }

    public void show() {
        SafeExecutor.asyncExec(parent, () -> {
            menu = new Menu(parent.getShell(), SWT.POP_UP);
            menu.addListener(SWT.Hide, event -> parent.getDisplay().asyncExec(() -> {
                if (!callback.isClosed()) {
                    callback.cancel();
                }
                OPEN_POPUPS.remove(browserId);
                menu.dispose();
            }));
            addSuggestions(params.suggestions());
            Point location = params.location();
            menu.setLocation(location.x(), location.y());
            menu.setVisible(true);
            OPEN_POPUPS.put(browserId, this);
        }, callback::cancel);
    }

    void updateSuggestions(List<Suggestion> updatedSuggestions) {
        SafeExecutor.asyncExec(parent, () -> {
            if (menu.isDisposed()) {
                return;
            }
            for (MenuItem item : menu.getItems()) {
                item.dispose();
            }
            addSuggestions(updatedSuggestions);
        });
    }

    void hide() {
        SafeExecutor.asyncExec(parent, () -> {
            if (!menu.isDisposed()) {
                menu.setVisible(false);
            }
        });
    }

    private void addSuggestions(List<Suggestion> suggestions) {
        for (Suggestion suggestion : suggestions) {
            MenuItem item = new MenuItem(menu, SWT.PUSH);
            item.setText(text(suggestion));
            item.addListener(SWT.Selection, event -> callback.accept(suggestion));
        }
    }

    private String text(Suggestion suggestion) {
        if (params.popupType() == SuggestionsPopupType.PASSWORDS) {
            return String.format("%s\n%s", suggestion.getValue(), suggestion.getHiddenPassword());
        } else if (params.popupType() == SuggestionsPopupType.ADDRESSES) {
            return String.format("%s\n%s", suggestion.getValue(),
                    suggestion.getAddressOrFullname());
        }
        return suggestion.getValue();
    }
}
