/*
 * Answers requests that a wearable node sends as chunked JSON messages. Request chunks are
 * collected into the PendingRequest registered under their requestId in pendingRequests; once all
 * chunks arrive, the body is reassembled and a RequestTask runs the request on the cached thread
 * pool. Replies are JSON envelopes carrying PROTOCOL, split so that no message exceeds
 * RESP_CHUNK_MAX_B UTF-8 bytes, and appended to outbox. Responses and errors are also stored in
 * pendingResponses so resendMissing can replay chunks. queueLock guards outbox and the sending
 * flag, and a drain starts only while sending is false.
 */
package unnamed;

import com.ixtalio.watch.catsforce.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exchanges chunked request and response messages with a paired wearable node.
 */
public final class WearMessenger implements Closeable {

    // When set, only a fixed set of request headers is forwarded.
    public static final boolean RESTRICTED_REQ_HEADER =
            "embervoyage".equals("catsforce") || "backpackbattles".equals("catsforce");
    /**
     * Protocol tag written into every envelope built here.
     */
    public static final String PROTOCOL = "catsforce" + "-network-v1";
    /**
     * Upper bound, in UTF-8 bytes, for each outgoing response message; sendResponse sends one
     * message only when the whole envelope fits, and otherwise splits the body.
     */
    private static final int RESP_CHUNK_MAX_B = 1024;

    /**
     * messageSender supplies the activity whose message API sends every queued message; logger and
     * statusListener may be null, which turns off logging and result counting.
     */
    public final ActivityRef messageSender;
    public final ActivityRef logger;
    public final ActivityRef auxiliary;
    public final ActivityRef statusListener;
    public final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Single-threaded, so drains posted here run one after another and never overlap.
     */
    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    public final ConcurrentHashMap<String, PendingRequest> pendingRequests = new ConcurrentHashMap<>();

    /**
     * Responses keyed by requestId, each holding the target node and its encoded chunks, kept so
     * resendMissing can queue them again.
     */
    public final ConcurrentHashMap<String, PendingResponse> pendingResponses = new ConcurrentHashMap<>();
    /**
     * Guards outbox and sending together; sending stays true from the moment a drain is started
     * until a drain finds outbox empty.
     */
    public final Object queueLock = new Object();
    public final ArrayDeque<OutgoingMessage> outbox = new ArrayDeque<>();
    public boolean sending;

    public WearMessenger(
            final ActivityRef messageSender,
            final ActivityRef logger,
            final ActivityRef auxiliary,
            final ActivityRef statusListener
    ) {
        this.messageSender = messageSender;
        this.logger = logger;
        this.auxiliary = auxiliary;
        this.statusListener = statusListener;
    }

    /**
     * Sends one message per call. The head of outbox is taken under the lock, and an empty outbox
     * clears sending so the next enqueue starts a new drain. Success and failure of the send both
     * go to one MessageSendListener wrapping a SendCallback for this message.
     */
    public static void drainQueue(final WearMessenger messenger) {
        final OutgoingMessage message;
        synchronized (messenger.queueLock) {
            message = messenger.outbox.pollFirst();
            if (message == null) {
                messenger.sending = false;
                return;
            }
        }
        // attempts is counted before sending, so a send that throws still counts as one attempt.
        message.attempts++;
        try {
            final MessageSendListener listener = new MessageSendListener(new SendCallback(messenger, message));
            final MainActivity activity = messenger.messageSender.activity;
            activity.messageApi.sendMessage(message.nodeId, message.payload.getBytes(StandardCharsets.UTF_8))
                    .addOnSuccessListener(listener)
                    .addOnFailureListener(listener);
        } catch (final Exception exception) {
            messenger.log(shortId(message.requestId)
                    + " 响应发送异常 " + (message.index + 1) + "/"
                    + message.total + ": " + describeError(exception));
            // When the send throws, every remaining queued chunk of the same request is dropped,
            // then the next drain is scheduled so other requests keep moving.
            messenger.removeQueued(message.requestId);
            messenger.scheduleDrain();
        }
    }

