package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

/**
 * Detects showing and hiding of the {@link BrowserComposite} in case if we're inside of the
 * `Eclipse Workbench` IDE and reacts to changes appropriately.
 */
final class EclipsePartVisibilityTracker {

    private final BrowserComposite browserComposite;
    private final Listener showListener;
    private final Listener hideListener;
    /**
     * Stays null until start finds a part renderer, in which case stop does nothing.
     */
    private Composite contributedPartRenderer;

    private EclipsePartVisibilityTracker(BrowserComposite browserComposite,
                                         Listener showListener,
                                         Listener hideListener) {
        this.browserComposite = browserComposite;
        this.showListener = showListener;
        this.hideListener = hideListener;
    }

    static Builder newBuilder(BrowserComposite browserComposite) {
        return new Builder(browserComposite);
    }

    /**
     * Attaches {@link #showListener} and {@link #hideListener} to the
     * detected {@link #contributedPartRenderer}.
     */
    void start() {
        // When no renderer is found nothing is attached, and the field keeps whatever value it had
        // before.
        EclipseWorkbenchDetector.findContributedPartRenderer(browserComposite)
          .ifPresent(partRenderer -> {
              contributedPartRenderer = partRenderer;
              // SWT keeps duplicate listeners, so calling start twice without stop registers them
              // twice.
              partRenderer.addListener(SWT.Show, showListener);
              partRenderer.addListener(SWT.Hide, hideListener);
          });
    }

    /**
     * Detaches {@link #showListener} and {@link #hideListener} from the
     * detected {@link #contributedPartRenderer}.
     */
    void stop() {
        // Disposed renderers are skipped, since removing listeners from a disposed SWT widget
        // throws.
        if (contributedPartRenderer != null && !contributedPartRenderer.isDisposed()) {
            contributedPartRenderer.removeListener(SWT.Show, showListener);
            contributedPartRenderer.removeListener(SWT.Hide, hideListener);
        }
    }

    /**
     * Stops and starts observing it again to detect the new instance of the
     * parent control that is changed.
     */
    void reattach() {
        // Listeners are removed from the old renderer before searching again, so a reparented view
        // tracks only its new renderer.
        stop();
        start();
    }

    /**
     * Allows to build the {@link EclipsePartVisibilityTracker} with custom {@link #showListener} or
     * {@link #hideListener} instances.
     */
    static class Builder {

        private final BrowserComposite browserComposite;
        private Listener showListener;
        private Listener hideListener;

        Builder(BrowserComposite browserComposite) {
            Preconditions.checkNotNull(browserComposite);
            this.browserComposite = browserComposite;
        }

        Builder showListener(Listener showListener) {
            Preconditions.checkNotNull(showListener);
            this.showListener = showListener;
            return this;
        }

        Builder hideListener(Listener hideListener) {
            Preconditions.checkNotNull(hideListener);
            this.hideListener = hideListener;
            return this;
        }

        /**
         * Both listeners are required, and a missing one makes build throw a NullPointerException.
         */
        EclipsePartVisibilityTracker build() {
            Preconditions.checkNotNull(showListener);
            Preconditions.checkNotNull(hideListener);
            return new EclipsePartVisibilityTracker(browserComposite, showListener, hideListener);
        }
    }
}
