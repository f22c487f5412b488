/*
 * Stand-in for the Doodle library's IDoodlePen (cn.hzw.doodle), which no registry serves.
 * The kind of pen an item is drawn with (see DoodlePen).
 */
package cn.hzw.doodle.core;

public interface IDoodlePen {
}
