/*
 * Acts as a JUnit rule: it serves stubs/urls.json on a loopback port for each test and points
 * URLApiImplementer.BASE_URL at it. Its static helpers remove the shadow network and pump the main
 * looper until a condition holds.
 */
package com.dalrafen.weatherofindia;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.dalrafen.weatherofindia.api.URLApiImplementer;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Serves the image-link stand-in stubs/urls.json on this machine and points URLApiImplementer at it. */
public class LinkServer extends ExternalResource {
    private HttpServer server;

    @Override
    protected void before() throws IOException {
        final byte[] body = Files.readAllBytes(Paths.get("stubs/urls.json"));
        // Port 0 lets the system choose a free port instead of a fixed one; a backlog of 0 means
        // the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/urls.json", exchange -> {
            // The length is declared up front, so the whole body must be written before close.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // BASE_URL is static and after() does not restore it, so each test sets it here before its
        // activity is built.
        URLApiImplementer.BASE_URL = "http://localhost:" + server.getAddress().getPort() + "/";
    }

    @Override
    protected void after() {
        server.stop(0);
    }

    /** Takes the mobile and Wi-Fi networks away. */
    public static void goOffline() {
        // Clearing both entries makes the shadow connectivity manager report neither a mobile nor
        // a Wi-Fi network.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
    }

    /** Runs the main looper until the condition holds, as the callbacks arrive from the network. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Ten-second budget; the condition is checked once more after the loop, so the assertion
        // reflects the final state.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Retrofit posts its callbacks to the main looper, so idling runs them, and the short
            // sleep gives the HTTP thread time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
