/*
 * Stand-in for the Doodle library's DoodleTouchDetector (cn.hzw.doodle), which no registry serves.
 * Android's GestureDetector: hands the board's touch events to a gesture listener.
 */
package cn.hzw.doodle;

import android.content.Context;
import android.view.GestureDetector;

import cn.hzw.doodle.core.IDoodleTouchDetector;

public class DoodleTouchDetector extends GestureDetector implements IDoodleTouchDetector {
    public DoodleTouchDetector(Context context, GestureDetector.OnGestureListener listener) {
        super(context, listener);
    }
}
