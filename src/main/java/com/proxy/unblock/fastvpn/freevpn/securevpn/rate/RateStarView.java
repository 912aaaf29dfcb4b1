/*
 * Shows a five-star rating row that plays an idle sweep and handles a tap on a star. With no tap,
 * each star lights in turn, ending one animation starts the next, and after the fifth all stars go
 * dark and a RevealRunnable is scheduled. That runnable shakes a reveal view and reschedules
 * itself until a star is tapped or the view leaves the window. A tap on stars one to four lights
 * the stars up to it and shows a feedback toast. A tap on star five opens the store listing,
 * stores "has_rate_good_key" and hides the view. The fields clicked and attached carry state
 * between the tap handler, the animation listeners and the runnable.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.rate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.common.util.AppInfo;
import app.rate.ShowStarsRunnable;
import app.helper.AppHelper;

import java.lang.ref.WeakReference;

public class RateStarView extends FrameLayout implements View.OnClickListener {
    public ImageView firstStar;

    public ImageView secondStar;

    public ImageView thirdStar;

    public ImageView fourthStar;

    public ImageView fifthStar;

    /**
     * One handler holds the pending reveal posts, so cancelReveal can drop them all at once.
     */
    public Handler handler = new Handler();

    /**
     * A single instance, built once in setupViews and posted again for each reveal cycle.
     */
    public Runnable revealTask;

    public View revealView;

    /**
     * Set by any tap and not reset anywhere in this class, so once true it stops the idle sweep
     * and the reveal loop for the rest of this view's life.
     */
    public boolean clicked;

    /**
     * Read by the reveal loop so it stops once the view has been detached.
     */
    public boolean attached;

    public RateStarView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setupViews(context);
    }

    public static void askForFeedback(RateStarView view) {
        AppHelper.saveMaskState();
        AppHelper.showToast(view.getContext(), R.string.rate_is_again_feedback_toast);
    }

    private void setupViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.rate_stars_layout, this);

        firstStar = findViewById(R.id.first_star);
        secondStar = findViewById(R.id.second_star);
        thirdStar = findViewById(R.id.third_star);
        fourthStar = findViewById(R.id.fourth_star);
        fifthStar = findViewById(R.id.fifth_star);
        firstStar.setOnClickListener(this);
        secondStar.setOnClickListener(this);
        thirdStar.setOnClickListener(this);
        fourthStar.setOnClickListener(this);
        fifthStar.setOnClickListener(this);

        revealView = findViewById(R.id.reveal_layout);
        // The reveal view is the target to move and shake, and the fifth star is the anchor its
        // offset is measured from.
        revealTask = new RevealRunnable(revealView, fifthStar);

        // drop any pending reveal callbacks
        cancelReveal();
    }

    /**
     * Posting to firstStar defers ShowStarsRunnable until after the view has been laid out, and
     * each inflation is recorded as one showing of the rating prompt.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        firstStar.post(new ShowStarsRunnable(this));
        AppHelper.recordRateShow();
    }

    /**
     * Any star tap sets clicked before animating, so an idle animation still running sees it when
     * it ends and stops the chain.
     */
    @Override
    public void onClick(View v) {
        clicked = true;

        int id = v.getId();
        if (id == R.id.first_star) {
            animateStar(firstStar, true);
        } else if (id == R.id.second_star) {
            animateStar(secondStar, true);
        } else if (id == R.id.third_star) {
            animateStar(thirdStar, true);
        } else if (id == R.id.fourth_star) {
            animateStar(fourthStar, true);
        } else if (id == R.id.fifth_star) {
            animateStar(fifthStar, true);
        }
    }

    /**
     * Lights the given star and plays the star animation on it; onclick selects between tap
     * handling at the start and idle chaining at the end.
     */
    public final void animateStar(final ImageView star, final boolean onclick) {
        star.setImageResource(R.drawable.star_light);

        //animation
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rate_star_anim);
        animation.setAnimationListener(new Animation.AnimationListener() {
            // Idle animations do nothing here; for a tap the stars before the tapped one are lit
            // and the ones after it darkened, so a tap on the third star leaves one to three lit
            // (the third by animateStar itself) and four and five dark.
            @Override
            public void onAnimationStart(Animation animation) {
                int targetId = star.getId();
                if (!onclick) {
                    return;
                }
                if (targetId == R.id.first_star) {
                    secondStar.setImageResource(R.drawable.star_dark);
                    thirdStar.setImageResource(R.drawable.star_dark);
                    fourthStar.setImageResource(R.drawable.star_dark);
                    fifthStar.setImageResource(R.drawable.star_dark);

                    askForFeedback(RateStarView.this);
                } else if (targetId == R.id.second_star) {
                    firstStar.setImageResource(R.drawable.star_light);
                    thirdStar.setImageResource(R.drawable.star_dark);
                    fourthStar.setImageResource(R.drawable.star_dark);
                    fifthStar.setImageResource(R.drawable.star_dark);

                    askForFeedback(RateStarView.this);
                } else if (targetId == R.id.third_star) {
                    firstStar.setImageResource(R.drawable.star_light);
                    secondStar.setImageResource(R.drawable.star_light);
                    fourthStar.setImageResource(R.drawable.star_dark);
                    fifthStar.setImageResource(R.drawable.star_dark);

                    askForFeedback(RateStarView.this);
                } else if (targetId == R.id.fourth_star) {
                    firstStar.setImageResource(R.drawable.star_light);
                    secondStar.setImageResource(R.drawable.star_light);
                    thirdStar.setImageResource(R.drawable.star_light);
                    fifthStar.setImageResource(R.drawable.star_dark);

                    askForFeedback(RateStarView.this);
                } else if (targetId == R.id.fifth_star) {
                    firstStar.setImageResource(R.drawable.star_light);
                    secondStar.setImageResource(R.drawable.star_light);
                    thirdStar.setImageResource(R.drawable.star_light);
                    fourthStar.setImageResource(R.drawable.star_light);

                    AppHelper.openStoreListing(getContext(), AppInfo.getPackageName());
                    SharedPreferences.Editor editor = AppHelper.getRatePrefs().edit();
                    editor.putBoolean("has_rate_good_key", true);
                    editor.apply();

                    setVisibility(GONE);
                }
            }

            // Drives the idle sweep: each star's end animates the next one, so one call on the
            // first star lights all five in order.
            @Override
            public void onAnimationEnd(Animation animation) {
                int targetId = star.getId();
                // Tapped stars end here without chaining further, and a tap ends the idle sweep.
                if (onclick || clicked) {
                    return;
                }
                if (targetId == R.id.first_star) {
                    animateStar(secondStar, false);
                } else if (targetId == R.id.second_star) {
                    animateStar(thirdStar, false);
                } else if (targetId == R.id.third_star) {
                    animateStar(fourthStar, false);
                } else if (targetId == R.id.fourth_star) {
                    animateStar(fifthStar, false);
                } else if (targetId == R.id.fifth_star) {
                    // reset all stars and schedule the reveal animation
                    firstStar.setImageResource(R.drawable.star_dark);
                    secondStar.setImageResource(R.drawable.star_dark);
                    thirdStar.setImageResource(R.drawable.star_dark);
                    fourthStar.setImageResource(R.drawable.star_dark);
                    fifthStar.setImageResource(R.drawable.star_dark);
                    // After the sweep the reveal starts 300 ms later, and from then on
                    // RevealRunnable reschedules itself.
                    handler.postDelayed(revealTask, 300L);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        star.startAnimation(animation);
    }

    /**
     * A null token removes every callback and message on this handler, which here means any
     * pending reveal.
     */
    public final void cancelReveal() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    /**
     * Clearing pending posts on detach keeps the reveal from running against a view that is no
     * longer shown.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        cancelReveal();
    }

    /**
     * Holds its target and anchor through weak references, so a queued post does not keep those
     * views alive; if either has been collected the run simply returns.
     */
    public class RevealRunnable implements Runnable {
        public final WeakReference<View> targetRef;

        public final WeakReference<View> anchorRef;

        public RevealRunnable(View view, View anchor) {
            targetRef = new WeakReference<>(view);
            anchorRef = new WeakReference<>(anchor);
        }

        @Override
        public void run() {
            try {
                View targetView = targetRef.get();
                if (null == targetView) {
                    return;
                }

                // Both rectangles are in screen coordinates, so the offset is the distance from
                // the anchor's center to the target's center: an anchor at (900, 500) and a target
                // at (540, 800) give offsetX -360 and offsetY 300.
                Rect targetRect = new Rect();
                targetView.getGlobalVisibleRect(targetRect);

                View startView = anchorRef.get();
                if (null == startView) {
                    return;
                }
                Rect startRect = new Rect();
                startView.getGlobalVisibleRect(startRect);

                int startX = startRect.centerX();
                int startY = startRect.centerY();
                int endX = targetRect.centerX();
                int endY = targetRect.centerY();
                int offsetX = endX - startX;
                int offsetY = endY - startY;

                // The target is shown for the shake and hidden again when the shake ends, unless
                // the loop stops there.
                targetView.setVisibility(VISIBLE);
                AnimatorSet animatorSet = AppHelper.createShakeAnimator(targetView, offsetX, offsetY);
                animatorSet.start();
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        RateStarView outerView = outerView();
                        // A tap or a detach ends the loop by dropping pending posts; otherwise the
                        // target is hidden and the next reveal follows 300 ms later.
                        if (outerView.clicked || !outerView.attached) {
                            outerView.cancelReveal();
                        } else {
                            View v = targetRef.get();
                            if (null == v) {
                                return;
                            }

                            v.setVisibility(INVISIBLE);
                            handler.postDelayed(revealTask, 300L);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        final RateStarView outerView() {
            return RateStarView.this;
        }
    }
}
