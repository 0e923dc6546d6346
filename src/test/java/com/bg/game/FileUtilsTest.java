/*
 * Tests FileUtils on real temporary folders: unpacking the game asset, text write and read round
 * trips, the codes ReadTxtFile returns, and folder and file creation by makeFilePath.
 */
package com.bg.game;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void appStartUnpacksTheGamePackage() throws Exception {
        // MainApplication from the manifest has already run SmallUtils.init.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/web/index.html")),
                Files.readAllBytes(Paths.get(SdUtils.getPackagePath(), "index.html")));
    }

    @Test
    public void missingAssetWritesNothing() throws Exception {
        // Nothing is created in the folder and no exception escapes, so a missing asset leaves it
        // empty.
        File dir = tmp.newFolder();
        FileUtils.Base64ZipJieMi("missing.dat", dir.getPath(), RuntimeEnvironment.getApplication());
        assertEquals(0, dir.list().length);
    }

    @Test
    public void writeThenReadEndsEveryLineWithNewline() throws Exception {
        // The trailing slash is needed because the test builds the file path by plain
        // concatenation, as dir + "t.txt".
        String dir = tmp.getRoot().getPath() + "/";
        // The text "第一行\r\nb" is read back as two lines, each ending in "\n", giving "第一行\nb\n",
        // so the "\r" is not kept.
        FileUtils.writeTxtToFile("第一行\r\nb", dir, "t.txt");
        assertEquals("第一行\nb\n", FileUtils.ReadTxtFile(dir + "t.txt"));
    }

    @Test
    public void readGivesOneForFolderAndTwoForMissingFile() {
        // A folder path returns "1" and a missing file returns "2" instead of throwing.
        assertEquals("1", FileUtils.ReadTxtFile(tmp.getRoot().getPath()));
        assertEquals("2", FileUtils.ReadTxtFile(tmp.getRoot().getPath() + "/none.txt"));
    }

    @Test
    public void makeFilePathCreatesFolderAndEmptyFile() {
        String dir = tmp.getRoot().getPath() + "/new/";
        File file = FileUtils.makeFilePath(dir, "f.txt");
        assertTrue(new File(dir).isDirectory());
        assertTrue(file.isFile());
        assertEquals(0, file.length());
    }
}
