// Stand-in for the support SDK's core (the current user's login with the server), which no
// registry serves: execute posts the user to /profiles/ on the SDK's thread, keeps the profile id
// the server gives, and registers the device's push token for the user if it is not yet; the
// listener (the SDK's submit tracker) hears each change of its status.
package com.helpshift.user;

import com.helpshift.HelpshiftCore;
import com.helpshift.common.domain.network.GuardedNetwork;
import com.helpshift.common.domain.network.NetworkDataProvider;
import com.helpshift.common.domain.network.PostNetwork;
import com.helpshift.common.domain.network.SdkNetwork;
import com.helpshift.common.domain.network.ValidatingNetwork;
import com.helpshift.common.download.request.HttpResponse;
import com.helpshift.common.download.request.RequestContext;
import com.helpshift.common.exception.RootAPIException;

import org.json.JSONObject;

import java.util.HashMap;

public class LoginState {
    final HelpshiftCore core;
    volatile ProcessStatus status = ProcessStatus.NOT_STARTED;
    public volatile java.lang.ref.WeakReference<StateListener> listenerRef;

    /** Hears the login's status change. */
    public interface StateListener {
        void onStatusChanged(ProcessStatus status);
    }

    LoginState(HelpshiftCore core) {
        this.core = core;
    }

    public ProcessStatus getStatus() {
        return status;
    }

    void setStatus(ProcessStatus status) {
        this.status = status;
        StateListener listener = listenerRef == null ? null : listenerRef.get();
        if (listener != null) {
            listener.onStatusChanged(status);
        }
    }

    /** A login not started or failed is started again. */
    public void resume() {
        if (status == ProcessStatus.NOT_STARTED || status == ProcessStatus.FAILED) {
            execute();
        }
    }

    public void execute() {
        setStatus(ProcessStatus.IN_PROGRESS);
        core.getDomain().runSerial(new Runnable() {
            @Override
            public void run() {
                login();
            }
        });
    }

    void login() {
        UserProfile user = core.getUserStore().getCurrentProfile();
        try {
            HashMap<String, String> params = NetworkDataProvider.getUserRequestData(user);
            params.put("anonymous", String.valueOf(user.anonymous));
            HttpResponse response = new GuardedNetwork(new ValidatingNetwork(new SdkNetwork(
                    new PostNetwork("/profiles/", core.getDomain(), core.getPlatform()), core.getPlatform())))
                    .makeRequest(new RequestContext(params));
            UserProfile.Builder synced = new UserProfile.Builder(user);
            synced.profileId = new JSONObject(response.responseBody).getString("profile-id");
            UserProfile saved = synced.build();
            saved.synced = true;
            core.getUserSessionManager().saveProfile(saved);
            setStatus(ProcessStatus.COMPLETED);
            core.syncPushToken();
        } catch (RootAPIException | org.json.JSONException e) {
            setStatus(ProcessStatus.FAILED);
        }
    }
}
