/*
 * Gives this installation a random UUID, created on the first request and kept in a private
 * preferences file so later calls return the same one.
 */
package com.calratro.iot.producter.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * An id of this installation, made once and kept in its own preferences.
 */
public class DeviceIdentifier {

    private static final String PREFS = "device_identifier";
    private static final String KEY = "device_uuid";

    private final SharedPreferences preferences;

    public DeviceIdentifier(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public synchronized UUID getDeviceUuid() {
        String uuid = preferences.getString(KEY, null);
        // The method is synchronized and the id is stored with a blocking commit, so two first
        // calls on one instance can't make different ids.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString(KEY, uuid).commit();
        }
        return UUID.fromString(uuid);
    }
}
