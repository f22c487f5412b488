/*
 * Stand-in for GalleryFinal's ThemeConfig (cn.finalteam.galleryfinal), which no registry
 * serves: the picker's colour theme (the stand-in shows no picker screen).
 */
package cn.finalteam.galleryfinal;

public class ThemeConfig {
    public static final ThemeConfig TEAL = new ThemeConfig();
}
