/*
 * Stand-in for the Doodle library's IDoodleItem (cn.hzw.doodle), which no registry serves.
 * One thing drawn on the board (a stroke or a shape) with its pen, colour and size.
 */
package cn.hzw.doodle.core;

public interface IDoodleItem {
    IDoodlePen getPen();

    IDoodleColor getColor();

    void setColor(IDoodleColor color);

    float getSize();

    void setSize(float size);
}
