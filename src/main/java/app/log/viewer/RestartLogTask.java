/*
 * Rereads the log from the start on the Handler thread; stopReading joins the old reader thread
 * first, so two reader threads never overlap.
 */
package app.log.viewer;

public class RestartLogTask implements Runnable {
    public final LogViewerFragment.LogFileObserver observer;

    public RestartLogTask(LogViewerFragment.LogFileObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        observer.fragment.stopReading(LogViewerFragment.FLAG_NONE);
        observer.fragment.startReading();
    }
}
