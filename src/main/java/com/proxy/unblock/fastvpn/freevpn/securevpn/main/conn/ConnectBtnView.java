/*
 * Draws the main connect button for each connection state and runs a once-a-second session clock
 * while connected. setConnectState is the single entry point: each state sets the button's
 * selection, which of the two progress bars shows, and which of the status, hint, detail and timer
 * texts are visible. Entering CONNECTED sends the first timer message. handleMessage formats the
 * time since ServerManager.connectMillis and re-posts itself only while connectState is still
 * CONNECTED. DISABLED, DISCONNECTING and detaching from the window remove pending timer messages,
 * and any other state ends the loop at its next tick.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.main.conn;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;

import app.common.util.TimeUtils;
import app.server.ServerManager;
import app.vpn.connect.agent.ConnectState;
import app.vpn.connect.ui.ConnectBtnClickListener;
import app.vpn.connect.ui.ConnectBtnLongClickListener;
import app.vpn.connect.ui.ConnectBtnShowRunnable;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own Handler callback, so the timer messages it posts come back to handleMessage on
 * the thread whose looper the handler was built with.
 */
public class ConnectBtnView extends FrameLayout implements Handler.Callback {

    public interface ConnectListener {
    }

    public ProgressBar idleProgress;
    public ProgressBar busyProgress;
    public View buttonBackground;
    public AppCompatTextView statusText;
    public TextView timerText;
    public TextView detailText;
    public TextView hintText;
    public View connectButton;

    /**
     * Last state given to setConnectState; handleMessage reads it to decide whether to schedule
     * the next tick. It is null until the first call.
     */
    public ConnectState connectState;

    /**
     * Created during construction with that thread's looper, so timer ticks run on the same thread
     * and may update the text views.
     */
    public final Handler handler = new Handler(this);

    public ConnectListener connectListener;

    /**
     * This two-argument constructor is the one the framework uses when inflating the view from
     * XML. All child lookups happen here, so the fields are set as soon as the view exists.
     */
    public ConnectBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    private void setupViews(Context context) {
        // Inflates with this FrameLayout as parent and attaches the result, so the findViewById
        // calls below search the inflated children.
        LayoutInflater.from(context).inflate(R.layout.view_connect_button, this);

        idleProgress = findViewById(R.id.connect_progress);
        busyProgress = findViewById(R.id.disconnect_progress);

        buttonBackground = findViewById(R.id.connect_btn_halo);

        statusText = findViewById(R.id.connect_status_text);
        timerText = findViewById(R.id.connect_timer_text);

        // button
        connectButton = findViewById(R.id.connect_btn_area);
        hintText = findViewById(R.id.connect_hint_text);
        detailText = findViewById(R.id.connect_detail_text);

        connectButton.setOnClickListener(new ConnectBtnClickListener(this));
        connectButton.setOnLongClickListener(new ConnectBtnLongClickListener(this));

        // Forces right-to-left layout on the disconnect bar whatever the app's locale, so it is
        // laid out mirrored relative to the connect bar.
        busyProgress.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }

