package com.teamdev.jxbrowser.permission.callback;

import static com.teamdev.jxbrowser.internal.rpc.ProtobufUtil.empty;

import com.teamdev.jxbrowser.callback.AsyncCallback;
import com.teamdev.jxbrowser.callback.AsyncCallbackAction;
import com.teamdev.jxbrowser.permission.PermissionType;
import com.teamdev.jxbrowser.permission.internal.rpc.RequestPermission;
import java.util.function.Consumer;

/**
 * Asked when a page asks for a permission.
 */
public interface RequestPermissionCallback
        extends PermissionCallback, AsyncCallback<RequestPermissionCallback.Params, RequestPermissionCallback.Action> {

    interface Params {

        /**
         * What the page asks for.
         */
        default PermissionType permissionType() {
            return PermissionType.forNumber(cast().getPermissionTypeValue());
        }

        /**
         * The URL of the page that asks.
         */
        default String url() {
            return cast().getUrl();
        }

        private RequestPermission.Request cast() {
            return (RequestPermission.Request) this;
        }
    }

    final class Action extends AsyncCallbackAction<RequestPermission.Response> {

        public Action(Consumer<RequestPermission.Response> callback) {
            super(callback);
        }

        /**
         * Grants the permission.
         */
        public void grant() {
            send(RequestPermission.Response.newBuilder().setGrant(empty()).build());
        }

        /**
         * Denies the permission.
         */
        public void deny() {
            send(RequestPermission.Response.newBuilder().setDeny(empty()).build());
        }
    }
}