    /**
     * Stores one request chunk and, when the last one arrives, reassembles the body and runs the
     * request. A missing start entry, or a totalChunks that differs from the start entry's chunk
     * count, is answered with error code 202.
     */
    public final void handleRequestChunk(final String nodeId, final JSONObject root) throws JSONException {
        final String requestId = root.optString("requestId");
        final PendingRequest pending = pendingRequests.get(requestId);
        if (pending == null) {
            log(shortId(requestId) + " 请求分片起始消息缺失");
            sendError(nodeId, requestId, "未找到请求分片起始消息", 202);
            return;
        }
        final int total = root.optInt("totalChunks", 0);
        if (total != pending.chunks.length) {
            // A mismatched count discards the whole pending request, so any later chunks for it
            // hit the missing-start error.
            pendingRequests.remove(requestId);
            log(shortId(requestId) + " 请求分片数量不一致");
            sendError(nodeId, requestId, "请求分片数量不一致", 202);
            return;
        }
        boolean complete;
        final int index = root.optInt("chunkIndex", -1);
        final String chunk = root.optString("chunk", "");
        // The chunk array and the received counter change only under the pending object's lock. An
        // out-of-range index is ignored, and a repeated index keeps the first text without being
        // counted twice: with three chunks arriving as 0, 2, 2, 1, received goes 1, 2, 2, 3 and
        // completes on the fourth.
        synchronized (pending) {
            if (index < 0 || index >= pending.chunks.length) complete = false;
            else {
                if (pending.chunks[index] == null) {
                    pending.chunks[index] = chunk;
                    pending.received++;
                }
                pending.lastChunkTime = System.currentTimeMillis();
                complete = pending.received == pending.chunks.length;
            }
        }
        final int progress = index + 1;
        // Logs the first chunk, the last chunk and every 25th; an index of -1 gives progress 0,
        // which also passes the modulo test.
        if (progress == 1 || progress == total || progress % 25 == 0) {
            log(shortId(requestId)
                    + " 接收请求分片 " + progress + "/" + total);
        }
        if (!complete) return;

        // Removed before reassembly, so chunks that arrive afterwards for this id are answered
        // with the missing-start error.
        pendingRequests.remove(requestId);
        String body;
        synchronized (pending) {
            final StringBuilder builder = new StringBuilder();
            boolean missing = false;
            for (String value : pending.chunks) {
                if (value == null) {
                    missing = true;
                    break;
                }
                builder.append(value);
            }
            body = missing ? null : builder.toString();
        }
        if (body == null) {
            sendError(nodeId, requestId, "请求分片缺失", 202);
            return;
        }
        pending.request.put("body", body);
        // Body length is logged in UTF-8 bytes, not characters.
        final int bodyLen = body.getBytes(StandardCharsets.UTF_8).length;
        log(shortId(requestId) + " 请求组装完成，Body " + bodyLen + " B");
        final JSONObject request = pending.request;
        executor.execute(new RequestTask(this, nodeId, request));
    }

    /**
     * Stops both executors with shutdownNow, which interrupts running tasks; afterwards
     * scheduleDrain does nothing, and the shut-down scheduler rejects enqueue's execute call.
     */
    @Override
    public final void close() {
        pendingRequests.clear();
        pendingResponses.clear();
        synchronized (queueLock) {
            outbox.clear();
            sending = false;
        }
        scheduler.shutdownNow();
        executor.shutdownNow();
    }

