package org.peldelin.common.log;

import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileLogger {

    public static String filePrefix = "sky_log_"; // Prefix of log file
    public static String fileSuffix = ".txt"; // file suffix
    public static int fileIndex = 0; // Current file index

    private static boolean enabled;
    private static String dirName = "Logs";
    /**
     * 500 * 1024 = 512000 bytes. A file at or above this size triggers rotation.
     */
    private static int maxFileSize = 500 * 1024; // 500 KB

    /**
     * Built at class load from the initial dirName and again by each setDirName call.
     */
    public static String logDir = FileUtil.getRootPath() + dirName + File.separator;

    private static int defaultMaxFiles = 40;
    private static int maxFiles = defaultMaxFiles;

    private static FileWriter writer;
    private static ExecutorService executor;

    static void prepareFile() {

        rotateIfFull();
    }

    public static void setEnabled(boolean enabled) {
        FileLogger.enabled = enabled;
    }

    public static void setDirName(String dirName) {
        FileLogger.dirName = dirName;
        logDir = FileUtil.getRootPath() + dirName + File.separator;
    }

    private static void initExecutor() {
        executor = Executors.newSingleThreadScheduledExecutor();
        restoreLatestIndex();
    }

    /**
     * Resumes at the most recently modified file in logDir (smallest now - lastModified wins). Its
     * name must be prefix, digits, suffix for the index parse, e.g. "sky_log_7.txt" gives index 7.
     */
    private static void restoreLatestIndex() {
        File dir = new File(logDir);
        long min = System.currentTimeMillis();
        String name = "";
        if (dir != null && dir.isDirectory()) {
            File[] listFiles = dir.listFiles();
            if (listFiles == null)
                return;

            for (File file : listFiles) {
                if (file != null && file.exists() && !file.isDirectory()) {
                    long lastModified = file.lastModified();

                    long age = System.currentTimeMillis() - lastModified;
                    if (age < min) {
                        min = age;
                        name = file.getName();
                    }
                }
            }
        }

        boolean shouldUpdate = false;
        if (!TextUtils.isEmpty(name) && name.contains(filePrefix) && name.endsWith(fileSuffix)) {
            shouldUpdate = new File(logDir + name).length() >= maxFileSize;
            fileIndex = Integer.valueOf(name.replace(filePrefix, "").replace(fileSuffix, ""));
            // If that file is already full, move to the next slot and recreate it empty so writing
            // starts fresh.
            if (shouldUpdate) {
                fileIndex++;
                try {
                    FileUtil.deleteFile(logDir + currentFileName());
                    FileUtil.createFile(logDir + currentFileName());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Configure the logger.
     *
     * @param filePrefix the file prefix (i.e. "MyLoggerFiles")
     */
    public static void setFilePrefix(String filePrefix) {
        // The index resets only for a non-empty prefix that differs from the current one. The
        // value is stored either way.
        if (!TextUtils.isEmpty(filePrefix) && !FileLogger.filePrefix.equals(filePrefix))
            fileIndex = 0;
        FileLogger.filePrefix = filePrefix;
    }

    /**
     * Configure the logger.
     *
     * @param fileSuffix the file suffix (i.e. "store")
     */
    public static void setFileSuffix(String fileSuffix) {
        if (TextUtils.isEmpty(fileSuffix))
            return;

        // Accepts a bare extension, e.g. "store" becomes ".store".
        if (!fileSuffix.contains("."))
            fileSuffix = "." + fileSuffix;

        if (!FileLogger.fileSuffix.equals(fileSuffix))
            fileIndex = 0;

        FileLogger.fileSuffix = fileSuffix;
    }

    /**
     * Configure the logger.
     *
     * @param maxFiles the maximum number of files in the log directory
     */
    public static void setMaxFiles(int maxFiles) {
        FileLogger.maxFiles = maxFiles;
    }

    /**
     * Retrieve current file name.
     *
     * @return the current file name, located at {@link #logDir}, with prefix and current index
     */
    private synchronized static String currentFileName() {
        // Indices run 0..maxFiles-1 (0..39 by default), so file slots are reused as a ring.
        if (fileIndex >= maxFiles) {
            fileIndex = 0;
        }
        return filePrefix + fileIndex + fileSuffix;
    }

    /**
     * When the current file is full, advance and delete the next slot so it is written from the
     * start. Through the ring wrap this replaces the oldest file.
     */
    private static void rotateIfFull() {
        long length = new File(logDir + currentFileName()).length();
        if (length >= maxFileSize) {
            fileIndex++;
            FileUtil.deleteFile(logDir + currentFileName());
        }
    }

    /**
     * Save one entry log in file.
     *
     * @param tag     the string identification tag for this message
     * @param message the message you would like logged.
     */

    private static void writeEntry(final String tag, final String message) {
        if (!enabled) return;
        // The timestamp is taken on the calling thread, so it records call time, not write time.
        final String currentTime = DateFormat.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()).toString();
        final String line = currentTime + "   " + tag + "   " + message + "\n";

        // The single-thread executor runs writes one at a time in submission order, so fileIndex
        // and writer change only on its thread here. Each entry opens, appends and closes the
        // file.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    prepareFile();

                    FileUtil.createFile(logDir + currentFileName());
                    writer = new FileWriter(logDir + currentFileName(), true); // append to the end of file
                    writer.write(line, 0, line.length());
                    writer.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (writer != null) writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Redirect log statements to <i>logcat</i>.
     *
     * @param priority the priority of the log message
     * @param tag      the tag you would like to filter logs by
     * @param message  the message you would like logged.
     */
    private static void logToLogcat(int priority, String tag, String message) {
        // VERBOSE is below DEBUG, so verbose messages never reach logcat through this method.
        if (priority >= Log.DEBUG) { // always set log debug to enable
            Log.println(priority, tag, message);
        }
    }

    /**
     * Log a debug message.
     *
     * @param tag     the tag you would like to filter logs by
     * @param message the message you would like logged.
     */
    public synchronized static void debug(String tag, String message) {
        // The first call creates the executor and restores the file index from existing files.
        if (executor == null) {
            initExecutor();
        }
        writeEntry(tag, message);
        logToLogcat(Log.DEBUG, tag, message);
    }

    /**
     * Log an error message.
     *
     * @param tag     the tag you would like to filter logs by
     * @param message the message you would like logged.
     */
    public synchronized static void error(String tag, String message) {
        if (executor == null) {
            initExecutor();
        }
        writeEntry(tag, message);
        logToLogcat(Log.ERROR, tag, message);
    }

    /**
     * Log an info message.
     *
     * @param tag     the tag you would like to filter logs by
     * @param message the message you would like logged.
     */
    public synchronized static void info(String tag, String message) {
        if (executor == null) {
            initExecutor();
        }
        writeEntry(tag, message);
        logToLogcat(Log.INFO, tag, message);
    }

    /**
     * Log a warning message.
     *
     * @param tag     the tag you would like to filter logs by
     * @param message the message you would like logged.
     */

    public synchronized static void warn(String tag, String message) {
        if (executor == null) {
            initExecutor();
        }
        writeEntry(tag, message);
        logToLogcat(Log.WARN, tag, message);

    }
}
