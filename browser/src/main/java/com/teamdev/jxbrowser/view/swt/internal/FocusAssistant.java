/*
 * Moves keyboard focus from a composite to its next or previous sibling under the same parent,
 * wrapping around at either end of the parent's child list. The composite comes from a supplier
 * that is read on every call, so each call uses the current instance. Both directions do nothing
 * when the composite or its parent is disposed, or when the parent is null.
 */
package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Provides ability to change focus (by passing it to <b>siblings</b>).
 *
 * @see Control#setFocus()
 */
final class FocusAssistant {

    /**
     * The composite for which the focus will be changed.
     */
    private final Supplier<Composite> composite;

    FocusAssistant(Supplier<Composite> composite) {
        // Fails fast with a NullPointerException on a null supplier.
        this.composite = Preconditions.checkNotNull(composite);
    }

    /**
     * Passes focus to <b>next</b> sibling Control.
     */
    void passFocusToNext() {
        Composite composite = this.composite.get();
        Optional<Composite> parent = nonDisposedParent(composite);
        parent.ifPresent(parentComposite -> {
            List<Control> siblings = children(parentComposite);
            int compositeIndex = siblings.indexOf(composite);
            // The last child wraps to the first: with children [a, b, c] and the composite at
            // index 2, focus goes to a.
            if (compositeIndex == siblings.size() - 1) {
                siblings.get(0).setFocus();
            } else {
                siblings.get(compositeIndex + 1).setFocus();
            }
        });
    }

    /**
     * Passes focus to <b>previous</b> sibling Control.
     */
    void passFocusToPrev() {
        Composite composite = this.composite.get();
        Optional<Composite> parent = nonDisposedParent(composite);
        parent.ifPresent(parentComposite -> {
            List<Control> siblings = children(parentComposite);
            int siblingIndex = siblings.indexOf(composite);
            // The first child wraps to the last: from index 0 among [a, b, c], focus goes to c.
            if (siblingIndex == 0) {
                siblings.get(siblings.size() - 1).setFocus();
            } else {
                siblings.get(siblingIndex - 1).setFocus();
            }
        });
    }

    private static Optional<Composite> nonDisposedParent(Composite composite) {
        if (composite.isDisposed()) {
            return Optional.empty();
        }
        Composite parent = composite.getParent();
        if (parent == null || parent.isDisposed()) {
            return Optional.empty();
        }
        return Optional.of(parent);
    }

    /**
     * Returns all direct children.
     */
    private static List<Control> children(Composite parent) {
        // Copies the child array into a list so that indexOf can locate the composite.
        return Arrays.stream(parent.getChildren()).collect(Collectors.toList());
    }
}
