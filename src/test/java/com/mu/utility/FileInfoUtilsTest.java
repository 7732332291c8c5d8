/*
 * Runs FileInfoUtils.getFileInfos on a temporary folder. It checks that only the folder's direct
 * files are listed, hidden ones included but not subfolders or their files, each with size,
 * formatted size, extension, absolute path and modification date. It also checks that a missing
 * path or a plain file gives an empty list.
 */
package com.mu.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

public class FileInfoUtilsTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void listsTheDirectorysOwnFilesWithSizeAndDate() throws Exception {
        File pak = dir.newFile("res.pak");
        // 1536 bytes is 1.5 × 1024, hence the expected 1.5 KB, which is built with String.format
        // so that it follows the default locale's decimal separator.
        Files.write(pak.toPath(), new byte[1536]);
        long time = 1700000000000L;
        assertTrue(pak.setLastModified(time));
        dir.newFile(".nomedia");
        dir.newFolder("patch");
        dir.newFile("patch/inner.txt");

        List<FileInfoUtils.FileInfo> infos = FileInfoUtils.getFileInfos(dir.getRoot().getPath());
        infos.sort(Comparator.comparing(f -> f.name));
        assertEquals(List.of(".nomedia", "res.pak"), infos.stream().map(f -> f.name).collect(Collectors.toList()));
        FileInfoUtils.FileInfo empty = infos.get(0);
        FileInfoUtils.FileInfo res = infos.get(1);
        assertEquals("0 B", empty.sizeFormatted);
        assertEquals("", empty.extension);
        assertEquals(1536, res.size);
        assertEquals(String.format("%.1f %s", 1.5, "KB"), res.sizeFormatted);
        assertEquals("pak", res.extension);
        assertEquals(pak.getAbsolutePath(), res.path);
        // The expected text is formatted in the JVM's default time zone and locale.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time)), res.lastModified);
    }

    @Test
    public void aMissingPathOrAFileListsNothing() throws Exception {
        assertTrue(FileInfoUtils.getFileInfos(new File(dir.getRoot(), "gone").getPath()).isEmpty());
        assertTrue(FileInfoUtils.getFileInfos(dir.newFile("plain.txt").getPath()).isEmpty());
    }
}
