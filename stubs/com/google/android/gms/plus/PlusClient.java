package com.google.android.gms.plus;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks;
import com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener;

/**
 * Stand-in for Google Play services' Google+ client, no sign-in service behind it: connect and
 * disconnect report back to the callbacks at once.
 */
public class PlusClient {
    private final ConnectionCallbacks mCallbacks;

    private PlusClient(ConnectionCallbacks callbacks) {
        mCallbacks = callbacks;
    }

    public void connect() {
        mCallbacks.onConnected(null);
    }

    public void disconnect() {
        mCallbacks.onDisconnected();
    }

    public static class Builder {
        private final ConnectionCallbacks mCallbacks;

        public Builder(Context context, ConnectionCallbacks callbacks,
                OnConnectionFailedListener failedListener) {
            mCallbacks = callbacks;
        }

        public Builder clearScopes() {
            return this;
        }

        public PlusClient build() {
            return new PlusClient(mCallbacks);
        }
    }
}
