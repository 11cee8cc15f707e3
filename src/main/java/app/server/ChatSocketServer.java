package app.server;

import java.net.InetSocketAddress;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import t.q.b.Intrinsics;
import t.v.e_2;

/**
 * WebSocket-style server that tracks open connections in a set and answers "ping" by broadcasting
 * "pong".
 */
public final class ChatSocketServer extends w.d.m.b {
    public ChatSocketServer(int i) {
        // InetSocketAddress(port) binds the wildcard address, so the server listens on every
        // interface; port 0 lets the system pick one.
        super(new InetSocketAddress(i), w.d.m.b.y, null);
        this.connections = new HashSet<>();
    }

    public Set<w.d.c> connections;

    // when a connection is closed
    @Override
    public void f(w.d.c conn, int code, String reason, boolean remote) {
        Intrinsics.e(conn, "conn");
        Intrinsics.e(reason, "reason");
        Set<w.d.c> set = this.connections;
        Intrinsics.c(set);
        set.remove(conn);
    }

    // when a connection gets an error
    @Override
    public void g(w.d.c conn, Exception ex) {
        Intrinsics.e(ex, "ex");
        // Unlike the close callback, the connection may be null here, so the removal is guarded.
        if (conn != null) {
            if (this.connections != null) {
                this.connections.remove(conn);
            }
        }
    }

    // when a message is received from the client
    @Override
    public void h(w.d.c conn, String message) {
        Intrinsics.e(conn, "conn");
        Intrinsics.e(message, "message");
        // The reply goes to every open connection, not only to the one that sent the ping.
        if (e_2.f(message, "ping", true)) {
            broadcast("pong");
        }
    }

    // when a new connection is opened
    @Override
    public void i(w.d.c conn, w.d.k.a handshake) {
        Intrinsics.e(conn, "conn");
        Intrinsics.e(handshake, "handshake");
        Set<w.d.c> set = this.connections;
        Intrinsics.c(set);
        set.add(conn);
    }

    // when the server is started
    @Override
    public void j() {
    }

    // send the message to all connected clients
    public final void broadcast(String message) {
        Intrinsics.e(message, "message");
        Set<w.d.c> set = this.connections;
        Intrinsics.c(set);
        // Sends to every connection in the set, in no fixed order, because a HashSet keeps none.
        Iterator<w.d.c> it = set.iterator();
        while (it.hasNext()) {
            it.next().a(message);
        }
    }
}
