/*
 * Orders files by last-modified time, oldest first.
 */
package app.backup;

import java.io.File;
import java.util.Comparator;

public final class FileAgeComparator<T> implements Comparator<File> {

    @Override
    public int compare(File file1, File other) {
        long diff = file1.lastModified() - other.lastModified();
        // The long difference is reduced to its sign so it fits an int result; e.g. 5000 minus
        // 2000 gives 1.
        return (diff > 0 ? 1 : (diff == 0 ? 0 : -1));
    }


    public static final FileAgeComparator INSTANCE = new FileAgeComparator<>();
}
