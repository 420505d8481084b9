package com.teamdev.jxbrowser.browser.callback;

import static com.teamdev.jxbrowser.internal.rpc.ProtobufUtil.empty;
import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;

import com.teamdev.jxbrowser.callback.AsyncCallbackAction;
import com.teamdev.jxbrowser.capture.AudioCaptureMode;
import com.teamdev.jxbrowser.capture.CaptureSource;
import com.teamdev.jxbrowser.capture.CaptureSources;
import com.teamdev.jxbrowser.capture.internal.rpc.SelectedCaptureSource;
import com.teamdev.jxbrowser.capture.internal.rpc.StartCaptureSession;
import java.util.function.Consumer;

/**
 * Asked when a page wants to capture a screen or a window.
 */
public interface StartCaptureSessionCallback extends BrowserAsyncCallback<StartCaptureSessionCallback.Params, StartCaptureSessionCallback.Action> {

    interface Params {

        /**
         * The screens and windows that can be captured.
         */
        default CaptureSources sources() {
            return cast().getCaptureSources();
        }

        /**
         * The URL of the page that asks for the capture.
         */
        default String url() {
            return cast().getUrl();
        }

        /**
         * Whether the page asks for the audio too.
         */
        default boolean isAudioRequested() {
            return cast().getAudioRequested();
        }

        private StartCaptureSession.Request cast() {
            return (StartCaptureSession.Request) this;
        }
    }

    final class Action extends AsyncCallbackAction<StartCaptureSession.Response> {

        public Action(Consumer<StartCaptureSession.Response> callback) {
            super(callback);
        }

        /**
         * Starts the capture of {@code source}, with its audio or without.
         */
        public void selectSource(CaptureSource source, AudioCaptureMode audioMode) {
            checkNotNull(source);
            checkNotNull(audioMode);
            send(StartCaptureSession.Response.newBuilder()
                    .setSelectSource(SelectedCaptureSource.newBuilder()
                            .setSource((com.teamdev.jxbrowser.capture.internal.rpc.CaptureSource) source)
                            .setCaptureAudio(audioMode == AudioCaptureMode.CAPTURE))
                    .build());
        }

        /**
         * Refuses the capture.
         */
        public void cancel() {
            send(StartCaptureSession.Response.newBuilder().setCancel(empty()).build());
        }
    }
}
