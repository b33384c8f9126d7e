package com.dordevio.android.fshop_b2b.beans;

import java.io.Serializable;

/**
 * 内容（文件）记录. Serializable, as the list hands it to the detail screen in an Intent.
 */
public class ContentInfo implements Serializable {

    /**
     * id
     */
    private String id;

    /**
     * 文件名（不含扩展名）
     */
    private String fileName;

    /**
     * 文件类型（扩展名）
     */
    private String attachType;

    /**
     * 创建时间（毫秒）
     */
    private Long createTime;

    /**
     * 下载次数
     */
    private Integer downloadTimes;

    /**
     * 文件大小（字节）
     */
    private Long fileSize;

    public String getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public String getAttachType() {
        return attachType;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public Integer getDownloadTimes() {
        return downloadTimes;
    }

    public Long getFileSize() {
        return fileSize;
    }
}
