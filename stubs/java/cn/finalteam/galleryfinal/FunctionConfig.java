/*
 * Stand-in for GalleryFinal's FunctionConfig (cn.finalteam.galleryfinal), which no registry
 * serves. The stand-in gallery has no preview, editor, crop or rotate screens, so of these
 * settings only the number of photos to pick applies.
 */
package cn.finalteam.galleryfinal;

import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

/**
 * Builder setters store only the multi-select maximum, which defaults to 0 when never set; every
 * other setter, including the selected-photo list, is dropped and returns the same builder.
 */
public class FunctionConfig {
    private final int mutiSelectMaxSize;

    private FunctionConfig(Builder builder) {
        mutiSelectMaxSize = builder.mutiSelectMaxSize;
    }

    public int getMutiSelectMaxSize() {
        return mutiSelectMaxSize;
    }

    public static class Builder {
        private int mutiSelectMaxSize;

        public Builder setMutiSelectMaxSize(int size) {
            mutiSelectMaxSize = size;
            return this;
        }

        public Builder setEnableCamera(boolean enable) {
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            return this;
        }

        public Builder setEnableEdit(boolean enable) {
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            return this;
        }

        public Builder setCropReplaceSource(boolean replace) {
            return this;
        }

        public Builder setCropSquare(boolean square) {
            return this;
        }

        public Builder setForceCrop(boolean force) {
            return this;
        }

        public Builder setForceCropEdit(boolean force) {
            return this;
        }

        public Builder setEnableRotate(boolean enable) {
            return this;
        }

        public Builder setRotateReplaceSource(boolean replace) {
            return this;
        }

        public Builder setCropWidth(int width) {
            return this;
        }

        public Builder setCropHeight(int height) {
            return this;
        }

        public Builder setSelected(List<PhotoInfo> selected) {
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
