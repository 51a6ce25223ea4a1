/*
 * Reads and writes whole text files as UTF-8 strings. readFile throws on I/O errors, while
 * writeFile logs them through Logger and returns false.
 */
package com.rensavex.core.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文本文件读写 (UTF-8)
 */
public class FileUtils {

    /** 读出整个文件; 文件不存在时返回 "" */
    public static String readFile(Context context, File file) throws IOException {
        // A null file, a missing file or a directory all read as the empty string rather than
        // failing.
        if (file == null || !file.isFile()) {
            return "";
        }
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // Decoding happens once over all the collected bytes, so a multi-byte character split
            // across two 4096-byte reads still decodes correctly.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /** 覆盖写入, 需要时建父目录; 成功返回 true */
    public static boolean writeFile(String path, String data) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is not checked; if the directory cannot be made, the
            // FileOutputStream below throws and the method returns false.
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            // Opening the stream truncates any existing file, and a null data writes an empty
            // file.
            out = new FileOutputStream(file);
            out.write(data == null ? new byte[0] : data.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            Logger.e(Logger.makeTag("FileUtils"), "writeFile error: " + path, e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignore) {
                }
            }
        }
    }
}
