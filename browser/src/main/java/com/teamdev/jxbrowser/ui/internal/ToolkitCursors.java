package com.teamdev.jxbrowser.ui.internal;

import com.teamdev.jxbrowser.deps.com.google.common.collect.ImmutableMap;
import com.teamdev.jxbrowser.ui.internal.rpc.CursorType;

import java.util.Optional;

/**
 * The cursors of a UI toolkit that stand for the browser's cursor types.
 *
 * @param <T> the toolkit's cursor (or cursor id) type
 */
public final class ToolkitCursors<T> {

    private final ImmutableMap<CursorType, T> cursors;

    public static <T> Builder<T> newBuilder() {
        return new Builder<>();
    }

    private ToolkitCursors(ImmutableMap<CursorType, T> cursors) {
        this.cursors = cursors;
    }

    /**
     * The toolkit's cursor for the type, if the toolkit has one.
     */
    public Optional<T> get(CursorType type) {
        return Optional.ofNullable(cursors.get(type));
    }

    public static final class Builder<T> {

        private final ImmutableMap.Builder<CursorType, T> cursors = ImmutableMap.builder();

        private Builder() {
        }

        public Builder<T> add(CursorType type, T cursor) {
            cursors.put(type, cursor);
            return this;
        }

        public ToolkitCursors<T> build() {
            return new ToolkitCursors<>(cursors.buildOrThrow());
        }
    }
}
