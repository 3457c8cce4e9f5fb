/*
 * Stand-in for the Google Cloud Messaging push client (not served by any registry; its servers
 * are gone). The push service is not rebuilt: register() hands back a registration token made
 * from the package and sender ids, and every incoming intent is taken for a plain message.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    private final String packageName;

    private GoogleCloudMessaging(Context context) {
        packageName = context.getPackageName();
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String... senderIds) throws IOException {
        String input = packageName + ":" + TextUtils.join(",", senderIds);
        return UUID.nameUUIDFromBytes(input.getBytes("UTF-8")).toString();
    }

    public String getMessageType(Intent intent) {
        return MESSAGE_TYPE_MESSAGE;
    }
}
