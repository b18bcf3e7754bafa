/*
 * Stand-in for the network between the app and its services: an OkHttp interceptor that sends
 * every request of the app's client to the loopback ServicesServer (keeping the original host in
 * X-Original-Host), and a JVM-wide ProxySelector that sends every other host to a loopback port
 * that refuses, so nothing reaches a real host.
 */
package services;

import com.cydanix.api.OkHttpClientSingleton;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class ServicesRedirect implements Interceptor {

    public static final String ORIGINAL_HOST = "X-Original-Host";

    private static boolean blocking;

    private final int port;

    /**
     * The redirect alone, for clients that the app builds itself: the app's injected client (which
     * e.g. the splash's wiki details use) gets it through the interceptors of an OkHttpModule of a
     * graph handed to SingleWikiaApplication.refreshAppComponent.
     */
    public ServicesRedirect(int port) {
        this.port = port;
    }

    /**
     * Re-inits OkHttpClientSingleton with the app's own client plus this redirect to the port (a
     * redirect of an earlier install is replaced), and blocks every other host. Call it after the
     * application has set its client, and again after it sets a new one.
     */
    public static void install(int port) {
        blockOtherHosts();
        final OkHttpClient.Builder builder = OkHttpClientSingleton.get().newBuilder();
        for (Iterator<Interceptor> it = builder.interceptors().iterator(); it.hasNext(); ) {
            if (it.next() instanceof ServicesRedirect) {
                it.remove();
            }
        }
        OkHttpClientSingleton.init(builder.addInterceptor(new ServicesRedirect(port)).build());
    }

    /**
     * Loopback hosts go direct, any other host to a closed loopback port. OkHttp clients take the
     * selector when they are built, so this must come before the clients that it should cover.
     */
    static synchronized void blockOtherHosts() {
        if (blocking) {
            return;
        }
        blocking = true;
        final Proxy refusing = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), closedPort()));
        // Replaces the JVM's default selector, so proxies set through the http.proxyHost,
        // https.proxyHost or socksProxyHost properties are no longer used.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(isLoopback(uri.getHost()) ? Proxy.NO_PROXY : refusing);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
                // the refusal is the point
            }
        });
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        final HttpUrl url = request.url();
        if (isLoopback(url.host())) {
            return chain.proceed(request);
        }
        // The request goes out as plain HTTP, so OkHttp does no TLS handshake and checks no
        // certificate pins for it.
        final HttpUrl local = url.newBuilder().scheme("http").host("127.0.0.1").port(port).build();
        // OkHttp takes the Host header and its cookie-jar lookups from this rewritten address,
        // which is why the original host travels in its own header.
        return chain.proceed(request.newBuilder().url(local).header(ORIGINAL_HOST, url.host()).build());
    }

    private static boolean isLoopback(String host) {
        return host == null || host.equals("localhost") || host.startsWith("127.") || host.equals("::1") || host.equals("[::1]");
    }

    private static int closedPort() {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        } catch (IOException e) {
            return 9;
        }
    }
}
