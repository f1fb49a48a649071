// Stand-in for libv2ray (the v2ray core's mobile bindings): a small real SOCKS5 proxy (no auth, CONNECT)
// on 127.0.0.1 at the port of the config's "socks" inbound (10808 when none), connecting out directly (never through
// the JVM-wide ProxySelector the app installs, as the native engine would not).
package libv2ray;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class V2RayPoint {
    private final V2RayVPNServiceSupportsSet supportSet;
    private String configureFileContent = "{}";
    private String domainName = "";
    private volatile ServerSocket server;

    V2RayPoint(V2RayVPNServiceSupportsSet supportSet) {
        this.supportSet = supportSet;
    }

    public void setConfigureFileContent(String content) {
        configureFileContent = content;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public boolean getIsRunning() {
        return server != null && !server.isClosed();
    }

    /**
     * preferIPv6 is ignored and only a SOCKS5 listener starts, while the real v2ray core starts
     * every inbound in the config and sends traffic through its configured outbounds; here each
     * request goes straight out.
     */
    public synchronized void runLoop(boolean preferIPv6) throws Exception {
        if (getIsRunning()) return;
        ServerSocket s = new ServerSocket();
        s.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), socksPort()));
        server = s;
        Thread accept = new Thread(() -> {
            while (!s.isClosed()) {
                try {
                    Socket client = s.accept();
                    new Thread(() -> serve(client), "socks-conn").start();
                } catch (IOException e) {
                    break;
                }
            }
        }, "socks-accept");
        accept.setDaemon(true);
        accept.start();
        supportSet.onEmitStatus(0, "running on port " + s.getLocalPort());
    }

    public synchronized void stopLoop() throws Exception {
        ServerSocket s = server;
        server = null;
        if (s != null) s.close();
        supportSet.onEmitStatus(0, "closed");
    }

    private int socksPort() throws JSONException {
        JSONArray inbounds = new JSONObject(configureFileContent).optJSONArray("inbounds");
        for (int i = 0; inbounds != null && i < inbounds.length(); i++) {
            JSONObject in = inbounds.getJSONObject(i);
            if ("socks".equals(in.optString("protocol"))) return in.optInt("port", 10808);
        }
        return 10808;
    }

    /** One SOCKS5 session: greeting, CONNECT request, then bytes both ways until either side closes. */
    private static void serve(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            OutputStream out = c.getOutputStream();
            if (in.read() != 5) return;
            readFully(in, in.read());
            out.write(new byte[]{5, 0});
            byte[] head = readFully(in, 4);
            String host;
            if (head[3] == 1) host = InetAddress.getByAddress(readFully(in, 4)).getHostAddress();
            else if (head[3] == 4) host = InetAddress.getByAddress(readFully(in, 16)).getHostAddress();
            else host = new String(readFully(in, in.read()), "US-ASCII");
            byte[] p = readFully(in, 2);
            int port = (p[0] & 0xff) << 8 | (p[1] & 0xff);
            // Only CONNECT is served here, and the greeting always answers with no authentication;
            // v2ray's SOCKS inbound also handles UDP ASSOCIATE and can require a username and
            // password.
            if (head[1] != 1) {
                out.write(new byte[]{5, 7, 0, 1, 0, 0, 0, 0, 0, 0});
                return;
            }
            try (Socket remote = new Socket(java.net.Proxy.NO_PROXY)) {
                try {
                    remote.connect(new InetSocketAddress(host, port), 15000);
                } catch (IOException e) {
                    out.write(new byte[]{5, 5, 0, 1, 0, 0, 0, 0, 0, 0});
                    return;
                }
                out.write(new byte[]{5, 0, 0, 1, 0, 0, 0, 0, 0, 0});
                Thread up = new Thread(() -> pipe(c, remote), "socks-up");
                up.start();
                pipe(remote, c);
                up.join();
            }
        } catch (IOException | InterruptedException ignored) {
        }
    }

    private static void pipe(Socket from, Socket to) {
        byte[] buf = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }

    private static byte[] readFully(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        for (int off = 0, r; off < n; off += r) {
            if ((r = in.read(b, off, n - off)) < 0) throw new IOException("SOCKS stream ended");
        }
        return b;
    }
}
