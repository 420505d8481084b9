package com.teamdev.jxbrowser.browser.callback;

import static com.teamdev.jxbrowser.internal.rpc.ProtobufUtil.empty;
import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;

import com.teamdev.jxbrowser.browser.internal.rpc.SaveFile;
import com.teamdev.jxbrowser.callback.AsyncCallbackAction;
import com.teamdev.jxbrowser.internal.rpc.FilePath;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

/**
 * Asked when a page wants the user to choose the file it saves to.
 */
public interface SaveFileCallback extends BrowserAsyncCallback<SaveFileCallback.Params, SaveFileCallback.Action> {

    interface Params {

        /**
         * The suggested name of the file.
         */
        default String suggestedFileName() {
            return cast().getSuggestedFileName();
        }

        /**
         * The directory the dialog opens in, or an empty string for the dialog's own.
         */
        default String suggestedDirectory() {
            return cast().getSuggestedDirectory().getValue();
        }

        /**
         * The extensions of the files the page accepts, without the dot.
         */
        default List<String> acceptableExtensions() {
            return cast().getAcceptableExtensionsList();
        }

        /**
         * Whether the page accepts a file of any type too.
         */
        default boolean acceptAll() {
            return cast().getAcceptAll();
        }

        /**
         * The description of the filter of the acceptable extensions.
         */
        default String filterDescription() {
            return cast().getFilterDescription();
        }

        private SaveFile.Request cast() {
            return (SaveFile.Request) this;
        }
    }

    final class Action extends AsyncCallbackAction<SaveFile.Response> {

        public Action(Consumer<SaveFile.Response> callback) {
            super(callback);
        }

        /**
         * Answers with the chosen file.
         */
        public void save(Path path) {
            checkNotNull(path);
            send(SaveFile.Response.newBuilder().setSave(FilePath.newBuilder()
                    .setValue(path.toAbsolutePath().toString())).build());
        }

        /**
         * Answers that no file is chosen.
         */
        public void cancel() {
            send(SaveFile.Response.newBuilder().setCancel(empty()).build());
        }
    }
}
