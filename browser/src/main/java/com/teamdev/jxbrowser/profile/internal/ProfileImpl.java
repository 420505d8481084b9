package com.teamdev.jxbrowser.profile.internal;

import com.teamdev.jxbrowser.internal.rpc.NewServiceConnection;
import com.teamdev.jxbrowser.internal.rpc.ProfileId;
import com.teamdev.jxbrowser.internal.rpc.transport.Connection;
import com.teamdev.jxbrowser.profile.Preferences;
import com.teamdev.jxbrowser.profile.Profile;
import com.teamdev.jxbrowser.profile.internal.rpc.ProfilePreferencesStub;
import com.teamdev.jxbrowser.profile.internal.rpc.ProfileStub;
import com.teamdev.jxbrowser.profile.internal.rpc.SetPreferenceRequest;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;

/**
 * A profile of an engine: its name and preferences, kept by the engine.
 */
public final class ProfileImpl implements Profile {

    private final ProfileId id;
    private final NewServiceConnection<ProfileStub> rpc;
    private final PreferencesImpl preferences;

    public ProfileImpl(ProfileId id, Connection connection) {
        this.id = checkNotNull(id);
        this.rpc = new NewServiceConnection<>(id, connection, ProfileStub::new);
        this.preferences = new PreferencesImpl(connection);
    }

    @Override
    public String name() {
        return rpc.invoke(rpc.stub()::name, id).getValue();
    }

    @Override
    public Preferences preferences() {
        return preferences;
    }

    private final class PreferencesImpl implements Preferences {

        private final NewServiceConnection<ProfilePreferencesStub> rpc;

        private PreferencesImpl(Connection connection) {
            this.rpc = new NewServiceConnection<>(id, connection, ProfilePreferencesStub::new);
        }

        @Override
        public boolean isAutofillEnabled() {
            return rpc.invoke(rpc.stub()::isAutofillEnabled, id).getValue();
        }

        @Override
        public void enableAutofill() {
            setAutofillEnabled(true);
        }

        @Override
        public void disableAutofill() {
            setAutofillEnabled(false);
        }

        private void setAutofillEnabled(boolean enabled) {
            rpc.invoke(rpc.stub()::setAutofillEnabled, SetPreferenceRequest.newBuilder()
                    .setProfileId(id)
                    .setIsEnabled(enabled)
                    .build());
        }
    }
}
