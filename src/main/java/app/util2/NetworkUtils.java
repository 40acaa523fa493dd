package app.util2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import app.util3.PingUtil;

/**
 * Network state: connectivity, Wi-Fi and the gateway address.
 */
public class NetworkUtils {
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Connected, and the system has not found the network without internet access. */
    public static boolean isInternetReachable(Context context) {
        if (!isNetworkAvailable(context)) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps == null || caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean isWifiEnabled2(Context context) {
        WifiManager wifi = getWifiManager(context);
        return wifi != null && wifi.isWifiEnabled();
    }

    public static WifiInfo getWifiInfo(Context context) {
        WifiManager wifi = getWifiManager(context);
        return wifi == null ? null : wifi.getConnectionInfo();
    }

    /** The Wi-Fi gateway as dotted text, or null when it is not known. */
    public static String getGatewayIp(Context context) {
        WifiManager wifi = getWifiManager(context);
        DhcpInfo dhcp = wifi == null ? null : wifi.getDhcpInfo();
        if (dhcp == null || dhcp.gateway == 0) {
            return null;
        }
        return PingUtil.intToIp(dhcp.gateway);
    }

    private static WifiManager getWifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
}
