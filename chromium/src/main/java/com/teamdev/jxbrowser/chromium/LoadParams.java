package com.teamdev.jxbrowser.chromium;

/**
 * A load the page is about to start, as given to a {@link LoadHandler}.
 */
public class LoadParams {

    /**
     * How the load was started.
     */
    public enum LoadType {
        LinkClicked(0),
        FormSubmitted(1),
        BackForward(2),
        Reload(3),
        FormResubmitted(4),
        Other(5);

        private final int value;

        LoadType(int value) {
            this.value = value;
        }

        public static LoadType valueOf(int value) {
            for (LoadType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            throw new IllegalArgumentException("Unsupported value: " + value);
        }
    }

    /**
     * Where the load is meant to go.
     */
    public enum LoadPolicy {
        Ignore(0),
        Download(1),
        CurrentTab(2),
        NewBackgroundTab(3),
        NewForegroundTab(4),
        NewWindow(5),
        NewPopup(6);

        private final int value;

        LoadPolicy(int value) {
            this.value = value;
        }

        public static LoadPolicy valueOf(int value) {
            for (LoadPolicy policy : values()) {
                if (policy.value == value) {
                    return policy;
                }
            }
            throw new IllegalArgumentException("Unsupported value: " + value);
        }
    }

    private final String url;
    private final LoadType type;
    private final LoadPolicy policy;
    private final boolean redirect;

    public LoadParams(String url, LoadType type, LoadPolicy policy, boolean redirect) {
        this.url = url;
        this.type = type;
        this.policy = policy;
        this.redirect = redirect;
    }

    public String getURL() {
        return url;
    }

    public LoadType getType() {
        return type;
    }

    public LoadPolicy getPolicy() {
        return policy;
    }

    public boolean isRedirect() {
        return redirect;
    }

    @Override
    public String toString() {
        return "LoadParams{" +
                "url='" + url + '\'' +
                ", type=" + type +
                ", policy=" + policy +
                ", redirect=" + redirect +
                '}';
    }
}
