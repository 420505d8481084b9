package com.teamdev.jxbrowser.view.swt.internal;

import java.util.Optional;

import org.eclipse.swt.widgets.Composite;

final class EclipseWorkbenchDetector {

    private static final String CONTRIBUTED_PART_RENDERER = "ContributedPartRenderer";

    /**
     * @return {@code true} if the given {@code composite} runs
     *         inside the Eclipse platform, {@code false} otherwise
     */
    static boolean inEclipseWorkbench(Composite composite) {
        // True when any ancestor is an anonymous class declared inside a class named
        // ContributedPartRenderer.
        return findContributedPartRenderer(composite).isPresent();
    }

    /**
     * Traverse through the parent hierarchy until we find Eclipse specific class.
     */
    static Optional<Composite> findContributedPartRenderer(Composite composite) {
        // Starts from the parent, so the composite itself is never matched. The walk ends at the
        // top of the hierarchy.
        Composite parent = composite.getParent();
        while (parent != null) {
            Class<? extends Composite> parentClass = parent.getClass();
            if (isPartRenderer(parentClass)) {
                return Optional.of(parent);
            }
            parent = parent.getParent();
        }
        return Optional.empty();
    }

    private static boolean isPartRenderer(Class<?> parentClass) {
        // Matches by simple name only, so a class of that name in any package qualifies.
        return parentClass.isAnonymousClass()
               && parentClass.getEnclosingClass()
                             .getSimpleName()
                             .equals(CONTRIBUTED_PART_RENDERER);
    }
}
