package com.teamdev.jxbrowser.browser.callback;

import static com.teamdev.jxbrowser.internal.rpc.ProtobufUtil.empty;

import com.teamdev.jxbrowser.browser.internal.rpc.CreatePopup;

/**
 * Asked when a page wants to open a popup: whether the popup is created.
 */
public interface CreatePopupCallback extends BrowserSyncCallback<CreatePopupCallback.Params, CreatePopupCallback.Response> {

    interface Params {

        /**
         * The URL the popup is to load.
         */
        default String targetUrl() {
            return cast().getTargetUrl();
        }

        /**
         * The name the page gave the popup's window.
         */
        default String targetName() {
            return cast().getTargetName();
        }

        private CreatePopup.Request cast() {
            return (CreatePopup.Request) this;
        }
    }

    interface Response {

        /**
         * The popup is created.
         */
        static Response create() {
            return CreatePopup.Response.newBuilder().setCreate(empty()).build();
        }

        /**
         * The popup is not created.
         */
        static Response suppress() {
            return CreatePopup.Response.newBuilder().setSuppress(empty()).build();
        }
    }
}
