/*
 * Robolectric tests of the file picker's loading path: FileLoader scanning either Robolectric's
 * external storage or ExtraOptions' paths, filtering by extension and search text, grouping into
 * one TabFileList per FileType, sorting and paging. Further tests cover FileDao.insertAll,
 * FileTypeUtils' type, extension and icon lookup, and TabFileList.sort on its own. One shared
 * callback stores the latest onPost, onLoadMore or onError value, and await idles the main looper
 * until the wanted value shows up or an error is seen.
 */
package hpl.kivii.choosefile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import hpl.kivii.choosefile.bean.ExtraOptions;
import hpl.kivii.choosefile.bean.FileBean;
import hpl.kivii.choosefile.bean.TabFileList;
import hpl.kivii.choosefile.db.FileDao;
import hpl.kivii.choosefile.util.FileLoader;
import hpl.kivii.choosefile.util.FileType;
import hpl.kivii.choosefile.util.FileTypeUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class FileLoaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each field holds the latest value from the callback; loadFiles resets tabs to null first so
     * that an earlier result can't satisfy the next wait.
     */
    private ArrayList<TabFileList> tabs;
    private ArrayList<FileBean> more;
    private Throwable error;

    private final FileLoader.OnFileLoadComplete callback = new FileLoader.OnFileLoadComplete() {
        @Override
        public void onPost(ArrayList<TabFileList> tabFileLists) {
            tabs = tabFileLists;
        }

        @Override
        public void onLoadMore(int type, ArrayList<FileBean> fileBeans) {
            more = fileBeans;
        }

        @Override
        public void onError(Throwable throwable) {
            error = throwable;
        }
    };

    /**
     * Writes size zero bytes, creating parent folders as needed, and sets the modification time in
     * milliseconds; size and time drive the filter and sort checks.
     */
    private static File file(File dir, String name, int size, long modified) throws Exception {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
        file.setLastModified(modified);
        return file;
    }

    /**
     * A null or empty paths array makes the loader scan external storage, as the first test shows;
     * with no extensions, varargs passes an empty array, which keeps every type.
     */
    private FileLoader loader(String[] paths, String... extensions) {
        ExtraOptions options = new ExtraOptions();
        options.setPaths(paths);
        options.setExtension(extensions);
        return new FileLoader(RuntimeEnvironment.getApplication(), options, callback);
    }

    /**
     * Waits at most 500 rounds of 10 ms, about 5 s, idling the main looper each round so posted
     * callbacks run. It stops early on success or on error and then fails if an error arrived; a
     * plain timeout only shows up as the caller's missing result.
     */
    private void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean() && error == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(error);
    }

    private ArrayList<TabFileList> loadFiles(FileLoader loader, int sort, String text) throws Exception {
        tabs = null;
        loader.loadFiles(sort, text);
        await(() -> tabs != null);
        return tabs;
    }

    private static String names(List<FileBean> fileBeans) {
        return fileBeans.stream().map(FileBean::getName).collect(Collectors.joining(","));
    }

    private static String summary(List<TabFileList> tabs) {
        return tabs.stream().map(t -> t.getFileType().name + ":" + names(t.getFileBeans())).collect(Collectors.joining(" "));
    }

    @Test
    public void loadFilesScansStorageIntoTabs() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // Hidden .secret.txt, zero-byte empty.txt and Android/data/x.txt are all expected to be
        // left out of the results below.
        file(root, "docs/b.txt", 30, 3000);
        file(root, "docs/deep/a.pdf", 10, 1000);
        file(root, "top.doc", 20, 2000);
        file(root, "pics/p.jpg", 5, 5000);
        file(root, "music/s.mp3", 5, 5000);
        file(root, "docs/.secret.txt", 5, 5000);
        file(root, "docs/empty.txt", 0, 5000);
        file(root, "Android/data/x.txt", 5, 5000);

        FileLoader loader = loader(null);
        // Name descending across folders gives top.doc, b.txt, a.pdf; a tab appears only when it
        // has files, so there is no video tab.
        assertEquals("文档:top.doc,b.txt,a.pdf 图片:p.jpg 音频:s.mp3",
                summary(loadFiles(loader, TabFileList.SORT_NAME_DESC, null)));
        // Only b.txt contains "b" in its name, and only it remains.
        assertEquals("文档:b.txt", summary(loadFiles(loader, TabFileList.SORT_TIME_DESC, "b")));
        // Extension matching ignores case, so PDF finds a.pdf, and top.doc is filtered out; time
        // descending puts b.txt (3000) before a.pdf (1000).
        assertEquals("文档:b.txt,a.pdf", summary(loadFiles(loader(new String[0], "PDF", "txt"),
                TabFileList.SORT_TIME_DESC, null)));
    }

    @Test
    public void loadMoreReturnsTheNextPage() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // 25 one-byte files with equal times, named f00 to f24 so that name order equals number
        // order.
        for (int i = 0; i < 25; i++)
            file(root, String.format("list/f%02d.txt", i), 1, 1000);
        FileLoader loader = loader(null);
        assertEquals(FileLoader.PAGE_SIZE, loadFiles(loader, TabFileList.SORT_NAME_ASC, null).get(0).getFileBeans().size());

        // Page 1 of the DOCUMENT tab, with the same sort and search; with 25 files, an answer of
        // f20 to f24 means PAGE_SIZE is 20.
        loader.loadMore(FileType.DOCUMENT.type, TabFileList.SORT_NAME_ASC, null, 1);
        await(() -> more != null);
        assertEquals("f20.txt,f21.txt,f22.txt,f23.txt,f24.txt", names(more));
    }

    @Test
    public void pathsAreScannedFilteredGroupedAndSorted() throws Exception {
        File dir = tmp.newFolder("pick");
        file(dir, "v.mp4", 7, 1000);
        file(dir, "b.txt", 40, 1000);
        file(dir, "sub/c.txt", 10, 1000);
        file(dir, "a.txt", 30, 1000);
        file(dir, "d.TXT", 20, 1000);
        file(dir, "e.log", 50, 1000);
        file(dir, "i.png", 9, 1000);
        file(dir, ".h.txt", 99, 1000);
        file(dir, "z.txt", 0, 1000);
        File single = file(tmp.getRoot(), "x.txt", 5, 1000);

        // A path may name a folder, scanned recursively (sub/c.txt), or a single file (x.txt).
        String[] paths = {dir.getPath(), single.getPath()};
        // Size descending with txt, png and mp4 gives b 40, a 30, d 20, c 10, x 5; d.TXT passes
        // the lower-case filter, e.log fails the filter, .h.txt is hidden and z.txt is empty.
        assertEquals("文档:b.txt,a.txt,d.TXT,c.txt,x.txt 图片:i.png 视频:v.mp4",
                summary(loadFiles(loader(paths, "txt", "png", "mp4"), TabFileList.SORT_SIZE_DESC, null)));
        // With no extension filter, search text ".txt" still matches d.TXT, so search ignores
        // case; size ascending runs from x 5 up to b 40.
        assertEquals("文档:x.txt,c.txt,d.TXT,a.txt,b.txt",
                summary(loadFiles(loader(paths), TabFileList.SORT_SIZE_ASC, ".txt")));
    }

    @Test
    public void insertAllSkipsMissingFiles() throws Exception {
        FileDao dao = new FileDao(RuntimeEnvironment.getApplication());
        File a = file(tmp.getRoot(), "it's.txt", 3, 1000);
        File b = file(tmp.getRoot(), "b.jpg", 4, 2000);
        // The missing gone.txt and the null entry are skipped, leaving 2 rows; the apostrophe in
        // it's.txt must survive both insert and load.
        dao.insertAll(Arrays.asList(new File(tmp.getRoot(), "gone.txt"), a, null, b));
        assertEquals(2, dao.count());
        // DOCUMENT by name ascending, up to ten rows from offset zero; b.jpg belongs to another
        // type.
        assertEquals("it's.txt", dao.load(FileType.DOCUMENT.type, TabFileList.SORT_NAME_ASC, null, null, 10, 0).get(0).getName());

        // A second call with nothing usable leaves zero rows, so insertAll replaces the table's
        // content rather than adding to it.
        dao.insertAll(Arrays.asList(new File(tmp.getRoot(), "gone.txt"), null));
        assertEquals(0, dao.count());
    }

    @Test
    public void fileTypesAndIcons() {
        // Type lookup ignores case (a.JPG), and a name with no extension such as README counts as
        // DOCUMENT.
        assertEquals(FileType.IMAGE, FileTypeUtils.getFileType("a.JPG"));
        assertEquals(FileType.VIDEO, FileTypeUtils.getFileType("a.mkv"));
        assertEquals(FileType.VOICE, FileTypeUtils.getFileType("a.flac"));
        assertEquals(FileType.DOCUMENT, FileTypeUtils.getFileType("README"));
        // valueOf maps a type code back to its FileType and gives null for an unknown code such as
        // 9.
        assertEquals(FileType.VOICE, FileType.valueOf(4));
        assertNull(FileType.valueOf(9));
        // Only the part after the last dot counts, lower-cased.
        assertEquals("gz", FileTypeUtils.getExtension("a.tar.GZ"));

        String[][] icons = {{"a.png", "ic_file_image"}, {"a.avi", "ic_file_video"}, {"a.mp3", "ic_file_voice"},
                {"a.apk", "ic_file_apk"}, {"a.csv", "ic_file_text"}, {"a.pdf", "ic_file_pdf"}, {"a.docx", "ic_file_word"},
                {"a.pptx", "ic_file_ppt"}, {"a.xlsx", "ic_file_excel"}, {"a.7z", "ic_file_zip"}, {"a.html", "ic_file_web"},
                {"a", "ic_file_other"}};
        // Each name must map to a drawable whose resource entry name matches, and getDrawable must
        // load it without throwing.
        for (String[] icon : icons) {
            int id = FileTypeUtils.getDrawable(icon[0]);
            assertEquals(icon[1], RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id));
            RuntimeEnvironment.getApplication().getDrawable(id);
        }
    }

    @Test
    public void sortOnItsOwn() {
        FileBean upper = new FileBean();
        upper.setName("Zebra");
        FileBean lower = new FileBean();
        lower.setName("apple");
        ArrayList<FileBean> list = new ArrayList<>(Arrays.asList(lower, upper));
        // Name sort is case-sensitive: Zebra comes before apple because upper-case letters have
        // lower code points.
        TabFileList.sort(list, TabFileList.SORT_NAME_ASC);
        assertEquals(Arrays.asList(upper, lower), list);
        // An unknown sort code such as 99 leaves the order as it was.
        TabFileList.sort(list, 99);
        assertEquals(Arrays.asList(upper, lower), list);
    }
}
