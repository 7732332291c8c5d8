/*
 * Lists the regular files directly inside a directory and wraps each in a FileInfo snapshot of
 * name, absolute path, size, readable size, last-modified time and extension. getFileInfos builds
 * on getFilesInDirectory, and printFilesInfo prints that list to standard output with a count. The
 * private formatters run once, when each FileInfo is built, so later changes to a file do not show
 * in its FileInfo.
 */
package com.mu.utility;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FileInfoUtils {


    public static List<FileInfo> getFileInfos(String directoryPath){
        List<FileInfo> fileInfos = new ArrayList<>();

        List<File> m_Files = getFilesInDirectory(directoryPath);

        for (File file : m_Files) {
            FileInfo fileInfo = new FileInfo(file);
            fileInfos.add(fileInfo);
        }

        return fileInfos;

    }

    public static void printFilesInfo(String directoryPath) {
        List<FileInfo> fileInfos = getFileInfos(directoryPath);

        System.out.println("=== 文件列表 (" + directoryPath + ") ===");
        for (FileInfo fileInfo : fileInfos) {
            System.out.println(fileInfo.toString());
        }
        System.out.println("总计: " + fileInfos.size() + " 个文件");
        System.out.println("==============================");
    }

    public static List<File> getFilesInDirectory(String directoryPath) {
        List<File> files = new ArrayList<>();
        File directory = new File(directoryPath);

        // A missing path or a plain file gives an empty list rather than an exception, and so does
        // a null from listFiles; subdirectories are skipped, not searched.
        if (!directory.exists() || !directory.isDirectory()) {
            return files;
        }

        File[] allFiles = directory.listFiles();
        if (allFiles != null) {
            for (File file : allFiles) {
                if (file.isFile()) {
                    files.add(file);
                }
            }
        }

        return files;
    }

    private static String formatFileSize(long size) {
        if (size <= 0) return "0 B";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // Picks the largest power of 1024 not above size: for 1536 the log ratio is 1.06,
        // truncated to 1, so 1536/1024 prints "1.5 KB"; 1023 stays "1023.0 B".
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return String.format("%.1f %s", size / Math.pow(1024, digitGroups), units[digitGroups]);
    }

    private static String formatDate(Date date) {
        // Formats in the default time zone of the runtime.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    private static String getFileExtension(File file) {
        String name = file.getName();
        int lastDotIndex = name.lastIndexOf(".");
        // Requiring an index above 0 means "a.tar.gz" yields "gz", while ".hidden", "notes" and
        // "file." all yield "".
        return lastDotIndex > 0 ? name.substring(lastDotIndex + 1) : "";
    }

    public static class FileInfo {
        public String name;
        public String path;
        public long size;
        public String sizeFormatted;
        public String lastModified;
        public String extension;
        public File m_File;

        public FileInfo(File file) {
            this.name = file.getName();
            this.path = file.getAbsolutePath();
            this.size = file.length();
            this.sizeFormatted = formatFileSize(this.size);
            this.lastModified = formatDate(new Date(file.lastModified()));
            this.extension = getFileExtension(file);
            m_File = file;
        }

        @Override
        public String toString() {
            return String.format("File: %s, Size: %s, Modified: %s",
                name, sizeFormatted, lastModified);
        }
    }
}
