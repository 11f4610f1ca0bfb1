package org.peldelin.common.log;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class FileUtil {

    /**
     * The external storage root, or the JVM's temp directory when that is not available. Ends in
     * a separator. It never throws, because FileLogger calls it during its static init.
     */
    public static String getRootPath() {
        String root = null;
        try {
            File dir = Environment.getExternalStorageDirectory();
            if (dir != null) {
                root = dir.getAbsolutePath();
            }
        } catch (Throwable e) {
            root = null;
        }
        if (root == null || root.length() == 0) {
            root = System.getProperty("java.io.tmpdir", "");
        }
        if (!root.endsWith(File.separator)) {
            root = root + File.separator;
        }
        return root;
    }

    /**
     * Deletes a file. Returns false when it could not be deleted or did not exist.
     */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        try {
            File file = new File(path);
            return file.isFile() && file.delete();
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * Creates the file and its parent directories when missing. An existing file is kept as it
     * is, never truncated.
     */
    public static File createFile(String path) throws IOException {
        File file = new File(path);
        if (file.exists()) {
            return file;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs() && !parent.exists()) {
            throw new IOException("cannot create directory " + parent);
        }
        file.createNewFile();
        return file;
    }
}
