package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Google Play services' AppIndexApi: reports the start and end of viewing an action.
 * Indexing is a remote service; here the calls only check that the client was connected with AppIndex.API.
 */
public class AppIndexApi {
    public void start(GoogleApiClient client, Action action) {
        check(client);
    }

    public void end(GoogleApiClient client, Action action) {
        check(client);
    }

    private static void check(GoogleApiClient client) {
        if (!client.isConnected() || !client.hasApi(AppIndex.API)) {
            throw new IllegalStateException("GoogleApiClient not connected with AppIndex.API");
        }
    }
}
