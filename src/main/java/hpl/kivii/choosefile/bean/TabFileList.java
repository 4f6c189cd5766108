/*
 * Groups the files of one FileType for a single tab and sorts such file lists by time, name or
 * size. The six SORT_ constants are the sortType codes that sort switches on; FileDao.load maps
 * the same codes to its ORDER BY clause.
 */
package hpl.kivii.choosefile.bean;

import hpl.kivii.choosefile.util.FileType;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 文件列表
 */
public class TabFileList{
    /**============================ sortType ============================**/
    /** 修改时间：最新**/
    public static final int SORT_TIME_DESC = 0;
    /** 修改时间：最早**/
    public static final int SORT_TIME_ASC = 1;
    /** 文件名：降序**/
    public static final int SORT_NAME_DESC = 2;
    /** 文件名：升序**/
    public static final int SORT_NAME_ASC = 3;
    /** 大小：由大到小**/
    public static final int SORT_SIZE_DESC = 4;
    /** 大小：由小到大**/
    public static final int SORT_SIZE_ASC = 5;
    /**
     * Category shared by every bean in fileBeans, used by FileLoader to match tabs and to order
     * them by type code.
     */
    private FileType fileType;
    private ArrayList<FileBean> fileBeans;

    public TabFileList() {
    }

    public TabFileList(FileType fileType, ArrayList<FileBean> fileBeans) {
        this.fileType = fileType;
        this.fileBeans = fileBeans;
    }

    public FileType getFileType() {
        return fileType;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }

    public ArrayList<FileBean> getFileBeans() {
        return fileBeans;
    }

    public void setFileBeans(ArrayList<FileBean> fileBeans) {
        this.fileBeans = fileBeans;
    }

    /**
     * Sorts the given list in place; a null or empty list is left alone. Collections.sort is
     * stable, so beans that compare equal keep their order.
     */
    public static void sort(ArrayList<FileBean> fileBeans, final int sortType) {
        if (fileBeans == null || fileBeans.isEmpty())
            return;

        //排序
        Collections.sort(fileBeans, (o1, o2) -> {
            // Descending cases swap o1 and o2. Name order uses String.compareTo, so it is
            // case-sensitive: "B.txt" comes before "a.txt" in ascending order.
            switch (sortType) {
                case SORT_TIME_DESC:
                    return Long.compare(o2.getLastModified(),o1.getLastModified());
                case SORT_TIME_ASC:
                    return Long.compare(o1.getLastModified(), o2.getLastModified());
                case SORT_NAME_DESC:
                    return o2.getName().compareTo(o1.getName());
                case SORT_NAME_ASC:
                    return o1.getName().compareTo(o2.getName());
                case SORT_SIZE_DESC:
                    return Long.compare(o2.getSize(), o1.getSize());
                case SORT_SIZE_ASC:
                    return Long.compare(o1.getSize(), o2.getSize());
            }
            // A sortType outside 0..5 makes every pair equal, so the list keeps its current order.
            return 0;
        });
    }
}
