package com.calratro.iot.producter.constant;

import java.util.Collections;
import java.util.List;

/**
 * What the unique codes on devices say: characters 6 to 9 of a code give its terminal type.
 */
public final class DeviceCodeRules {

    /**
     * The terminal types that are not smart: they answer only to a short address, so each needs
     * one, and a gateway takes them on its first two channels only.
     */
    public static final List<String> NON_SMART_TERMINAL_TYPES = Collections.singletonList("0200");

    /**
     * The list is immutable, so a new type means changing its creation here.
     */
    private DeviceCodeRules() {
    }
}
