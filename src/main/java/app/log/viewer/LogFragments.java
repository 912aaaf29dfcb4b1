/*
 * Process-wide static SparseArray of Fragments keyed by int.
 */
package app.log.viewer;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;

public class LogFragments {
    public static SparseArray<Fragment> fragments = new SparseArray<>();
}
