/*
 * Tab categories, each pairing a numeric code stored in the database column type with a display
 * label.
 */
package hpl.kivii.choosefile.util;

/**
 * 文件类型
 */

public enum FileType {
    DOCUMENT(1, "文档"),
    IMAGE(2, "图片"),
    VIDEO(3, "视频"),
    VOICE(4, "音频");
    public final int type;
    public final String name;

    FileType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * Finds the constant with the given code, returning null when no constant has it.
     */
    public static FileType valueOf(int type) {
        for (FileType fileType : FileType.values()) {
            if (fileType.type == type)
                return fileType;
        }

        return null;
    }
}
