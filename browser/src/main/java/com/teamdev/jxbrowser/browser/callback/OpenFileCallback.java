package com.teamdev.jxbrowser.browser.callback;

import static com.teamdev.jxbrowser.internal.rpc.ProtobufUtil.empty;
import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;

import com.teamdev.jxbrowser.callback.AsyncCallbackAction;
import com.teamdev.jxbrowser.internal.rpc.FilePath;
import com.teamdev.jxbrowser.internal.rpc.OpenFile;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

/**
 * Asked when a page wants the user to choose a file to open.
 */
public interface OpenFileCallback extends BrowserAsyncCallback<OpenFileCallback.Params, OpenFileCallback.Action> {

    interface Params {

        /**
         * The title of the dialog.
         */
        default String title() {
            return cast().getTitle();
        }

        /**
         * The description of the file filter.
         */
        default String filterDescription() {
            return cast().getFilterDescription();
        }

        /**
         * The file extensions the page accepts.
         */
        default List<String> acceptableExtensions() {
            return cast().getAcceptExtensionList();
        }

        /**
         * The directory the dialog opens in, or an empty string for the dialog's own.
         */
        default String suggestedDirectory() {
            return cast().getDefaultDirectory().getValue();
        }

        /**
         * Whether the page also accepts files of any other type.
         */
        default boolean acceptAll() {
            return cast().getAcceptAll();
        }

        private OpenFile.Request cast() {
            return (OpenFile.Request) this;
        }
    }

    final class Action extends AsyncCallbackAction<OpenFile.Response> {

        public Action(Consumer<OpenFile.Response> callback) {
            super(callback);
        }

        /**
         * Answers with the chosen file.
         */
        public void open(Path path) {
            checkNotNull(path);
            send(OpenFile.Response.newBuilder().setOpen(FilePath.newBuilder()
                    .setValue(path.toAbsolutePath().toString())).build());
        }

        /**
         * Answers that no file is chosen.
         */
        public void cancel() {
            send(OpenFile.Response.newBuilder().setCancel(empty()).build());
        }
    }
}
