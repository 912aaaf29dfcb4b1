/*
 * Shows charon.log from the app's files directory live, like a tail. onStart opens the file and
 * starts a background thread (this fragment's run) that posts each line as a LogLineTask to the
 * main-thread Handler; at end of file the thread sleeps 1 s and tries again. A LogFileObserver on
 * the directory posts a RestartLogTask when the log is created, deleted or shrinks, and that task
 * rereads the file from the start. onStop undoes onStart. onCreate must run before the observer is
 * used, and onCreateView must run before startReading, which touches logView.
 */
package app.log.viewer;

import android.content.Intent;
import android.os.Bundle;
import android.os.FileObserver;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;
import com.proxy.unblock.fastvpn.freevpn.securevpn.cc.logger.LogScrollView;

import app.common.util.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;

public class LogViewerFragment extends Fragment implements Runnable {
    public static final int FLAG_NONE = 0;
    public TextView logView;
    public LogScrollView scrollView;
    public BufferedReader reader;
    public String logPath;
    public volatile boolean running;
    public Thread readerThread;
    public Handler handler;
    public FileObserver observer;

    @Override public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // logPath must be set before the observer is built, because the LogFileObserver
        // constructor reads it.
        this.logPath =
                this.getActivity().getFilesDir() + File.separator + "charon.log";
        // Created in onCreate on the main thread, so this Handler posts to the main looper; every
        // view change goes through it.
        this.handler = new Handler();
        this.observer =
                new LogFileObserver(this.getActivity().getFilesDir().getAbsolutePath());
    }

    @Override public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_log_menu, menu);
    }

    @Override public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
        final Bundle savedInstanceState) {
        this.setHasOptionsMenu(true);

        final View view = inflater.inflate(R.layout.fragment_log_ike, null);
        this.logView = view.findViewById(R.id.log_view);
        this.scrollView = view.findViewById(R.id.scroll_view);

        return view;
    }

    @Override public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();

        // Only the shown text is cleared; the file stays, and the reader thread keeps appending
        // new lines after it.
        if (id == R.id.clearlog) {
            this.logView.setText("");

            return true;
        } else if (item.getItemId() == R.id.send) {
            // Sends the whole current file as plain text, not what the view shows, so a cleared
            // view still shares the full log.
            if (this.isAdded() && this.getContext() != null) {
                final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                final File logFile = FileUtils.isEmpty(this.logPath) ? null : new File(this.logPath);
                byte[] logfileBytes = null;
                if ((logFile != null) && logFile.exists()) {
                    try {
                        logfileBytes = FileUtils.readBytes(new FileInputStream(logFile));
                    } catch (final FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                String log = "";
                // A missing or unreadable file leaves the bytes null, so the share intent carries
                // a null text extra.
                if (logfileBytes == null) {
                    log = null;
                } else if (FileUtils.isEmpty(null)) {
                    log = new String(logfileBytes);
                } else {
                    try {
                        log = new String(logfileBytes, (String) null);
                    } catch (final UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                intent.putExtra(android.content.Intent.EXTRA_TEXT, log);
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                        this.getString(R.string.log_open_openvpn_log_file));
                intent.setType("text/plain");
                this.startActivity(Intent.createChooser(intent, "Share IKE Log"));
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override public void onStart() {
        super.onStart();
        this.startReading();
        this.observer.startWatching();
    }

    public final void startReading() {
        try {
            // Opens from the first byte each time, so a restart redisplays the whole file. A
            // missing file yields an empty reader whose thread just sleeps until a CREATE event
            // restarts it.
            this.reader = new BufferedReader(new FileReader(this.logPath));
        } catch (final FileNotFoundException e) {
            this.reader = new BufferedReader(new StringReader(""));
        }

        // Cleared because every earlier line will be appended again from the start of the file.
        this.logView.setText("");
        this.running = true;
        this.readerThread = new Thread(this);
        this.readerThread.start();
    }

    @Override public void onStop() {
        super.onStop();
        this.observer.stopWatching();
        // A restart the observer posted before the stop must not start reading again.
        this.handler.removeCallbacksAndMessages(null);
        this.stopReading(LogViewerFragment.FLAG_NONE);
    }

    /**
     * Requires startReading to have run first. It interrupts the 1 s sleep, blocks the caller
     * until the reader thread exits, then closes the reader. flags has no effect here.
     */
    void stopReading(final int flags) {
        try {
            this.running = false;
            this.readerThread.interrupt();
            this.readerThread.join();
            this.reader.close();
        } catch (final InterruptedException | IOException e) {
        }
    }

    @Override public void run() {
        while (this.running) {
            try {
                // readLine returns null at end of file; lines written later are picked up on a
                // later pass after the sleep.
                final String line = this.reader.readLine();

                if (line == null) {
                    Thread.sleep(1000);
                } else {
                    this.handler.post(new LogLineTask(this, line));
                }
            } catch (final Exception e) {
                // Any exception ends the thread, including the InterruptedException from
                // stopReading interrupting the sleep and an IOException once the reader is closed.
                break;
            }
        }
    }

    /**
     * onEvent runs on the FileObserver's own thread, so it only posts work to the fragment's
     * Handler; lastLength is read and written only there.
     */
    public class LogFileObserver extends FileObserver {
        final LogViewerFragment fragment = LogViewerFragment.this;
        public final File logFile;
        public long lastLength;

        public LogFileObserver(final String logDir) {
            // The directory is watched rather than the file, so the log can be deleted and
            // recreated without losing events; the name check in onEvent filters out other files.
            super(logDir, FileObserver.MODIFY | FileObserver.CREATE | FileObserver.DELETE);
            this.logFile = new File(LogViewerFragment.this.logPath);
            // Taken when the fragment is created; File.length gives 0 for a missing file, so the
            // first write to a new log is not read as a shrink.
            this.lastLength = this.logFile.length();
        }

        @Override public void onEvent(final int event, final String path) {
            if ((path == null) || !path.equals("charon.log")) {
                return;
            }

            switch (event) {
                case FileObserver.MODIFY:
                    // Example: lastLength 5000 and newLength 120 means the file was cut, so
                    // reading restarts; 5000 growing to 5200 only records the new length.
                    final long newLength = this.logFile.length();

                    // the log was truncated, restart reading from the beginning
                    if (newLength < this.lastLength) {
                        LogViewerFragment.this.handler.post(new RestartLogTask(this));
                    }

                    this.lastLength = newLength;
                    break;

                case FileObserver.CREATE:
                // Deletion also restarts reading, after which the reader is built over an empty
                // string until the file is created again.
                case FileObserver.DELETE:
                    LogViewerFragment.this.handler.post(new RestartLogTask(this));
                    break;

                default:
                    break;
            }
        }
    }
}
