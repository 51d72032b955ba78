/*
 * Finds an address for this machine. getLocalAddress walks the network interfaces, skips loopback
 * and down ones, and returns the first IPv4 address it meets. If there is none, it falls back to
 * InetAddress.getLocalHost. getLocalIp returns that address as text, and getMacId formats the
 * hardware address of the interface that owns it. Both public methods return null instead of
 * throwing when the lookup fails.
 */
package cn.lansatec.task.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 获取本机IP与MAC地址
 */
public class IpUtils {

    private static final Logger logger = LoggerFactory.getLogger(IpUtils.class);

    /**
     * 本机的非回环IPv4地址，找不到时返回本机主机名对应的地址
     */
    public static String getLocalIp() {
        InetAddress address = getLocalAddress();
        return address == null ? null : address.getHostAddress();
    }

    /**
     * 本机IP所在网卡的MAC地址，格式如 02-42-AC-11-00-02
     */
    public static String getMacId() {
        try {
            InetAddress address = getLocalAddress();
            // The getLocalHost fallback may belong to no interface, in which case getByInetAddress
            // gives null and so does this method.
            NetworkInterface networkInterface = address == null ? null : NetworkInterface.getByInetAddress(address);
            byte[] mac = networkInterface == null ? null : networkInterface.getHardwareAddress();
            if (mac == null) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mac.length; i++) {
                // Formatter treats a negative byte as unsigned, so (byte) 0xAC prints as "AC". A
                // hyphen goes before every byte but the first, giving "02-42-AC".
                sb.append(i == 0 ? "" : "-").append(String.format("%02X", mac[i]));
            }
            return sb.toString();
        } catch (SocketException e) {
            logger.warn("get mac address error ", e);
            return null;
        }
    }

    private static InetAddress getLocalAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                if (networkInterface.isLoopback() || !networkInterface.isUp()) {
                    continue;
                }
                Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // The first Inet4Address wins, so the result depends on the order in which the
                    // platform lists interfaces and addresses.
                    if (address instanceof Inet4Address) {
                        return address;
                    }
                }
            }
            // Reached only when no up, non-loopback interface has an IPv4 address; this lookup may
            // return a loopback or IPv6 address.
            return InetAddress.getLocalHost();
        } catch (SocketException | UnknownHostException e) {
            logger.warn("get local ip error ", e);
            return null;
        }
    }
}
