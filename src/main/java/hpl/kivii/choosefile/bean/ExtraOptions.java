package hpl.kivii.choosefile.bean;

/**
 * 加载选项：指定扫描路径、文件扩展名
 */
public class ExtraOptions {
    /** folders or files to scan instead of the whole storage */
    private String[] paths;
    /** extensions to keep, without the dot */
    private String[] extension;

    public String[] getPaths() {
        return paths;
    }

    public void setPaths(String[] paths) {
        this.paths = paths;
    }

    public String[] getExtension() {
        return extension;
    }

    public void setExtension(String[] extension) {
        this.extension = extension;
    }
}
