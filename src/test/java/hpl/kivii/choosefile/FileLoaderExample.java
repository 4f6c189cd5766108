/*
 * Manual run of FileLoader against a real folder that prints each tab's file names and sizes.
 * Callbacks are delivered through the main looper, so the test thread polls and idles that looper
 * until the answer counter reaches the number of results expected so far. Each onPost, onLoadMore
 * or onError counts once. The two loadFiles runs and the optional loadMore are awaited one after
 * another.
 */
package hpl.kivii.choosefile;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import hpl.kivii.choosefile.bean.ExtraOptions;
import hpl.kivii.choosefile.bean.FileBean;
import hpl.kivii.choosefile.bean.TabFileList;
import hpl.kivii.choosefile.util.FileLoader;
import hpl.kivii.choosefile.util.FileType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Example, not in the default test run: lists a folder through FileLoader, first as external
 * storage (the database path, then loadMore of page 1 for the first tab), then as ExtraOptions'
 * paths. Settings: -Ddir=FOLDER -Dsort=0..5 -Dtext=SEARCH -Dext=pdf,txt
 */
@RunWith(RobolectricTestRunner.class)
public class FileLoaderExample {

    /**
     * Counts every callback so far, errors included; it is only touched on the test thread,
     * because the callbacks run when that thread idles the main looper.
     */
    private int answers;

    private static void print(FileType fileType, List<FileBean> fileBeans) {
        System.out.println(fileType.name + ":");
        for (FileBean fileBean : fileBeans)
            System.out.println("  " + fileBean.getName() + " " + fileBean.getSize());
    }

    /**
     * Has no time limit and waits until count callbacks have arrived; Robolectric runs posted
     * main-thread work only when idle() is called, so the idle call is what delivers them.
     */
    private void await(int count) throws InterruptedException {
        while (answers < count) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void run() throws Exception {
        // -Ddir is required; without it getProperty returns null and new File(null) throws
        // NullPointerException.
        File dir = new File(System.getProperty("dir"));
        int sort = Integer.getInteger("sort", TabFileList.SORT_TIME_DESC);
        String text = System.getProperty("text");
        String ext = System.getProperty("ext", "");
        ExtraOptions options = new ExtraOptions();
        // An empty -Dext becomes null rather than an array holding one empty string.
        options.setExtension(ext.isEmpty() ? null : ext.split(","));
        // Robolectric's external storage root is pointed at the folder, so the first loadFiles,
        // run with no paths set, scans it as device storage.
        ShadowEnvironment.setExternalStorageDirectory(dir.toPath());

        final ArrayList<TabFileList> first = new ArrayList<>();
        FileLoader loader = new FileLoader(RuntimeEnvironment.getApplication(), options, new FileLoader.OnFileLoadComplete() {
            @Override
            public void onPost(ArrayList<TabFileList> tabFileLists) {
                first.addAll(tabFileLists);
                for (TabFileList tab : tabFileLists)
                    print(tab.getFileType(), tab.getFileBeans());
                answers++;
            }

            @Override
            public void onLoadMore(int type, ArrayList<FileBean> fileBeans) {
                System.out.print("more of ");
                print(FileType.valueOf(type), fileBeans);
                answers++;
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                answers++;
            }
        });

        System.out.println("== " + dir + " as external storage");
        loader.loadFiles(sort, text);
        await(1);
        // loadMore is only requested when the first run produced a tab; page 1 is the one that
        // follows the first PAGE_SIZE entries, as the tests show.
        if (!first.isEmpty()) {
            loader.loadMore(first.get(0).getFileType().type, sort, text, 1);
            await(2);
        }
        System.out.println("== " + dir + " in ExtraOptions' paths");
        // The options object handed to the loader gets paths now, for the second loadFiles run.
        options.setPaths(new String[]{dir.getPath()});
        loader.loadFiles(sort, text);
        // One onPost per loadFiles plus one onLoadMore if it was requested, so 2 or 3 answers in
        // total.
        await(first.isEmpty() ? 2 : 3);
        loader.onDestroy();
    }
}
