/*
 * Serves as the activity's callback for several steps, with mode choosing how each callback
 * reacts. As a Task listener, the default mode handles the device-list query, and modes 2 and 5
 * report authorization failures. Mode 4 moves on to message-listener registration, and modes 7 and
 * 8 report its outcome. It also pads the content view for system insets. For incoming wearable
 * messages, it parses JSON, purges stale relay entries and routes each message type to the
 * activity's WearMessenger.
 */
package unnamed;

import android.graphics.Insets;
import android.view.View;

import com.Dreamqiu.parsecs.R;
import com.ixtalio.watch.catsforce.MainActivity;
import com.xiaomi.xms.wearable.Wearable;
import com.xiaomi.xms.wearable.auth.AuthApi;
import com.xiaomi.xms.wearable.auth.Permission;
import com.xiaomi.xms.wearable.message.OnMessageReceivedListener;
import com.xiaomi.xms.wearable.node.Node;
import com.xiaomi.xms.wearable.tasks.OnFailureListener;
import com.xiaomi.xms.wearable.tasks.OnSuccessListener;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class MainActivityListener extends ActivityRef implements OnFailureListener, InsetsListener, OnSuccessListener, OnMessageReceivedListener {
	public final int mode;
	public MainActivityListener(MainActivity activity, int mode) {
		super(activity);
		this.mode = mode;
	}
	
    /**
     * Keeps the view's left and right padding. Top and bottom become the system inset plus an
     * extra dimension, so a 32 px top inset with 8 px extra gives 40 px. It then returns CONSUMED
     * in place of the incoming insets.
     */
    @Override public WindowInsets applyInsets(View view, WindowInsets insets) {
		// 135: system bars together with the display cutout
		Insets systemInsets = insets.impl.getInsets(135);
        int left = view.getPaddingLeft();
        int top = systemInsets.top + activity.getResources().getDimensionPixelSize(R.dimen.content_padding_top_extra);
        int right = view.getPaddingRight();
        int bottom = systemInsets.bottom + activity.getResources().getDimensionPixelSize(R.dimen.content_padding_bottom_extra);
        view.setPadding(left, top, right, bottom);
        return WindowInsets.CONSUMED;
    }
    
    /**
     * Any mode other than 2, 5 and 8 is treated as a failed device query and clears the searching
     * flag.
     */
    @Override public void onFailure(Exception ex) {
		switch (mode) {
            default:
                activity.searching = false;
                activity.postConnectionStatus("设备查询失败");
                activity.postRelayStatus(MainActivity.errorMessage(ex));
		        break;
            case 2:
                activity.postConnectionStatus("设备授权检查失败");
                activity.postRelayStatus(MainActivity.errorMessage(ex));
		        break;
            case 5:
                activity.postConnectionStatus("设备授权失败");
                activity.postRelayStatus(MainActivity.errorMessage(ex));
		        break;
            case 8:
                // Both flags are cleared, so the activity no longer counts the listener as
                // starting or registered.
                activity.listening = false;
                activity.listenerRegistered = false;
                activity.postConnectionStatus("消息监听启动失败");
                activity.postRelayStatus(MainActivity.errorMessage(ex));
		        break;
        }
    }
    
    @Override public void onMessageReceived(String senderId, byte[] data) {
		// Payloads that are not valid JSON are dropped silently, as are those whose protocol field
		// differs.
		String text = new String(data, StandardCharsets.UTF_8);
        WearMessenger relay = activity.relayClient;
        JSONObject message;
        try {
            message = new JSONObject(text);
        } catch (Exception ignored) {
            return;
        }
        if (!WearMessenger.PROTOCOL.equals(message.optString("protocol"))) {
            return;
        }
        // Every accepted message first purges pending requests and responses older than 60000 ms.
        // With now = 100000, an entry stamped 39999 is removed and one stamped 40000 stays.
        // remove(key, value) only drops the entry that was seen, not a newer one stored under the
        // same id.
        long now = System.currentTimeMillis();
        for (Map.Entry<String, PendingRequest> entry : relay.pendingRequests.entrySet()) {
            if (entry.getValue().timestamp < now - 60000L) {
                relay.pendingRequests.remove(entry.getKey(), entry.getValue());
            }
        }
        for (Map.Entry<String, PendingResponse> entry : relay.pendingResponses.entrySet()) {
            if (entry.getValue().timestamp < now - 60000L) {
                relay.pendingResponses.remove(entry.getKey(), entry.getValue());
            }
        }
        String messageType = message.optString("type");
        String requestId = message.optString("requestId");
        // Messages without a requestId skip routing but still reach the status update below.
        // Rejected input is answered with code 202, and exceptions during handling with code 200.
        if (!requestId.isEmpty()) {
            try {
                if ("providerProbe".equals(messageType)) {
                    relay.sendSyncProbeResult(senderId, requestId);
                } else if ("identityRequest".equals(messageType)) {
                    // Identity is only sent when the product field equals this exact string.
                    if (!"Xiaomi Smart Band 9".equals(message.optString("product"))) {
                        relay.sendError(senderId, requestId, "仅小米手环 9 支持设备身份读取", 202);
                    } else {
                        relay.sendIdentity(senderId, requestId);
                    }
                } else if ("request".equals(messageType)) {
                    relay.logRequest(message, false);
                    // Whole requests are logged and then run off this thread on the relay's
                    // executor.
                    relay.executor.execute(new RequestTask(relay, senderId, message));
                } else if ("requestStart".equals(messageType)) {
                    // A missing totalChunks reads as 0 and is rejected. Only 1 to 10000 chunks
                    // open a pending request that requestChunk messages then fill.
                    int totalChunks = message.optInt("totalChunks", 0);
                    if (totalChunks < 1 || totalChunks > 10000) {
                        relay.log(WearMessenger.shortId(requestId) + " 请求分片数量无效: " + totalChunks);
                        relay.sendError(senderId, requestId, "请求分片数量无效", 202);
                    } else {
                        relay.logRequest(message, true);
                        relay.log(WearMessenger.shortId(requestId) + " 等待请求分片 0/" + totalChunks);
                        relay.pendingRequests.put(requestId, new PendingRequest(message, totalChunks));
                    }
                } else if ("requestChunk".equals(messageType)) {
                    relay.handleRequestChunk(senderId, message);
                } else if ("responseMissing".equals(messageType)) {
                    relay.resendMissing(senderId, requestId, message.optJSONArray("missing"), message.optBoolean("all", false));
                } else if ("responseAck".equals(messageType)) {
                    // Logs only if a pending response was actually stored for this id.
                    if (relay.pendingResponses.remove(requestId) != null) {
                        relay.log(WearMessenger.shortId(requestId) + " 手表确认响应完整");
                    }
                } else {
                    relay.log(WearMessenger.shortId(requestId) + " 不支持的消息类型: " + messageType);
                    relay.sendError(senderId, requestId, "不支持的中转消息类型", 202);
                }
            } catch (Exception ex) {
                relay.log(WearMessenger.shortId(requestId) + " 消息处理失败: " + WearMessenger.describeError(ex));
                relay.sendError(senderId, requestId, WearMessenger.describeError(ex), 200);
            }
        }
		// Posted for every parsed message with the right protocol, whether or not it carried a
		// requestId.
		activity.postRelayStatus("正在处理网络请求");
    }
    
    /**
     * In the default mode the result is the connected-node list, and only the first node's id is
     * used.
     */
    @Override public void onSuccess(Object result) {
		switch (mode) {
	        default: {
                List<Node> nodes = (List<Node>) result;
                activity.searching = false;
                if (nodes == null || nodes.isEmpty()) {
                    activity.postConnectionStatus("未连接穿戴设备");
                    activity.postRelayStatus("等待设备连接");
                    return ;
                }
                String deviceId = nodes.get(0).id;
                if (deviceId == null || deviceId.isEmpty()) {
                    activity.postConnectionStatus("设备标识不可用");
                    return ;
                }
                // A listener already registered for the same node means nothing needs redoing, so
                // it reports ready and skips authorization.
                if (activity.listenerRegistered && deviceId.equals(activity.nodeId)) {
                    activity.postConnectionStatus("设备已连接");
                    activity.postRelayStatus("同步器已就绪");
                    return ;
                }
                // Stored before checkPermission, which reads nodeId back from the activity.
                activity.nodeId = deviceId;
                activity.postConnectionStatus("设备已连接，正在授权");
                AuthApi auth = Wearable.getAuthApi(activity);
                auth.checkPermission(activity.nodeId, Permission.DEVICE_MANAGER)
                    .addOnSuccessListener(new PermissionSuccessListener(activity, auth))
                    .addOnFailureListener(new MainActivityListener(activity, 2));
		        break;
            }
	        case 4: {
                activity.registerMessageListener();
		        break;
            }
	        case 7:
                activity.listening = false;
                // Registration succeeded, so listening is cleared and the listener is marked
                // registered.
                activity.listenerRegistered = true;
                activity.postConnectionStatus("设备已连接");
                activity.postRelayStatus("同步器已就绪");
		        break;
        }
    }
}