    /**
     * Reports a success count on the UI thread. It sends status, headers and body as one envelope
     * when that fits in RESP_CHUNK_MAX_B bytes; otherwise the body is sliced so that each
     * responseChunk envelope, which repeats status and headers, fits.
     */
    public final void sendResponse(
            final String nodeId,
            final String requestId,
            final int statusCode,
            final JSONObject headers,
            final String body
    ) throws JSONException {
        final ActivityRef listener = statusListener;
        if (listener != null) {
            final MainActivity activity = listener.activity;
            activity.runOnUiThread(new ResultCountTask(activity, true));
        }
        final JSONObject root = newEnvelope(requestId);
        root.put("ok", true);
        root.put("statusCode", statusCode);
        root.put("headers", headers);
        root.put("body", body);
        final String payload = root.toString();
        final int payloadLen = payload.getBytes(StandardCharsets.UTF_8).length;
        final ArrayList<String> chunks;
        if (payloadLen <= RESP_CHUNK_MAX_B) {
            chunks = new ArrayList<>(1);
            chunks.add(payload);
            pendingResponses.put(requestId, new PendingResponse(nodeId, chunks));
            log(shortId(requestId) + " 发送单条响应");
            enqueue(nodeId, requestId, chunks);
            return;
        }
        final ArrayList<String> bodyChunks = new ArrayList<>();
        int start = 0;
        while (start < body.length()) {
            final int end = largestFittingBodyChunk(
                    requestId, statusCode, headers, body, start, RESP_CHUNK_MAX_B);
            // end stays -1 when even one code point plus the status and headers exceeds the limit;
            // the error is reported and nothing is queued or stored.
            if (end <= start) {
                ErrorReporter.error("响应头超过互联消息上限");
                return;
            }
            bodyChunks.add(body.substring(start, end));
            start = end;
        }
        // Envelopes are rebuilt with the real index and total. The slicing measured them with 9999
        // in both fields, so real values of up to four digits never make them larger: index 0 of
        // 12 comes out five bytes shorter. The size check can therefore only fail beyond 9999
        // chunks.
        final ArrayList<String> encodedChunks = new ArrayList<>(bodyChunks.size());
        for (int i = 0; i < bodyChunks.size(); i++) {
            final String encodedChunk = buildChunkEnvelope(
                    requestId, statusCode, headers, i, bodyChunks.size(), bodyChunks.get(i));
            if (encodedChunk.getBytes(StandardCharsets.UTF_8).length > RESP_CHUNK_MAX_B) {
                ErrorReporter.warn("响应分片超过互联消息上限");
                return;
            }
            encodedChunks.add(encodedChunk);
        }
        // The largest encoded chunk size is computed only for the log line.
        int maxChunkBytes = 0;
        for (final String chunk : encodedChunks) {
            maxChunkBytes = Math.max(maxChunkBytes, chunk.getBytes(StandardCharsets.UTF_8).length);
        }
        // Stored before queuing, so a resend request that arrives while chunks are still being
        // sent finds them.
        pendingResponses.put(requestId, new PendingResponse(nodeId, encodedChunks));
        log(shortId(requestId) + " 发送响应分片 0/" + encodedChunks.size()
                + "，单片最大 " + maxChunkBytes + " B");
        enqueue(nodeId, requestId, encodedChunks);
    }

    /**
     * Binary search for the end offset of the longest body slice, starting at {@code start},
     * whose chunk envelope still fits into {@code maxBytes}; -1 if none fits.
     */
    private static int largestFittingBodyChunk(
            final String requestId,
            final int statusCode,
            final JSONObject headers,
            final String body,
            final int start,
            final int maxBytes
    ) throws JSONException {
        // The search counts code points and converts them with offsetByCodePoints, so a slice
        // never splits a surrogate pair. low starts at 1, so a fitting slice holds at least one
        // code point. With 10 code points left of which 6 fit, the mids are 5, 8, 6, 7, and end
        // ends at the offset of 6.
        int high = body.codePointCount(start, body.length());
        int end = -1;
        int low = 1;
        while (low <= high) {
            final int mid = (low + high) >>> 1;
            final int offset = body.offsetByCodePoints(start, mid);
            if (buildChunkEnvelope(requestId, statusCode, headers, 9999, 9999, body.substring(start, offset))
                    .getBytes(StandardCharsets.UTF_8).length <= maxBytes) {
                low = mid + 1;
                end = offset;
                continue;
            }
            high = mid - 1;
        }
        return end;
    }

