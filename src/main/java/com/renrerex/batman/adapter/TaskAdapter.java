/*
 * Binds each task message to a row of the task_list_item layout, showing a date cut from the start
 * text, the title, the content and a status icon chosen by message type and read flag. convert
 * looks up the four row views and stores them in fields, then setData fills them from the bean, so
 * setData depends on convert having just set those fields for the same row. The view fields are
 * overwritten on every bind and only ever point at the row most recently bound.
 */
package com.renrerex.batman.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ping.adapter.commadapter.CommAdapter;
import com.ping.adapter.commadapter.ViewHolder;
import com.renrerex.batman.R;
import com.renrerex.captain.bean.TaskMessageBean;

import java.util.List;

public class TaskAdapter extends CommAdapter<TaskMessageBean> {
    /**
     * Per-row views that convert refreshes before each call to setData. They are not kept per
     * item.
     */
    private TextView taskItemDate;
    private ImageView taskItemStatusImg;
    private TextView title, content;
    public TaskAdapter(Context context, List<TaskMessageBean> datas) {
        super(context, datas, R.layout.task_list_item);
    }

    @Override
    public void convert(ViewHolder holder, TaskMessageBean taskMessageBean) {
        taskItemDate = holder.getView(R.id.task_item_date);
        taskItemStatusImg = holder.getView(R.id.task_item_status_img);
        title = holder.getView(R.id.title);
        content = holder.getView(R.id.content);
        setData(taskMessageBean);
    }

    /**
     * Fills the views that convert just looked up. Text views always get the title and content.
     * The date and icon are only set when their conditions match, and otherwise keep whatever they
     * showed before.
     */
    private void setData(TaskMessageBean taskMessageBean){
        // Only a start text longer than ten characters is shown, trimmed to its first ten. A
        // 16-character value keeps characters 0 to 9, while a value of exactly 10 characters, an
        // empty one or null leaves the date view unchanged.
        if (!TextUtils.isEmpty(taskMessageBean.getTaskStart()) && taskMessageBean.getTaskStart().length() > 10) {
            taskItemDate.setText(taskMessageBean.getTaskStart().substring(0, 10));
        }
        title.setText(taskMessageBean.getTitle());

        // Types 0 to 9 each map to a pair of icons: the plain one when the read flag is 1, the
        // marked variant otherwise. A type outside 0 to 9 matches no case, so the icon keeps its
        // previous image.
        switch (taskMessageBean.getType()) {
            case 0:
                // The read flag is an int. Only the value 1 counts as read, and 0 or any other
                // value selects the marked icon.
                if (taskMessageBean.isHasRead() == 1) {
                    taskItemStatusImg.setImageResource(R.mipmap.task_notice);
                } else {
                    taskItemStatusImg.setImageResource(R.mipmap.task_notice_red_dot);
                }

                break;
            case 1:
                if (taskMessageBean.isHasRead() == 1) {
                    taskItemStatusImg.setImageResource(R.mipmap.task_reservation);
                } else {
                    taskItemStatusImg.setImageResource(R.mipmap.task_reservation_red_dot);
                }
                break;
            case 2:
                if (taskMessageBean.isHasRead() == 1) {
                    taskItemStatusImg.setImageResource(R.mipmap.task_birthday);
                } else {
                    taskItemStatusImg.setImageResource(R.mipmap.task_birthday_red_hot);
                }
                break;
            case 3:
                if (taskMessageBean.isHasRead() == 1) {
                    taskItemStatusImg.setImageResource(R.mipmap.task_call_back);
                } else {
                    taskItemStatusImg.setImageResource(R.mipmap.task_call_back_red_dot);
                }
                break;
            case 4:
                if (taskMessageBean.isHasRead() == 1) {
                    taskItemStatusImg.setImageResource(R.mipmap.task_review);
                } else {
                    taskItemStatusImg.setImageResource(R.mipmap.task_review_dot);
                }
                break;
            case 5:
                if (taskMessageBean.isHasRead() == 1) {
                    taskItemStatusImg.setImageResource(R.mipmap.task_cancel);
                } else {
                    taskItemStatusImg.setImageResource(R.mipmap.task_cancel_red_dot);
                }
                break;
            // Types 6 to 9 use the remind icon set, with the _p resource as the unread variant
            // instead of a red-dot one.
            case 6:
                if (taskMessageBean.isHasRead() == 1) {
                    taskItemStatusImg.setImageResource(R.mipmap.remind_black);
                } else {
                    taskItemStatusImg.setImageResource(R.mipmap.remind_black_p);
                }
                break;
            case 7:
                if (taskMessageBean.isHasRead() == 1) {
                    taskItemStatusImg.setImageResource(R.mipmap.remind_yellow);
                } else {
                    taskItemStatusImg.setImageResource(R.mipmap.remind_yellow_p);
                }
                break;
            case 8:
                if (taskMessageBean.isHasRead() == 1) {
                    taskItemStatusImg.setImageResource(R.mipmap.remind_green);
                } else {
                    taskItemStatusImg.setImageResource(R.mipmap.remind_green_p);
                }
                break;
            case 9:
                if (taskMessageBean.isHasRead() == 1) {
                    taskItemStatusImg.setImageResource(R.mipmap.remind_trade);
                } else {
                    taskItemStatusImg.setImageResource(R.mipmap.remind_trade_p);
                }
                break;
        }
        // The content is set after the switch, so it is filled for every type, including unknown
        // ones.
        content.setText(taskMessageBean.getContent());

    }
}
