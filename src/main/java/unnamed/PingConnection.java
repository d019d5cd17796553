/*
 * Sends a hand-built HTTP/1.1 request over a plain or TLS socket, possibly through a proxy, and
 * reads and drains the response. execute opens the socket on first use and records progress on the
 * service's activeProbe. It then writes the request, parses the status line and headers, and
 * drains the body by chunked encoding, by Content-Length or until the server closes. The socket
 * and its buffered input are shared between calls. disconnect clears both, and execute calls it
 * whenever the response leaves the connection unusable or any step fails, so the next execute
 * reconnects.
 */
package unnamed;

import com.priravex.concord.vpn.ConcordPingService;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class PingConnection {
    public final ConcordPingService service;
    public final URL url;
    public final Proxy proxy;
    public final String method;
    /**
     * Used both as the connect timeout and as the read timeout on the plain and TLS sockets.
     */
    public final int timeoutMillis;
    /**
     * Fixed at construction from the URL scheme, and decides both TLS and the default port.
     */
    public final boolean secure;
    /**
     * Non-null only while a connected socket may be reused by the next execute.
     */
    public volatile Socket socket;
    /**
     * Buffered reader over the current socket, created together with it and cleared together with
     * it.
     */
    public BufferedInputStream input;

    public PingConnection(ConcordPingService service, URL url, Proxy proxy, String method, int timeoutMillis) {
        super();
        this.service = service;
        this.url = url;
        this.proxy = proxy;
        this.method = method;
        this.timeoutMillis = timeoutMillis;
        this.secure = Strings.equals(url.getProtocol(), "https");
    }

    /**
     * A close error is ignored, so the fields below are always reset and the next execute opens a
     * new socket.
     */
    public final void disconnect() {
        try {
            Socket current = this.socket;
            if (current != null) {
                current.close();
            }
        }
        catch (IOException ignored) {
        }

        this.socket = null;
        this.input = null;
    }

    public final void execute() {
        try {
            // A socket kept from an earlier call is reused, and the connect block is skipped.
            Socket sock = this.socket;
            if (sock == null) {
                Socket rawSock = new Socket(this.proxy);
                // The raw socket is published on the service before connecting.
                this.service.activeProbe = new ProbeHandle(8, rawSock);
                try {
                    rawSock.setSoTimeout(this.timeoutMillis);
                    // The address is left unresolved so the proxy can resolve the host name. A URL
                    // without a port reports -1, so https falls back to 443 and http to 80.
                    InetSocketAddress targetAddr = InetSocketAddress.createUnresolved(this.url.getHost(), this.url.getPort() > 0 ? this.url.getPort() : (this.secure ? 443 : 80));
                    rawSock.connect(targetAddr, this.timeoutMillis);
                    Socket connected;
                    if (this.secure) {
                        String host = this.url.getHost();
                        int port = this.url.getPort() > 0 ? this.url.getPort() : 443;
                        SSLSocketFactory factory = (SSLSocketFactory) SSLSocketFactory.getDefault();
                        // The TLS socket wraps the connected raw socket, and closing it also
                        // closes the raw socket.
                        SSLSocket sslSock = (SSLSocket) factory.createSocket(rawSock, host, port, true);
                        sslSock.setSoTimeout(this.timeoutMillis);
                        sslSock.startHandshake();
                        // The handshake by itself does not check the host name against the
                        // certificate on a plain SSLSocket, so the default verifier is applied
                        // here.
                        if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(this.url.getHost(), sslSock.getSession())) {
                            throw new IOException("имя сертификата не то");
                        }

                        connected = sslSock;
                    }
                    else {
                        connected = rawSock;
                    }

                    this.socket = connected;
                    // Once connected, activeProbe is replaced with a handle on this connection.
                    this.service.activeProbe = new ProbeHandle(9, this);
                    this.input = new BufferedInputStream(connected.getInputStream());
                    sock = connected;
                }
                catch (Exception connectError) {
                    try {
                        rawSock.close();
                    }
                    catch (IOException ignored) {
                    }

                    throw connectError instanceof IOException ? (IOException) connectError : new IOException(connectError);
                }
            }

            try {
                // The port is left out of the Host header only when it is absent or 80. For
                // example, port 8080 gives "host:8080", and an explicit 443 also stays in.
                String hostPort = this.url.getPort() <= 0 || this.url.getPort() == 80 ? this.url.getHost() : this.url.getHost() + ":" + this.url.getPort();
                OutputStream out = sock.getOutputStream();
                String file = this.url.getFile();
                // An empty path is sent as "/". Keep-alive is requested so the socket can serve
                // later calls.
                byte[] requestBytes = (this.method + " " + (file.length() == 0 ? "/" : file) + " HTTP/1.1\r\nHost: " + hostPort + "\r\nConnection: keep-alive\r\n\r\n").getBytes(StandardCharsets.UTF_8);
                out.write(requestBytes);
                BufferedInputStream in = this.input;
                // disconnect nulls the input, so null here means the connection was closed under
                // this call.
                if (in == null) {
                    throw new IOException("соединение закрыто");
                }

                String statusLine = ConcordPingService.readLine(this.service, in);
                if (!Strings.startsWith(statusLine, "HTTP/", false)) {
                    throw new IOException("ответ не HTTP");
                }

                // The code is the second space-separated token, so "HTTP/1.1 204 No Content" gives
                // 204. A missing or non-numeric token gives 0.
                String codeText = (String) Lists.getOrNull(1, Arrays.asList(statusLine.split(" ", -1)));
                Integer parsedCode;
                int statusCode;
                if (codeText != null && (parsedCode = Strings.toIntOrNull(codeText)) != null) {
                    statusCode = parsedCode;
                }
                else {
                    statusCode = 0;
                }

                boolean keepAlive = true;
                boolean chunked = false;
                long contentLength = -1L;
                // Headers are read until the blank line that ends them.
                while (true) {
                    String headerLine = ConcordPingService.readLine(this.service, in);
                    if (headerLine.length() == 0) {
                        break;
                    }

                    // The name is the text before the first colon and the value the text after it,
                    // both trimmed and lower-cased. "Content-Length: 12" gives "content-length"
                    // and "12".
                    String value = Strings.trim(Strings.afterDelimiter(headerLine, ":", "")).toString().toLowerCase(Locale.ROOT);
                    String name = Strings.trim(Strings.firstToken(headerLine, ':')).toString().toLowerCase(Locale.ROOT);
                    switch (name) {
                        case "connection": {
                            keepAlive = !value.equals("close");
                            break;
                        }
                        case "content-length": {
                            Long parsedLength = Strings.toLongOrNull(value);
                            // An unparsable length counts as unknown (-1), and the body is then
                            // read until the server closes.
                            contentLength = parsedLength != null ? parsedLength : -1L;
                            break;
                        }
                        case "transfer-encoding": {
                            chunked = Strings.contains(value, "chunked", false);
                            break;
                        }
                    }
                }

                // Responses to HEAD and responses with a 1xx, 204 or 304 status carry no body. A
                // status of 0 counts as having one.
                boolean hasBody = !this.method.equals("HEAD") && (100 > statusCode || statusCode >= 200) && statusCode != 204 && statusCode != 304;
                // The socket is kept for reuse only if the whole body was read and the server keeps it open.
                boolean keepConnection;
                if (!hasBody) {
                    keepConnection = keepAlive;
                }
                else if (chunked) {
                    while (true) {
                        String sizeText = Strings.trim(Strings.firstToken(ConcordPingService.readLine(this.service, in), ';')).toString();
                        // The size is hexadecimal, and chunk extensions after ';' are dropped, so
                        // "1a;x=y" gives 26. A malformed size throws, which ends in disconnect
                        // below.
                        long chunkSize = Long.parseLong(sizeText, 16);
                        if (chunkSize == 0L) {
                            // Skip trailer headers up to the closing blank line.
                            while (ConcordPingService.readLine(this.service, in).length() > 0) {
                            }
                            break;
                        }

                        ConcordPingService.drainBody(in, chunkSize);
                        // Consumes the line break that follows each chunk's data.
                        ConcordPingService.readLine(this.service, in);
                    }

                    keepConnection = keepAlive;
                }
                else if (contentLength < 0L) {
                    // Without a length the body ends only when the server closes the connection.
                    ConcordPingService.drainBody(in, Long.MAX_VALUE);
                    keepConnection = false;
                }
                else {
                    ConcordPingService.drainBody(in, contentLength);
                    keepConnection = keepAlive;
                }

                // Closing here makes the next execute reconnect rather than reuse a stream in an
                // unknown position.
                if (!keepConnection) {
                    this.disconnect();
                }
            }
            catch (Exception requestError) {
                this.disconnect();
                throw requestError instanceof IOException ? (IOException) requestError : new IOException(requestError);
            }
        }
        catch (Throwable thrown) {
            // Callers receive the original IOException or error, even though execute declares no
            // checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
