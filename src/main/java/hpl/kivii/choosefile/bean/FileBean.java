/*
 * Plain holder for one scanned file. FileScanner fills every field from a java.io.File, and the
 * file_bean table made by FileDbHelper has a column of the same name for each field.
 */
package hpl.kivii.choosefile.bean;

/**
 * 文件信息
 */
public class FileBean {
    /**
     * Absolute path, as FileScanner sets it from File.getAbsolutePath().
     */
    private String path;
    private String name;
    /**
     * Extension as FileTypeUtils.getExtension returns it; the tests show the part after the last
     * dot, lower-cased, so a.tar.GZ gives gz.
     */
    private String extension;
    private long lastModified;
    /**
     * Length in bytes; FileScanner only creates beans for files longer than zero bytes.
     */
    private long size;
    /** FileType code */
    private int type;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
