/*
 * Performs one HTTP call described by a JSON request on whatever thread runs it, then reports the
 * outcome to the messenger. Method, URL, headers and body come from the JSON. The status, the
 * response headers and the body, decoded with the response charset, go back through sendResponse,
 * and a thrown exception becomes an error reply. The outcome is logged under the short request id,
 * and the connection is disconnected on both paths.
 */
package unnamed;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Makes one relayed HTTP request and answers the node with its response, or with an error.
 */
public final class RequestTask implements Runnable {
    /**
     * The limit applies to connecting and to each read separately, so a slow body can take longer
     * than 15 seconds in total.
     */
    private static final int TIMEOUT_MS = 15000;

    public final WearMessenger messenger;
    public final String nodeId;
    public final JSONObject request;

    public RequestTask(WearMessenger messenger, String nodeId, JSONObject request) {
        this.messenger = messenger;
        this.nodeId = nodeId;
        this.request = request;
    }

    @Override
    public void run() {
        // optString returns an empty string when requestId is absent, so the log line and the
        // reply still go out.
        final String requestId = request.optString("requestId");
        final long start = System.currentTimeMillis();
        HttpURLConnection connection = null;
        try {
            // The method defaults to GET and is upper-cased, so "post" becomes POST; a name the
            // connection does not accept makes setRequestMethod throw, which leads to the error
            // reply.
            final String method = request.optString("method", "GET").toUpperCase(Locale.ROOT);
            // A missing url gives an empty string, which the URL constructor rejects, so the node
            // gets an error reply.
            connection = (HttpURLConnection) new URL(request.optString("url")).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(method);
            WearMessenger.applyRequestHeaders(connection, request.optJSONObject("headers"));
            // The null fallback makes body null when the key is absent.
            final String body = request.optString("body", null);
            // A GET or HEAD request never sends a body, even when the JSON gives one.
            if (body != null && !"GET".equals(method) && !"HEAD".equals(method)) {
                connection.setDoOutput(true);
                try (OutputStream output = connection.getOutputStream()) {
                    output.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            final int status = connection.getResponseCode();
            final JSONObject headers = WearMessenger.collectHeaders(connection);
            final Charset charset = WearMessenger.parseCharset(connection);
            // Status 400 or above reads the error stream, because getInputStream throws for those
            // codes.
            final String responseBody = WearMessenger.readStream(
                    status >= 400 ? connection.getErrorStream() : connection.getInputStream(), charset);
            // The size is the UTF-8 byte length of the decoded body, not the number of bytes
            // received.
            messenger.log(WearMessenger.shortId(requestId) + " HTTP " + status + " · "
                    + (System.currentTimeMillis() - start) + " ms · "
                    + responseBody.getBytes(StandardCharsets.UTF_8).length + " B");
            messenger.sendResponse(nodeId, requestId, status, headers, responseBody);
        } catch (Exception exception) {
            final String error = WearMessenger.describeError(exception);
            messenger.log(WearMessenger.shortId(requestId) + " 请求失败: " + error);
            messenger.sendError(nodeId, requestId, error, 200);
        } finally {
            // connection is still null only when the failure happened before openConnection
            // returned.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
