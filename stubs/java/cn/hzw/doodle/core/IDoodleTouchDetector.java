/*
 * Stand-in for the Doodle library's IDoodleTouchDetector (cn.hzw.doodle), which no registry serves.
 * Receives the board's touch events and turns them into drawing gestures.
 */
package cn.hzw.doodle.core;

import android.view.MotionEvent;

public interface IDoodleTouchDetector {
    boolean onTouchEvent(MotionEvent event);
}
