/*
 * Builds a socket factory that wraps one taken from a TLS SSLContext and narrows every SSL socket
 * it creates to the protocols the platform supports, minus any whose name contains "SSL". The
 * static block works out that protocol list once, from a socket made by the platform default
 * factory. The constructor builds the wrapped factory from the given trust manager. Each
 * createSocket overload delegates to that factory and then restricts the result through
 * upgradeTLS.
 */
package com.lorlenix.sdk.utils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.util.LinkedList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class SSLUtils extends SSLSocketFactory {

    /**
     * Declared but never assigned here, so it stays null; the cipher-suite methods go to the
     * wrapped factory instead.
     */
    static String[] cipherSuites;

    /**
     * 支持的TLS版本
     */
    static String[] protocols = null;

    static {
        try {
            SSLSocket socket = (SSLSocket) SSLSocketFactory.getDefault().createSocket();
            if (socket != null) {
                String[] supportedProtocols = socket.getSupportedProtocols();
                List<String> supportedProtocolList = new LinkedList<String>();
                for (String protocol : supportedProtocols) {
                    // The match ignores case, so for example "SSLv3" is left out while "TLSv1.2"
                    // is kept.
                    if (!protocol.toUpperCase().contains("SSL")) {
                        supportedProtocolList.add(protocol);
                    }
                }
                // If the default factory gave no socket, protocols stays null and upgradeTLS
                // leaves sockets with their own defaults.
                protocols = supportedProtocolList.toArray(new String[supportedProtocolList.size()]);
            }
        } catch (IOException e) {
            // A failure to create the probe socket is rethrown unchecked, so the class fails to
            // initialise.
            throw new RuntimeException(e);
        }
    }

    private SSLSocketFactory defaultFactory;

    public SSLUtils(X509TrustManager trustAllCert) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // A null trust manager makes the context fall back to the platform's default trust
            // managers; no key managers or random source are supplied, so those are defaults too.
            sslContext.init(null, trustAllCert != null ? new X509TrustManager[]{trustAllCert} : null, null);
            defaultFactory = sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            // Any security failure, such as no "TLS" provider, is turned into an AssertionError
            // that carries no cause.
            throw new AssertionError();
        }
    }

    private void upgradeTLS(SSLSocket socket) {
        if (protocols != null) {
            // Replaces the socket's enabled set outright, so protocols left out of the filtered
            // list can't be negotiated on it.
            socket.setEnabledProtocols(protocols);
        }
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return defaultFactory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return defaultFactory.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose)
            throws IOException {
        Socket ss = defaultFactory.createSocket(s, host, port, autoClose);
        // Sockets that are not SSLSockets are returned unchanged; the same check is repeated in
        // every overload below.
        if (ss instanceof SSLSocket) {
            upgradeTLS((SSLSocket) ss);
        }
        return ss;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException,
            UnknownHostException {
        Socket ss = defaultFactory.createSocket(host, port);
        if (ss instanceof SSLSocket) {
            upgradeTLS((SSLSocket) ss);
        }
        return ss;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost,
                               int localPort) throws IOException, UnknownHostException {
        Socket ss = defaultFactory
                .createSocket(host, port, localHost, localPort);
        if (ss instanceof SSLSocket) {
            upgradeTLS((SSLSocket) ss);
        }
        return ss;
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        Socket ss = defaultFactory.createSocket(host, port);
        if (ss instanceof SSLSocket) {
            upgradeTLS((SSLSocket) ss);
        }
        return ss;
    }

    @Override
    public Socket createSocket(InetAddress address, int port,
                               InetAddress localAddress, int localPort) throws IOException {
        Socket ss = defaultFactory.createSocket(address, port, localAddress,
                localPort);
        if (ss instanceof SSLSocket) {
            upgradeTLS((SSLSocket) ss);
        }
        return ss;
    }

}
