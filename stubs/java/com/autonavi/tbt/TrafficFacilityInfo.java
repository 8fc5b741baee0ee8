/*
 * Stand-in for AMap's SDK (com.autonavi.tbt), which is not served: its navigation is native and
 * server-backed. Here TrafficFacilityInfo is only a type for the listener's signature; the
 * stand-in's navigation never reports one.
 */
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
