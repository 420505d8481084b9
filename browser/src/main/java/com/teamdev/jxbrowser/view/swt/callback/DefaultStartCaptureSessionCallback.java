package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.StartCaptureSessionCallback;
import com.teamdev.jxbrowser.capture.AudioCaptureMode;
import com.teamdev.jxbrowser.capture.CaptureSource;
import com.teamdev.jxbrowser.view.swt.internal.dialog.SelectDialog;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Lists the screens and windows the page may capture in a dialog of its own, on the
 * application's display, and shares the chosen one.
 */
public final class DefaultStartCaptureSessionCallback implements StartCaptureSessionCallback {

    @Override
    public void on(Params params, Action tell) {
        List<CaptureSource> sources = new ArrayList<>(params.sources().screens());
        sources.addAll(params.sources().windows());
        List<String> names = new ArrayList<>();
        sources.forEach(source -> names.add(source.name()));
        Display.getDefault().asyncExec(() -> {
            Shell shell = new Shell(Display.getDefault());
            SelectDialog dialog = SelectDialog.newBuilder(shell,
                                                          "Choose what to share with " + params.url())
                .title(params.url())
                .addAllItems(names)
                .addButton("Share", d -> {
                    int index = d.selectedIndex();
                    if (index >= 0) {
                        tell.selectSource(sources.get(index), params.isAudioRequested()
                                                              ? AudioCaptureMode.CAPTURE
                                                              : AudioCaptureMode.IGNORE);
                    } else {
                        tell.cancel();
                    }
                }, SWT.CR)
                .addButton("Cancel", tell::cancel, SWT.ESC)
                .defaultAction(tell::cancel)
                .build();
            dialog.open();
            shell.dispose();
        });
    }
}
