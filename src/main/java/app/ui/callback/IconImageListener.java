/*
 * Shows a Volley ImageLoader result in the ImageView passed to the constructor; an error response
 * leaves the view unchanged.
 */
package app.ui.callback;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

public class IconImageListener implements ImageLoader.ImageListener {

    public final ImageView imageView;

    public IconImageListener(ImageView v) {
        imageView = v;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            error.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // Volley may call this first with isImmediate true and a null bitmap on a cache miss,
        // which clears the view until the loaded image arrives.
        imageView.setImageBitmap(response.getBitmap());
    }
}
