/*
 * Helpers over java.util.zip that list an archive's entries, extract all entries or one named
 * entry under a destination directory, open a single entry as a stream, and compress a folder tree
 * into a new archive. Extraction reads entries in order with ZipInputStream. Before writing
 * anything, it rejects an entry whose canonical path falls outside destDir. ZipFolder starts the
 * recursion in ZipFiles with the folder's parent as the base, so every entry name begins with the
 * folder's own name. FileUtils calls the two-argument UnZipFolder after decrypting its archive.
 */
package com.bg.game;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zip文件处理工具类
 */
public class ZipUtils {
    public ZipUtils() {

    }

    /**
     * 列出压缩文件中的条目列表
     * @param zipFilePath  压缩文件的路径
     * @param includeDirs 是否包含目录条目
     * @param includeFiles 是否包含非目录条目
     * @return 条目对应的文件列表
     */
    public static List<File> GetFileList(String zipFilePath,boolean includeDirs,boolean includeFiles) throws Exception {
        // The returned File objects are built only from entry names, so they are relative paths
        // not tied to any location on disk. Directory names lose their trailing "/", e.g. entry
        // "img/" becomes File("img").
        List<File> fileslist = new ArrayList<File>();
        ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(zipFilePath));
        ZipEntry zipEntry = null;
        while((zipEntry = zipInputStream.getNextEntry()) != null){
            String fileName = zipEntry.getName();
            if(zipEntry.isDirectory()){
                //获取部件的文件夹名
                String folderName = fileName.substring(0,fileName.length()-1);
                File folder = new File(folderName);
                if(includeDirs){
                    fileslist.add(folder);
                }
            }else{
                File file = new File(fileName);
                if(includeFiles){
                    fileslist.add(file);
                }
            }
        }
        zipInputStream.close();
        return fileslist;
    }



    /**
     * 解压文件夹
     * @param fileZip   压缩文件夹路径
     * @param destDir   解压路径
     * @throws Exception
     */
    public static void UnZipFolder(String fileZip, String destDir) throws Exception {
        ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(fileZip));
        ZipEntry zipEntry = null;
        while((zipEntry = zipInputStream.getNextEntry()) != null){
            String fileName = zipEntry.getName();
            // An entry may only be written inside destDir.
            if(!new File(destDir, fileName).getCanonicalPath().startsWith(new File(destDir).getCanonicalPath() + File.separator)){
                throw new Exception("Zip entry outside destDir: " + fileName);
            }
            if(zipEntry.isDirectory()){
                //获取部件的文件夹名
                String folderName = fileName.substring(0,fileName.length()-1);

                File folder = new File(destDir + File.separator + folderName);
                folder.mkdirs();
            }else{
                L.i (destDir+ File.separator + fileName);
                File file = new File(destDir + File.separator + fileName);
                if (!file.exists()){
                    L.i("Create the file:" + destDir + File.separator + fileName);
                    // Parent directories are created here because a file entry may come before its
                    // directory entry, or the archive may have none.
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                // FileOutputStream truncates an existing file, so extracting over a previous
                // extraction overwrites the old files.
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                int len;
                byte[] buffer = new byte[1024];
                // ZipInputStream.read returns -1 at the end of the current entry, not of the whole
                // archive, so each file receives only its own bytes.
                while((len = zipInputStream.read(buffer)) != -1){
                    fileOutputStream.write(buffer, 0, len);
                    fileOutputStream.flush();
                }
                fileOutputStream.close();
            }
        }
        zipInputStream.close();
    }

    /**
     * 解压指定文件
     * @param fileZip   压缩文件路径
     * @param destDir   解压路径
     * @param fileName   要解压的文件名
     * @throws Exception
     */
    public static void UnZipFolder(String fileZip, String destDir,String fileName) throws Exception {
        // Scans every entry and acts only on an exact name match. Scanning continues after a
        // match, so duplicate names are each written, with later ones overwriting earlier ones. If
        // nothing matches, nothing is written and no error is raised.
        ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(fileZip));
        ZipEntry zipEntry = null;
        while((zipEntry = zipInputStream.getNextEntry()) != null){
            if(!zipEntry.getName().equals(fileName)){
                continue;
            }
            if(!new File(destDir, fileName).getCanonicalPath().startsWith(new File(destDir).getCanonicalPath() + File.separator)){
                throw new Exception("Zip entry outside destDir: " + fileName);
            }
            if(zipEntry.isDirectory()){
                //获取部件的文件夹名
                fileName = fileName.substring(0,fileName.length()-1);
                File folder = new File(destDir + File.separator + fileName);
                folder.mkdirs();

            }else{

                L.i (destDir+ File.separator + fileName);
                File file = new File(destDir + File.separator + fileName);
                if (!file.exists()){
                    L.i("Create the file:" + destDir + File.separator + fileName);
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                int len;
                byte[] buffer = new byte[1024];
                while((len = zipInputStream.read(buffer)) != -1){
                    fileOutputStream.write(buffer, 0, len);
                    fileOutputStream.flush();
                }
                fileOutputStream.close();
            }
        }
        zipInputStream.close();
    }

    /**
     * 获取压缩文件中的单个文件的文件流
     * @param zipFilePath  压缩文件路径
     * @param file 要获取的单个文件
     * @return 该文件的输入流
     * @throws Exception
     */
    public static InputStream UpZip(String zipFilePath, String file) throws Exception{
        // The ZipFile stays open while the returned stream is read, and closing the stream closes it.
        ZipFile zipFile = new ZipFile(zipFilePath);
        // getEntry returns null for a name not in the archive, and getInputStream then throws
        // NullPointerException.
        ZipEntry zipEntry = zipFile.getEntry(file);
        return new FilterInputStream(zipFile.getInputStream(zipEntry)) {
            @Override
            public void close() throws IOException {
                super.close();
                zipFile.close();
            }
        };
    }


    /**
     * 压缩文件
     * @param folderString  所在文件夹的路径
     * @param fileString    要压缩的文件或文件夹名
     * @param zipOutputStream    zip的输出流
     * @throws Exception
     */
    private static void ZipFiles(String folderString, String fileString, ZipOutputStream zipOutputStream) throws Exception {
        L.i ("folderString:"+folderString+"\n"+"fileString:"+fileString+"\n"+"==========================");
        // A null stream makes the call return silently without touching the file system.
        if(zipOutputStream == null){
            return;
        }
        // folderString must end with a separator; ZipFolder passes the parent directory plus
        // File.separator.
        File file = new File(folderString + fileString);
        if(file.isFile()){
            // The entry name is the path relative to folderString, e.g. base "/sdcard/" and file
            // "web/a.txt" give entry "web/a.txt".
            ZipEntry zipEntry = new ZipEntry(fileString);
            FileInputStream inputStream = new FileInputStream(file);
            zipOutputStream.putNextEntry(zipEntry);
            int len;
            byte[] buffer = new byte[4096];
            while((len = inputStream.read(buffer)) != -1){
                zipOutputStream.write(buffer, 0, len);
            }
            inputStream.close();
            zipOutputStream.closeEntry();
        }else{
            // File.list returns null when the path is not a readable directory, e.g. when it does
            // not exist, and the length check then throws NullPointerException.
            String fileList[] = file.list();
            //若文件夹内没有文件
            if(fileList.length <=0){
                // An empty directory is recorded as a name ending in a separator, so it reappears
                // on extraction; File.separator is "/" on Android.
                ZipEntry zipEntry = new ZipEntry(fileString+File.separator);
                zipOutputStream.putNextEntry(zipEntry);
                zipOutputStream.closeEntry();
            }
            //若文件夹内有文件
            for(int i = 0 ;i <  fileList.length;i++){
                // Children are joined with "/", the separator that zip entry names use.
                ZipFiles(folderString, fileString+"/"+fileList[i], zipOutputStream);
            }
        }
    }

    /**
     *压缩文件夹（包括子文件及文件夹）
     * @param folderString 要压缩的文件夹
     * @param fileString    生成的zip存放路径
     * @throws Exception
     */
    public static void ZipFolder(String folderString, String fileString) throws Exception {
        // Example: ZipFolder("/sdcard/web", "/sdcard/web.zip") produces entries such as
        // "web/index.html". The finish call writes the central directory, and without it the
        // archive could not be read.
        ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(fileString));
        File file = new File(folderString);
        L.i( "---->"+file.getParent()  +"==="+ file.getAbsolutePath());
        ZipFiles(file.getParent()+File.separator, file.getName(), zipOutputStream);
        zipOutputStream.finish();
        zipOutputStream.close();
    }

}
