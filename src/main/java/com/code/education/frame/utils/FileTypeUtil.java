/*
 * Maps lower-case file extensions to a kind number and a MIME type, using a static table that is
 * filled once when the class loads. getFileType takes the extension from a file name with
 * getExtraName and looks it up. getMimeType looks up a bare extension directly. The is...FileType
 * checks compare a kind number against the constants.
 */
package com.code.education.frame.utils;

import java.util.HashMap;
import java.util.Locale;

/**
 * File kinds by their name's extension (attachments, uploads, downloads).
 */
public class FileTypeUtil {

    /**
     * Kind numbers stored in MediaFileType.fileType; the is...FileType methods compare against
     * these values.
     */
    public static final int FILE_TYPE_AUDIO = 1;
    public static final int FILE_TYPE_VIDEO = 2;
    public static final int FILE_TYPE_IMAGE = 3;
    public static final int FILE_TYPE_WORD = 4;
    public static final int FILE_TYPE_PDF = 5;
    public static final int FILE_TYPE_PPT = 6;
    public static final int FILE_TYPE_EXCEL = 7;

    /**
     * One table entry: the kind number and MIME type for an extension. Several extensions map to
     * equal values, e.g. jpg and jpeg.
     */
    public static class MediaFileType {
        public final int fileType;
        public final String mimeType;

        MediaFileType(int fileType, String mimeType) {
            this.fileType = fileType;
            this.mimeType = mimeType;
        }
    }

    /**
     * Keyed by lower-case extension without the dot; a second add with the same key would replace
     * the first entry.
     */
    private static final HashMap<String, MediaFileType> TYPES = new HashMap<>();

    private static void add(String extension, int fileType, String mimeType) {
        TYPES.put(extension, new MediaFileType(fileType, mimeType));
    }

    static {
        // Every key is lower case, to match what getExtraName and getMimeType produce before
        // looking up.
        add("mp3", FILE_TYPE_AUDIO, "audio/mpeg");
        add("wav", FILE_TYPE_AUDIO, "audio/x-wav");
        add("amr", FILE_TYPE_AUDIO, "audio/amr");
        add("aac", FILE_TYPE_AUDIO, "audio/aac");
        add("m4a", FILE_TYPE_AUDIO, "audio/mp4");
        add("ogg", FILE_TYPE_AUDIO, "audio/ogg");
        add("mp4", FILE_TYPE_VIDEO, "video/mp4");
        add("3gp", FILE_TYPE_VIDEO, "video/3gpp");
        add("avi", FILE_TYPE_VIDEO, "video/x-msvideo");
        add("mov", FILE_TYPE_VIDEO, "video/quicktime");
        add("mkv", FILE_TYPE_VIDEO, "video/x-matroska");
        add("flv", FILE_TYPE_VIDEO, "video/x-flv");
        add("jpg", FILE_TYPE_IMAGE, "image/jpeg");
        add("jpeg", FILE_TYPE_IMAGE, "image/jpeg");
        add("png", FILE_TYPE_IMAGE, "image/png");
        add("gif", FILE_TYPE_IMAGE, "image/gif");
        add("bmp", FILE_TYPE_IMAGE, "image/bmp");
        add("webp", FILE_TYPE_IMAGE, "image/webp");
        add("doc", FILE_TYPE_WORD, "application/msword");
        add("docx", FILE_TYPE_WORD, "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        add("pdf", FILE_TYPE_PDF, "application/pdf");
        add("ppt", FILE_TYPE_PPT, "application/vnd.ms-powerpoint");
        add("pptx", FILE_TYPE_PPT, "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        add("xls", FILE_TYPE_EXCEL, "application/vnd.ms-excel");
        add("xlsx", FILE_TYPE_EXCEL, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
    }

    /**
     * The extension of a file name, lower case, without the dot ("photo.JPG" gives "jpg"); "" when
     * there is none.
     */
    public static String getExtraName(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        // No dot, a trailing dot ("file.") or a dot only in a folder name ("a.b/file") all mean
        // there is no extension.
        if (dot < 0 || dot == fileName.length() - 1 || dot < fileName.lastIndexOf('/')) {
            return "";
        }
        // Locale.ROOT keeps lower-casing the same whatever the device language, so "JPG" always
        // gives "jpg".
        return fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /**
     * The kind of file by its extension, or null for one that isn't known.
     */
    public static MediaFileType getFileType(String fileName) {
        // A null or extension-less name gives "", which isn't a key, so the result is null.
        return TYPES.get(getExtraName(fileName));
    }

    /**
     * The MIME type of an extension; any type when it isn't known.
     */
    public static String getMimeType(String extension) {
        MediaFileType type = extension == null ? null : TYPES.get(extension.toLowerCase(Locale.ROOT));
        return type == null ? "*/*" : type.mimeType;
    }

    /**
     * The last part of a path or URL.
     */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        // Without a slash, lastIndexOf returns -1 and +1 makes it 0, so the whole string comes
        // back; a trailing slash gives "".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static boolean isAudioFileType(int fileType) {
        return fileType == FILE_TYPE_AUDIO;
    }

    public static boolean isVideoFileType(int fileType) {
        return fileType == FILE_TYPE_VIDEO;
    }

    public static boolean isImageFileType(int fileType) {
        return fileType == FILE_TYPE_IMAGE;
    }

    public static boolean isWordFileType(int fileType) {
        return fileType == FILE_TYPE_WORD;
    }

    public static boolean isPdfFileType(int fileType) {
        return fileType == FILE_TYPE_PDF;
    }

    public static boolean isPPTFileType(int fileType) {
        return fileType == FILE_TYPE_PPT;
    }

    public static boolean isExcelFileType(int fileType) {
        return fileType == FILE_TYPE_EXCEL;
    }
}
