package com.teamdev.jxbrowser.browser.callback;

import static com.teamdev.jxbrowser.internal.rpc.ProtobufUtil.empty;

import com.teamdev.jxbrowser.callback.AsyncCallbackAction;
import com.teamdev.jxbrowser.user.internal.rpc.SaveUserDataProfile;
import com.teamdev.jxbrowser.user.internal.rpc.UserDataProfile;
import java.util.function.Consumer;

/**
 * Asked when the user has filled in a form whose data the browser may save as a profile.
 */
public interface SaveUserDataProfileCallback extends BrowserAsyncCallback<SaveUserDataProfileCallback.Params, SaveUserDataProfileCallback.Action> {

    interface Params {

        /**
         * The profile to save.
         */
        default UserDataProfile profile() {
            return cast().getUserDataProfile();
        }

        private SaveUserDataProfile.Request cast() {
            return (SaveUserDataProfile.Request) this;
        }
    }

    final class Action extends AsyncCallbackAction<SaveUserDataProfile.Response> {

        public Action(Consumer<SaveUserDataProfile.Response> callback) {
            super(callback);
        }

        /**
         * Saves the profile.
         */
        public void save() {
            send(SaveUserDataProfile.Response.newBuilder().setSave(empty()).build());
        }

        /**
         * Does not save the profile.
         */
        public void decline() {
            send(SaveUserDataProfile.Response.newBuilder().setDecline(empty()).build());
        }
    }
}
