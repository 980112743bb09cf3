// Stand-in for the app's backend: the push WebSocket the app registers on and gets pushes from.
package stub.backend;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import javax.xml.parsers.DocumentBuilderFactory;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class PushServer extends WebSocketServer {
    private final StubBackend backend;
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception startError;
    /** Registered connections and the user each belongs to; unregistered ones are not listed. */
    private final Map<WebSocket, String> users = new ConcurrentHashMap<>();

    PushServer(StubBackend backend, int port) {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        this.backend = backend;
        setReuseAddr(true);
    }

    void startAndWait() throws Exception {
        start();
        if (!started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("push server did not start");
        if (startError != null) throw startError;
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        users.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        // Without a connection the error is the server's own, for example a port already in use.
        if (conn == null) {
            startError = ex;
            started.countDown();
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        Element root;
        try {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(message.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        } catch (Exception e) {
            return;
        }
        if (root.getTagName().equals("Ping")) {
            conn.send("<Ping></Ping>");
            return;
        }
        NodeList register = root.getElementsByTagName("Register");
        if (!root.getTagName().equals("Request") || register.getLength() == 0) return;
        Element r = (Element) register.item(0);
        String userId = r.getAttribute("userId");
        if (backend.isValidToken(userId, r.getAttribute("token"))) {
            users.put(conn, userId);
        } else {
            conn.send(Xml.error("INVALID_TOKEN", "Invalid user or token").toString());
            conn.close();
        }
    }

    /** Sends the text to every registered connection of the user; returns how many got it. */
    int send(String userId, String text) {
        return forOpen(userId, conn -> conn.send(text));
    }

    /** Closes every registered connection of the user; returns how many were open. */
    int close(String userId) {
        return forOpen(userId, WebSocket::close);
    }

    private int forOpen(String userId, Consumer<WebSocket> action) {
        int count = 0;
        for (Map.Entry<WebSocket, String> e : users.entrySet()) {
            if (e.getValue().equals(userId) && e.getKey().isOpen()) {
                action.accept(e.getKey());
                count++;
            }
        }
        return count;
    }
}
