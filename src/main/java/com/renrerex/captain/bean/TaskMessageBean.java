/*
 * Task message filled by Gson from JSON. Every field is read-only after parsing except hasRead,
 * which setHasRead can change.
 */
package com.renrerex.captain.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 任务消息: entityId为相关对象(如预约)的id; hasRead为1表示已读
 */
public class TaskMessageBean {
    @Expose
    private int id;
    @Expose
    @SerializedName("entity_id")
    private int entityId;
    /**
     * Raw type code; this class defines no values for it.
     */
    @Expose
    private int type;
    /**
     * The start time is kept as the received string, and nothing here parses it.
     */
    @Expose
    @SerializedName("task_start")
    private String taskStart;
    @Expose
    private String title;
    @Expose
    private String content;
    @Expose
    @SerializedName("has_read")
    private int hasRead;

    public int getId() {
        return id;
    }

    public int getEntityId() {
        return entityId;
    }

    public int getType() {
        return type;
    }

    public String getTaskStart() {
        return taskStart;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * This returns the raw int, not a boolean, so test it with == 1.
     */
    public int isHasRead() {
        return hasRead;
    }

    public void setHasRead(int hasRead) {
        this.hasRead = hasRead;
    }
}
