/*
 * Stand-in for the Doodle library's IDoodleSelectableItem (cn.hzw.doodle), which no registry
 * serves.
 * An item that can be selected on the board, scaled, and watched by listeners.
 */
package cn.hzw.doodle.core;

public interface IDoodleSelectableItem extends IDoodleItem {
    float getScale();

    void setScale(float scale);

    void addItemListener(IDoodleItemListener listener);

    void removeItemListener(IDoodleItemListener listener);
}
