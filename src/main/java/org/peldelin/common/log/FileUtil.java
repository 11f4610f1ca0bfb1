package org.peldelin.common.log;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class FileUtil {

    /**
     * The external storage root, ending in a separator.
     */
    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /**
     * Creates the file and its parent directories when missing; an existing file is kept as it is.
     */
    public static File createFile(String path) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }
}
