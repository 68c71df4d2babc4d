package app.util;

import android.view.GestureDetector;

/**
 * Gesture listener of ProductListFragment's GestureDetector; it handles no gesture itself.
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener {
}
