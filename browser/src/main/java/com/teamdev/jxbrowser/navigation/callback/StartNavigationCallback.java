package com.teamdev.jxbrowser.navigation.callback;

import static com.teamdev.jxbrowser.internal.rpc.ProtobufUtil.empty;

import com.teamdev.jxbrowser.callback.SyncCallback;
import com.teamdev.jxbrowser.navigation.internal.rpc.StartNavigation;

/**
 * Asked before a navigation starts: whether it starts.
 */
public interface StartNavigationCallback
        extends NavigationCallback, SyncCallback<StartNavigationCallback.Params, StartNavigationCallback.Response> {

    interface Params {

        /**
         * The URL the navigation goes to.
         */
        default String url() {
            return cast().getUrl();
        }

        /**
         * Whether the navigation happens in the main frame.
         */
        default boolean isMainFrame() {
            return cast().getInMainFrame();
        }

        /**
         * Whether the navigation is a redirect.
         */
        default boolean isRedirect() {
            return cast().getRedirect();
        }

        private StartNavigation.Request cast() {
            return (StartNavigation.Request) this;
        }
    }

    interface Response {

        /**
         * The navigation starts.
         */
        static Response start() {
            return StartNavigation.Response.newBuilder().setStart(empty()).build();
        }

        /**
         * The navigation does not happen.
         */
        static Response ignore() {
            return StartNavigation.Response.newBuilder().setIgnore(empty()).build();
        }
    }
}
