package com.teamdev.jxbrowser.ui.internal;

import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.deps.com.google.common.collect.ImmutableList;
import com.teamdev.jxbrowser.internal.string.StringPreconditions;

import java.util.List;
import java.util.function.Consumer;

/**
 * The toolkit-neutral part of the library's default dialogs: a title, a message, the buttons with
 * their actions, and the default action, which runs when the dialog closes without a button.
 *
 * @param <D> the dialog type
 */
public abstract class DefaultDialog<D extends DefaultDialog<D>> {

    protected final String title;
    protected final String message;
    protected final List<Action<D>> actions;
    protected final Runnable defaultCallback;
    /**
     * Set when a button is pressed, so closing the dialog then does not run the default action.
     */
    protected boolean actionSelected;

    protected DefaultDialog(Builder<D, ?> builder) {
        this.title = builder.title;
        this.message = builder.message;
        this.actions = builder.actions.build();
        this.defaultCallback = builder.defaultCallback;
    }

    @SuppressWarnings("unchecked")
    protected final D self() {
        return (D) this;
    }

    public abstract static class Builder<D extends DefaultDialog<D>, B extends Builder<D, B>> {

        private final String message;
        private final ImmutableList.Builder<Action<D>> actions = ImmutableList.builder();
        private String title = "";
        private Runnable defaultCallback = () -> {};

        protected Builder(String message) {
            this.message = Preconditions.checkNotNull(message);
        }

        public B title(String title) {
            this.title = Preconditions.checkNotNull(title);
            return self();
        }

        /**
         * Adds a button that hands the dialog to {@code callback} when pressed.
         */
        public B addButton(String label, Consumer<D> callback, int key) {
            StringPreconditions.checkNotNullEmptyOrBlank(label);
            actions.add(new Action<>(label, Preconditions.checkNotNull(callback), key));
            return self();
        }

        /**
         * Adds a button that runs {@code callback} when pressed.
         */
        public B addButton(String label, Runnable callback, int key) {
            Preconditions.checkNotNull(callback);
            return addButton(label, dialog -> callback.run(), key);
        }

        /**
         * Sets what happens when the dialog closes without a button.
         */
        public B defaultAction(Runnable defaultCallback) {
            this.defaultCallback = Preconditions.checkNotNull(defaultCallback);
            return self();
        }

        public abstract D build();

        protected abstract B self();
    }
}
