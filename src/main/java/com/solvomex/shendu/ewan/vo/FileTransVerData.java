/*
 * FileVerData with a file path added; the no-argument constructor leaves path, ver and size unset
 * (null, null, 0).
 */
package com.solvomex.shendu.ewan.vo;

/**
 * 带文件路径的版本信息，用于下载队列
 */
public class FileTransVerData extends FileVerData {
    private String filePath;

    public FileTransVerData() {
    }

    /**
     * Copies ver and size once, so later setter calls on verData don't change this object; a null
     * verData throws.
     */
    public FileTransVerData(String filePath, FileVerData verData) {
        this.filePath = filePath;
        setVer(verData.getVer());
        setSize(verData.getSize());
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
