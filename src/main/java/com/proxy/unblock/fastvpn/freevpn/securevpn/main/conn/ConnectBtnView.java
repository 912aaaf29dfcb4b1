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

import app.common.util.TimeUtils;
import app.server.ServerManager;
import app.vpn.connect.agent.ConnectState;
import app.vpn.connect.ui.ConnectBtnClickListener;
import app.vpn.connect.ui.ConnectBtnLongClickListener;
import app.vpn.connect.ui.ConnectBtnShowRunnable;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Shows the connect button for the current ConnectState, and as its own Handler callback drives
 * the once-per-second connected timer.
 */
public class ConnectBtnView extends FrameLayout implements Handler.Callback {

    public interface ConnectListener {
    }

    public ProgressBar idleProgress;
    public ProgressBar busyProgress;
    public android.view.View buttonBackground;
    public AppCompatTextView statusText;
    public TextView timerText;
    public TextView detailText;
    public TextView hintText;
    public View connectButton;

    public ConnectState connectState;

    /**
     * Created with the Looper of the thread that builds the view, so timer messages are handled on
     * that thread, normally the UI thread.
     */
    public final Handler handler = new Handler(this);

    public ConnectListener connectListener;

    public ConnectBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    private void setupViews(Context context) {
        // Inflated with this view as the root, so the children attach here and the findViewById
        // calls below can find them.
        LayoutInflater.from(context).inflate(2131558484, this);

        idleProgress = findViewById(2131362358);
        busyProgress = findViewById(2131362359);

        buttonBackground = findViewById(2131361964);

        statusText = findViewById(2131362783);
        timerText = findViewById(2131362787);

        // button
        connectButton = findViewById(2131362050);
        hintText = findViewById(2131362785);
        detailText = findViewById(2131362786);

        connectButton.setOnClickListener(new ConnectBtnClickListener(this));
        connectButton.setOnLongClickListener(new ConnectBtnLongClickListener(this));

        // Forces right-to-left layout on the busy bar, whatever the locale's direction.
        busyProgress.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }

