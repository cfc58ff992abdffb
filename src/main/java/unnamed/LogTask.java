/*
 * Runs one update against MainActivity, chosen by kind. Kinds 0 and 1 replace the relay or
 * connection status text and recolour the status. Any other kind appends a timestamped line to the
 * activity's recent-log queue and re-renders the whole queue as highlighted HTML. It then posts a
 * LogScrollTask to the log scroll view.
 */
package unnamed;

import android.text.Html;
import android.text.TextUtils;

import com.ixtalio.watch.catsforce.MainActivity;

import java.util.ArrayDeque;
import java.util.Date;

public final class LogTask implements Runnable {

    public final int kind;

    public final MainActivity activity;

    public final String text;

    @Override
    public final void run() {
        // kind 0 targets the relay status, 1 the connection status, and every other value is
        // treated as a log line.
        switch (kind) {
            case 0:
                activity.relayStatusView.setText(text);
                activity.relayStatusText = text;
                activity.updateStatusColor();
                return;
            case 1:
                activity.connectionStatusView.setText(text);
                activity.connectionStatusText = text;
                activity.updateStatusColor();
                return;
            default:
                ArrayDeque<String[]> queue = activity.recentLogs;
            queue.addLast(new String[] {
                    activity.timeFormat.format(new Date()), text
            });
                // Keeps at most 200 entries: adding a 201st drops the oldest, so the rendered log
                // always shows the latest 200.
                while (queue.size() > 200) {
                    queue.removeFirst();
                }

                // The full HTML is rebuilt from the queue on every log call, not appended to the
                // previous text.
                final StringBuilder builder = new StringBuilder();
                for (String[] entry : queue) {
                    if (builder.length() > 0) {
                        builder.append("<br>");
                    }

                    // Text is HTML-escaped before the regex highlighting, so angle brackets in log
                    // text show literally and only the inserted font tags render. For example,
                    // "HTTP 404" is wrapped red, while "HTTP 200" goes green because only 2xx/3xx
                    // match the first status pattern.
                    builder.append("<font color='").append(activity.timestampColor).append("'>")
                            .append(entry[0]).append("</font>  ").append(
                                    TextUtils.htmlEncode(entry[1])
                                            .replaceAll("\\[([A-Za-z0-9\\-]{1,24})\\]", "<font color='#56C8DA'>[$1]</font>")
                                            .replaceAll("\\b(GET|POST|PUT|DELETE|HEAD|PATCH)\\b", "<font color='#E8C57A'><b>$1</b></font>")
                                            .replaceAll("HTTP ([2-3]\\d\\d)", "<font color='#4FDE8F'>HTTP $1</font>")
                                            .replaceAll("HTTP ([45]\\d\\d)", "<font color='#FF7A6B'>HTTP $1</font>")
                                            .replaceAll("(\\d+/\\d+)", "<font color='#66D9C2'>$1</font>")
                                            .replaceAll("\\b(\\d{1,6}) ?(B|ms|条)\\b", "<font color='#66D9C2'>$1 $2</font>")
                                            .replaceAll("(失败|超时|异常|无效|缺失|拒绝|不支持|错误|暂停)", "<font color='#FF8A7A'>$1</font>"));
                }

                builder.append("<br><font color='#46E08D'>_</font>");
                activity.relayLogView.setText(Html.fromHtml(builder.toString(), Html.FROM_HTML_MODE_LEGACY));
                // Scrolling is posted to the view's queue rather than run inline, so it happens
                // after this run returns.
                activity.relayLogScroll.post(new LogScrollTask(activity));
                return;
        }
    }

    public LogTask(MainActivity activity, String text, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.text = text;
    }
}
