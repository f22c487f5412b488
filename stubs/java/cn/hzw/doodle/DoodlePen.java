/*
 * Stand-in for the Doodle library's DoodlePen (cn.hzw.doodle), which no registry serves.
 * The pens the board knows.
 */
package cn.hzw.doodle;

import cn.hzw.doodle.core.IDoodlePen;

public enum DoodlePen implements IDoodlePen {
    BRUSH, MOSAIC, COPY, ERASER, TEXT, BITMAP
}
