/*
 * Wraps the platform's default SSL socket factory and narrows each socket's enabled cipher suites
 * to a list computed once when the class loads. The static initialiser takes the suites a default
 * socket supports and removes any whose name contains one of the listed keywords; for example
 * TLS_RSA_WITH_AES_128_GCM_SHA256 is removed by "TLS_RSA", while
 * TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256 matches no keyword and stays. Every createSocket overload
 * delegates to the default factory and then applies that list, and the overloads taking an
 * InetAddress also check the host name before returning.
 */
package com.norsabex.android.sdk.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashSet;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class UmeSSocketFactory extends SSLSocketFactory {

    private SSLSocketFactory defaultFactory;

    /**
     * Remains null if the default factory returns no socket, in which case sockets keep their
     * default suites and both getters return null.
     */
    static String[] cipherSuites = null;

    static {
        try {
            String[] unsupportedCipherKeyword = {"TLS_RSA", "CBC", "TEA", "SHA0", "MD2", "MD4", "RIPEMD",
                    "NULL", "RC4", "DES", "DESX", "DES40", "RC2", "MD5", "ANON",
                    "TLS_EMPTY_RENEGOTIATION_INFO_SCSV"};
            HashSet<String> defaultUnsupportedCipherKeywords = new HashSet<String>(
                    Arrays.asList(unsupportedCipherKeyword));
            SSLSocket socket = (SSLSocket) SSLSocketFactory.getDefault()
                    .createSocket();
            if (socket != null) {
                HashSet<String> supportedCipherKeywordSet = new HashSet<String>(
                        Arrays.asList(socket.getSupportedCipherSuites()));
                HashSet<String> filteredCipherKeywordSet = new HashSet<String>();
                // Collecting matches in a separate set means a suite hit by several keywords, such
                // as one containing both "DES" and "CBC", is removed once, and the supported set
                // is not changed while it is being iterated.
                for (String cipher : supportedCipherKeywordSet) {
                    for (String unsupportedKeyword : defaultUnsupportedCipherKeywords) {
                        if (cipher.contains(unsupportedKeyword)) {
                            filteredCipherKeywordSet.add(cipher);
                        }
                    }
                }
                supportedCipherKeywordSet.removeAll(filteredCipherKeywordSet);
                cipherSuites = supportedCipherKeywordSet
                        .toArray(new String[supportedCipherKeywordSet.size()]);
            }
        } catch (IOException e) {
            // Thrown from the static initialiser, this surfaces as ExceptionInInitializerError and
            // leaves the class unusable.
            throw new RuntimeException(e);
        }
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        Socket socket = defaultFactory.createSocket(host, port);
        if (socket instanceof SSLSocket) {
            upgradeTLS((SSLSocket) socket);
        }
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost,
                               int localPort) throws IOException {
        Socket socket = defaultFactory.createSocket(host, port, localHost,
                localPort);
        // This overload restricts the suites and then handshakes. The cast that follows throws
        // ClassCastException for a socket that is not SSL.
        upgradeTLS((SSLSocket) socket);
        // Starting the handshake here makes handshake failures appear when the socket is created
        // rather than on first read or write.
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).startHandshake();
        }
        return socket;
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        // The cast throws ClassCastException if the default factory returns a socket that is not
        // SSL.
        SSLSocket socket = (SSLSocket) defaultFactory.createSocket(host, port);
        upgradeTLS(socket);
        // getSession performs the handshake if needed, so the host name is checked against a
        // negotiated session; a failed check throws an unchecked RuntimeException rather than an
        // IOException.
        if (HttpsURLConnection.getDefaultHostnameVerifier().verify(
                host.getHostName(), socket.getSession())) {
            upgradeTLS(socket);
        } else {
            throw new RuntimeException(host.getHostName() + " not verified");
        }
        return socket;
    }

    @Override
    public Socket createSocket(InetAddress address, int port,
                               InetAddress localAddress, int localPort) throws IOException {
        SSLSocket socket = (SSLSocket) defaultFactory.createSocket(address,
                port, localAddress, localPort);
        upgradeTLS(socket);
        if (HttpsURLConnection.getDefaultHostnameVerifier().verify(
                address.getHostName(), socket.getSession())) {
            upgradeTLS(socket);
        } else {
            throw new RuntimeException(address.getHostName() + " not verified");
        }
        return socket;
    }

    @Override
    public Socket createSocket(Socket s, String host, int port,
                               boolean autoClose) throws IOException {
        Socket socket = defaultFactory.createSocket(s, host, port, autoClose);
        if (socket instanceof SSLSocket) {
            upgradeTLS((SSLSocket) socket);
        }
        return socket;
    }

    public UmeSSocketFactory() {
        super();
        try {
            // The default context's factory is captured once per instance;
            // NoSuchAlgorithmException becomes an unchecked RuntimeException.
            this.defaultFactory = SSLContext.getDefault().getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    private void upgradeTLS(SSLSocket ssl) {
        if (cipherSuites != null) {
            ssl.setEnabledCipherSuites(cipherSuites);
        }
    }

    @Override
    public String[] getDefaultCipherSuites() {
        // Returns the shared static array itself, the same filtered list as
        // getSupportedCipherSuites.
        return cipherSuites;
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return cipherSuites;
    }

}
