/*
 * Stand-in for the Doodle library's IDoodle (cn.hzw.doodle), which no registry serves.
 * What a doodle board offers to the screen that hosts it: pen, shape, colour and size of the
 * next stroke, its items, undo, clear, rotation and saving.
 */
package cn.hzw.doodle.core;

import java.util.List;

public interface IDoodle {
    float getUnitSize();

    float getSize();

    void setSize(float paintSize);

    IDoodlePen getPen();

    void setPen(IDoodlePen pen);

    void setShape(IDoodleShape shape);

    IDoodleColor getColor();

    void setColor(IDoodleColor color);

    void setZoomerScale(float scale);

    void setIsDrawableOutside(boolean isDrawableOutside);

    boolean isDrawableOutside();

    void setDoodleMinScale(float minScale);

    void setDoodleMaxScale(float maxScale);

    void setShowOriginal(boolean showOriginal);

    int getDoodleRotation();

    void setDoodleRotation(int degrees);

    /** All items drawn so far, oldest first. */
    List<IDoodleItem> getAllItem();

    int getItemCount();

    /** Removes the last item; false when there is none. */
    boolean undo();

    /** Removes every item. */
    void clear();

    /** Draws the image with its items into a bitmap and hands it to the listener's onSaved. */
    void save();
}
