package com.code.education.business.mine.myDownload;

/**
 * Where one download goes: its url, the folder and the file name. Stored with the download lists
 * (Gson), so it keeps plain fields.
 */
public class FilePoint {
    private String url;
    private String filePath;
    private String fileName;

    public FilePoint(String url, String filePath, String fileName) {
        this.url = url;
        this.filePath = filePath;
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }
}
