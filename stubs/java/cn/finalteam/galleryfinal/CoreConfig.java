/*
 * Stand-in for GalleryFinal's CoreConfig (cn.finalteam.galleryfinal), which no registry
 * serves: the context the picker works in. The stand-in shows no picker screen, so the
 * image loader, theme, scroll listener and animation settings don't apply.
 */
package cn.finalteam.galleryfinal;

import android.content.Context;

import cn.finalteam.galleryfinal.model.GlidePauseOnScrollListener;

public class CoreConfig {
    private final Context context;

    private CoreConfig(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
            this.context = context.getApplicationContext();
        }

        public Builder setFunctionConfig(FunctionConfig config) {
            return this;
        }

        public Builder setPauseOnScrollListener(GlidePauseOnScrollListener listener) {
            return this;
        }

        public Builder setNoAnimcation(boolean noAnimation) {
            return this;
        }

        public CoreConfig build() {
            return new CoreConfig(context);
        }
    }
}
