package com.dordevio.android.fshop_b2b.beans;

import java.io.Serializable;

/**
 * 上传文件结果：the uploaded file's original name, the url it is served from and its size in bytes.
 */
public class UploadFileInfo implements Serializable {

    /**
     * 原文件名（含扩展名）
     */
    private String oriName;

    /**
     * 文件地址
     */
    private String url;

    /**
     * 文件大小（字节）
     */
    private Long fileSize;

    public String getOriName() {
        return oriName;
    }

    public String getUrl() {
        return url;
    }

    public Long getFileSize() {
        return fileSize;
    }
}
