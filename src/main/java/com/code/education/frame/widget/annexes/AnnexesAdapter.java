/*
 * Feeds a grid of file attachments and switches between two modes. In edit mode each row shows a
 * local or remote image with a delete button. While fewer than MAX_COUNT files are held, one extra
 * trailing cell opens a camera-or-gallery dialog. Picked photos must be .jpg, are renamed if their
 * path holds Chinese characters, are compressed into a directory on external storage, and are
 * appended only if under 1 MB. In view mode images load from the global image host, and other
 * files are downloaded into a cache, with one download per URL tracked in a shared map.
 */
package com.code.education.frame.widget.annexes;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.loader.GlideImageLoader;
import cn.finalteam.galleryfinal.model.GlidePauseOnScrollListener;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.code.education.R;
import com.code.education.business.bean.SystemFile;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CommonImageLoader;
import com.code.education.frame.utils.DownloadUtil;
import com.code.education.frame.utils.FileTypeUtil;
import com.code.education.frame.widget.CameraSelectDialog;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.FileOpenUtil;
import com.code.education.frame.widget.ReNameFileUtil;
import com.code.education.frame.widget.adapter.CommonAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class AnnexesAdapter extends CommonAdapter<SystemFile> {

    /**
     * Chooses between the edit layout (deletable items plus the add cell) and the read-only layout
     * with downloads; getCount and getView both read it on every call.
     */
    private boolean isEdit;

    /**
     * Downloads in flight, keyed by full remote URL. An entry is added before a download starts
     * and removed on success, on failure, or when starting throws, so a tap while it is present
     * only shows a wait hint.
     */
    private Map<String, DownloadUtil> downloadUtilMap;
    private View.OnLongClickListener listener;

    /**
     * Request codes handed to GalleryFinal; the shared result callback does not branch on them.
     */
    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;
    private final int THUMBNAIL_WIDTH = 200;
    /**
     * Attachment cap, changed through setRealNum; it limits getCount, decides whether the add cell
     * appears, and sets the gallery multi-select size.
     */
    public int MAX_COUNT = 3;

    public AnnexesAdapter(Context context, List<SystemFile> list) {
        super(context, list);
        downloadUtilMap = new HashMap<>();
    }

    /**
     * Returns the attachment cap, not the number of files currently held.
     */
    public int getRealNum() {
        return MAX_COUNT;
    }

    public void setRealNum(int more) {
        this.MAX_COUNT = more;
    }

    @Override
    public int getCount() {
        // In edit mode one extra cell is counted for adding while below the cap: 2 files with
        // MAX_COUNT 3 gives 3 cells, and 3 files also gives 3.
        if (isEdit) {
            return super.getCount() < MAX_COUNT ? super.getCount() + 1 : super.getCount();
        } else {
            return super.getCount();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call without using convertView, so every visibility and
        // listener below starts from the layout defaults.
        View itemView = LayoutInflater.from(context).inflate(R.layout.zone_annexes_adapter_item, null);

        final ImageView background = itemView.findViewById(R.id.background);
        final ImageView icon = itemView.findViewById(R.id.icon);
        final ImageButton button = itemView.findViewById(R.id.delete);
        final View cover = itemView.findViewById(R.id.cover);
        final TextView nameView = itemView.findViewById(R.id.name);
        final ProgressBar progressBar = itemView.findViewById(R.id.progress);

        // Defaults: the file icon is shown and the cover and name are hidden; the image branches
        // below hide the icon again.
        icon.setVisibility(View.VISIBLE);
        cover.setVisibility(View.GONE);
        nameView.setVisibility(View.GONE);

        if (isEdit) {
            progressBar.setVisibility(View.GONE);

            // The last cell is the add cell only while below the cap, matching the extra cell
            // counted in getCount; with the list full, every position maps to a real file.
            if (position == getCount() - 1 && super.getCount() < MAX_COUNT) {
                itemView.setOnClickListener(addClick);
                button.setVisibility(View.GONE);
                itemView.setBackgroundColor(context.getResources().getColor(R.color.common_gray_light));
            } else {
                final SystemFile item = getList().get(position);
                button.setVisibility(View.VISIBLE);
                nameView.setText(item.getFileName());
                // The path may be local for freshly picked photos or a server path for loaded
                // ones, so the local file is checked first and the BaseUrl image URL is the
                // fallback.
                final File file = new File(item.getFilePath());
                String filePath = BaseUrl.getImageUrl(item.getFilePath());

                // Only images (type 1) get a preview; other types keep the icon from the layout.
                if (item.getFileType() == 1) {
                    icon.setVisibility(View.GONE);
                    if (file.exists()) {
                        Uri imageUri = Uri.fromFile(new File(item.getFilePath()));
                        ImageLoader.getInstance().displayImage(imageUri.toString(), background, displayImageOptions);
                        itemView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                FileOpenUtil.openFile(context, FileOpenUtil.getImageFileIntent(item.getFilePath()));
                            }
                        });
                    } else {
                        // Remote images are shown through the server URL, and tapping them does
                        // nothing.
                        ImageLoader.getInstance().displayImage(filePath, background, displayImageOptions);
                        itemView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                }

                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Removes by the position captured when this row was built;
                        // notifyDataSetChanged rebuilds every row, so later rows capture their new
                        // positions.
                        getList().remove(position);
                        notifyDataSetChanged();
                    }
                });
            }
        } else {
            // 是否只有一张图片，若是则适应宽度显示，否则裁剪居中显示
            if (getCount() == 1) {
                background.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                background.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            final SystemFile item = getList().get(position);
            final String extStr = FileTypeUtil.getExtraName(item.getFileName());
            // View mode always prefixes the global image host, unlike edit mode, which uses the
            // local file or BaseUrl.getImageUrl.
            final String filePath = WorkApplication.getGlobalImageurl() + item.getFilePath();

            button.setVisibility(View.GONE);
            nameView.setText(item.getFileName());

            if (item.getFileType() != 1) {
                icon.setImageResource(R.mipmap.annex_icon_file);
            } else {
                icon.setVisibility(View.GONE);

                ImageLoader.getInstance().displayImage(filePath, background, displayImageOptions);
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        List<String> imagePaths = new ArrayList<>();

                        imagePaths.add(item.getFilePath());
                    }
                });
            }

            if (item.getFileType() != 1) {
                // Silent check for a non-image file: if it is already cached, true comes back and
                // the cached file is shown in the background view; otherwise a download starts
                // here and the progress bar tracks it.
                if (downloadFile(false, filePath, extStr, item.getFileName(), progressBar, background)) {
                    Uri imageUri = Uri.fromFile(new File(DownloadUtil.getDownloadFileCachePath(filePath, extStr)));
                    ImageLoader.getInstance().displayImage(imageUri.toString(), background, displayImageOptions);
                }

                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // On tap, the hint-enabled call either warns that a download is running,
                        // opens the cached file, or starts the download.
                        AnnexesAdapter.this.downloadFile(true, filePath, extStr, item.getFileName(), progressBar, background);
                    }
                });
            }

            // The long-click listener from setListener is attached only in view mode.
            itemView.setOnLongClickListener(listener);
        }

        return itemView;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public void setListener(View.OnLongClickListener listener) {
        this.listener = listener;
    }

    /**
     * 从网络中下载文件
     * @param filePath
     * @param extStr
     * @param fileName
     * @param progressBar
     * @param imageView
     */
    private boolean downloadFile(boolean isNeedHint, final String filePath, final String extStr, final String fileName,
                                 final ProgressBar progressBar, final ImageView imageView) {
        // Checks run in this order: a running download, then a cached file with a hint (open it),
        // then a cached file without a hint (report true), and only then a new download.
        DownloadUtil util = downloadUtilMap.get(filePath);

        if (util != null) {
            if (isNeedHint) {
                CommonToast.commonToast(getContext(), "正在下载,请稍候");
            }

            return false;
        }

        // With isNeedHint set, a cached file is opened rather than previewed, and false tells the
        // caller nothing more is needed.
        if (isNeedHint && DownloadUtil.fileIsExist(filePath, extStr)) {
            FileOpenUtil.openFile(context, DownloadUtil.getDownloadFileCachePath(filePath, extStr), extStr, fileName);
            return false;
        }

        if (DownloadUtil.fileIsExist(filePath, extStr)) {
            // Clears the placeholder background to fully transparent once the cached file is known
            // to exist.
            imageView.setBackgroundColor(0x00FFFFFF);
            return true;
        }

        final DownloadUtil downloadUtil = com.code.education.frame.utils.DownloadUtil.createInstance();
        // Registered before the download starts, so a rebuild of this row during the transfer
        // finds it and does not start a second download.
        downloadUtilMap.put(filePath, downloadUtil);

        downloadUtil.setOnDownloadListener(new com.code.education.frame.utils.DownloadUtil.OnDownloadListener() {
            @Override
            public void onPending(com.code.education.frame.utils.DownloadUtil downloadUtil) {

            }

            @Override
            public void onRunning(com.code.education.frame.utils.DownloadUtil downloadUtil, int percent) {
                // Progress goes to the ProgressBar captured from the row that started this
                // download.
                progressBar.setProgress(percent);
            }

            @Override
            public void onSuccess(com.code.education.frame.utils.DownloadUtil downloadUtil, String savedPath) {
                progressBar.setVisibility(View.GONE);
                // Dropping the entry lets later calls for this URL reach the cached-file checks.
                downloadUtilMap.remove(filePath);

                Uri imageUri = Uri.fromFile(new File(savedPath));

                ImageLoader.getInstance().displayImage(imageUri.toString(), imageView, displayImageOptions);
                imageView.setBackgroundColor(0x00FFFFFF);
            }

            @Override
            public void onFailed(com.code.education.frame.utils.DownloadUtil downloadUtil) {
                progressBar.setVisibility(View.GONE);
                // On failure the entry is dropped, so the next tap retries the download.
                downloadUtilMap.remove(filePath);
            }

            @Override
            public void onPaused(com.code.education.frame.utils.DownloadUtil downloadUtil) {
            }
        });

        try {
            // The extension is taken again from the display name. If starting the download throws,
            // the map entry is removed so the URL is not left marked as in progress.
            downloadUtil.download(filePath, null, false, FileTypeUtil.getExtraName(fileName));
        } catch (Exception e) {
            e.printStackTrace();
            downloadUtilMap.remove(filePath);
        }

        // False here means a download was just started; onSuccess shows the file later.
        return false;
    }

    /**
     * Handler for the trailing add cell: it opens a chooser dialog whose two buttons start
     * GalleryFinal, each limited to the free slots.
     */
    View.OnClickListener addClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Free slots are computed at tap time; MAX_COUNT 3 with 1 file allows 2 picks.
            final int maxSize = MAX_COUNT - list.size();
            final CameraSelectDialog cameraSelectDialog = CameraSelectDialog.createInstance(context);
            cameraSelectDialog.show();

            cameraSelectDialog.setOnCameraClick(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // This button launches multi-select gallery picking, then closes the dialog.
                    GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, getPhotoConfig(maxSize), mOnHanlderResultCallback);
                    cameraSelectDialog.dismiss();
                }
            });
            cameraSelectDialog.setOnVideoClick(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // This button launches camera capture, then closes the dialog.
                    GalleryFinal.openCamera(REQUEST_CODE_CAMERA, getPhotoConfig(maxSize), mOnHanlderResultCallback);
                    cameraSelectDialog.dismiss();
                }
            });
        }
    };
    /**
     * 图片的显示配置。
     */
    DisplayImageOptions displayImageOptions = CommonImageLoader
            .getImageConfig(R.mipmap.default_loading_img_200x200);
    /**
     * Handles each picked photo in turn; a photo that fails a check shows a toast and is skipped,
     * and the rest continue.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                for (PhotoInfo photoInfo : resultList) {
                    final SystemFile newfile = new SystemFile();
                    // Only paths ending in lowercase ".jpg" pass; a null path is not rejected
                    // here.
                    if (photoInfo.getPhotoPath() != null && !photoInfo.getPhotoPath().endsWith(".jpg")) {
                        CommonToast.commonToast(context, "只能上传格式为.jpg的图片！");
                        continue;
                    }

                    boolean hasChinese = ReNameFileUtil.veryChinese(photoInfo.getPhotoPath());
                    if (hasChinese) {
                        // ReNameFileUtil reports a failed rename by returning the string "false".
                        String path = ReNameFileUtil.renameFile(photoInfo.getPhotoPath());
                        if (path.equals("false")) {
                            CommonToast.commonToast(context, "照片名称不能包含中文！");
                            continue;
                        }

                        // Both the old and the new path are scanned so the media library reflects
                        // the rename.
                        MediaScannerConnection.scanFile(context, new String[]{photoInfo.getPhotoPath()}, new String[]{"image/jpeg"}, null);
                        photoInfo.setPhotoPath(path);
                        MediaScannerConnection.scanFile(context, new String[]{photoInfo.getPhotoPath()}, new String[]{"image/jpeg"}, null);
                    }

                    final File realFile = new File(photoInfo.getPhotoPath());
                    // Compression runs asynchronously: ignoreBy(100) leaves files under 100 KB
                    // uncompressed, output goes to getPath(), and each result arrives in onSuccess
                    // or onError.
                    Luban.with(context)
                            .load(realFile)
                            .ignoreBy(100)
                            .setTargetDir(getPath())
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(File file) {
                                    // Size is whole KB plus one: 1,048,576 bytes gives 1025 and is
                                    // rejected, while anything smaller gives at most 1024 and
                                    // passes.
                                    long size = (file.length() / 1024 )+ 1;
                                    if (Long.valueOf(size) > 1024) {
                                        CommonToast.commonToast(context, "请上传小于1MB的图片！");
                                        return;
                                    }

                                    newfile.setFileName(file.getName());
                                    newfile.setFilePath(file.getPath());
                                    newfile.setFileType(1);
                                    // Appends to the list that AnnexesView also holds; the cap is
                                    // not checked again here.
                                    list.add(newfile);
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // If compression fails, the original file is used instead,
                                    // under the same 1 MB rule.
                                    newfile.setFileName(realFile.getName());
                                    newfile.setFilePath(realFile.getPath());
                                    newfile.setFileType(1);

                                    long size = (realFile.length() / 1024 )+ 1;
                                    if (Long.valueOf(size) > 1024) {
                                        CommonToast.commonToast(context, "请上传小于1MB的图片！");
                                        return;
                                    }

                                    list.add(newfile);
                                    notifyDataSetChanged();
                                }
                            }).launch();
                }
            }

        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // A failed pick only refreshes the grid.
            notifyDataSetChanged();
        }
    };

    /**
     * Builds the picker options with the given multi-select cap and a 300x300 square crop. It
     * re-initializes GalleryFinal globally on every call, which is why addClick calls it just
     * before opening the gallery or camera.
     */
    private FunctionConfig getPhotoConfig(int maxSize) {
        ThemeConfig theme = ThemeConfig.TEAL;
        FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
        functionConfigBuilder.setEnableCamera(true).setEnablePreview(true).setMutiSelectMaxSize(maxSize).setEnableEdit(true)
                .setEnableCrop(true).setCropReplaceSource(false).setCropSquare(true).setForceCrop(false).setForceCropEdit(false)
                .setEnableRotate(true).setRotateReplaceSource(false).setCropWidth(300).setCropHeight(300);
        FunctionConfig functionConfig = functionConfigBuilder.build();

        GalleryFinal.init(new CoreConfig.Builder(getContext(), new GlideImageLoader(), theme).setFunctionConfig(functionConfig).
                setPauseOnScrollListener(new GlidePauseOnScrollListener(false, true)).setNoAnimcation(true).build());

        return functionConfig;
    }

    private String getPath() {
        // Luban output directory on external storage, created if needed; the same path is returned
        // whether mkdirs created it or it already existed.
        String path = Environment.getExternalStorageDirectory() + "/Luban/image/";
        File file = new File(path);
        if (file.mkdirs()) {
            return path;
        }

        return path;
    }
}
