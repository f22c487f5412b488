/*
 * Stand-in for GalleryFinal's ImageLoader (cn.finalteam.galleryfinal), which no registry
 * serves: what the picker screen would load thumbnails with (the stand-in shows none).
 */
package cn.finalteam.galleryfinal;

public interface ImageLoader {
}
