/*
 * Caches scanned files in the SQLite table file_bean and reads them back one page at a time.
 * insertAll replaces the table's rows with rows built from File objects. count reports how many
 * rows there are, and load returns one filtered, sorted page as FileBean objects. Each method
 * opens a database from the shared helper and closes it before it returns. FileLoader calls count
 * to decide whether FilePool must fill the table before pages are loaded.
 */
package hpl.kivii.choosefile.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import hpl.kivii.choosefile.bean.FileBean;
import hpl.kivii.choosefile.bean.TabFileList;
import hpl.kivii.choosefile.util.FileTypeUtils;
import hpl.kivii.choosefile.util.L;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * file db操作
 */

public class FileDao {

    private final FileDbHelper fileDbHelper;
    /**
     * Most rows that go into one multi-row insert statement; larger lists are split into several
     * statements.
     */
    private static final int MAX_INSERT_SIZE_ONES = 480;

    public FileDao(Context context) {
        this.fileDbHelper = new FileDbHelper(context);
    }

    public void insertAll(List<File> fileList) {
        if (fileList == null || fileList.isEmpty())
            return;

        SQLiteDatabase db = fileDbHelper.getWritableDatabase();
        //清空
        db.execSQL("delete from file_bean"); //清除数据
        StringBuilder sqlHeader = new StringBuilder();
        sqlHeader.append("insert into ");
        sqlHeader.append("file_bean");
        sqlHeader.append("(path, name, extension, lastModified, size, type) ");
        StringBuilder sqlValues = new StringBuilder();
        int length = fileList.size();
        L.i("insert length: "+length);
        File file;
        String name;
        // Walks the list in windows [from, to). For 1000 files these are 0-480, 480-960 and
        // 960-1000; from then becomes 1440 and the loop ends.
        for (int from = 0, to = Math.min(MAX_INSERT_SIZE_ONES, length); from < length && to <= length; from+= MAX_INSERT_SIZE_ONES, to = Math.min(from + MAX_INSERT_SIZE_ONES, length)) {
            L.i("from: "+from+", to: "+to);
            //一次批量提交有数量限制
            //拼sql语句
            sqlValues.setLength(0);
            for (int i = from; i < to; i++) {
                file = fileList.get(i);
                // Entries that are null or whose file has been deleted since the scan are skipped.
                // A whole window can end up with no rows.
                if(file == null || !file.exists())
                    continue;
                name = file.getName();
                // " values" is written before the first kept row of the batch.
                sqlValues.append(sqlValues.length() == 0 ? " values" : " ,");

                sqlValues.append("(");

                //path
                sqlValues.append("'");
                // Values are written into the SQL as quoted literals, so each single quote is
                // doubled: it's.txt is stored from the literal 'it''s.txt'.
                sqlValues.append(file.getAbsolutePath().replace("'", "''"));
                sqlValues.append("'");
                sqlValues.append(",");

                //name
                sqlValues.append("'");
                sqlValues.append(name.replace("'", "''"));
                sqlValues.append("'");
                sqlValues.append(",");

                //extension
                sqlValues.append("'");
                // The extension is stored in lowercase, and as "" when the name has no dot. load's
                // extension filter compares against this column.
                sqlValues.append(FileTypeUtils.getExtension(name).replace("'", "''"));
                sqlValues.append("'");
                sqlValues.append(",");

                //lastModified
                sqlValues.append(file.lastModified());
                sqlValues.append(",");

                //size
                sqlValues.append(file.length());
                sqlValues.append(",");

                //type
                sqlValues.append(FileTypeUtils.getFileType(name).type);
                sqlValues.append(")");
            }

            // a batch with no kept file runs no statement
            //提交
            if (sqlValues.length() > 0)
                db.execSQL(sqlHeader.toString() + sqlValues);
        }

        db.close();
    }

    public int count() {
        SQLiteDatabase db = fileDbHelper.getReadableDatabase();
        // count(1) always yields exactly one row, and size reads its single column.
        Cursor cursor = db.query("file_bean", new String[]{"count(1) as count"}, null, null, null, null, null);
        int count = cursor.getCount();
        int size = 0;
        if (count > 0) {
            cursor.moveToFirst();
            size = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return size;
    }

    /**
     * Builds a WHERE clause with ? placeholders and a parallel argument list, always type = ?,
     * plus an optional name match and an optional OR group over extensions. It then reads at most
     * limit rows starting at row offset.
     */
    public ArrayList<FileBean> load(int fileType, int sortType, String searchText, String[] extras, int limit, int offset) {
        SQLiteDatabase db = fileDbHelper.getReadableDatabase();
        //查询
        StringBuilder selection = new StringBuilder();
        ArrayList<String> arg = new ArrayList<>();

        //条件1
        selection.append("type");
        selection.append(" = ?");

        arg.add(String.valueOf(fileType));

        //条件2
        if (!TextUtils.isEmpty(searchText)) {
            selection.append(" and ");
            selection.append("name");
            selection.append(" like ?");
            // The search text is wrapped as a substring pattern: rep becomes %rep%. SQLite LIKE
            // ignores ASCII case.
            arg.add("%"+searchText+"%");
        }

        //条件3
        if (extras != null && extras.length > 0) {
            selection.append(" and (");
            String ext;
            for (int i = 0; i < extras.length; i++) {
                if (i > 0)
                    selection.append(" or ");

                selection.append("extension");
                selection.append(" = ?");
                // Lowercased because insertAll stores extensions in lowercase, so PDF matches rows
                // stored as pdf.
                ext = extras[i].toLowerCase();
                arg.add(ext);
            }

            selection.append(")");
        }

        //sort
        String orderBy;
        switch (sortType) {
            case TabFileList.SORT_TIME_DESC:
                orderBy = "lastModified desc";
                break;
            case TabFileList.SORT_TIME_ASC:
                orderBy = "lastModified asc";
                break;
            case TabFileList.SORT_NAME_DESC:
                orderBy = "name desc";
                break;
            case TabFileList.SORT_NAME_ASC:
                orderBy = "name asc";
                break;
            case TabFileList.SORT_SIZE_DESC:
                orderBy = "size desc";
                break;
            case TabFileList.SORT_SIZE_ASC:
                orderBy = "size asc";
                break;
            default:
                // An unknown sortType gives no ORDER BY, so rows come in no set order.
                orderBy = "";
                break;
        }

        String[] arr = new String[arg.size()];
        arg.toArray(arr);
        Cursor cursor = db.query("file_bean", new String[]{"path", "name", "extension", "lastModified", "size", "type"},
                selection.toString(), arr, null, null, orderBy, offset+","+limit);
        ArrayList<FileBean> fileBeans = new ArrayList<>(cursor.getCount());
        L.i("load cursor count: "+cursor.getCount());
        if (cursor.getCount() > 0) {
            //取数据
            while (cursor.moveToNext()) {
                FileBean fileBean = new FileBean();
                fileBean.setPath(cursor.getString(0));
                fileBean.setName(cursor.getString(1));
                fileBean.setExtension(cursor.getString(2));
                fileBean.setLastModified(cursor.getLong(3));
                fileBean.setSize(cursor.getLong(4));
                fileBean.setType(cursor.getInt(5));

                fileBeans.add(fileBean);
            }
        }
        cursor.close();
        db.close();
        return fileBeans;
    }

}