    /**
     * Reports a failure count on the UI thread and queues a single error envelope, which is also
     * stored for resends; a JSON failure is swallowed, and then nothing is sent.
     */
    public final void sendError(
            final String nodeId,
            final String requestId,
            final String errorMessage,
            final int errorCode
    ) {
        final ActivityRef listener = statusListener;
        if (listener != null) {
            final MainActivity activity = listener.activity;
            activity.runOnUiThread(new ResultCountTask(activity, false));
        }
        try {
            final JSONObject root = newEnvelope(requestId);
            root.put("ok", false);
            root.put("errorMessage", errorMessage);
            root.put("errorCode", errorCode);
            log(shortId(requestId) + " 返回失败: " + errorMessage);
            final String payload = root.toString();
            final ArrayList<String> chunks = new ArrayList<>(1);
            chunks.add(payload);
            pendingResponses.put(requestId, new PendingResponse(nodeId, chunks));
            enqueue(nodeId, requestId, chunks);
        } catch (final Exception ignored) {
        }
    }

    /**
     * Answers with a hash of the node id, or with ok false and error code 203 when the hash is
     * empty. The reply is queued but not stored in pendingResponses, so resendMissing cannot
     * replay it.
     */
    public final void sendIdentity(final String nodeId, final String requestId) {
        try {
            final String identity = hashNodeId(nodeId);
            final JSONObject root = new JSONObject();
            root.put("protocol", PROTOCOL);
            root.put("type", "identityResponse");
            root.put("requestId", requestId);
            root.put("ok", !identity.isEmpty());
            if (identity.isEmpty()) {
                root.put("errorMessage", "穿戴设备标识不可用");
                root.put("errorCode", 203);
            } else {
                root.put("identityType", "xms_node");
                root.put("identity", identity);
            }
            log(shortId(requestId) + " 返回穿戴设备身份");
            final String payload = root.toString();
            final ArrayList<String> chunks = new ArrayList<>(1);
            chunks.add(payload);
            enqueue(nodeId, requestId, chunks);
        } catch (final Exception exception) {
            log(shortId(requestId) + " 设备身份生成失败: " + describeError(exception));
        }
    }

    /**
     * Announces readiness with a provider name and version 1; like identity replies, it is not
     * stored for resends.
     */
    public final void sendSyncProbeResult(final String nodeId, final String requestId) {
        try {
            final JSONObject root = new JSONObject();
            root.put("protocol", PROTOCOL);
            root.put("type", "providerReady");
            root.put("requestId", requestId);
            root.put("provider", "catsforce");
            root.put("version", 1);
            log(shortId(requestId) + " 返回同步器探测结果");
            final String payload = root.toString();
            final ArrayList<String> chunks = new ArrayList<>(1);
            chunks.add(payload);
            enqueue(nodeId, requestId, chunks);
        } catch (final Exception exception) {
            log(shortId(requestId) + " 同步器探测响应失败: " + describeError(exception));
        }
    }

    /**
     * Posts a LogTask, with 2 as its last argument, to the logger activity's UI thread, so it can
     * be called from any thread; with no logger it does nothing.
     */
    public final void log(final String message) {
        final ActivityRef logger = this.logger;
        if (logger != null) {
            final MainActivity activity = logger.activity;
            activity.runOnUiThread(new LogTask(activity, message, 2));
        }
    }

    /**
     * Copies request headers from JSON onto the connection, skipping null and JSON null values and
     * converting the rest with String.valueOf.
     */
    public static void applyRequestHeaders(final HttpURLConnection connection, final JSONObject headers) {
        // In restricted mode an X-Game-Id header is always added, and only authorization,
        // content-type and accept pass, compared case-insensitively.
        if (RESTRICTED_REQ_HEADER) {
            connection.setRequestProperty("X-Game-Id", "catsforce");
        }
        if (headers == null) {
            return;
        }
        final Iterator<String> keys = headers.keys();
        while (keys.hasNext()) {
            final String key = keys.next();
            if (RESTRICTED_REQ_HEADER && !Arrays.asList("authorization", "content-type", "accept")
                    .contains(key.toLowerCase(Locale.ROOT))) {
                continue;
            }
            final Object value = headers.opt(key);
            if (value == null || value == JSONObject.NULL) continue;
            connection.setRequestProperty(key, String.valueOf(value));
        }
    }

