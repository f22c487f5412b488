/*
 * Stand-in for the Doodle library's DoodleShape (cn.hzw.doodle), which no registry serves.
 * The shapes a stroke can make.
 */
package cn.hzw.doodle;

import cn.hzw.doodle.core.IDoodleShape;

public enum DoodleShape implements IDoodleShape {
    HAND_WRITE, ARROW, LINE, HOLLOW_CIRCLE, FILL_CIRCLE, HOLLOW_RECT, FILL_RECT
}
