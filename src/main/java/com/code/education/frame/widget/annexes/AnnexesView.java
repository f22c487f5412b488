/*
 * Wraps a grid of attachments backed by AnnexesAdapter, starting in edit mode with an empty list
 * that the adapter shares by reference. setFileList replaces that list, drops entries without a
 * path, fills in missing names and numeric types from the file extension, and passes the list to
 * the adapter. The other setters pass the cap, the mode and the long-click listener straight to
 * the adapter. Static helpers post local files as a multipart form to the upload endpoint with the
 * stored token, reporting asynchronously through OkHttp.
 */
package com.code.education.frame.widget.annexes;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.code.education.R;
import com.code.education.business.bean.SystemFile;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.FileTypeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 附件选择视图。
 */

public class AnnexesView extends LinearLayout {
    GridView gridView;
    private AnnexesAdapter adapter;
    private List<SystemFile> fileList;
    /**
     * Affects only the column count in setFileList, and only when not editing, so it must be set
     * before setFileList to take effect.
     */
    private boolean isWebChat;

    public AnnexesView(Context context) {
        super(context);
        init();
    }

    public AnnexesView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnnexesView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View annex_view = LayoutInflater.from(getContext()).inflate(R.layout.zone_annexes_main, null);
        this.addView(annex_view);

        gridView =  annex_view.findViewById(R.id.grid);
        fileList = new ArrayList<>();
        // The adapter holds this same list object, so photos it appends show up in getFileList and
        // hadFile.
        adapter = new AnnexesAdapter(getContext(), fileList);
        gridView.setAdapter(adapter);
        adapter.setEdit(true);
    }

    public List<SystemFile> getFileList() {
        return fileList;
    }

    public void setFileList(List<SystemFile> fileList) {
        if (fileList == null) {
            return;
        }

        // The caller's list is kept and modified in place, not copied.
        this.fileList = fileList;

        // Entries without a path are collected and removed after the loop, because removing during
        // the for-each would throw ConcurrentModificationException.
        List<SystemFile> deleteList = new ArrayList<>();

        for (SystemFile file : fileList) {
            if (file.getFilePath() == null) {
                deleteList.add(file);
            } else {
                if (file.getFileName() == null) {
                    file.setFileName(FileTypeUtil.getFileName(file.getFilePath()));
                }
                FileTypeUtil.MediaFileType type = FileTypeUtil.getFileType(file.getFileName());

                // A type that is already set is kept. Otherwise a recognised extension starts at 4
                // and is overridden by its category: 1 image, 2 video, 3 audio, 5 word, 6 excel, 7
                // ppt, 8 pdf. "report.pdf" gets 8, and an unrecognised extension leaves the type
                // null.
                if (file.getFileType() == null) {
                    if (type != null) {
                        file.setFileType(4);

                        if (FileTypeUtil.isAudioFileType(type.fileType)) {
                            file.setFileType(3);
                        } else if (FileTypeUtil.isVideoFileType(type.fileType)) {
                            file.setFileType(2);
                        } else if (FileTypeUtil.isImageFileType(type.fileType)) {
                            file.setFileType(1);
                        } else if (FileTypeUtil.isWordFileType(type.fileType)) {
                            file.setFileType(5);
                        } else if (FileTypeUtil.isPdfFileType(type.fileType)) {
                            file.setFileType(8);
                        }  else if (FileTypeUtil.isPPTFileType(type.fileType)) {
                            file.setFileType(7);
                        }  else if (FileTypeUtil.isExcelFileType(type.fileType)) {
                            file.setFileType(6);
                        }
                    }
                }
            }
        }

        fileList.removeAll(deleteList);

        adapter.setList(fileList);

        // In read-only web chat mode, a single file uses two columns; any other count uses three.
        if (isWebChat && !isEdit()) {
            if (fileList.size() == 1) {
                gridView.setNumColumns(2);
            } else {
                gridView.setNumColumns(3);
            }
        }
    }

    public boolean isEdit() {
        return adapter.isEdit();
    }

    public void setEdit(boolean isEdit) {
        adapter.setEdit(isEdit);
    }

    public int getMaxFileAmount() {
        return adapter.getRealNum();
    }

    public void setMaxFileAmount(int maxFileAmount) {
        adapter.setRealNum(maxFileAmount);
    }

    public void setListener(OnLongClickListener listener) {
        adapter.setListener(listener);
    }

    /**
     * True when the current list is non-empty, including photos the adapter has appended.
     */
    public boolean hadFile() {
        return fileList.size() > 0;
    }

    public boolean isWebChat() {
        return isWebChat;
    }

    public void setWebChat(boolean webChat) {
        isWebChat = webChat;
    }

    private static RequestBody getRequestBody(List<String> paths) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // Each file becomes its own form part named "image". With an empty list, OkHttp's build()
        // throws, because a multipart body needs at least one part.
        for (int i = 0; i < paths.size(); i++) {//对文件进行遍历
            File file = new File(paths.get(i));
            String extraName = FileTypeUtil.getExtraName(file.getName());
            builder.setType(MultipartBody.FORM)//表单类型
                    .addFormDataPart("image", file.getName(), RequestBody.create(MediaType.parse(extraName), file));//文件对象
        }
        return builder.build();
    }

    private static Request getRequest(List<String> paths) {
        Request.Builder builder = new Request.Builder();
        RequestBody requestBody = getRequestBody(paths);
        // The endpoint host comes from BaseUrl.TOUPIN on port 8088, passed through BaseUrl.getUrl.
        String upLoadFileStr = BaseUrl.getUrl("http://" + BaseUrl.TOUPIN + ":8088/file/appFileUpload");
        builder.url(upLoadFileStr)//接口
                .post(requestBody)
                .addHeader("token", WorkApplication.getmSpUtil().getToken());//参数
        return builder.build();
    }

    public static void upLoadFile(List<String> oldPathList, Callback callBack) {
        // A new OkHttpClient is made for each upload; enqueue runs the call off the calling thread
        // and reports the result to callBack.
        OkHttpClient client = new OkHttpClient();
        client.newCall(getRequest(oldPathList)).enqueue(callBack);
    }
}