    /**
     * The branch is chosen by ordinal, so reordering or inserting ConnectState constants changes
     * which layout each state gets. Ordinals 1, 6, 8 and anything above 10 take the default
     * branch.
     */
    public void setConnectState(ConnectState state) {
        connectState = state;

        // branches are chosen by the ordinal of the state
        switch (connectState.ordinal()) {
            case 0:
                connectButton.setSelected(false);
                idleProgress.setVisibility(View.VISIBLE);
                busyProgress.setVisibility(View.GONE);
                buttonBackground.setSelected(false);

                statusText.setVisibility(View.VISIBLE);
                statusText.setText(2131886851);
                statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                hintText.setVisibility(View.GONE);
                detailText.setVisibility(View.GONE);
                timerText.setVisibility(View.GONE);
                break;

            case 2:
                timerText.setVisibility(View.GONE);
                // Drops any queued timer tick so the one-second loop stops as soon as this state
                // is shown.
                handler.removeMessages(MSG_TIMER_UPDATE);
                connectButton.setSelected(false);
                idleProgress.setVisibility(View.GONE);
                busyProgress.setVisibility(View.GONE);
                buttonBackground.setSelected(false);

                statusText.setVisibility(GONE);
                statusText.setText(2131886845);
                statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);

                hintText.setVisibility(VISIBLE);
                detailText.setVisibility(GONE);
                timerText.setVisibility(GONE);
                break;

            case 3:
                connectButton.setSelected(false);
                idleProgress.setVisibility(View.VISIBLE);
                busyProgress.setVisibility(View.GONE);
                buttonBackground.setSelected(false);

                statusText.setVisibility(VISIBLE);
                statusText.setText(2131886844);
                statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                hintText.setVisibility(View.GONE);
                detailText.setVisibility(View.GONE);
                timerText.setVisibility(View.GONE);
                break;

            case 4:
                connectButton.setSelected(true);
                idleProgress.setVisibility(View.GONE);
                busyProgress.setVisibility(View.GONE);
                buttonBackground.setSelected(true);

                statusText.setVisibility(View.GONE);
                statusText.setText(2131886843);
                statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                hintText.setVisibility(View.GONE);
                detailText.setVisibility(View.VISIBLE);
                timerText.setVisibility(View.VISIBLE);
                // Entering this state starts the timer loop with an immediate tick. handleMessage
                // then re-posts it every second while the state stays CONNECTED.
                handler.postDelayed(new ConnectBtnShowRunnable(this), 50);

                // CONNECTED can be shown twice (state listener and event): one loop only.
                handler.removeMessages(MSG_TIMER_UPDATE);
                handler.sendEmptyMessage(MSG_TIMER_UPDATE);
                break;

            case 5:
                connectButton.setSelected(false);
                idleProgress.setVisibility(View.VISIBLE);
                busyProgress.setVisibility(View.GONE);
                buttonBackground.setSelected(false);

                statusText.setVisibility(VISIBLE);
                statusText.setText(2131886852);
                statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                hintText.setVisibility(View.GONE);
                detailText.setVisibility(View.GONE);
                timerText.setVisibility(View.GONE);
                break;

            case 7:
                timerText.setVisibility(View.GONE);
                handler.removeMessages(MSG_TIMER_UPDATE);
                // With connectingVpn set, this state only hides the timer and stops the loop. All other
                // views keep whatever the previous state set.
                if (!ServerManager.getInstance().connectingVpn) {
                    connectButton.setSelected(false);
                    idleProgress.setVisibility(View.GONE);
                    busyProgress.setVisibility(VISIBLE);
                    buttonBackground.setSelected(false);

                    statusText.setVisibility(VISIBLE);
                    statusText.setText(2131886846);
                    statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                    hintText.setVisibility(View.GONE);
                    detailText.setVisibility(View.GONE);
                    timerText.setVisibility(View.GONE);
                }

                break;

            case 9:
                connectButton.setSelected(false);
                idleProgress.setVisibility(View.VISIBLE);
                busyProgress.setVisibility(View.GONE);
                buttonBackground.setSelected(false);

                statusText.setVisibility(VISIBLE);
                statusText.setText(2131886848);
                statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                hintText.setVisibility(View.GONE);
                detailText.setVisibility(View.GONE);
                timerText.setVisibility(View.GONE);
                break;

            case 10:
                connectButton.setSelected(false);
                idleProgress.setVisibility(View.VISIBLE);
                busyProgress.setVisibility(View.GONE);
                buttonBackground.setSelected(false);

                statusText.setVisibility(VISIBLE);
                statusText.setText(2131886850);
                statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                hintText.setVisibility(View.GONE);
                detailText.setVisibility(View.GONE);
                timerText.setVisibility(View.GONE);
                break;

            default:
                connectButton.setSelected(false);
                idleProgress.setVisibility(View.VISIBLE);
                busyProgress.setVisibility(View.GONE);
                buttonBackground.setSelected(false);

                statusText.setVisibility(VISIBLE);
                statusText.setText(2131886849);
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
     * A message id, not a delay. The matching 1000 ms delay is passed separately when re-posting.
     */
    static final int MSG_TIMER_UPDATE = 1000;

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_TIMER_UPDATE) {
            ServerManager sMgr = ServerManager.getInstance();
            long startTime = sMgr.connectMillis;
            // The result is used as whole seconds. For example, 3725 gives hours 1 % 99 = 1,
            // minutes 62 % 60 = 2 and seconds 3725 % 60 = 5, shown as "01:02:05". Hours wrap at
            // 99, so 99 hours shows "00".
            long nowTime = TimeUtils.elapsed(startTime, 1000);
            String time = String.format(Locale.US, "%02d:%02d:%02d", TimeUnit.SECONDS.toHours(nowTime) % 99,
                TimeUnit.SECONDS.toMinutes(nowTime) % TimeUnit.HOURS.toMinutes(1),
                nowTime % TimeUnit.MINUTES.toSeconds(1));
            // A failed setText is only logged, and the loop below still re-posts.
            try {
                timerText.setText(time);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The tick is re-posted only while the state is CONNECTED, so any other state ends the
            // loop after at most one more tick.
            if (connectState == ConnectState.CONNECTED)
                handler.sendEmptyMessageDelayed(MSG_TIMER_UPDATE, 1000);
        }
        // Returning false lets the Handler run its own handleMessage as well, which for a plain
        // Handler does nothing.
        return false;
    }
}
