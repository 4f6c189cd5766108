/*
 * Classifies file names by extension. The classification picks an icon and one of four FileType
 * tabs, and the lowercase extension it produces is also stored by FileDao. An extension is checked
 * against the image, video and voice lists in that order. Anything else counts as a document.
 */
package hpl.kivii.choosefile.util;

import hpl.kivii.choosefile.R;

/**
 * 文件类型工具
 */

public class FileTypeUtils {

    public static final String[] IMAGE_EXTENSIONS = new String[]{"jpeg", "jpg", "png", "gif", "bmp", "pic", "tif", "tga", "svg"};
    public static final String[] VIDEO_EXTENSIONS = new String[]{"mp4", "avi", "mpg", "mov", "swf", "rm", "ogg", "rmvb", "wmv","asf","asx","mpeg","mpe","3gp","m4v","mkv","flv","vob"};
    public static final String[] VOICE_EXTENSIONS = new String[]{"aac", "alac", "flac", "mp3", "wma", "m4a", "ape"};

    /**
     * Returns the lowercase text after the last dot: archive.tar.GZ gives gz. A null name or one
     * without a dot gives "".
     */
    public static String getExtension(String fileName) {
        String suffix = "";

        if (fileName != null && fileName.contains(".")) {
            suffix = fileName.substring(fileName.lastIndexOf(".") + 1);
        }
        return suffix.toLowerCase();
    }

    /**
     * The image, video and voice lists are checked before the switch, so their extensions never
     * reach it. An unlisted extension gets the generic icon.
     */
    public static int getDrawable(String fileName) {
        if (isImage(fileName))
            return R.drawable.ic_file_image;

        if (isVideo(fileName))
            return R.drawable.ic_file_video;

        if (isVoice(fileName))
            return R.drawable.ic_file_voice;

        switch (getExtension(fileName)) {
            case "apk":
                return R.drawable.ic_file_apk;
            //文本
            case "txt":
            case "csv":
            case "log":
                return R.drawable.ic_file_text;
            case "pdf":
                return R.drawable.ic_file_pdf;
            case "doc":
            case "docx":
            case "rtf":
                return R.drawable.ic_file_word;

            case "ppt":
            case "pptx":
            case "dps":
                return R.drawable.ic_file_ppt;

            case "xls":
            case "xlsx":
            case "et":
            case "ett":
            case "wps":
                return R.drawable.ic_file_excel;

            case "zip":
            case "7z":
            case "rar":
            case "tar":
            case "cab":
            case "iso":
                return R.drawable.ic_file_zip;

            case "htm":
            case "html":
            case "xml":
                return R.drawable.ic_file_web;
        }
        return R.drawable.ic_file_other;
    }

    public static boolean isImage(String fileName) {
        return contains(IMAGE_EXTENSIONS, fileName);
    }

    public static boolean isVideo(String fileName) {
        return contains(VIDEO_EXTENSIONS, fileName);
    }

    public static boolean isVoice(String fileName) {
        return contains(VOICE_EXTENSIONS, fileName);
    }

    /**
     * Matches exact lowercase extensions, so a name whose extension is "" never matches.
     */
    public static boolean contains(String[] exts, String name) {
        String extension = getExtension(name);
        for (String s : exts) {
            if (s.equals(extension))
                return true;
        }
        return false;
    }

    /**
     * The order decides overlaps: ogg is only in the video list, so song.ogg is VIDEO. Names
     * without an extension fall to DOCUMENT.
     */
    public static FileType getFileType(String name) {
        if (isImage(name))
            return FileType.IMAGE;

        if (isVideo(name))
            return FileType.VIDEO;

        if (isVoice(name))
            return FileType.VOICE;

        return FileType.DOCUMENT;
    }

}
