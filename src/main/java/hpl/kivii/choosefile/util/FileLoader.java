/*
 * Loads the file lists for the chooser on a background thread and delivers results on the main
 * thread. loadFiles and loadMore pack their arguments into a map inside a Message. The handler on
 * the HandlerThread unpacks them, runs callLoadAll or callLoadMore, and posts onPost, onLoadMore
 * or onError to the main looper. When the options carry paths, files come from FileScanner and are
 * filtered, grouped and sorted in memory. Otherwise they come paged from the FileDao cache, which
 * FilePool fills the first time it is empty.
 */
package hpl.kivii.choosefile.util;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import hpl.kivii.choosefile.bean.ExtraOptions;
import hpl.kivii.choosefile.bean.FileBean;
import hpl.kivii.choosefile.bean.TabFileList;
import hpl.kivii.choosefile.db.FileDao;
import hpl.kivii.choosefile.db.FilePool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * file loader
 */

public class FileLoader {

    private static final int MSG_WHAT_LOAD_ALL = 25;
    private static final int MSG_WHAT_LOAD_MORE = 26;
    /**
     * Rows per page. Page n starts at row n * PAGE_SIZE.
     */
    public static final int PAGE_SIZE = 20;

    private final Context context;
    private final Handler handler;
    private final Handler mainHandler;
    /**
     * Owns the looper behind handler. onDestroy quits it and sets the field to null.
     */
    private HandlerThread handlerThread;
    private final ExtraOptions options;

    /**
     * Every callback runs on the main thread.
     */
    public interface OnFileLoadComplete {
        void onPost(ArrayList<TabFileList> tabFileLists);
        void onLoadMore(int type, ArrayList<FileBean> fileBeans);
        void onError(Throwable throwable);
    }

