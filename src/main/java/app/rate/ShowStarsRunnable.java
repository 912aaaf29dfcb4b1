package app.rate;

import com.proxy.unblock.fastvpn.freevpn.securevpn.rate.RateStarView;

/**
 * Starts the stars' idle sweep from the first star, once the view is laid out.
 */
public class ShowStarsRunnable implements Runnable {
    public final RateStarView view;

    public ShowStarsRunnable(RateStarView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.animateStar(view.firstStar, false);
    }
}
