/*
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal), the photo picker, which no registry
 * serves. The phone's gallery and camera can't be had: the gallery hands back the image files
 * (.jpg, .jpeg, .png, by name) in the folder that the system property "stubs.gallery" names,
 * the camera a new copy of the first of them; with none, the callback hears of a failure.
 * Without that setting, the request waits for the phone's user to pick an image (the start's `answer`
 * step hands it over with answer(File)), as the picker screen would.
 * The callback is called on the main thread, as when a picker screen closes.
 */
package cn.finalteam.galleryfinal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GalleryFinal {
    public static final String GALLERY_PROPERTY = "stubs.gallery";

    private static CoreConfig coreConfig;
    /** The request that waits for the user's pick: its code, its callback and whether the camera takes it. */
    private static int pendingCode;
    private static OnHanlderResultCallback pending;
    private static boolean pendingCamera;

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        pick(requestCode, 1, callback);
    }

    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        pick(requestCode, Math.max(1, config.getMutiSelectMaxSize()), callback);
    }

    public static void openCamera(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        List<File> images = images();
        if (System.getProperty(GALLERY_PROPERTY) == null) {
            await(requestCode, callback, true);
        } else if (images.isEmpty() || coreConfig == null) {
            fail(requestCode, "无法拍照", callback);
        } else {
            shoot(requestCode, images.get(0), callback);
        }
    }

    private static void shoot(int requestCode, File image, OnHanlderResultCallback callback) {
        File dir = coreConfig.getContext().getExternalCacheDir();
        File photo = new File(dir != null ? dir : coreConfig.getContext().getCacheDir(),
                "IMG" + System.currentTimeMillis() + ".jpg");
        try {
            copy(image, photo);
        } catch (IOException e) {
            fail(requestCode, "无法拍照", callback);
            return;
        }
        succeed(requestCode, Arrays.asList(photo), callback);
    }

    private static void pick(int requestCode, int max, OnHanlderResultCallback callback) {
        List<File> images = images();
        if (System.getProperty(GALLERY_PROPERTY) == null) {
            await(requestCode, callback, false);
        } else if (images.isEmpty()) {
            fail(requestCode, "没有找到图片", callback);
        } else {
            succeed(requestCode, images.subList(0, Math.min(max, images.size())), callback);
        }
    }

    private static void await(int requestCode, OnHanlderResultCallback callback, boolean camera) {
        pendingCode = requestCode;
        pending = callback;
        pendingCamera = camera;
    }

    /** The user picks (or the camera takes) this image for the waiting request; false when none waits. */
    public static boolean answer(File image) {
        OnHanlderResultCallback callback = pending;
        pending = null;
        if (callback != null && pendingCamera) {
            shoot(pendingCode, image, callback);
        } else if (callback != null) {
            succeed(pendingCode, Arrays.asList(image), callback);
        }
        return callback != null;
    }

    private static List<File> images() {
        List<File> images = new ArrayList<>();
        String folder = System.getProperty(GALLERY_PROPERTY);
        File[] files = folder == null ? null : new File(folder).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName().toLowerCase();
                if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                    images.add(file);
                }
            }
        }
        return images;
    }

    private static void succeed(final int requestCode, List<File> files, final OnHanlderResultCallback callback) {
        final List<PhotoInfo> result = new ArrayList<>();
        for (File file : files) {
            PhotoInfo info = new PhotoInfo();
            info.setPhotoPath(file.getAbsolutePath());
            result.add(info);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onHanlderSuccess(requestCode, result);
            }
        });
    }

    private static void fail(final int requestCode, final String message, final OnHanlderResultCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onHanlderFailure(requestCode, message);
            }
        });
    }

    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
