package com.sydetia.project_android.health.app.diet.entity;

import java.io.Serializable;

/**
 * An image: a local path before upload, the server's file after it (filePath, fileName, fileType).
 */
public class ImageDO implements Serializable {
    private String filePath;
    private String fileName;
    private String fileType;

    public ImageDO(String filePath, String fileName, String fileType) {
        this.filePath = filePath;
        this.fileName = fileName;
        this.fileType = fileType;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileType() {
        return fileType;
    }
}
