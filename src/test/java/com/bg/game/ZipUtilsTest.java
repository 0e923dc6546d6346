/*
 * Tests ZipUtils against a zip built by ZipFolder before every test, which holds two files and one
 * empty folder. It checks listing by folder and file flags, extracting everything or a single
 * named entry, and reading one entry as a stream.
 */
package com.bg.game;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ZipUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final byte[] a = "aaa".getBytes();
    /**
     * Non-ASCII text makes the byte comparisons cover multi-byte content; both sides use the same
     * default charset.
     */
    private final byte[] b = "第二个文件".getBytes();
    private String zip;
    private File out;

    // web/a.txt, web/b.txt and the empty folder web/sub, zipped by ZipFolder.
    @Before
    public void zipFolder() throws Exception {
        // Naming the folder web makes every entry path start with "web/".
        File web = tmp.newFolder("web");
        Files.write(new File(web, "a.txt").toPath(), a);
        Files.write(new File(web, "b.txt").toPath(), b);
        // An empty folder is added so that folder entries are tested as well.
        new File(web, "sub").mkdir();
        zip = tmp.getRoot() + "/web.zip";
        ZipUtils.ZipFolder(web.getPath(), zip);
        out = tmp.newFolder("out");
    }

    private byte[] read(String name) throws Exception {
        return Files.readAllBytes(new File(out, name).toPath());
    }

    @Test
    public void getFileListKeepsFolderPathsAndHonoursFlags() throws Exception {
        // The flags select folders and files respectively: (true, false) gives only web/sub, while
        // (false, true) gives only the two files.
        assertEquals(Arrays.asList(new File("web/sub")), ZipUtils.GetFileList(zip, true, false));
        assertEquals(Arrays.asList(new File("web/a.txt"), new File("web/b.txt")),
                ZipUtils.GetFileList(zip, false, true).stream().sorted().collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void unZipFolderGivesEveryEntryBack() throws Exception {
        // Entries keep their web/ prefix, so files land under out/web.
        ZipUtils.UnZipFolder(zip, out.getPath());
        assertArrayEquals(a, read("web/a.txt"));
        assertArrayEquals(b, read("web/b.txt"));
        assertTrue(new File(out, "web/sub").isDirectory());
    }

    @Test
    public void unZipFolderOfOneNameExtractsOnlyThatFile() throws Exception {
        ZipUtils.UnZipFolder(zip, out.getPath(), "web/a.txt");
        assertArrayEquals(a, read("web/a.txt"));
        // Neither the other file nor the empty folder is extracted.
        assertFalse(new File(out, "web/b.txt").exists());
        assertFalse(new File(out, "web/sub").exists());
    }

    @Test
    public void upZipReadsOneEntry() throws Exception {
        // try-with-resources closes the stream that UpZip returns.
        try (InputStream in = ZipUtils.UpZip(zip, "web/b.txt")) {
            assertArrayEquals(b, in.readAllBytes());
        }
    }
}
