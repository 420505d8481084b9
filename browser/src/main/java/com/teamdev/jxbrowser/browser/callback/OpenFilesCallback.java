package com.teamdev.jxbrowser.browser.callback;

import static com.teamdev.jxbrowser.internal.rpc.ProtobufUtil.empty;
import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;

import com.teamdev.jxbrowser.callback.AsyncCallbackAction;
import com.teamdev.jxbrowser.internal.rpc.FilePath;
import com.teamdev.jxbrowser.internal.rpc.FilePaths;
import com.teamdev.jxbrowser.internal.rpc.OpenFiles;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

/**
 * Asked when a page wants the user to choose files to open.
 */
public interface OpenFilesCallback extends BrowserAsyncCallback<OpenFilesCallback.Params, OpenFilesCallback.Action> {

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

        private OpenFiles.Request cast() {
            return (OpenFiles.Request) this;
        }
    }

    final class Action extends AsyncCallbackAction<OpenFiles.Response> {

        public Action(Consumer<OpenFiles.Response> callback) {
            super(callback);
        }

        /**
         * Answers with the chosen files.
         */
        public void open(Path... paths) {
            checkNotNull(paths);
            FilePaths.Builder files = FilePaths.newBuilder();
            for (Path path : paths) {
                files.addFilePath(FilePath.newBuilder().setValue(path.toAbsolutePath().toString()));
            }
            send(OpenFiles.Response.newBuilder().setOpen(files).build());
        }

        /**
         * Answers that no file is chosen.
         */
        public void cancel() {
            send(OpenFiles.Response.newBuilder().setCancel(empty()).build());
        }
    }
}
