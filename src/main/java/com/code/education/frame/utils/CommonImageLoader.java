/*
 * Sets up the process-wide Universal Image Loader and builds the display options images are shown
 * with. init assembles one configuration: a 2 MB memory cache, an MD5-named disk cache in the
 * directory DownloadUtil reports for downloads, a three-thread LIFO task queue, default display
 * options from getDefaultImageConfig, and a downloader with fixed timeouts. The getImageConfig
 * overloads chain from one placeholder resource to three. Every caller therefore gets the same
 * caching, scaling and fade-in settings, and callers differ only in their placeholders.
 */
package com.code.education.frame.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.code.education.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

public class CommonImageLoader {
	/**
     * 初始化ImageLoader
     * @param context
     */
    public static void init(Context context) {
        // Configure universal image loader global settings
        ImageLoaderConfiguration config = null;
        // Decoded bitmaps held in memory are limited to 720x1080. Both the memory cache object and
        // memoryCacheSize use the same 2 MB limit. LIFO order starts the most recently requested
        // image first.
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
        // This configuration will be applied if no other configuration is specified
        builder.memoryCacheExtraOptions(720, 1080)   // width, height
                .threadPoolSize(3)          // 线程池大小，默认为3，可根据硬件适当调整
                .threadPriority(3)     // 优先级
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))     // 最大内存缓存2M
                .memoryCacheSize(2 * 1024 * 1024)    // 最多2M
                .tasksProcessingOrder(QueueProcessingType.LIFO)    // 后进先出
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())     // 根据url生成文件名
                .diskCacheFileCount(100)     // 最大缓存文件数
                .diskCache(new UnlimitedDiskCache(getCacheDir(context)))     // 磁盘缓存路径
                .defaultDisplayImageOptions(getDefaultImageConfig())     // 默认配置
                .imageDownloader(new ImageLoaderWithHeaders(context, 6000, 30000)) // connectTimout , readTimeout
                .writeDebugLogs();
        // The built configuration is handed to the ImageLoader singleton. Display calls go through
        // getInstance(), so they get these settings only after init has run.
        config = builder.build();
        // Initialize ImageLoader with configuration. Do it once.
        ImageLoader.getInstance().init(config);
    }

	/**
	 * One placeholder resource is used for the loading state, the empty-URI state and the failure
	 * state.
	 */
	public static DisplayImageOptions getDefaultImageConfig() {
		return getImageConfig(R.mipmap.default_loading_icon_200x200);
	}

	public static DisplayImageOptions getImageConfig(int id){
		// Passes the same resource three times, so a single drawable covers loading, empty URI and
		// failure.
		return getImageConfig(id, id, id);
	}

	public static DisplayImageOptions getImageConfig(int loading, int empty, int fail){
		// EXACTLY_STRETCHED scales the image to the exact target size and may enlarge it. RGB_565
		// takes 2 bytes per pixel instead of the 4 that ARGB_8888 takes, so a 720x1080 bitmap
		// needs about 1.5 MB instead of about 3 MB. resetViewBeforeLoading clears the old image
		// out of a reused view. The fade-in lasts 100 ms.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(loading)            // 设置图片下载期间显示的图片
				.showImageForEmptyUri(empty)           // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(fail)               // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true)                    // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)                      // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)               // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)                 // 设置图片以如何的编码方式显示
				.bitmapConfig(Bitmap.Config.RGB_565)    // 设置图片的解码类型
				.resetViewBeforeLoading(true)
				.displayer(new FadeInBitmapDisplayer(100))   // 设置图片开始显示的动画时间
				.build();
	}

	/**
	 * The context argument is not read. The directory comes from DownloadUtil, so the image disk
	 * cache and downloaded files share one folder.
	 */
	public static File getCacheDir(Context context) {
		// 与下载文件共用缓存目录
		return new File(DownloadUtil.getDownloadFileCacheDir());
	}

	/**
	 * Downloader passed to init with a 6000 ms connect timeout and a 30000 ms read timeout. Every
	 * image request's HttpURLConnection goes through createConnection before it is used.
	 */
	public static class ImageLoaderWithHeaders extends BaseImageDownloader {
        public ImageLoaderWithHeaders(Context context, int connectTimeout, int readTimeout) {
            super(context, connectTimeout, readTimeout);
        }

        @Override
        protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
            // The override returns the connection exactly as the base class built it, with the
            // timeouts already applied.
            HttpURLConnection connection = super.createConnection(url, extra);
            return connection;
        }
    }
}
