/*
 * Fills the file cache by walking the device's external storage and handing every file it finds to
 * FileDao.insertAll in one call. The top-level entries are listed first. Each top-level directory
 * other than Android is walked depth-first on a pool of three threads, and all threads add to one
 * shared thread-safe list. The database is written only after the pool has finished or the wait
 * has timed out.
 */
package hpl.kivii.choosefile.db;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileFilter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * db pool
 * 1.从sdcard根目录下递归过滤符合条件的文件
 * 2.缓存入sqlite3
 * 读过程由 {@link FileDao} 负责
 */
public class FilePool {

    private final FileDao fileDao;
    private final FileFilter DEF_FILTER;

    public FilePool(Context context) {
        this.fileDao = new FileDao(context);
        // Keeps non-hidden directories so they can be walked, and non-hidden regular files longer
        // than zero bytes.
        this.DEF_FILTER = pathname -> {
            if (pathname == null || pathname.isHidden())
                return false;

            if (pathname.isDirectory())
                return true;

            //大小为0的文件，没必要添加
            return pathname.exists() && pathname.isFile() && pathname.length() > 0;
        };
    }

    /**
     * 开始加载所有本地文件
     */
    public void loadAllFiles() {
        File[] files = Environment.getExternalStorageDirectory().listFiles(DEF_FILTER);
        if (files == null || files.length == 0) {
            return;
        }
        ExecutorService executor = Executors.newFixedThreadPool(3);
        // Copy-on-write list, so the pool threads can add at the same time without extra locking.
        final List<File> fileList = new CopyOnWriteArrayList<>();
        //find files from children of these files
        for (File file : files) {
            // The top-level Android directory is skipped in any letter case. Other top-level files
            // are added directly on the calling thread.
            if (!"Android".equalsIgnoreCase(file.getName())) {
                if (file.isDirectory()) {
                    executor.execute(() -> scanFile(fileList, file));
                } else {
                    fileList.add(file);
                }
            }
        }
        // Blocks until the scans end. After 60 seconds they are interrupted, and whatever was
        // collected so far is still inserted.
        awaitAfterShutdown(executor);

        //update DB
        fileDao.insertAll(fileList);
    }

    /**
     * Recurses into subdirectories and adds the files that pass the filter. An unreadable or empty
     * directory returns without adding anything.
     */
    private void scanFile(List<File> fileList, File file) {
        File[] files = file.listFiles(DEF_FILTER);
        if (files == null || files.length == 0)
            return;

        for (File child : files) {
            if (child.isDirectory()) {
                scanFile(fileList, child);
            } else {
                fileList.add(child);
            }
        }
    }

    private void awaitAfterShutdown(ExecutorService executor) {
        executor.shutdown();
        try {
            if (!executor.awaitTermination(60, TimeUnit.SECONDS))
                executor.shutdownNow();
        } catch (InterruptedException ex) {
            executor.shutdownNow();
            Thread.currentThread().interrupt();
        }
    }
}
