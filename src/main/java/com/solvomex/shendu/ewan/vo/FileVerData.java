/*
 * Mutable pair of a version string and an int size; ver stays null and size 0 until set.
 */
package com.solvomex.shendu.ewan.vo;

/**
 * 服务端版本文件中单个文件的版本信息
 */
public class FileVerData {
    private String ver;
    private int size;

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
