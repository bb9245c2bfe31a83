// Stand-in for Google Play services' GoogleCloudMessaging (push registration cannot be reached here):
// hands out a registration id built from the sender id and the package name.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;

public class GoogleCloudMessaging {
    private final Context mContext;

    private GoogleCloudMessaging(Context context) {
        mContext = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IOException("MISSING_SENDER");
        }
        return "reg-" + String.join(",", senderIds) + "-" + mContext.getPackageName();
    }
}
