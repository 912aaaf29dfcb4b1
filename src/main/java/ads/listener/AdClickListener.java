/*
 * A View.OnClickListener type that AdViewRenderer sets on ad close views.
 */
package ads.listener;

import android.view.View;

public interface AdClickListener extends View.OnClickListener {
}