    /**
     * Base envelope for responses: protocol, type response and the request id.
     */
    public static JSONObject newEnvelope(final String requestId) throws JSONException {
        final JSONObject root = new JSONObject();
        root.put("protocol", PROTOCOL);
        root.put("type", "response");
        root.put("requestId", requestId);
        return root;
    }

    public static String buildChunkEnvelope(
            final String requestId,
            final int statusCode,
            final JSONObject headers,
            final int chunkIndex,
            final int totalChunks,
            final String chunk
    ) throws JSONException {
        final JSONObject root = newEnvelope(requestId);
        // Replaces the type set by newEnvelope.
        root.put("type", "responseChunk");
        root.put("ok", true);
        root.put("statusCode", statusCode);
        root.put("headers", headers);
        root.put("chunkIndex", chunkIndex);
        root.put("totalChunks", totalChunks);
        root.put("chunk", chunk);
        return root.toString();
    }

    /**
     * Returns 64 lowercase hex characters of a SHA-256 digest over a fixed prefix followed by the
     * node id. Each byte is masked with 0xff so that negative bytes format as ff rather than with
     * a sign. Null or empty ids and any digest failure give an empty string.
     */
    public static String hashNodeId(final String nodeId) {
        if (nodeId != null && !nodeId.isEmpty()
                && Arrays.asList("catsforce", "embervoyage", "backpackbattles").contains("catsforce")) {
            try {
                final byte[] digest = MessageDigest.getInstance("SHA-256")
                        .digest("catsforce-xms-node-v1\0".concat(nodeId).getBytes(StandardCharsets.UTF_8));
                final StringBuilder builder = new StringBuilder(digest.length * 2);
                for (final byte value : digest) {
                    builder.append(String.format(Locale.ROOT, "%02x", value & 0xff));
                }
                return builder.toString();
            } catch (final Exception exception) {
                return "";
            }
        }
        return "";
    }

    /**
     * Reads the whole stream into memory and closes it through try-with-resources; a null stream
     * gives an empty string.
     */
    public static String readStream(final InputStream stream, final Charset charset) throws IOException {
        if (stream == null) {
            return "";
        }
        try (InputStream input = stream;
             ByteArrayOutputStream output = new ByteArrayOutputStream()) {
            final byte[] buffer = new byte[4096];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            return output.toString(charset.name());
        }
    }

    /**
     * Takes the charset parameter from Content-Type, matching it case-insensitively: text/html;
     * charset=ISO-8859-1 yields ISO-8859-1. A missing header, a missing parameter or an unknown
     * charset name falls back to UTF-8.
     */
    public static Charset parseCharset(final HttpURLConnection connection) {
        final String contentType = connection.getContentType();
        if (contentType != null) {
            for (final String part : contentType.split(";")) {
                final String trimmed = part.trim();
                if (trimmed.toLowerCase(Locale.ROOT).startsWith("charset=")) {
                    try {
                        return Charset.forName(trimmed.substring(8).trim());
                    } catch (final Exception exception) {
                        break;
                    }
                }
            }
        }
        return StandardCharsets.UTF_8;
    }

