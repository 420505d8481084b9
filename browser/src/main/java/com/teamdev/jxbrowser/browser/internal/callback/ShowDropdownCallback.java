package com.teamdev.jxbrowser.browser.internal.callback;

import static com.teamdev.jxbrowser.internal.rpc.ProtobufUtil.empty;
import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;

import com.teamdev.jxbrowser.browser.internal.rpc.ShowDropdown;
import com.teamdev.jxbrowser.callback.AsyncCallback;
import com.teamdev.jxbrowser.callback.AsyncCallbackAction;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.internal.DropdownItem;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

/**
 * Asks the view to show a page's drop-down list itself; the answer is the chosen item.
 */
public interface ShowDropdownCallback extends AsyncCallback<ShowDropdownCallback.Params, ShowDropdownCallback.Action> {

    interface Params {

        /**
         * The items of the list.
         */
        default List<DropdownItem> items() {
            return Collections.unmodifiableList(cast().getItemList());
        }

        /**
         * The bounds of the element that opens the list, in the widget.
         */
        default Rect bounds() {
            return cast().getBounds();
        }

        private ShowDropdown.Request cast() {
            return (ShowDropdown.Request) this;
        }
    }

    final class Action extends AsyncCallbackAction<ShowDropdown.Response> {

        public Action(Consumer<ShowDropdown.Response> callback) {
            super(callback);
        }

        /**
         * Answers with the chosen item.
         */
        public void select(DropdownItem item) {
            checkNotNull(item);
            send(ShowDropdown.Response.newBuilder().setSelect(item.index()).build());
        }

        /**
         * Answers that no item is chosen.
         */
        public void cancel() {
            send(ShowDropdown.Response.newBuilder().setCancel(empty()).build());
        }
    }
}
