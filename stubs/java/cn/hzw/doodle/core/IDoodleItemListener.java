/*
 * Stand-in for the Doodle library's IDoodleItemListener (cn.hzw.doodle), which no registry serves.
 * Told when a property of an item changes (type 1: its scale).
 */
package cn.hzw.doodle.core;

public interface IDoodleItemListener {
    void onPropertyChanged(int type);
}
