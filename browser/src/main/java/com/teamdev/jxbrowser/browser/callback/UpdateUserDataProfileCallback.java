package com.teamdev.jxbrowser.browser.callback;

import static com.teamdev.jxbrowser.internal.rpc.ProtobufUtil.empty;

import com.teamdev.jxbrowser.callback.AsyncCallbackAction;
import com.teamdev.jxbrowser.user.internal.rpc.UpdateUserDataProfile;
import com.teamdev.jxbrowser.user.internal.rpc.UserDataProfile;
import java.util.function.Consumer;

/**
 * Asked when the user has filled in a form with new data for a saved profile.
 */
public interface UpdateUserDataProfileCallback extends BrowserAsyncCallback<UpdateUserDataProfileCallback.Params, UpdateUserDataProfileCallback.Action> {

    interface Params {

        /**
         * The profile with the new data.
         */
        default UserDataProfile profile() {
            return cast().getUserDataProfile();
        }

        /**
         * The saved profile.
         */
        default UserDataProfile originalProfile() {
            return cast().getOriginalUserDataProfile();
        }

        private UpdateUserDataProfile.Request cast() {
            return (UpdateUserDataProfile.Request) this;
        }
    }

    final class Action extends AsyncCallbackAction<UpdateUserDataProfile.Response> {

        public Action(Consumer<UpdateUserDataProfile.Response> callback) {
            super(callback);
        }

        /**
         * Saves the new data in the profile.
         */
        public void update() {
            send(UpdateUserDataProfile.Response.newBuilder().setUpdate(empty()).build());
        }

        /**
         * Keeps the saved profile.
         */
        public void decline() {
            send(UpdateUserDataProfile.Response.newBuilder().setDecline(empty()).build());
        }
    }
}