    /**
     * LOADING, OPTIMIZING and AUTH_ERROR take the default branch.
     */
    public void setConnectState(ConnectState state) {
        // Stored before the switch, so a timer message already queued sees the new state at its
        // next tick and stops unless the state is CONNECTED.
        connectState = state;

        // A null state throws here, because a switch on an enum dereferences it.
        switch (connectState) {
            case SELECTING:
                connectButton.setSelected(false);
                idleProgress.setVisibility(View.VISIBLE);
                busyProgress.setVisibility(View.GONE);
                buttonBackground.setSelected(false);

                statusText.setVisibility(View.VISIBLE);
                statusText.setText(R.string.home_state_selecting);
                statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                hintText.setVisibility(View.GONE);
                detailText.setVisibility(View.GONE);
                timerText.setVisibility(View.GONE);
                break;

            // The only state that shows the hint text. It also hides the status text and both
            // progress bars and cancels the timer loop.
            case DISABLED:
                timerText.setVisibility(View.GONE);
                handler.removeMessages(MSG_TIMER_UPDATE);
                connectButton.setSelected(false);
                idleProgress.setVisibility(View.GONE);
                busyProgress.setVisibility(View.GONE);
                buttonBackground.setSelected(false);

                statusText.setVisibility(GONE);
                statusText.setText(R.string.home_state_disabled);
                statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);

                hintText.setVisibility(VISIBLE);
                detailText.setVisibility(GONE);
                timerText.setVisibility(GONE);
                break;

            case CONNECTING:
                connectButton.setSelected(false);
                idleProgress.setVisibility(View.VISIBLE);
                busyProgress.setVisibility(View.GONE);
                buttonBackground.setSelected(false);

                statusText.setVisibility(VISIBLE);
                statusText.setText(R.string.home_state_connecting);
                statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                hintText.setVisibility(View.GONE);
                detailText.setVisibility(View.GONE);
                timerText.setVisibility(View.GONE);
                break;

            // The only state that selects the button and its background and shows the detail and
            // timer texts; neither progress bar shows.
            case CONNECTED:
                connectButton.setSelected(true);
                idleProgress.setVisibility(View.GONE);
                busyProgress.setVisibility(View.GONE);
                buttonBackground.setSelected(true);

                statusText.setVisibility(View.GONE);
                statusText.setText(R.string.home_state_connected);
                statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                hintText.setVisibility(View.GONE);
                detailText.setVisibility(View.VISIBLE);
                timerText.setVisibility(View.VISIBLE);
                // Runs ConnectBtnShowRunnable, built with this view, 50 ms later on the same
                // handler.
                handler.postDelayed(new ConnectBtnShowRunnable(this), 50);

                // CONNECTED can be shown twice (state listener and event): one loop only.
                handler.removeMessages(MSG_TIMER_UPDATE);
                // Sent with no delay, so the timer text is filled on the next looper pass rather
                // than a second later.
                handler.sendEmptyMessage(MSG_TIMER_UPDATE);
                break;

            // Same layout as CONNECTING, but with the testing text at 16 dp.
            case TESTING:
                connectButton.setSelected(false);
                idleProgress.setVisibility(View.VISIBLE);
                busyProgress.setVisibility(View.GONE);
                buttonBackground.setSelected(false);

                statusText.setVisibility(VISIBLE);
                statusText.setText(R.string.home_state_testing);
                statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                hintText.setVisibility(View.GONE);
                detailText.setVisibility(View.GONE);
                timerText.setVisibility(View.GONE);
                break;

            case DISCONNECTING:
                timerText.setVisibility(View.GONE);
                handler.removeMessages(MSG_TIMER_UPDATE);
                // With connectingVpn set, this state only hides the timer and stops the loop. All other
                // views keep whatever the previous state set.
                if (!ServerManager.getInstance().connectingVpn) {
                    connectButton.setSelected(false);
                    idleProgress.setVisibility(View.GONE);
                    // The only state that shows the disconnect bar instead of the connect bar.
                    busyProgress.setVisibility(VISIBLE);
                    buttonBackground.setSelected(false);

                    statusText.setVisibility(VISIBLE);
                    statusText.setText(R.string.home_state_disconnecting);
                    statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                    hintText.setVisibility(View.GONE);
                    detailText.setVisibility(View.GONE);
                    timerText.setVisibility(View.GONE);
                }

                break;

            case FINDING:
                connectButton.setSelected(false);
                idleProgress.setVisibility(View.VISIBLE);
                busyProgress.setVisibility(View.GONE);
                buttonBackground.setSelected(false);

                statusText.setVisibility(VISIBLE);
                statusText.setText(R.string.home_state_finding);
                statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                hintText.setVisibility(View.GONE);
                detailText.setVisibility(View.GONE);
                timerText.setVisibility(View.GONE);
                break;

            case PINGING:
                connectButton.setSelected(false);
                idleProgress.setVisibility(View.VISIBLE);
                busyProgress.setVisibility(View.GONE);
                buttonBackground.setSelected(false);

                statusText.setVisibility(VISIBLE);
                statusText.setText(R.string.home_state_pinging);
                statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                hintText.setVisibility(View.GONE);
                detailText.setVisibility(View.GONE);
                timerText.setVisibility(View.GONE);
                break;

            // Catches every state without its own case and shows the waiting text at 18 dp.
            default:
                connectButton.setSelected(false);
                idleProgress.setVisibility(View.VISIBLE);
                busyProgress.setVisibility(View.GONE);
                buttonBackground.setSelected(false);

                statusText.setVisibility(VISIBLE);
                statusText.setText(R.string.home_state_waiting);
                statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                hintText.setVisibility(View.GONE);
                detailText.setVisibility(View.GONE);
                timerText.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * A view taken off the screen stops its timer loop; the screen that shows it again sets its
     * state, which starts the loop anew.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeMessages(MSG_TIMER_UPDATE);
    }

    public void setOnConnectListener(ConnectListener listener) {
        connectListener = listener;
    }

    /**
     * Message code for the timer loop; removeMessages matches on it, so every send and every
     * removal must use this same value. It is unrelated to the 1000 ms delay.
     */
    static final int MSG_TIMER_UPDATE = 1000;

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_TIMER_UPDATE) {
            ServerManager sMgr = ServerManager.getInstance();
            long startTime = sMgr.connectMillis;
            // Seconds since connectMillis, as counted by TimeUtils with a 1000 ms unit.
            long elapsedSeconds = TimeUtils.elapsed(startTime, 1000);
            // Example: 3725 s gives 1 h, 62 % 60 = 2 min and 3725 % 60 = 5 s, shown as 01:02:05.
            // Hours are taken modulo 99, so 99 h shows as 00. Locale.US keeps the digits ASCII.
            String time = String.format(Locale.US, "%02d:%02d:%02d", TimeUnit.SECONDS.toHours(elapsedSeconds) % 99,
                TimeUnit.SECONDS.toMinutes(elapsedSeconds) % TimeUnit.HOURS.toMinutes(1),
                elapsedSeconds % TimeUnit.MINUTES.toSeconds(1));
            // A failure to set the text is printed and swallowed, so the loop still re-posts
            // below.
            try {
                timerText.setText(time);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only CONNECTED keeps the loop going; in any other state this tick is the last.
            if (connectState == ConnectState.CONNECTED)
                handler.sendEmptyMessageDelayed(MSG_TIMER_UPDATE, 1000);
        }
        // Returning false lets the Handler also call its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }
}
