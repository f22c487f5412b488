/*
 * Stand-in for the Doodle library's IDoodleColor (cn.hzw.doodle), which no registry serves.
 * The colour an item is drawn with.
 */
package cn.hzw.doodle.core;

public interface IDoodleColor {
    IDoodleColor copy();
}
