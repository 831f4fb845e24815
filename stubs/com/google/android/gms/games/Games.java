// Stand-in for Play games services (sign-in, not served): the Games API that a GoogleApiClient
// (play-services-base) connects to, with the calls the shell makes. Nobody is signed in on the
// device until a caller puts a player there (setDevicePlayer); a connection then needs the
// player's sign-in on the sign-in screen (GamesSignInActivity), after which the client connects
// and server auth codes are issued for it.
package com.google.android.gms.games;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class Games {
    private static final Api.ClientKey<GamesClient> KEY = new Api.ClientKey<>();

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("Games.API",
            new Api.AbstractClientBuilder<GamesClient, Api.ApiOptions.NoOptions>() {
                @Override
                public GamesClient buildClient(Context context, Looper looper, ClientSettings settings,
                        Api.ApiOptions.NoOptions options, GoogleApiClient.ConnectionCallbacks callbacks,
                        GoogleApiClient.OnConnectionFailedListener failedListener) {
                    return new GamesClient(context, looper, callbacks);
                }
            }, KEY);

    /** The player on the device, null when there is none; whether they have signed in to the game. */
    private static String devicePlayer;
    private static boolean playerSignedIn;
    private static int authCodes;

    private Games() {
    }

    public interface GetServerAuthCodeResult extends Result {
        String getCode();
    }

    public static synchronized void setDevicePlayer(String playerId) {
        devicePlayer = playerId;
        playerSignedIn = false;
    }

    /** The sign-in screen's answer: the device's player signs in, if there is one. */
    static synchronized boolean signInDevicePlayer() {
        playerSignedIn = devicePlayer != null;
        return playerSignedIn;
    }

    private static synchronized boolean signedIn() {
        return playerSignedIn;
    }

    private static boolean connected(GoogleApiClient client) {
        return client.isConnected() && client.hasConnectedApi(API);
    }

    /** A one-time code for the game's server (its client id), while the client is connected. */
    public static PendingResult<GetServerAuthCodeResult> getGamesServerAuthCode(GoogleApiClient client,
            String serverClientId) {
        final Status status;
        final String code;
        synchronized (Games.class) {
            if (!connected(client) || !playerSignedIn) {
                status = new Status(CommonStatusCodes.SIGN_IN_REQUIRED);
                code = null;
            } else if (serverClientId == null || serverClientId.isEmpty()) {
                status = new Status(CommonStatusCodes.DEVELOPER_ERROR);
                code = null;
            } else {
                status = new Status(CommonStatusCodes.SUCCESS);
                code = "4/auth-code-" + (++authCodes) + "-" + devicePlayer;
            }
        }
        return new Done<GetServerAuthCodeResult>(new GetServerAuthCodeResult() {
            @Override
            public String getCode() {
                return code;
            }

            @Override
            public Status getStatus() {
                return status;
            }
        });
    }

    /** Whether the client is connected with the player signed in. */
    public static boolean isSignedIn(GoogleApiClient client) {
        return connected(client) && signedIn();
    }

    /** Signs the player out of the game; the client must be connected. */
    public static PendingResult<Status> signOut(GoogleApiClient client) {
        synchronized (Games.class) {
            if (!connected(client)) {
                return new Done<>(new Status(CommonStatusCodes.SIGN_IN_REQUIRED));
            }
            playerSignedIn = false;
        }
        return new Done<>(new Status(CommonStatusCodes.SUCCESS));
    }

    /** A result that is already there; callbacks get it on the main looper. */
    private static final class Done<R extends Result> extends PendingResult<R> {
        private final R result;
        private boolean canceled;

        Done(R result) {
            this.result = result;
        }

        @Override
        public R await() {
            return result;
        }

        /**
         * Returns at once and ignores the wait time, because the result already exists; a real
         * pending result blocks for up to that time and can time out.
         */
        @Override
        public R await(long time, TimeUnit unit) {
            return result;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public void setResultCallback(ResultCallback<? super R> callback) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!canceled) {
                    callback.onResult(result);
                }
            });
        }

        @Override
        public void setResultCallback(ResultCallback<? super R> callback, long time, TimeUnit unit) {
            // The timeout is ignored here, while a real pending result gives a timed-out status if
            // nothing arrives in time.
            setResultCallback(callback);
        }
    }

    /**
     * The Games API's client in a GoogleApiClient: it connects when the player has signed in, else
     * it asks for the sign-in screen.
     */
    private static final class GamesClient implements Api.Client {
        private final Context context;
        private final Handler handler;
        private final GoogleApiClient.ConnectionCallbacks callbacks;
        private boolean connected;

        GamesClient(Context context, Looper looper, GoogleApiClient.ConnectionCallbacks callbacks) {
            this.context = context;
            this.handler = new Handler(looper);
            this.callbacks = callbacks;
        }

        @Override
        public void connect(BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
            // The binding is reported on the client's handler thread, as a bound service's is.
            handler.post(() -> {
                if (signedIn()) {
                    connected = true;
                    callbacks.onReportServiceBinding(ConnectionResult.RESULT_SUCCESS);
                } else {
                    Intent screen = new Intent(context, GamesSignInActivity.class);
                    callbacks.onReportServiceBinding(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED,
                            PendingIntent.getActivity(context, 0, screen, PendingIntent.FLAG_IMMUTABLE)));
                }
            });
        }

        @Override
        public void disconnect() {
            // Only clears the flag, while a real client also unbinds from its service.
            connected = false;
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public boolean isConnecting() {
            // Always false, even between connect and the posted report, while a real client
            // reports that it is connecting while it binds.
            return false;
        }

        @Override
        public void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes) {
            // The service is there once bound: the client reports it connected on its thread.
            handler.post(() -> callbacks.onConnected(null));
        }

        @Override
        public boolean requiresSignIn() {
            return false;
        }

        @Override
        public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) {
            callbacks.onSignOutComplete();
        }

        @Override
        public boolean requiresAccount() {
            return false;
        }

        @Override
        public boolean requiresGooglePlayServices() {
            return false;
        }

        @Override
        public boolean providesSignIn() {
            return false;
        }

        @Override
        public Intent getSignInIntent() {
            return null;
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }

        @Override
        public IBinder getServiceBrokerBinder() {
            return null;
        }

        @Override
        public Feature[] getRequiredFeatures() {
            return new Feature[0];
        }

        @Override
        public String getEndpointPackageName() {
            return "com.google.android.play.games";
        }

        @Override
        public int getMinApkVersion() {
            return 0;
        }

        @Override
        public Feature[] getAvailableFeatures() {
            return new Feature[0];
        }
    }
}
