/*
 * Runs a local HTTP server that records each form body posted to /storeGCM, answers with a small
 * JSON object, and has AppConstants.tokenServerUrl point at it. One test checks that starting
 * MainActivity posts the device token. The other calls uploadToken directly and checks the stored
 * response code and parsed JSON.
 */
package com.solletor.slowmotionvideo.c;

import static org.junit.Assert.assertEquals;

import com.google.firebase.iid.FirebaseInstanceId;
import com.solletor.slowmotionvideo.Activity.MainActivity;
import com.solletor.slowmotionvideo.b.AppConstants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GcmTokenUploaderTest {
    /**
     * A thread-safe queue, because the server's handler thread adds bodies while the test thread
     * polls.
     */
    private final LinkedBlockingQueue<String> forms = new LinkedBlockingQueue<>();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/storeGCM", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                forms.add(body.toString("UTF-8"));
                byte[] reply = "{\"status\":\"stored\"}".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        server.start();
        AppConstants.tokenServerUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/storeGCM";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void mainActivityStartPostsTheDeviceToken() throws Exception {
        Robolectric.setupActivity(MainActivity.class);
        String token = URLEncoder.encode(FirebaseInstanceId.getInstance().getToken(), "UTF-8");
        // The upload runs off the test thread, so poll waits up to 20 s; the token must arrive
        // URL-encoded after the fixed app_id field.
        assertEquals("app_id=172&device_token=" + token, forms.poll(20, TimeUnit.SECONDS));
    }

    @Test
    public void theServersJsonReplyIsKept() throws Exception {
        GcmTokenUploader uploader = new GcmTokenUploader(RuntimeEnvironment.getApplication());
        uploader.uploadToken("token-1");
        // Polling without a wait expects the body to be recorded already, so uploadToken returns
        // only after the request completes.
        assertEquals("app_id=172&device_token=token-1", forms.poll());
        assertEquals(200, uploader.responseCode);
        assertEquals("stored", uploader.responseJson.getString("status"));
    }
}
