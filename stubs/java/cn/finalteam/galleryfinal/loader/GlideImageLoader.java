/*
 * Stand-in for GalleryFinal's GlideImageLoader (cn.finalteam.galleryfinal.loader), which no
 * registry serves: the Glide thumbnail loader of the picker screen (the stand-in shows none).
 */
package cn.finalteam.galleryfinal.loader;

import cn.finalteam.galleryfinal.ImageLoader;

public class GlideImageLoader implements ImageLoader {
}
