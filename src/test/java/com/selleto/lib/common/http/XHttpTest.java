/*
 * Starts a local HttpServer on a free loopback port, with one context per outcome. It sends
 * requests there through XHttp and records which callbacks fire. The callbacks arrive through the
 * Robolectric main looper, so the waiting loops idle it until onFinish has run. Their 15-second
 * deadline lets a stuck request fail the assertion instead of hanging the run.
 */
package com.selleto.lib.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selleto.lib.common.http.callback.RequestCallBack;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * XHttp turns each outcome of a request into one callback: a parsable body into onSuccess, an empty body into
 * PARSE_ERROR, a refused connection into NO_INTERNET and a timeout into TIME_OUT; onFinish follows each.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class XHttpTest {

    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        // xUtils has to be initialised with the application before any request is sent.
        x.Ext.init(RuntimeEnvironment.getApplication());
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/good", ex -> reply(ex, "{\"status\":1,\"msg\":\"已保存\"}"));
        server.createContext("/empty", ex -> reply(ex, ""));
        server.createContext("/busy", ex -> reply(ex, "<html><body>Service Unavailable</body></html>"));
        // The three-second sleep outlasts the 300 ms read timeout the timeout test sets, so that
        // request gives up first.
        server.createContext("/slow", ex -> {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException ignored) {
            }
            reply(ex, "{\"status\":1}");
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static void reply(com.sun.net.httpserver.HttpExchange ex, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // For HttpServer, a length of -1 means no body follows, while 0 would mean a chunked body,
        // so the empty reply sends -1.
        ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Records what XHttp hands to the caller. */
    static class Recorder implements RequestCallBack<BaseResponse> {
        BaseResponse result;
        FailedReason reason;
        /**
         * Set in onFinish; the waiting loops poll it to know the request has ended.
         */
        boolean finished;

        @Override
        public void onSuccess(BaseResponse result) {
            this.result = result;
        }

        @Override
        public void onError(FailedReason errorType, String strErrMsg) {
            reason = errorType;
        }

        @Override
        public void onFinish() {
            finished = true;
        }
    }

    private Recorder get(RequestParams params) throws InterruptedException {
        Recorder r = new Recorder();
        XHttp.get(params, BaseResponse.class, r, this);
        long end = System.currentTimeMillis() + 15000;
        // Each pass idles the main looper so posted callbacks run; the short sleep gives the
        // network thread time between passes.
        while (!r.finished && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("onFinish called", r.finished);
        return r;
    }

    @Test
    public void goodBodyGoesToOnSuccess() throws Exception {
        Recorder r = get(new RequestParams(base + "/good"));
        assertNull(r.reason);
        assertEquals(1, r.result.status);
        assertEquals("已保存", r.result.msg);
    }

    @Test
    public void emptyBodyIsParseError() throws Exception {
        Recorder r = get(new RequestParams(base + "/empty"));
        assertNull(r.result);
        assertEquals(FailedReason.PARSE_ERROR, r.reason);
    }

    @Test
    public void refusedConnectionIsNoInternet() throws Exception {
        int closedPort;
        // The socket is bound and then closed, leaving a port nothing listens on, so the
        // connection is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        Recorder r = get(new RequestParams("http://127.0.0.1:" + closedPort + "/good"));
        assertEquals(FailedReason.NO_INTERNET, r.reason);
    }

    @Test
    public void slowAnswerIsTimeOut() throws Exception {
        RequestParams params = new RequestParams(base + "/slow");
        // 300 ms against the server's three-second sleep. With no retries, one timed-out attempt
        // ends the request.
        params.setReadTimeout(300);
        params.setMaxRetryCount(0);
        Recorder r = get(params);
        assertEquals(FailedReason.TIME_OUT, r.reason);
    }

    @Test
    public void postAnsweredWithAPageThatIsNotJsonIsParseError() throws Exception {
        Recorder r = new Recorder();
        // An HTML page is not JSON, so the post fails to parse and is reported like an empty body.
        XHttp.post(new RequestParams(base + "/busy"), BaseResponse.class, r);
        long end = System.currentTimeMillis() + 15000;
        while (!r.finished && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("onFinish called", r.finished);
        assertNull(r.result);
        assertEquals(FailedReason.PARSE_ERROR, r.reason);
    }
}
