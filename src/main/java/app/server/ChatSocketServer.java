/*
 * WebSocket server that keeps a set of open client connections and answers any "ping" text message
 * by sending "pong" to every connected client. Connections are added on open and dropped on close
 * or on a connection error, so the set holds exactly what broadcast sends to.
 */
package app.server;

import java.net.InetSocketAddress;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public final class ChatSocketServer extends WebSocketServer {
    public ChatSocketServer(int port) {
        // Binds to the wildcard address, so every local interface, on the given port.
        super(new InetSocketAddress(port), WebSocketServer.DECODERS, null);
        this.connections = new HashSet<>();
    }

    /**
     * Created in the constructor and never reassigned in this class; the not-null checks below
     * rely on that.
     */
    public Set<WebSocket> connections;

    // when a connection is closed
    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Intrinsics.checkNotNullParameter(conn, "conn");
        Intrinsics.checkNotNullParameter(reason, "reason");
        Set<WebSocket> set = this.connections;
        Intrinsics.checkNotNull(set);
        set.remove(conn);
    }

    // when a connection gets an error
    @Override
    public void onError(WebSocket conn, Exception ex) {
        Intrinsics.checkNotNullParameter(ex, "ex");
        // The library reports server-level errors, such as a failed port bind, with a null
        // connection, so that case leaves the set untouched.
        if (conn != null) {
            if (this.connections != null) {
                this.connections.remove(conn);
            }
        }
    }

    // when a message is received from the client
    @Override
    public void onMessage(WebSocket conn, String message) {
        Intrinsics.checkNotNullParameter(conn, "conn");
        Intrinsics.checkNotNullParameter(message, "message");
        // Matching ignores case, so "PING" also triggers it, and the reply goes to all clients,
        // not only the sender.
        if (StringsKt.equals(message, "ping", true)) {
            broadcast("pong");
        }
    }

    // when a new connection is opened
    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        Intrinsics.checkNotNullParameter(conn, "conn");
        Intrinsics.checkNotNullParameter(handshake, "handshake");
        Set<WebSocket> set = this.connections;
        Intrinsics.checkNotNull(set);
        set.add(conn);
    }

    // when the server is started
    @Override
    public void onStart() {
    }

    // send the message to all connected clients
    public final void broadcast(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        Set<WebSocket> set = this.connections;
        Intrinsics.checkNotNull(set);
        Iterator<WebSocket> it = set.iterator();
        while (it.hasNext()) {
            it.next().send(message);
        }
    }
}
