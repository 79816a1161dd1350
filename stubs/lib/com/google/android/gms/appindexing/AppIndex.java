package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

/** Stand-in for Google Play services' AppIndex: the API name and its entry point. */
public final class AppIndex {
    public static final Api API = new Api("AppIndex.API");
    public static final AppIndexApi AppIndexApi = new AppIndexApi();

    private AppIndex() {
    }
}
