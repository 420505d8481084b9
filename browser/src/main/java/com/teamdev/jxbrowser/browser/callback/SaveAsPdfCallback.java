package com.teamdev.jxbrowser.browser.callback;

import static com.teamdev.jxbrowser.internal.rpc.ProtobufUtil.empty;
import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;

import com.teamdev.jxbrowser.callback.AsyncCallbackAction;
import com.teamdev.jxbrowser.internal.rpc.FilePath;
import com.teamdev.jxbrowser.internal.rpc.SaveAsPdf;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Consumer;

/**
 * Asked when a page is printed to a PDF file and the file must be chosen.
 */
public interface SaveAsPdfCallback extends BrowserAsyncCallback<SaveAsPdfCallback.Params, SaveAsPdfCallback.Action> {

    interface Params {

        /**
         * The suggested name of the file.
         */
        default String suggestedFileName() {
            return cast().getSuggestedFileName();
        }

        /**
         * The suggested directory of the file.
         */
        default Path suggestedDirectory() {
            return Paths.get(cast().getSuggestedDirectory().getValue());
        }

        private SaveAsPdf.Request cast() {
            return (SaveAsPdf.Request) this;
        }
    }

    final class Action extends AsyncCallbackAction<SaveAsPdf.Response> {

        public Action(Consumer<SaveAsPdf.Response> callback) {
            super(callback);
        }

        /**
         * Saves the PDF to the given file.
         */
        public void save(Path path) {
            checkNotNull(path);
            send(SaveAsPdf.Response.newBuilder().setSave(FilePath.newBuilder()
                    .setValue(path.toAbsolutePath().toString())).build());
        }

        /**
         * Does not save the PDF.
         */
        public void cancel() {
            send(SaveAsPdf.Response.newBuilder().setCancel(empty()).build());
        }
    }
}
