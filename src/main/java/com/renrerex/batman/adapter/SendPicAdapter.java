/*
 * Shows photos as square thumbnails, each side a third of the display width less 40 px, loaded by
 * UniversalImageLoadTool from a URI that ThumbnailsUtil builds from the photo's two paths, passing
 * image_choose and a RotateImageViewAware given the absolute path.
 */
package com.renrerex.batman.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renrerex.batman.R;
import com.renrerex.captain.bean.PhotoInfo;
import com.renrerex.captain.custom.DragGridView;
import com.renrerex.captain.utils.RotateImageViewAware;
import com.renrerex.captain.utils.ThumbnailsUtil;
import com.renrerex.captain.utils.UniversalImageLoadTool;

import java.util.List;

public class SendPicAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    private List<PhotoInfo> list;
    private WindowManager wm;
    private int width;


    public SendPicAdapter(Context context, List<PhotoInfo> list, DragGridView gridview) {
        super();
        this.context = context;
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Computed once with integer division from the display's width; a 1080 px display gives
        // 1080 / 3 - 40 = 320 px.
        width = wm.getDefaultDisplay().getWidth() / 3 - 40;
    }

    public int getCount() {
        return list.size();
    }

    /**
     * getItem gives null and getItemId 0 for every position, so photos are reached only by
     * position in list.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        CAViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_sendphoto, null);
            holder = new CAViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (CAViewHolder) convertView.getTag();
        }

        holder.setView(list.get(position));

        return convertView;
    }


    private class CAViewHolder {
        public ImageView image;

        public CAViewHolder(View convertView) {
            image = (ImageView) convertView.findViewById(R.id.imageView);
        }

        public void setView(PhotoInfo photoInfo) {
            // The size is reapplied on every bind through the view's existing layout params, so
            // each recycled image stays a square of width pixels.
            ViewGroup.LayoutParams para = image.getLayoutParams();
            para.height = width;
            para.width = width;
            image.setLayoutParams(para);
            UniversalImageLoadTool.display(ThumbnailsUtil.getImageUri(photoInfo.getPathAbsolute(), photoInfo.getPathFile()),
                    new RotateImageViewAware(image, photoInfo.getPathAbsolute()), R.mipmap.image_choose);


        }
    }
}
