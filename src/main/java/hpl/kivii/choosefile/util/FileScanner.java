/*
 * Walks each path from ExtraOptions.getPaths() depth-first and collects a FileBean for every
 * non-hidden regular file of at least one byte; a hidden folder is skipped along with everything
 * beneath it. Each scan() call builds a fresh list, ordered by the given paths and, inside a
 * folder, by the order listFiles returns.
 */
package hpl.kivii.choosefile.util;

import hpl.kivii.choosefile.bean.ExtraOptions;
import hpl.kivii.choosefile.bean.FileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 扫描指定路径下的文件：文件夹递归进入，文件计入自身；隐藏文件和大小为0的文件不计
 */
public class FileScanner {

    private final ExtraOptions options;

    public FileScanner(ExtraOptions options) {
        this.options = options;
    }

    public List<FileBean> scan() {
        List<FileBean> fileBeans = new ArrayList<>();
        // getPaths() must not be null here, since iterating a null array throws
        // NullPointerException.
        for (String path : options.getPaths()) {
            scanFile(fileBeans, new File(path));
        }
        return fileBeans;
    }

    private void scanFile(List<FileBean> fileBeans, File file) {
        if (file.isHidden())
            return;

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles returns null when a folder can't be read, so such a folder adds nothing
            // instead of throwing.
            if (files != null) {
                for (File child : files) {
                    scanFile(fileBeans, child);
                }
            }
        } else if (file.isFile() && file.length() > 0) {
            String name = file.getName();
            FileBean fileBean = new FileBean();
            fileBean.setPath(file.getAbsolutePath());
            fileBean.setName(name);
            // Extensions from ExtraOptions are not checked in this class, so every non-empty file
            // of any kind is collected.
            fileBean.setExtension(FileTypeUtils.getExtension(name));
            fileBean.setLastModified(file.lastModified());
            fileBean.setSize(file.length());
            // The type comes from the name alone; the file's contents are never read.
            fileBean.setType(FileTypeUtils.getFileType(name).type);
            fileBeans.add(fileBean);
        }
    }
}
