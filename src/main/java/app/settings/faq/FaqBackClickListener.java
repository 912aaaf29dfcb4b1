/*
 * Finishes the FAQ activity given at construction whenever the view this listener is set on is
 * clicked, which closes the screen.
 */
package app.settings.faq;

import android.view.View;

import com.proxy.unblock.fastvpn.freevpn.securevpn.settings.faq.FaqActivity;

/**
 * The FAQ screen's back arrow closes it.
 */
public class FaqBackClickListener implements View.OnClickListener {
    public final FaqActivity activity;

    public FaqBackClickListener(FaqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
