package com.teamdev.jxbrowser.download.callback;

import com.teamdev.jxbrowser.callback.AsyncCallbackAction;
import com.teamdev.jxbrowser.download.Download;
import com.teamdev.jxbrowser.download.internal.DownloadImpl;
import com.teamdev.jxbrowser.download.internal.rpc.StartDownload;
import com.teamdev.jxbrowser.internal.rpc.FilePath;
import com.teamdev.jxbrowser.internal.rpc.ProtobufUtil;
import com.teamdev.jxbrowser.internal.util.Preconditions;

import java.nio.file.Path;
import java.util.function.Consumer;

/**
 * A callback that decides whether a download starts and where the file is saved.
 */
public interface StartDownloadCallback
        extends DownloadsAsyncCallback<StartDownloadCallback.Params, StartDownloadCallback.Action> {

    interface Params {

        /**
         * Returns the download that is about to start.
         */
        default Download download() {
            // The cast means every Params implementation must also be a StartDownload.Request. If
            // no download is known for the request's id, this throws IllegalStateException instead
            // of returning null.
            return DownloadImpl.with(((StartDownload.Request) this).getDownloadId())
                               .orElseThrow(IllegalStateException::new);
        }
    }

    /**
     * A result of the {@link StartDownloadCallback} call.
     */
    final class Action extends AsyncCallbackAction<StartDownload.Response> {

        /** Creates a new {@link Action} with the passed callback. */
        public Action(Consumer<StartDownload.Response> callback) {
            super(callback);
        }

        /**
         * Downloads the file to the specified path.
         */
        public void download(Path destFilePath) {
            // A null path is rejected before any response is sent. A relative path is made
            // absolute against the process working directory, so "a.zip" is sent as "<cwd>/a.zip".
            Preconditions.checkNotNull(destFilePath);
            send(StartDownload.Response.newBuilder()
                                       .setSaveTo(FilePath.newBuilder()
                                                          .setValue(destFilePath.toAbsolutePath()
                                                                                .toString())
                                                          .build())
                                       .build());
        }

        /**
         * Cancels file download action.
         */
        public void cancel() {
            // SaveTo and Cancel are alternatives of the same "Kind" oneof, so a response carries
            // exactly one of them.
            send(StartDownload.Response.newBuilder()
                                       .setCancel(ProtobufUtil.empty())
                                       .build());
        }
    }
}
