/*
 * Pairs a fixed string key with a mutable value, which stays null when only the key is given.
 */
package com.calratro.iot.producter.util.event;

public class KeyValue {
    public final String key;
    public Object value;
    public KeyValue(String key) {
        this.key = key;
    }
    public KeyValue(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
