package unnamed;

import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.Collections;
import java.util.List;

public abstract class NetworkUtils {
    /**
     * The phone's own network under the VPN: the active one when it is not a VPN, else the first
     * network with internet that is not a VPN. Null when there is none.
     */
    public static Network findUnderlyingNetwork(final ConnectivityManager connectivityManager) {
        final Network active = connectivityManager.getActiveNetwork();
        if (isPhysical(connectivityManager, active)) {
            return active;
        }
        for (final Network network : connectivityManager.getAllNetworks()) {
            if (isPhysical(connectivityManager, network)) {
                return network;
            }
        }
        return null;
    }

    private static boolean isPhysical(final ConnectivityManager connectivityManager, final Network network) {
        final NetworkCapabilities caps = network == null ? null : connectivityManager.getNetworkCapabilities(network);
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN);
    }

    /**
     * The core's DNS server as "ip:53": the network's first IPv4 server, else its first one. A
     * network without servers, or none, gets the public fallback.
     */
    public static String dnsServers(final LinkProperties linkProperties) {
        final List<InetAddress> servers = linkProperties == null ? Collections.<InetAddress>emptyList() : linkProperties.getDnsServers();
        InetAddress server = servers.isEmpty() ? null : servers.get(0);
        for (final InetAddress candidate : servers) {
            if (candidate instanceof Inet4Address) {
                server = candidate;
                break;
            }
        }
        if (server == null) {
            return "77.88.8.8:53";
        }
        final String host = server.getHostAddress();
        return server instanceof Inet4Address ? host + ":53" : "[" + host + "]:53";
    }
}
