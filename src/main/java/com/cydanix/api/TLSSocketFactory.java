/*
 * Wraps the socket factory of a TLS SSLContext built from the caller's trust managers and passes
 * cipher-suite queries and socket creation straight to it. Every createSocket overload sends the
 * new socket through enableTLSOnSocket, which uses isModernTLSEnabled to look for TLS 1.2 among
 * the enabled protocols and, if it is absent, replaces that list with TLS 1.1 and TLS 1.2. The
 * delegate is created once in the constructor, so all sockets share one context and its trust
 * managers.
 */
package com.cydanix.api;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import okhttp3.TlsVersion;

/**
 * {@link javax.net.ssl.SSLSocketFactory} that enables TLS 1.1 and TLS 1.2 on created sockets
 * whenever TLS 1.2 is not already enabled.
 */
@SuppressWarnings("NullableProblems")
public class TLSSocketFactory extends SSLSocketFactory {

    private static final String TLS_CONTEXT = "TLS";

    /**
     * Assigned only in the constructor and read by every override; the class keeps no other state.
     */
    private final SSLSocketFactory internalSSLSocketFactory;

    /**
     * Wraps a socket factory of a TLS {@link SSLContext} initialized with the given trust managers.
     * @param trustManagers The array of trust managers to use in the {@link SSLContext#init(
     *                      KeyManager[], TrustManager[], SecureRandom)} method.
     * @throws KeyManagementException Unable to initiate an SSLContext
     * @throws NoSuchAlgorithmException Invalid algorithm
     */
    public TLSSocketFactory(TrustManager[] trustManagers) throws KeyManagementException,
                                                                 NoSuchAlgorithmException {
        final SSLContext context = SSLContext.getInstance(TLS_CONTEXT);
        // A null key-manager array or a null SecureRandom makes the context fall back to the
        // installed providers' defaults; the trust managers decide which server certificates are
        // accepted.
        context.init(null, trustManagers, null);
        internalSSLSocketFactory = context.getSocketFactory();
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return internalSSLSocketFactory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return internalSSLSocketFactory.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket() throws IOException {
        // The socket is not yet connected, so the protocol list set here is in place before any
        // handshake.
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket());
    }

    @Override
    public Socket createSocket(final Socket s,
                               final String host,
                               final int port,
                               final boolean autoClose) throws IOException {
        // Layers TLS over the existing socket s; autoClose controls whether closing the TLS socket
        // also closes s.
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(final String host, final int port) throws IOException {
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(final String host,
                               final int port,
                               final InetAddress localHost,
                               final int localPort) throws IOException {
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(host,
                                                                       port,
                                                                       localHost,
                                                                       localPort));
    }

    @Override
    public Socket createSocket(final InetAddress host, final int port) throws IOException {
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(final InetAddress address,
                               final int port,
                               final InetAddress localAddress,
                               final int localPort) throws IOException {
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(address,
                                                                       port,
                                                                       localAddress,
                                                                       localPort));
    }

    private Socket enableTLSOnSocket(final Socket socket) {
        // A null or non-SSL socket is returned unchanged.
        if (socket != null && (socket instanceof SSLSocket)) {
            final SSLSocket sslSocket = ((SSLSocket) socket);
            // For example, enabled {TLSv1} lacks TLS 1.2 and becomes {TLSv1.1, TLSv1.2}, while
            // {TLSv1, TLSv1.1, TLSv1.2} is left alone; a replaced list drops every other protocol.
            if (!isModernTLSEnabled(sslSocket.getEnabledProtocols())) {
                sslSocket.setEnabledProtocols(new String[] {TlsVersion.TLS_1_1.javaName(),
                                                            TlsVersion.TLS_1_2.javaName()});
            }
        }
        return socket;
    }

    private boolean isModernTLSEnabled(String[] enabledProtocols) {
        boolean enabled = false;
        for (final String protocol : enabledProtocols) {
            // javaName() gives the JSSE name "TLSv1.2", which must match exactly.
            if (TlsVersion.TLS_1_2.javaName().equals(protocol)) {
                enabled = true;
                break;
            }
        }
        // An empty array yields false, so that socket gets the replacement list.
        return enabled;
    }
}
