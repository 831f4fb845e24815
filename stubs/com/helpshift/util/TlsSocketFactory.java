// Stand-in for the support SDK's core (a socket factory that turns on the given TLS versions and
// cipher suites on the sockets it makes), which no registry serves.
package com.helpshift.util;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {
    final SSLSocketFactory base;
    final List<String> protocols;
    final List<String> cipherSuites;
    final List<Socket> sockets = new ArrayList<>();

    public TlsSocketFactory(SSLSocketFactory base, List<String> protocols, List<String> cipherSuites) {
        this.base = base;
        this.protocols = protocols;
        this.cipherSuites = cipherSuites;
    }

    private Socket enable(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLSocket ssl = (SSLSocket) socket;
            ssl.setEnabledProtocols(protocols.toArray(new String[0]));
            List<String> suites = new ArrayList<>();
            for (String suite : ssl.getSupportedCipherSuites()) {
                if (cipherSuites.contains(suite)) {
                    suites.add(suite);
                }
            }
            if (!suites.isEmpty()) {
                ssl.setEnabledCipherSuites(suites.toArray(new String[0]));
            }
        }
        synchronized (sockets) {
            sockets.add(socket);
        }
        return socket;
    }

    /** Closes the sockets this factory made. */
    public void cleanup() {
        synchronized (sockets) {
            for (Socket socket : sockets) {
                IoUtils.closeQuietly(socket);
            }
            sockets.clear();
        }
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return base.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return base.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return enable(base.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enable(base.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enable(base.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enable(base.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enable(base.createSocket(address, port, localAddress, localPort));
    }
}
