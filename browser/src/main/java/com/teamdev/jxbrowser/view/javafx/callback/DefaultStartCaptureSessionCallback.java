package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.StartCaptureSessionCallback;
import com.teamdev.jxbrowser.capture.AudioCaptureMode;
import com.teamdev.jxbrowser.capture.CaptureSource;
import com.teamdev.jxbrowser.view.javafx.internal.Platform;
import com.teamdev.jxbrowser.view.javafx.internal.dialog.DialogAction;
import com.teamdev.jxbrowser.view.javafx.internal.dialog.SelectDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The default implementation of the {@link StartCaptureSessionCallback}: a dialog lists the
 * screens and windows the page may capture, and the chosen one is shared.
 */
public final class DefaultStartCaptureSessionCallback implements StartCaptureSessionCallback {

    @Override
    public void on(Params params, Action tell) {
        List<CaptureSource> sources = new ArrayList<>(params.sources().screens());
        sources.addAll(params.sources().windows());
        Platform.runLater(() -> {
            List<String> names = new ArrayList<>();
            sources.forEach(source -> names.add(source.name()));
            DialogAction share = new DialogAction("Share");
            DialogAction cancel = new DialogAction("Cancel");
            SelectDialog dialog = new SelectDialog(null, params.url(),
                    "Choose what to share with " + params.url(), names, share, cancel);
            int index = names.indexOf(dialog.show() == share ? dialog.getSelectedValue() : null);
            if (index >= 0) {
                AudioCaptureMode audioMode = params.isAudioRequested()
                                             ? AudioCaptureMode.CAPTURE : AudioCaptureMode.IGNORE;
                tell.selectSource(sources.get(index), audioMode);
            } else {
                tell.cancel();
            }
        });
    }
}
