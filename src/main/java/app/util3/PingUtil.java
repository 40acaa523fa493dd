/*
 * Runs shell commands such as ping and reads local network details. runCommandAsync starts
 * runCommand on its own thread with a latch of two. runCommand hands stdout and stderr to two
 * reader threads that fill one shared buffer and each count the latch down once, then reports the
 * exit code and the text to the callback. Other helpers parse numeric flags and read the local
 * IPv4 and MAC addresses.
 */
package app.util3;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Enumeration;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.callback.ProgressCallback;
import app.util2.LogUtil;

public class PingUtil {
    public static String intToIp(int ipInt) {
        if (ipInt == 0) return null;
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(ipInt);
        try {
            return InetAddress.getByAddress(buffer.array()).getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * For "ping -c 4 -W 2 host" this gives 4, and 1 when "-c" is absent.
     */
    public static int pingCount(String string) {
        return extractNumber(string, "-c", 1);
    }

    /**
     * 获取本机Ip地址
     *
     * @return 本机Ip地址
     */
    public static String getLocalIp() {
        try {
            // Returns the first IPv4 address of the first up, non-loopback, non-virtual interface
            // in enumeration order, skipping IPv6; null if none qualifies.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                if (!intf.isLoopback() && !intf.isVirtual() && intf.isUp()) {
                    for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (inetAddress != null && inetAddress instanceof Inet4Address) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取本机Mac地址
     *
     * @return 本机Mac地址
     */
    public static String getMacAddress() {
        StringBuilder macSb = new StringBuilder();
        try {
            // Only "eth1" and then "wlan0" are tried; any other name yields null.
            NetworkInterface nif = NetworkInterface.getByName("eth1");
            if (nif == null) {
                nif = NetworkInterface.getByName("wlan0");
            }
            if (nif == null) return null;
            final byte[] macBytes = nif.getHardwareAddress();
            final int n = macBytes.length;
            for (int i = 0; i < n; i++) {
                // For a byte, %02X treats a negative value as value plus 256, so -85 prints "AB".
                // Each octet gets a colon, and the trailing one is trimmed below.
                macSb.append(String.format("%02X:", macBytes[i]));
            }
            if (macSb.length() > 0) {
                macSb.deleteCharAt(macSb.length() - 1);
            }
            return macSb.toString();

        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static int extractNumber(String str, String tag, int defaultValue) {
        // The tag enters the regex unescaped and must be followed by whitespace and digits. A
        // digit run too large for int makes parseInt throw NumberFormatException.
        Pattern pattern = Pattern.compile(tag + "\\s+(\\d+)");
        Matcher matcher = pattern.matcher(str);
        if (matcher.find()) {
            return Integer.parseInt(matcher.group(1));
        }
        return defaultValue;
    }

    public static int pingTimeout(String string) {
        // With "ping -c 4 -W 2 host" this gives 2.
        return extractNumber(string, "-W", 1);
    }

    /**
     * Reads until end of stream. countDown follows the catch, so the latch is released even when
     * reading fails, and runCommand can stop waiting.
     */
    public static void readOutput(final LineNumberReader reader, StringBuffer output, CountDownLatch latch) {
        try {
            String line = null;
            while ((line = reader.readLine()) != null) {
                LogUtil.debug("pingUtil", reader.getLineNumber() + ". " + line);
                String newline = System.lineSeparator();
                output.append(line);
                output.append(newline);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        latch.countDown();
    }

    /**
     * Same as readOutput for stderr, sharing the output buffer and the latch.
     */
    public static void readErrorOutput(final LineNumberReader reader, StringBuffer output, CountDownLatch latch) {
        try {
            String line = null;
            while ((line = reader.readLine()) != null) {
                LogUtil.debug("pingUtil", reader.getLineNumber() + ".err. " + line);
                String newline = System.lineSeparator();
                output.append(line);
                output.append(newline);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        latch.countDown();
    }

    /**
     * The latch must be new with a count of exactly two, one per reader thread.
     */
    public static void runCommand(final String command, final CountDownLatch latch, final ProgressCallback callback) {
        Process process = null;
        InputStreamReader isr = null;
        LineNumberReader lnr = null;
        InputStreamReader isrErr = null;
        LineNumberReader lnrErr = null;
        InputStream is = null;
        InputStream isErr = null;
        LogUtil.debug("pingUtil", command);
        StringBuffer output = new StringBuffer();
        try {
            // Runtime.exec(String) splits the command on whitespace and runs it without a shell,
            // so pipes and quoting are not interpreted.
            process = Runtime.getRuntime().exec(command);

            is = process.getInputStream();
            isr = new InputStreamReader(is);
            lnr = new LineNumberReader(isr);
            final LineNumberReader outReader = lnr;
            // Each pipe is drained on its own thread, so heavy output on either one cannot stall
            // the process while waitFor is pending.
            new Thread(() -> readOutput(outReader, output, latch)).start();

            isErr = process.getErrorStream();
            isrErr = new InputStreamReader(isErr);
            lnrErr = new LineNumberReader(isrErr);
            final LineNumberReader errReader = lnrErr;
            new Thread(() -> readErrorOutput(errReader, output, latch)).start();

            int exitValue = process.waitFor();
            // wait until both reader threads have consumed their streams
            latch.await();


            // For exit 0 and a single output line "PING", the result is "0\nPING" followed by the
            // platform line separator.
            String outputStr = exitValue + "\n" + output.toString();
            callback.success(outputStr);
            LogUtil.debug("pingUtil", outputStr);
        } catch (IOException e) {
            e.printStackTrace();
            callback.fail(1, e.getMessage());
        } catch (InterruptedException e) {
            e.printStackTrace();
            callback.fail(2, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            callback.fail(3, e.getMessage());
        } finally {
            try {
                if (lnr != null) lnr.close();
                if (isr != null) isr.close();
                if (is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                if (lnrErr != null) lnrErr.close();
                if (isrErr != null) isrErr.close();
                if (isErr != null) isErr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns at once. runCommand, and with it the callback, runs on a new background thread.
     */
    public static void runCommandAsync(final String command, final ProgressCallback<String> callback) {
        CountDownLatch latch = new CountDownLatch(2);
        new Thread(() -> runCommand(command, latch, callback)).start();
    }
}
