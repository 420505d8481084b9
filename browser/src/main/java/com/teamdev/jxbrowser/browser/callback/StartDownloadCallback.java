package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.callback.AsyncCallbackAction;
import com.teamdev.jxbrowser.download.Download;
import com.teamdev.jxbrowser.download.internal.DownloadImpl;
import com.teamdev.jxbrowser.download.internal.rpc.StartDownload;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.frame.internal.FrameImpl;
import com.teamdev.jxbrowser.internal.rpc.FilePath;
import com.teamdev.jxbrowser.internal.rpc.ProtobufUtil;
import com.teamdev.jxbrowser.internal.util.Preconditions;

import java.nio.file.Path;
import java.util.Optional;
import java.util.function.Consumer;

/**
 * Notifies about starting to download a file.
 * <p>
 * Allows you to cancel file download and define path where file should be saved.
 */
public interface StartDownloadCallback extends BrowserAsyncCallback<StartDownloadCallback.Params,
        StartDownloadCallback.Action> {

    /**
     * Represents action which can be performed when file download is started.
     */
    final class Action extends AsyncCallbackAction<StartDownload.Response> {

        public Action(Consumer<StartDownload.Response> callback) {
            super(callback);
        }

        /**
         * Allows you to define path where file should be saved.
         */
        public void download(Path destFilePath) {
            // Rejects null before any response is built or sent.
            Preconditions.checkNotNull(destFilePath);
            // The path is made absolute here, so a relative path resolves against this process's
            // working directory.
            send(StartDownload.Response.newBuilder()
                                       .setSaveTo(FilePath.newBuilder()
                                                          .setValue(destFilePath.toAbsolutePath()
                                                                                .toString())
                                                          .build())
                                       .build());
        }

        /**
         * Cancels file download.
         */
        public void cancel() {
            // The cancel field carries an empty value, so only its presence signals cancellation.
            send(StartDownload.Response.newBuilder()
                                       .setCancel(ProtobufUtil.empty())
                                       .build());
        }
    }

    /**
     * Represents parameters which {@link StartDownloadCallback} uses on notify.
     */
    interface Params {

        /**
         * Returns file download which was started.
         */
        default Download download() {
            // Works only when this Params is a StartDownload.Request, otherwise the cast fails.
            // Throws IllegalStateException if no Download is found for the request's id.
            return DownloadImpl.with(((StartDownload.Request) this).getDownloadId())
                               .orElseThrow(IllegalStateException::new);
        }

        /**
         * Returns the frame which requested to download file.
         */
        default Optional<Frame> frame() {
            // Converts the lookup result to java.util.Optional, which is empty when no frame is
            // found for the request's frame id.
            return Optional.ofNullable(FrameImpl.with(((StartDownload.Request) this).getFrameId())
                                                .orElse(null));
        }
    }
}