    /**
     * Flattens response headers into JSON, joining repeated values with a comma and a space, so
     * values a and b become "a, b"; the null key that HttpURLConnection uses for the status line
     * is skipped.
     */
    public static JSONObject collectHeaders(final HttpURLConnection connection) throws JSONException {
        final JSONObject headers = new JSONObject();
        for (final Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) continue;
            final StringBuilder builder = new StringBuilder();
            for (final String value : entry.getValue()) {
                if (builder.length() > 0) {
                    builder.append(", ");
                }
                builder.append(value);
            }
            headers.put(entry.getKey(), builder.toString());
        }
        return headers;
    }

    /**
     * Logs the method (GET by default, upper-cased) and the URL with everything from the first
     * question mark removed, marking chunked requests.
     */
    public final void logRequest(final JSONObject request, final boolean chunked) {
        final String requestId = request.optString("requestId");
        final String method = request.optString(
                "method", "GET").toUpperCase(Locale.ROOT);
        final String url = request.optString("url");
        final String chunkedText = chunked ? "（分片请求）" : "";
        String masked;
        int query;
        if (url == null) {
            masked = "";
        }
        else {
            query = url.indexOf('?');
            masked = query >= 0
                    ? url.substring(0, query)
                    : url;
        }
        log(shortId(requestId)
                + " 收到 " + method + " "
                + masked
                + chunkedText);
    }

    /**
     * Appends each chunk as an OutgoingMessage numbered by its position and by the list size. Only
     * the call that finds sending false starts a drain, and it does so after releasing the lock.
     * An empty list is logged and queues nothing.
     */
    public final void enqueue(
            final String nodeId,
            final String requestId,
            final ArrayList<String> chunks
    ) {
        if (chunks.isEmpty()) {
            log(shortId(requestId) + " 响应内容为空");
            return;
        }
        boolean startDrain = false;
        synchronized (queueLock) {
            for (int i = 0; i < chunks.size(); i++) {
                outbox.addLast(new OutgoingMessage(
                        nodeId, requestId, chunks.get(i), i, chunks.size()));
            }
            if (!sending) {
                sending = true;
                startDrain = true;
            }
        }
        if (startDrain) {
            scheduler.execute(() -> drainQueue(this));
        }
    }

    /**
     * Posts the next drain after 80 ms unless the scheduler has been shut down.
     */
    public final void scheduleDrain() {
        if (!scheduler.isShutdown()) {
            scheduler.schedule(() -> drainQueue(this), 80L, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Drops every queued message of the request; requestId must not be null.
     */
    public final void removeQueued(final String requestId) {
        synchronized (queueLock) {
            final Iterator<OutgoingMessage> iterator = outbox.iterator();
            while (iterator.hasNext()) {
                if (requestId.equals(iterator.next().requestId)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Replays stored chunks only to the node the response was addressed to. resendAll queues every
     * chunk again. Otherwise at most the first 512 listed indexes are read, and negative,
     * out-of-range, non-numeric or repeated ones are skipped. With 5 chunks and indexes [3, 3, 7,
     * 0], chunks 3 and 0 are queued and logged as 4,1.
     */
    public final void resendMissing(
            final String nodeId,
            final String requestId,
            final JSONArray missingIndexes,
            final boolean resendAll
    ) {
        final PendingResponse response = pendingResponses.get(requestId);
        if (response == null || !response.nodeId.equals(nodeId)) {
            log(shortId(requestId) + " 缺失分片已失效");
            return;
        }
        final ArrayList<String> chunks = response.chunks;
        if (resendAll) {
            log(shortId(requestId)
                    + " 手表未收到响应，重新发送全部 "
                    + chunks.size() + " 条");
            enqueue(nodeId, requestId, chunks);
            return;
        }
        if (missingIndexes == null) {
            return;
        }
        final ArrayList<String> result = new ArrayList<>();
        final boolean[] duplicate = new boolean[chunks.size()];
        final StringBuilder indexes = new StringBuilder();
        final int requestedCount = Math.min(missingIndexes.length(), 512);
        for (int i = 0; i < requestedCount; i++) {
            final int index = missingIndexes.optInt(i, -1);
            if (index < 0 || index >= chunks.size() || duplicate[index]) continue;
            duplicate[index] = true;
            result.add(chunks.get(index));
            if (indexes.length() > 0) indexes.append(',');
            indexes.append(index + 1);
        }
        if (!result.isEmpty()) {
            log(shortId(requestId)
                    + " 补发缺失响应分片 " + indexes
                    + "（共 " + result.size() + " 条）");
            enqueue(nodeId, requestId, result);
        }
    }

    /**
     * Bracketed last eight characters of the id for log lines: abcdefghij becomes [cdefghij], and
     * shorter ids are kept whole.
     */
    public static String shortId(final String requestId) {
        if (requestId == null || requestId.isEmpty()) {
            return "[无ID]";
        }
        return "[" + requestId.substring(Math.max(0, requestId.length() - 8)) + "]";
    }

    /**
     * Falls back to the exception's simple class name when its message is null or empty.
     */
    public static String describeError(final Exception exception) {
        final String message = exception.getMessage();
        return message == null || message.isEmpty()
                ? exception.getClass().getSimpleName()
                : message;
    }
}
