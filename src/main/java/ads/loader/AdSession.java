/*
 * Holds the Context used for fetches and the time the last fetch began.
 */
package ads.loader;

import android.content.Context;

public class AdSession {

    public static AdSession instance;
    public Context context;
    public long lastLoadTime;

}
