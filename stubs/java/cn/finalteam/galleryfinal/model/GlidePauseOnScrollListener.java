/*
 * Stand-in for GalleryFinal's GlidePauseOnScrollListener (cn.finalteam.galleryfinal.model),
 * which no registry serves: would pause thumbnail loading while the picker scrolls (the
 * stand-in shows no picker screen).
 */
package cn.finalteam.galleryfinal.model;

public class GlidePauseOnScrollListener {
    public GlidePauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
    }
}
