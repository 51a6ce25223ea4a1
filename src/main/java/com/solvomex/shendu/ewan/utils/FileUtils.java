/*
 * Singleton of file helpers that deletes a file or a whole tree, tests for a file under
 * PackageUtils.preloadAbsPath, and writes or reads a file's text as UTF-8. I/O errors are printed
 * and swallowed, so writeContent gives no sign of failure and getFileContent returns an empty
 * string.
 */
package com.solvomex.shendu.ewan.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 本地文件操作
 */
public class FileUtils {
    private static FileUtils instance = new FileUtils();

    /** 读文件时的缓冲区大小 */
    public int bufferSize = 8192;

    private FileUtils() {
    }

    public static FileUtils getInstance() {
        return instance;
    }

    /** 删除单个文件 */
    public void deleteFile(String path) {
        File file = new File(path);
        if (file.isFile()) {
            // Does nothing for a directory or a missing path, and the delete result is not
            // checked.
            file.delete();
        }
    }

    /** 删除目录及其所有子目录和文件 */
    public void deleteFolderRecur(String path) {
        File dir = new File(path);
        // listFiles returns null for a missing path or a plain file, so the loop is skipped and
        // only the final delete runs.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteFolderRecur(f.getAbsolutePath());
                } else {
                    f.delete();
                }
            }
        }
        dir.delete();
    }

    /** 预加载目录下是否已有该文件（传入相对路径） */
    public boolean hasFile(String fileName, Context context) {
        // fileName is joined with no separator, so preloadAbsPath must end with one; a base of
        // dir/preload/ plus a.png gives dir/preload/a.png.
        return new File(PackageUtils.preloadAbsPath + fileName).exists();
    }

    /** 写入文本内容（覆盖），目录不存在时创建 */
    public void writeContent(String content, String path) {
        File file = new File(path);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            // FileOutputStream truncates an existing file, so its old content is replaced, not
            // appended to.
            out = new FileOutputStream(file);
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** 读取文本内容，文件不存在或读取失败时返回空字符串 */
    public String getFileContent(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[bufferSize];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // All bytes are collected first and decoded once, so a multi-byte character split
            // across two reads still decodes correctly.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
