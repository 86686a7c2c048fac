// Stand-in for the ipify client, org.ipify.Ipify (not the real library, which the registry here
// does not serve). No outside lookup service is reachable, so the address reported is the first
// usable address of this machine's own network interfaces.
package org.ipify;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;

public final class Ipify {

    private Ipify() {
    }

    /**
     * Prefers an IPv4 address and skips loopback, link-local and interfaces that are down; an
     * IPv6 address is given without its zone suffix. The flag chose the lookup service's
     * transport and has nothing to pick here.
     *
     * @throws IOException when the machine has no such address
     */
    public static String getPublicIp(boolean useHttps) throws IOException {
        InetAddress fallback = null;
        Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
        if (interfaces == null) {
            throw new IOException("No network interface found on this device");
        }
        for (NetworkInterface networkInterface : Collections.list(interfaces)) {
            if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                continue;
            }
            for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                if (address.isLoopbackAddress() || address.isLinkLocalAddress() || address.isAnyLocalAddress()) {
                    continue;
                }
                if (address instanceof Inet4Address) {
                    return address.getHostAddress();
                }
                if (fallback == null) {
                    fallback = address;
                }
            }
        }
        if (fallback == null) {
            throw new IOException("No network address found on this device");
        }
        String host = fallback.getHostAddress();
        int zone = host.indexOf('%');
        return zone < 0 ? host : host.substring(0, zone);
    }
}
