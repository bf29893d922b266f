/*
 * Shows task messages as list rows, each built from a task_list_item layout and filled from one
 * TaskMessageBean. getView reuses a recycled row and its tagged holder, then setView writes the
 * date, title, status icon and content into it. The list given to the constructor is held by
 * reference, not copied. addData appends to that same list and getData hands it back, and changes
 * reach the shown rows once notifyDataSetChanged runs.
 */
package com.renrerex.batman.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerex.batman.R;
import com.renrerex.captain.bean.TaskMessageBean;

import java.util.List;

public class TaskMessageAdapter extends BaseAdapter {
    private Context context;
    private List<TaskMessageBean> taskMessageBeans;
    private LayoutInflater mInflater;
    /**
     * Set on every getView call to the holder of the row being filled, and read only within that
     * same call.
     */
    private CAViewHolder holder;

    public TaskMessageAdapter(Context context, List<TaskMessageBean> taskMessageBeans) {
        this.context = context;
        this.taskMessageBeans = taskMessageBeans;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return taskMessageBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and tagged with a fresh holder, while a recycled row already
        // carries one. The cast in the else branch therefore needs every view passed in to have
        // been built by this adapter.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.task_list_item, null);
            holder = new CAViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CAViewHolder) convertView.getTag();
        }
        holder.setView(taskMessageBeans.get(position));
        return convertView;
    }


    /**
     * Caches the four child views of one row so that binding a message only sets their content.
     */
    private class CAViewHolder {
        private TextView task_item_date, title, content;
        private ImageView task_item_status_img;

        public CAViewHolder(View convertView) {
            task_item_date = (TextView) convertView.findViewById(R.id.task_item_date);
            task_item_status_img = (ImageView) convertView.findViewById(R.id.task_item_status_img);
            title = (TextView) convertView.findViewById(R.id.title);
            content = (TextView) convertView.findViewById(R.id.content);
        }

        public void setView(TaskMessageBean taskMessageBean) {
            // Only values longer than 10 characters are shown, cut to characters 0 to 9; a
            // 16-character value keeps its first 10. Null, empty or shorter values clear the date
            // view.
            if(!TextUtils.isEmpty(taskMessageBean.getTaskStart()) && taskMessageBean.getTaskStart().length()>10)
                task_item_date.setText(taskMessageBean.getTaskStart().substring(0, 10));
            else
                task_item_date.setText("");
            title.setText(taskMessageBean.getTitle());
            // type selects the icon; a read message (hasRead == 1) shows it without the red dot
            switch (taskMessageBean.getType()) {
                // Types 0 to 8 each pair a read image with an unread one, and any hasRead value
                // other than 1 picks the unread one. For example, type 2 with hasRead 0 shows
                // task_birthday_red_hot. A type outside 0 to 8 matches no case and leaves the
                // image as it was.
                case 0:
                    if (taskMessageBean.isHasRead() == 1) {
                        task_item_status_img.setImageResource(R.mipmap.task_notice);
                    } else {
                        task_item_status_img.setImageResource(R.mipmap.task_notice_red_dot);
                    }
                    break;
                case 1:
                    if (taskMessageBean.isHasRead() == 1) {
                        task_item_status_img.setImageResource(R.mipmap.task_reservation);
                    } else {
                        task_item_status_img.setImageResource(R.mipmap.task_reservation_red_dot);
                    }
                    break;
                case 2:
                    if (taskMessageBean.isHasRead() == 1) {
                        task_item_status_img.setImageResource(R.mipmap.task_birthday);
                    } else {
                        task_item_status_img.setImageResource(R.mipmap.task_birthday_red_hot);
                    }
                    break;
                case 3:
                    if (taskMessageBean.isHasRead() == 1) {
                        task_item_status_img.setImageResource(R.mipmap.task_call_back);
                    } else {
                        task_item_status_img.setImageResource(R.mipmap.task_call_back_red_dot);
                    }
                    break;
                case 4:
                    if (taskMessageBean.isHasRead() == 1) {
                        task_item_status_img.setImageResource(R.mipmap.task_review);
                    } else {
                        task_item_status_img.setImageResource(R.mipmap.task_review_dot);
                    }
                    break;
                case 5:
                    if (taskMessageBean.isHasRead() == 1) {
                        task_item_status_img.setImageResource(R.mipmap.task_cancel);
                    } else {
                        task_item_status_img.setImageResource(R.mipmap.task_cancel_red_dot);
                    }
                    break;
                case 6:
                    if (taskMessageBean.isHasRead() == 1) {
                        task_item_status_img.setImageResource(R.mipmap.remind_black);
                    } else {
                        task_item_status_img.setImageResource(R.mipmap.remind_black_p);
                    }
                    break;
                case 7:
                    if (taskMessageBean.isHasRead() == 1) {
                        task_item_status_img.setImageResource(R.mipmap.remind_yellow);
                    } else {
                        task_item_status_img.setImageResource(R.mipmap.remind_yellow_p);
                    }
                    break;
                case 8:
                    if (taskMessageBean.isHasRead() == 1) {
                        task_item_status_img.setImageResource(R.mipmap.remind_green);
                    } else {
                        task_item_status_img.setImageResource(R.mipmap.remind_green_p);
                    }
                    break;
            }
            content.setText(taskMessageBean.getContent());
        }
    }

    /**
     * Appends in place to the held list, so the caller's original list grows too, then tells the
     * list view to redraw. Because addAll is used, a null argument throws NullPointerException.
     */
    public void addData(List<TaskMessageBean> taskMessageBeansT){
        taskMessageBeans.addAll(taskMessageBeansT);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list rather than a copy, so editing it without calling notifyDataSetChanged
     * leaves the rows out of date.
     */
    public List<TaskMessageBean> getData(){
        return taskMessageBeans;
    }
}
