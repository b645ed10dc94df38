/*
 * Recognizes swipes and double taps from the touches an activity forwards. onTouchEvent feeds a
 * GestureDetector that calls back into this same object, and onFling and onDoubleTap then report
 * to the SimpleGestureListener given at construction, so nothing fires unless the activity routes
 * its MotionEvents here.
 */
package com.quatenor;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns the touches an activity passes on into swipes and double taps: a horizontal fling to the
 * left is SWIPE_LEFT, one to the right SWIPE_RIGHT.
 */
public class SimpleGestureFilter extends GestureDetector.SimpleOnGestureListener {
    public static final int SWIPE_LEFT = 3;
    public static final int SWIPE_RIGHT = 4;

    private static final int SWIPE_MIN_DISTANCE = 100;
    private static final int SWIPE_MIN_VELOCITY = 100;

    private final GestureDetector detector;
    private final SimpleGestureListener listener;

    public SimpleGestureFilter(Activity context, SimpleGestureListener listener) {
        this.detector = new GestureDetector(context, this);
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    @Override
    public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        // With no start event there is no distance to measure, so the fling is declined.
        if (start == null) {
            return false;
        }
        float dx = end.getX() - start.getX();
        // Needs at least 100 px sideways, at least 100 px/s sideways, and more sideways than
        // vertical travel: dx = -150 with dy = 40 passes, while dx = -150 with dy = 200 fails.
        if (Math.abs(dx) < SWIPE_MIN_DISTANCE || Math.abs(velocityX) < SWIPE_MIN_VELOCITY
                || Math.abs(dx) < Math.abs(end.getY() - start.getY())) {
            return false;
        }
        listener.onSwipe(dx < 0 ? SWIPE_LEFT : SWIPE_RIGHT);
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        listener.onDoubleTap();
        return true;
    }

    public interface SimpleGestureListener {
        void onSwipe(int direction);

        void onDoubleTap();
    }
}
