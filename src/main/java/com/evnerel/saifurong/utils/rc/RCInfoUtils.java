/*
 * Collects device data for risk control from system services reached through App.getInstance(): a
 * device id, a LAN IPv4 address and the last network location. Each method catches the exception
 * that a missing permission or socket failure raises and falls back to an empty string or to
 * adding nothing, so callers need no handling of their own. The methods share no state and can be
 * called in any order.
 */
package com.evnerel.saifurong.utils.rc;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.evnerel.saifurong.App;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Map;

/**
 * 风控所需的设备信息: 设备号、内网 IP、位置
 */
public class RCInfoUtils {

    /**
     * The telephony device id, or the Android id when the phone state can't be read; never null,
     * since it goes into a request header.
     */
    public static String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) App.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            // A missing service or a null id falls through to the Android id below, as does a
            // SecurityException when the phone state permission is not granted.
            String deviceId = tm == null ? null : tm.getDeviceId();
            if (deviceId != null) {
                return deviceId;
            }
        } catch (SecurityException ignored) {
        }
        String androidId = Settings.Secure.getString(App.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /**
     * The first IPv4 address of an interface that is up and not loopback, or "" when there is none.
     */
    public static String getLocalIp() {
        try {
            // Interfaces are visited in the order the system lists them, so when several are up,
            // that order decides which address is returned.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // IPv6 addresses are skipped, and the first IPv4 address of the first suitable
                    // interface is returned.
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException ignored) {
        }
        return "";
    }

    /**
     * Adds the last known network location, when the app may read it and one is known.
     */
    public static void fillLocationInfo(Map<String, Object> map) {
        LocationManager lm = (LocationManager) App.getInstance().getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        try {
            if (lm != null) {
                // Only the network provider is asked. It throws SecurityException without location
                // permission and IllegalArgumentException when the provider does not exist, and
                // both leave location null.
                location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException | IllegalArgumentException ignored) {
        }
        // With no cached fix the map is left untouched rather than given zero coordinates; the
        // values are put as boxed doubles.
        if (location != null) {
            map.put("longitude", location.getLongitude());
            map.put("latitude", location.getLatitude());
        }
    }
}
