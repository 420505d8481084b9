package com.teamdev.jxbrowser.view.swt.internal;

import java.util.Optional;

import org.eclipse.swt.widgets.Composite;

/**
 * Detects if the browser view is created within the Eclipse Workbench IDE.
 */
final class EclipseWorkbenchDetector {

    private static final String CONTRIBUTED_PART_RENDERER = "ContributedPartRenderer";

    private EclipseWorkbenchDetector() {
    }

    /**
     * Checks, if the browser view is added to the UI which is managed by the Eclipse Workbench
     * library.
     *
     * @param composite the composite to observe
     * @return `true` if the Eclipse Workbench IDE manages the given composite
     * and `false` otherwise
     */
    static boolean inEclipseWorkbench(Composite composite) {
        return findContributedPartRenderer(composite).isPresent();
    }

    /**
     * Attempts to find inside of which {@code ContributedPartRenderer}, which is used by the
     * Eclipse Workbench when creating a new window with its content, the given {@link Composite}
     * resides.
     */
    static Optional<Composite> findContributedPartRenderer(Composite composite) {
        // The search starts at the parent, so the given composite itself never matches.
        Composite parent = composite.getParent();
        // The walk goes up to the root, and the nearest matching ancestor wins.
        while (parent != null) {
            Class<? extends Composite> parentClass = parent.getClass();
            if (isPartRenderer(parentClass)) {
                return Optional.of(parent);
            } else {
                parent = parent.getParent();
            }
        }

        return Optional.empty();
    }

    private static boolean isPartRenderer(Class<?> parentClass) {
        // A match is an anonymous class whose enclosing class has this simple name. Matching by
        // name avoids referencing Workbench classes directly.
        return parentClass.isAnonymousClass()
                && parentClass.getEnclosingClass()
                              .getSimpleName()
                              .equals(CONTRIBUTED_PART_RENDERER);
    }
}
