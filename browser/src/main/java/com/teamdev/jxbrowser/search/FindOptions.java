package com.teamdev.jxbrowser.search;

/**
 * How a text is searched in a page.
 */
public interface FindOptions {

    static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Whether the search matches the case of the text.
     */
    default boolean matchCase() {
        return cast().getMatchCase();
    }

    /**
     * Whether the search goes backward from the current match.
     */
    default boolean searchBackward() {
        return cast().getSearchBackward();
    }

    private com.teamdev.jxbrowser.search.internal.rpc.FindOptions cast() {
        return (com.teamdev.jxbrowser.search.internal.rpc.FindOptions) this;
    }

    final class Builder {

        private final com.teamdev.jxbrowser.search.internal.rpc.FindOptions.Builder builder =
                com.teamdev.jxbrowser.search.internal.rpc.FindOptions.newBuilder();

        private Builder() {
        }

        public Builder matchCase(boolean matchCase) {
            builder.setMatchCase(matchCase);
            return this;
        }

        public Builder searchBackward(boolean searchBackward) {
            builder.setSearchBackward(searchBackward);
            return this;
        }

        public FindOptions build() {
            return builder.build();
        }
    }
}
