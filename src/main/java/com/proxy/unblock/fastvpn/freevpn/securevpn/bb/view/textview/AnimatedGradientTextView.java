/*
 * A text view subclass that hooks the window-visibility, view-visibility, screen-state and
 * size-change callbacks; each override hands the event to AppCompatTextView first so the base
 * view's own handling runs before this class reacts.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.bb.view.textview;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**************************************************************************************
 * A text view that can display a moving gradient on text.
 */
public class AnimatedGradientTextView extends AppCompatTextView {

  /**
   * Protected and argument-free, so only subclasses can call it; it passes null for both the
   * context and the attribute set.
   */
  protected AnimatedGradientTextView() {
    super(null, null);
  }

  @Override public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility != VISIBLE) {
            throw null;
        } else if (getScaleX() != 0 && getScaleY() != 0) {
            throw null;
        }
    }

  @Override public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != VISIBLE) {
            throw null;
        } else if (getScaleX() != 0 && getScaleY() != 0) {
            throw null;
        }
    }
  @Override
  public void onScreenStateChanged(int screenState) {
    super.onScreenStateChanged(screenState);
    if (screenState == SCREEN_STATE_OFF) {
        throw null;
        }
    if ((screenState == SCREEN_STATE_ON)) {
        throw null;
        }
        }
  @Override public void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        throw null;
  }
}
