/*
 * Decrypts an AES-encrypted archive from the app's assets, writes the plaintext as web.zip in a
 * target directory and passes it to ZipUtils.UnZipFolder to expand there. Alongside this are small
 * independent file helpers: reading a text file into one string that carries status codes on
 * failure, creating a directory and an empty file, and writing a string over a file. The helpers
 * share no state, and each call works only on the paths passed to it.
 */
package com.bg.game;

import android.content.Context;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class FileUtils {
    /**
     * Every failure, from reading the asset to unzipping, is caught and printed, so a caller
     * cannot tell whether anything was extracted. zipmuluPath must already exist as a directory,
     * because Files.write does not create parent directories.
     */
    public static void Base64ZipJieMi(String zipname, String zipmuluPath, Context activity) {
        try {
            byte[] encryptedData;
            // 打开文件流（待解压的 ZIP 文件路径）
            try (InputStream inputStream = activity.getAssets().open(zipname)) {
                // 读取加密数据
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                // The asset is copied in 4096-byte chunks into memory, because doFinal needs the
                // whole ciphertext at once.
                byte[] buffer = new byte[4096];
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
                encryptedData = outputStream.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            // CBC needs an IV of exactly the 16-byte AES block size; any other length makes
            // cipher.init throw InvalidAlgorithmParameterException, which the final Exception
            // catch handles.
            byte[] iv = new byte[16]; // 初始化向量，这里使用全零
            // The key is the raw byte form of this string, so its byte length must be 16, 24 or
            // 32. Any other length makes cipher.init throw InvalidKeyException.
            // 解压密码
            SecretKeySpec secretKeySpec = new SecretKeySpec("PLACEHOLDER_KEY!".getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));

            // doFinal also strips the PKCS5 padding. Ciphertext whose length is not a multiple of
            // 16 raises IllegalBlockSizeException, and a wrong key usually raises
            // BadPaddingException; in either case nothing is written.
            byte[] decryptedData = cipher.doFinal(encryptedData);

            // 将解密后的数据保存为 ZIP 文件
            String decryptedZipFilePath = zipmuluPath + "/" + "web.zip";
            Path decryptedZipFile = Paths.get(decryptedZipFilePath);
            Files.write(decryptedZipFile, decryptedData);
            // UnZipFolder declares throws Exception, which is why the catch list ends with a
            // general Exception handler.
            ZipUtils.UnZipFolder(decryptedZipFilePath, zipmuluPath);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each line read gets "\n" appended, including the last one, so a file containing "a\nb"
     * returns "a\nb\n" and an empty file returns "". A successful read therefore never equals a
     * bare status code: "1" means the path is a directory, "2" means it was not found, and "3"
     * means an I/O error occurred.
     */
    public static String ReadTxtFile(String strFilePath) {
        //打开文件
        File file = new File(strFilePath);
        //如果path是传递过来的参数，可以做一个非目录的判断
        if (file.isDirectory()) {
            return "1";
        }
        String content = "";
        try {
            InputStream instream = new FileInputStream(file);
            // No charset is given, so the platform default charset decodes the bytes, and the same
            // default is used by writeTxtToFile.
            InputStreamReader inputreader = new InputStreamReader(instream);
            BufferedReader buffreader = new BufferedReader(inputreader);
            String line = "";
            //分行读取
            while ((line = buffreader.readLine()) != null) {
                content += line + "\n";
            }
            instream.close();
        } catch (FileNotFoundException e) {
            return "2";
        } catch (IOException e) {
            return "3";
        }
        return content;
    }

    /**
     * filePath and fileName are joined without a separator, so filePath needs a trailing one, e.g.
     * "/data/x/" + "a.txt". The File is returned even when creating it failed, and a failure is
     * only printed.
     */
    public static File makeFilePath(String filePath, String fileName) {
        File file = null;
        makeRootDirectory(filePath);
        try {
            file = new File(filePath + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * mkdir creates only the last path component, so its parent must already exist; a failure is
     * silently ignored.
     */
    public static void makeRootDirectory(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opening a FileOutputStream truncates any existing file, so the string replaces the old
     * contents; the path is joined the same way as in makeFilePath.
     */
    public static void writeTxtToFile(String strcontent, String filePath, String fileName) throws IOException {
        FileOutputStream outStream = new FileOutputStream(filePath + fileName);
        outStream.write(strcontent.getBytes());
        outStream.close();
    }

}
