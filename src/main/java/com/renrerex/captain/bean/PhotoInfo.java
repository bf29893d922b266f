/*
 * Plain holder for one picked image, with no JSON or parcel support. Its fields start as null or
 * false and are filled by app code through the setters.
 */
package com.renrerex.captain.bean;

/**
 * 选中的图片: pathAbsolute为原图路径, pushPath为压缩后待上传的文件路径
 */
public class PhotoInfo {
    private String pathAbsolute;
    private String pathFile;
    /**
     * This path stays null until setPushPath is called, so check it before using it for an upload.
     */
    private String pushPath;
    private boolean selected;
    private boolean isPush;

    public String getPathAbsolute() {
        return pathAbsolute;
    }

    public void setPathAbsolute(String pathAbsolute) {
        this.pathAbsolute = pathAbsolute;
    }

    public String getPathFile() {
        return pathFile;
    }

    public String getPushPath() {
        return pushPath;
    }

    public void setPushPath(String pushPath) {
        this.pushPath = pushPath;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setIsPush(boolean isPush) {
        this.isPush = isPush;
    }
}
