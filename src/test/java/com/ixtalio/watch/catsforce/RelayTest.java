/*
 * Checks the relay end to end. JSON messages in the band protocol enter the app through the
 * CompanionService, and the app makes real HTTP calls to a local HttpServer started for each test.
 * The messages the app sends back are read, and then cleared, by answers(). Every send goes
 * through harness.send, which settles the app before returning, so answers() sees every reply to
 * the messages sent so far. The server echoes the method, body and X-Test header, serves BIG on
 * /big and answers 404 on /missing, so each assertion can trace what the app forwarded.
 */
package com.ixtalio.watch.catsforce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.LogTask;
import unnamed.WearMessenger;

@RunWith(RobolectricTestRunner.class)
public class RelayTest {
    /**
     * Each repeat is three characters but 7 UTF-8 bytes, so BIG is 2703 characters and 900 × 7 + 3
     * = 6303 bytes, far over the 1024 bytes each chunk message may take.
     */
    static final String BIG = "数据a".repeat(900) + "end";

    HttpServer server;
    String base;
    RelayHarness harness;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, read back into base, so tests never depend on a
        // fixed port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // For any path other than /big the body is "METHOD body header", so a GET without a
            // body or header reads "GET  null", with two spaces.
            String body = "/big".equals(path) ? BIG : exchange.getRequestMethod() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) + " "
                    + exchange.getRequestHeaders().getFirst("X-Test");
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders("/missing".equals(path) ? 404 : 200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The permission is granted before start so the app connects during start instead of
        // waiting for a permission answer.
        RelayHarness.allowBluetooth();
        harness = new RelayHarness("band-1");
        activity = harness.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * pairs holds keys and values in turn: ("url", u, "body", b) adds url and body next to
     * protocol, type and requestId.
     */
    static String message(String type, String requestId, Object... pairs) throws Exception {
        JSONObject json = new JSONObject().put("protocol", WearMessenger.PROTOCOL).put("type", type)
                .put("requestId", requestId);
        for (int i = 0; i < pairs.length; i += 2) {
            json.put((String) pairs[i], pairs[i + 1]);
        }
        return json.toString();
    }

    void send(String type, String requestId, Object... pairs) throws Exception {
        harness.send("band-1", message(type, requestId, pairs));
    }

    /** What the app sent to the band since the last call. */
    List<JSONObject> answers() throws Exception {
        List<JSONObject> answers = new ArrayList<>();
        for (String text : harness.band.sentTo("band-1")) {
            answers.add(new JSONObject(text));
        }
        // Clearing the band's list makes the next call return only newer messages, which the exact
        // counts asserted later rely on.
        harness.band.sentTo("band-1").clear();
        return answers;
    }

    String log() {
        return activity.relayLogView.getText().toString();
    }

    @Test
    public void requestsAreMadeOverHttpAndAnsweredInOneResponse() throws Exception {
        // The log assertion below ends right after /hello, so the logged URL leaves out the query
        // string.
        send("request", "get-1", "url", base + "/hello?secret=1", "headers", new JSONObject().put("X-Test", "t1"));
        send("request", "post-1", "method", "post", "url", base + "/echo", "body", "payload",
                "headers", new JSONObject().put("X-Test", "t2"));
        send("request", "miss-1", "url", base + "/missing");
        List<JSONObject> answers = answers();
        assertEquals(3, answers.size());
        // Rows are requestId, status and echoed body; the GET rows have an empty body, hence the
        // double space.
        String[][] expected = {{"get-1", "200", "GET  t1"}, {"post-1", "200", "POST payload t2"}, {"miss-1", "404", "GET  null"}};
        for (int i = 0; i < 3; i++) {
            JSONObject answer = answers.get(i);
            assertEquals("response", answer.getString("type"));
            assertEquals(expected[i][0], answer.getString("requestId"));
            // ok is true for the 404 as well; only statusCode tells it apart.
            assertTrue(answer.getBoolean("ok"));
            assertEquals(Integer.parseInt(expected[i][1]), answer.getInt("statusCode"));
            assertEquals(expected[i][2], answer.getString("body"));
            // The JDK HttpServer normalises header names to one leading capital followed by lower
            // case, so the name arrives as Content-type.
            assertEquals("text/plain; charset=utf-8", answer.getJSONObject("headers").getString("Content-type"));
        }
        // All three requests count as successes, the 404 included.
        assertEquals("3", activity.successView.getText().toString());
        assertTrue(log().contains("[get-1] 收到 GET " + base + "/hello\n"));
        assertTrue(log().contains("[get-1] HTTP 200"));
        assertTrue(log().contains("[miss-1] HTTP 404"));
    }

    @Test
    public void largeBodyComesBackInChunksThatJoinToIt() throws Exception {
        send("request", "big-1", "url", base + "/big");
        List<JSONObject> chunks = answers();
        // 6303 bytes of body in messages of at most 1024 bytes need at least seven chunks even
        // before JSON overhead; the test asks only for more than five.
        assertTrue(chunks.size() > 5);
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < chunks.size(); i++) {
            JSONObject chunk = chunks.get(i);
            assertTrue(chunk.toString().getBytes(StandardCharsets.UTF_8).length <= 1024);
            assertEquals("responseChunk", chunk.getString("type"));
            // chunkIndex counts from 0 in send order and each chunk repeats the total, so joining
            // the chunks in arrival order must rebuild BIG exactly, with no multi-byte character
            // split.
            assertEquals(i, chunk.getInt("chunkIndex"));
            assertEquals(chunks.size(), chunk.getInt("totalChunks"));
            body.append(chunk.getString("chunk"));
        }
        assertEquals(BIG, body.toString());
    }

    @Test
    public void failedRequestIsAnsweredWithErrorCode200() throws Exception {
        int closedPort;
        // Binding and then closing a ServerSocket yields a port that no one listens on, so the
        // app's connection is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        send("request", "down-1", "url", "http://127.0.0.1:" + closedPort + "/");
        JSONObject answer = answers().get(0);
        assertFalse(answer.getBoolean("ok"));
        // errorCode 200 is the relay's own code for a failed HTTP call, not an HTTP status; the
        // failure counts once and no success is recorded.
        assertEquals(200, answer.getInt("errorCode"));
        assertEquals("1", activity.failureView.getText().toString());
        assertEquals("0", activity.successView.getText().toString());
    }

    @Test
    public void chunkedRequestIsAssembledAndBadChunksRejected() throws Exception {
        // The start message carries method, url, headers and the total; each chunk then carries
        // one character of the body.
        send("requestStart", "c-1", "totalChunks", 3, "method", "POST", "url", base + "/echo",
                "headers", new JSONObject().put("X-Test", "t3"));
        // Chunks come out of order and index 0 comes twice, yet the first answer is the response
        // itself, so the duplicate is answered with no error and assembly waits until indices 0, 1
        // and 2 are all present.
        for (int index : new int[] {2, 0, 0, 1}) {
            send("requestChunk", "c-1", "totalChunks", 3, "chunkIndex", index, "chunk", "数据a".substring(index, index + 1));
        }
        JSONObject answer = answers().get(0);
        assertEquals("POST 数据a t3", answer.getString("body"));
        // The size is counted in UTF-8 bytes: 3 + 3 + 1 = 7 B.
        assertTrue(log().contains("[c-1] 请求组装完成，Body 7 B"));

        // Each of these is answered with errorCode 202: a chunk with no start, a chunk whose total
        // disagrees with its start, and starts with totals of 0 and 10001.
        send("requestChunk", "c-2", "totalChunks", 1, "chunkIndex", 0, "chunk", "x");
        send("requestStart", "c-3", "totalChunks", 2, "url", base + "/echo");
        send("requestChunk", "c-3", "totalChunks", 3, "chunkIndex", 0, "chunk", "x");
        send("requestChunk", "c-3", "totalChunks", 2, "chunkIndex", 1, "chunk", "x");
        send("requestStart", "c-4", "totalChunks", 0);
        send("requestStart", "c-5", "totalChunks", 10001);
        List<JSONObject> errors = answers();
        // c-3 appears twice because after the mismatched total even a chunk that matches is
        // rejected.
        String[] ids = {"c-2", "c-3", "c-3", "c-4", "c-5"};
        assertEquals(ids.length, errors.size());
        for (int i = 0; i < ids.length; i++) {
            assertEquals(ids[i], errors.get(i).getString("requestId"));
            assertEquals(202, errors.get(i).getInt("errorCode"));
        }
    }

    @Test
    public void missingChunksAreResentUntilAcknowledged() throws Exception {
        send("request", "big-2", "url", base + "/big");
        List<JSONObject> chunks = answers();
        // 999 is out of range and 1 is listed twice, yet chunks 1 and 3 come back exactly once
        // each, identical to their first send.
        send("responseMissing", "big-2", "missing", new JSONArray().put(1).put(3).put(999).put(1));
        List<JSONObject> resent = answers();
        assertEquals(2, resent.size());
        assertEquals(chunks.get(1).toString(), resent.get(0).toString());
        assertEquals(chunks.get(3).toString(), resent.get(1).toString());
        // The log shows the indices one-based, 2,4 for chunks 1 and 3, followed by the count of 2.
        assertTrue(log().contains("[big-2] 补发缺失响应分片 2,4（共 2 条）"));

        // all=true resends every stored chunk, so the count equals the first send.
        send("responseMissing", "big-2", "all", true);
        assertEquals(chunks.size(), answers().size());
        // An unknown requestId, and a message whose node id differs from the band the listener was
        // registered for, both get no reply.
        send("responseMissing", "unknown", "all", true);
        harness.band.listeners.get("band-1").onMessageReceived("band-2",
                message("responseMissing", "big-2", "all", true).getBytes(StandardCharsets.UTF_8));
        harness.settle();
        assertTrue(answers().isEmpty());

        // responseAck removes the stored chunks, so a later request to resend everything gets no
        // answer.
        send("responseAck", "big-2");
        assertFalse(activity.relayClient.pendingResponses.containsKey("big-2"));
        send("responseMissing", "big-2", "all", true);
        assertTrue(answers().isEmpty());
    }

    @Test
    public void identityProbeAndOtherMessages() throws Exception {
        // The two identity requests differ only in product: the first gets a 64-digit lowercase
        // hex identity, the second gets errorCode 202.
        send("identityRequest", "id-1", "product", "Xiaomi Smart Band 9");
        send("identityRequest", "id-2", "product", "another band");
        send("providerProbe", "p-1");
        send("somethingElse", "x-1");
        // Invalid JSON and a wrong protocol value get no reply at all, while an unknown type with
        // the right protocol gets 202, so six messages produce four answers.
        harness.send("band-1", "not json");
        harness.send("band-1", message("providerProbe", "p-2").replace(WearMessenger.PROTOCOL, "other-v1"));
        List<JSONObject> answers = answers();
        assertEquals(4, answers.size());
        assertEquals("identityResponse", answers.get(0).getString("type"));
        assertTrue(answers.get(0).getString("identity").matches("[0-9a-f]{64}"));
        assertEquals(202, answers.get(1).getInt("errorCode"));
        assertEquals("providerReady", answers.get(2).getString("type"));
        assertEquals("x-1", answers.get(3).getString("requestId"));
        assertEquals(202, answers.get(3).getInt("errorCode"));
    }

    @Test
    public void failedSendsAreRetriedThenTheRequestDropped() throws Exception {
        // While this failure entry is set, the band's sends fail.
        harness.band.failures.put(11, "band gone");
        harness.band.sendToPhone("band-1", message("request", "r-1", "url", base + "/echo"));
        long deadline = System.currentTimeMillis() + 10000;
        // Polls until the outbox has been drained into a send that is still in progress, then
        // gives the retries 200 ms before the failure is removed so that a later retry succeeds.
        while (!(activity.relayClient.outbox.isEmpty() && activity.relayClient.sending)
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        Thread.sleep(200);
        harness.band.failures.clear();
        harness.settle();
        assertEquals("r-1", answers().get(0).getString("requestId"));

        harness.band.failures.put(11, "band gone");
        // With the failure set again, sending the big response fails, and the log records attempt
        // 1 against the retry limit.
        send("request", "big-3", "url", base + "/big");
        assertTrue(log().contains("[big-3] 响应发送失败 1/"));
        harness.band.failures.clear();
        // Once failures are cleared only the probe is answered, so the big-3 chunks were dropped
        // rather than sent late.
        send("providerProbe", "p-3");
        List<JSONObject> answers = answers();
        assertEquals(1, answers.size());
        assertEquals("providerReady", answers.get(0).getString("type"));
    }

    @Test
    public void logKeepsTheNewest200EntriesAndColoursThem() {
        // 202 entries are logged in all and 200 are kept, so e0 and e1 drop out while e2 stays;
        // the leading space keeps " e1;" from matching e11; or e21;.
        for (int i = 0; i < 201; i++) {
            new LogTask(activity, "e" + i + ";", 2).run();
        }
        new LogTask(activity, "[id-1] GET HTTP 200 HTTP 404 12 ms 3/9 失败", 2).run();
        assertEquals(200, activity.recentLogs.size());
        assertFalse(log().contains(" e1;"));
        assertTrue(log().contains(" e2;"));
        Spanned text = (Spanned) activity.relayLogView.getText();
        Set<Integer> colours = new HashSet<>();
        // Colours are compared with the alpha byte masked off, and each of the seven must occur on
        // at least one span.
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            colours.add(span.getForegroundColor() & 0xFFFFFF);
        }
        for (int colour : new int[] {0x56C8DA, 0xE8C57A, 0x4FDE8F, 0xFF7A6B, 0x66D9C2, 0xFF8A7A, 0x8A94A6}) {
            assertTrue(Integer.toHexString(colour), colours.contains(colour));
        }
    }
}
