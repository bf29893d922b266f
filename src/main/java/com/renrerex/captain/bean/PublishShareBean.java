/*
 * Mutable holder for one picture entry in a share list. It holds a selection flag, a local
 * PhotoInfo, an online URL with an isOnlinePic flag, a description and an edit hint. Nothing here
 * keeps the flag, the PhotoInfo and the URL consistent. It carries no Gson annotations.
 */
package com.renrerex.captain.bean;

public class PublishShareBean {
    private boolean selected;
    private PhotoInfo photoInfo;
    private String description;
    private String hintEdit;
    private boolean isOnlinePic;
    private String onlinePicUrl;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public PhotoInfo getPhotoInfo() {
        return photoInfo;
    }

    public void setPhotoInfo(PhotoInfo photoInfo) {
        this.photoInfo = photoInfo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHintEdit() {
        return hintEdit;
    }

    public void setHintEdit(String hintEdit) {
        this.hintEdit = hintEdit;
    }

    public boolean isOnlinePic() {
        return isOnlinePic;
    }

    /**
     * The setter name keeps the Is prefix of the field, pairing with the getter isOnlinePic.
     */
    public void setIsOnlinePic(boolean isOnlinePic) {
        this.isOnlinePic = isOnlinePic;
    }

    public String getOnlinePicUrl() {
        return onlinePicUrl;
    }

    public void setOnlinePicUrl(String onlinePicUrl) {
        this.onlinePicUrl = onlinePicUrl;
    }
}
