package com.teamdev.jxbrowser.browser.callback;

import static com.teamdev.jxbrowser.internal.rpc.ProtobufUtil.empty;
import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;

import com.teamdev.jxbrowser.callback.AsyncCallbackAction;
import com.teamdev.jxbrowser.internal.rpc.FolderPath;
import com.teamdev.jxbrowser.internal.rpc.OpenFolder;
import java.nio.file.Path;
import java.util.function.Consumer;

/**
 * Asked when a page wants the user to choose a folder.
 */
public interface OpenFolderCallback extends BrowserAsyncCallback<OpenFolderCallback.Params, OpenFolderCallback.Action> {

    interface Params {

        /**
         * The title of the dialog.
         */
        default String title() {
            return cast().getTitle();
        }

        /**
         * The directory the dialog opens in, or an empty string for the dialog's own.
         */
        default String suggestedDirectory() {
            return cast().getDefaultDirectory().getValue();
        }

        private OpenFolder.Request cast() {
            return (OpenFolder.Request) this;
        }
    }

    final class Action extends AsyncCallbackAction<OpenFolder.Response> {

        public Action(Consumer<OpenFolder.Response> callback) {
            super(callback);
        }

        /**
         * Answers with the chosen folder.
         */
        public void open(Path path) {
            checkNotNull(path);
            send(OpenFolder.Response.newBuilder().setOpen(FolderPath.newBuilder()
                    .setValue(path.toAbsolutePath().toString())).build());
        }

        /**
         * Answers that no folder is chosen.
         */
        public void cancel() {
            send(OpenFolder.Response.newBuilder().setCancel(empty()).build());
        }
    }
}