    public FileLoader(Context context, ExtraOptions options, OnFileLoadComplete onFileLoadComplete) {
        // The application context is kept, so no Activity context is held by the loader.
        this.context = context.getApplicationContext();
        this.options = options;
        this.mainHandler = new Handler(Looper.getMainLooper());
        handlerThread = new HandlerThread("FileLoader");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_WHAT_LOAD_ALL) {
                    try {
                        Map map = (Map) msg.obj;
                        // Keys must match those put by loadFiles: "type" holds the sort code.
                        int sort = (int) map.get("type");
                        String text = (String) map.get("text");
                        final ArrayList<TabFileList> list = callLoadAll(sort, text);
                        // The result is posted to the main looper so the listener can touch views;
                        // the work itself stays on the FileLoader thread.
                        mainHandler.post(() -> {
                            if (onFileLoadComplete != null) {
                                onFileLoadComplete.onPost(list);
                            }
                        });
                    } catch (Exception e) {
                        mainHandler.post(() -> {
                            if (onFileLoadComplete != null) {
                                onFileLoadComplete.onError(e);
                            }
                        });
                    }
                } else if (msg.what == MSG_WHAT_LOAD_MORE) {
                    try {
                        Map map = (Map) msg.obj;
                        // Keys must match those put by loadMore.
                        int fileType = (int) map.get("fileType");
                        int sortType = (int) map.get("sortType");
                        int page = (int) map.get("page");
                        String text = (String) map.get("text");
                        final ArrayList<FileBean> list = callLoadMore(fileType, sortType, page, text);
                        mainHandler.post(() -> {
                            if (onFileLoadComplete != null) {
                                onFileLoadComplete.onLoadMore(fileType, list);
                            }
                        });
                    } catch (Throwable throwable) {
                        mainHandler.post(() -> {
                            if (onFileLoadComplete != null) {
                                onFileLoadComplete.onError(throwable);
                            }
                        });
                    }
                }
            }
        };
    }

    /**
     * Quits the background looper. Call it once the loader is no longer needed.
     */
    public void onDestroy() {
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
    }

    /**
     * Asks for the first page of every tab. The result arrives through onPost.
     */
    public void loadFiles(int sort, String text) {
        Message msg = Message.obtain();
        Map<String, Object> map = new HashMap<>(2);
        map.put("type", sort);
        map.put("text", text);
        msg.what = MSG_WHAT_LOAD_ALL;
        msg.obj = map;
        handler.sendMessage(msg);
    }

    /**
     * Asks for page number page (0-based) of one file type. The result arrives through onLoadMore
     * with the same fileType.
     */
    public void loadMore(int fileType, int sortType, String text, int page) {
	    Message msg = Message.obtain();
        Map<String, Object> map = new HashMap<>(4);
        map.put("fileType", fileType);
        map.put("sortType", sortType);
        map.put("text", text);
        map.put("page", page);
        msg.what = MSG_WHAT_LOAD_MORE;
        msg.obj = map;
        handler.sendMessage(msg);
    }

    /**
     * In path mode, scanned beans are kept only if they pass the extension and name filters. They
     * are grouped into one TabFileList per FileType, the tabs are ordered by type code, and each
     * tab is sorted. In database mode there is one tab per FileType with files, each holding its
     * first PAGE_SIZE rows.
     */
    private ArrayList<TabFileList> callLoadAll(int sortType, String text) {
        ArrayList<TabFileList> list = new ArrayList<>();
        if (options != null && options.getPaths() != null && options.getPaths().length > 0) {
            FileScanner fileScanner = new FileScanner(options);
            List<FileBean> fileBeans = fileScanner.scan();
            //filter
            for (FileBean fileBean : fileBeans) {
                if (filterName(fileBean.getName(), text))
                    putFile(list, fileBean);
            }
            //sort
            Collections.sort(list, (o1, o2) -> Integer.compare(o1.getFileType().type, o2.getFileType().type));
            for (TabFileList tabFileList : list)
                TabFileList.sort(tabFileList.getFileBeans(), sortType);
        } else {
            /**============================ file type ============================**/
            FileDao fileDao = new FileDao(context);
            int count = fileDao.count();
            L.i("count: " + count);
            // An empty cache triggers a full storage scan on this thread before the first query.
            if (count == 0)
                new FilePool(context).loadAllFiles();
            for (FileType fileType : FileType.values()) {
                // Offset 0 loads the first page. Extension matching happens in SQL against the
                // lowercase extension column.
                ArrayList<FileBean> fileBeans = fileDao.load(fileType.type, sortType, text, options == null ? null : options.getExtension(), PAGE_SIZE, 0);
                // only tabs that have files
                if (fileBeans != null && !fileBeans.isEmpty())
                    list.add(new TabFileList(fileType, fileBeans));
            }
        }

        return list;
    }

    /**
     * Path mode returns an empty list. Database mode returns the requested page, for example page
     * 3 reads rows 60 to 79.
     */
    private ArrayList<FileBean> callLoadMore(int fileType, int sortType, int page, String text) {
        if (options != null && options.getPaths() != null && options.getPaths().length > 0) {
            //更多操作暂时不作处理
            return new ArrayList<>();
        } else {
            FileDao fileDao = new FileDao(context);
            return fileDao.load(fileType, sortType, text, options == null ? null : options.getExtension(), PAGE_SIZE, page * PAGE_SIZE);
        }
    }

    /**
     * Returns the tab whose FileType matches the name's type, creating and appending an empty tab
     * on first use.
     */
    private TabFileList getTabFileList(List<TabFileList> fileFragments, String name) {
        FileType fileType = FileTypeUtils.getFileType(name);
        for (TabFileList fragment : fileFragments) {
            if (fragment.getFileType() == fileType)
                return fragment;
        }
        TabFileList fragment = new TabFileList();
        fragment.setFileType(fileType);
        fragment.setFileBeans(new ArrayList<>());

        fileFragments.add(fragment);

        return fragment;
    }

    private void putFile(List<TabFileList> fileFragments, FileBean fileBean) {
        getTabFileList(fileFragments, fileBean.getName()).getFileBeans().add(fileBean);
    }

    /**
     * With no extensions configured every name passes. Otherwise the name must end in a dot plus
     * one of them, ignoring case: Report.PDF passes for pdf.
     */
    private boolean hasExtension(String name) {
        String[] extensions = options == null ? null : options.getExtension();
        // include all files
        if (extensions == null || extensions.length == 0)
            return true;

        for (String extension : extensions) {
            if (name.toLowerCase().endsWith("." + extension.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * An empty or null search text matches all names. Otherwise it is a case-insensitive substring
     * match.
     */
    private boolean hasSearchName(String name, String searchName) {
        if (TextUtils.isEmpty(searchName))
            return true;

        return name.toLowerCase().contains(searchName.toLowerCase());
    }

    private boolean filterName(String name, String searchText) {
        return hasExtension(name) && hasSearchName(name, searchText);
    }

}
