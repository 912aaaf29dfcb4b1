/*
 * Appends one log line to a LogViewerFragment's text view on the handler thread. It then posts a
 * scroll to the end, which runs only if the scroll view still sticks to the bottom.
 */
package app.log.viewer;

import android.view.View;

public class LogLineTask implements Runnable {
    public final LogViewerFragment fragment;
    public final String line;

    public LogLineTask(LogViewerFragment fragment, String line) {
        this.fragment = fragment;
        this.line = line;
    }

    @Override public void run() {
        fragment.logView.append(line + "\n");
        fragment.scrollView.post(new Runnable() {
            /**
             * scroll to the bottom while the view sticks to it
             */
            @Override public void run() {
                if (fragment.scrollView.stickToBottom) {
                    fragment.scrollView.fullScroll(View.FOCUS_DOWN);
                }
            }
        });
    }
}
