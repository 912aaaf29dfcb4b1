package app.ui.callback;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import app.common.Preferences;

/**
 * Shows a loaded bitmap in one fixed ImageView.
 */
public class IconImageListener implements ImageLoader.ImageListener {

    public final ImageView imageView;

    public IconImageListener(ImageView v) {
        imageView = v;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The catch keeps the failure callback from throwing, including when error is null.
        try {
            String str = error.getMessage();
            Preferences preferences = Preferences.instance;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        imageView.setImageBitmap(response.getBitmap());
    }
}
