/*
 * Shows a list of evaluations, each with an avatar, user name, time, text clipped to four lines
 * and up to nine pictures in a three-by-three grid. getView recycles rows and hands each
 * Evaluation to a CommentViewHolder. The holder binds the views, starts a GetLinesAsyncTask that
 * later decides whether the see-all button shows, and wires picture taps to ZoomPicActivity.
 * Tapping see-all flips the holder between folded and expanded, then resets the ListView's height
 * to the measured total of all rows. Every bind puts the row back to folded, so a recycled row
 * never keeps an expansion.
 */
package com.renrerex.batman.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renrerex.batman.R;
import com.renrerex.batman.activity.ZoomPicActivity;
import com.renrerex.captain.bean.Evaluation;
import com.renrerex.captain.utils.BitmapUtil;
import com.renrerex.captain.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class PalEvaluationAdapter extends BaseAdapter {

    private Context context;
    /**
     * The ListView whose layout height the see-all handler overwrites on every expand or fold.
     */
    private ListView mListView;
    private List<Evaluation> mList;
    private LayoutInflater mInflater;

    public PalEvaluationAdapter(Context context, ListView listView, List<Evaluation> mList) {
        super();
        this.context = context;
        this.mListView = listView;
        this.mList = mList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the Evaluation at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final Evaluation evaluation = mList.get(i);

        CommentViewHolder holder;
        // A recycled row already carries its holder as the tag, so lookups run only once per
        // inflated view.
        if (view == null) {
            view = mInflater.inflate(R.layout.shop_comment_item, null);
            holder = new CommentViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (CommentViewHolder) view.getTag();
        }
        holder.setView(evaluation);
        return view;
    }

    /**
     * Holds one row's views plus its fold state; a recycled view keeps its holder, which setView
     * rebinds.
     */
    private class CommentViewHolder {
        private SimpleDraweeView headImg;
        private TextView tvUserName;
        private TextView tvTime;
        private TextView tvContent;
        private TableLayout tlPics;
        private ImageView ivSeeAll;

        /**
         * True while the row is expanded; read and flipped only by the see-all click handler.
         */
        private boolean isOpen = false;

        private TableRow[] picRows;
        private SimpleDraweeView[][] sdvPics;

        public CommentViewHolder(View view) {
            headImg = (SimpleDraweeView) view.findViewById(R.id.sdv_user_head_img);
            tvUserName = (TextView) view.findViewById(R.id.tv_username);
            tvTime = (TextView) view.findViewById(R.id.tv_comment_time);
            tvContent = (TextView) view.findViewById(R.id.tv_comment_content);
            tlPics = (TableLayout) view.findViewById(R.id.tl_pics);
            ivSeeAll = (ImageView) view.findViewById(R.id.iv_see_all);

            // The grid is fixed at three rows of three cells, so the tl_pics table must have at
            // most three rows of at most three cells each.
            picRows = new TableRow[3];
            sdvPics = new SimpleDraweeView[3][3];
            for (int i = 0; i < tlPics.getChildCount(); i++) {
                picRows[i] = (TableRow) tlPics.getChildAt(i);
                for (int j = 0; j < picRows[i].getChildCount(); j++) {
                    sdvPics[i][j] = (SimpleDraweeView) picRows[i].getChildAt(j);
                }
            }
        }

        public void setView(final Evaluation evaluation) {
            final ArrayList<String> picUrls = evaluation.picUrls;

            BitmapUtil.setImage(headImg, evaluation.picAvatar, "");
            tvUserName.setText(evaluation.userName);
            tvTime.setText(DateUtils.formatDisplayTime(evaluation.createTime, "yyyy-MM-dd HH:mm:ss"));
            tvContent.setText(evaluation.content);

            // Only onPostExecute does work, and it runs on the UI thread after this bind returns,
            // so the line count is read later than the text is set.
            new GetLinesAsyncTask().execute();

            // Only the first picture row is shown here, and only when there are pictures. Rows 1 and
            // 2 appear only when the see-all button expands the item, so a bound row starts
            // collapsed.
            picRows[0].setVisibility(picUrls.size() > 0 ? View.VISIBLE : View.GONE);
            picRows[1].setVisibility(View.GONE);
            picRows[2].setVisibility(View.GONE);
            isOpen = false;
            ivSeeAll.setImageResource(R.mipmap.see_all);
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    // Cell (i, j) shows picture i*3+j. With 5 pictures, row 0 holds pictures 0 to
                    // 2, row 1 holds 3 and 4, and cell (1, 2), index 5, is emptied.
                    if (i * 3 + j < picUrls.size()) {
                        BitmapUtil.setImage(sdvPics[i][j], picUrls.get(i*3+j), "");

                        // A final copy of the index for the listener; the loop variables cannot be
                        // captured.
                        final int index = i * 3 + j;
                        sdvPics[i][j].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, ZoomPicActivity.class);
                                Bundle bundle = new Bundle();
                                // The viewer gets the evaluation's full URL list and the index of
                                // the tapped picture.
                                bundle.putStringArrayList("picurls", picUrls);
                                bundle.putInt("index", index);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                                ((Activity) context).overridePendingTransition(R.anim.zoom_in, R.anim.hide_out);
                            }
                        });
                    } else {
                        // Cells past the last picture are emptied and open nothing.
                        BitmapUtil.setImage(sdvPics[i][j], null, "");
                        sdvPics[i][j].setOnClickListener(null);
                    }

                }
            }

            ivSeeAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Re-read from the evaluation this listener was created for, shadowing the
                    // outer list.
                    ArrayList<String> picUrls = evaluation.picUrls;
                    switch (view.getId()) {
                        case R.id.iv_see_all:
                            if (isOpen) {
                                ivSeeAll.setImageResource(R.mipmap.see_all);

                                picRows[1].setVisibility(View.GONE);
                                picRows[2].setVisibility(View.GONE);

                                tvContent.setMaxLines(4);
                                isOpen = !isOpen;

                                // 设置listview的高度
                                int totalHeight = 0;
                                // Each row is built by a fresh call to getView with no recycled
                                // view, so it is inflated and bound through setView and starts
                                // folded.
                                for (int i = 0; i < mListView.getCount(); i++) {
                                    View listItem = getView(i, null, mListView);
                                    listItem.measure(0, 0);

                                    View mTableLayout = listItem.findViewById(R.id.tl_pics);
                                    mTableLayout.measure(0, 0);
                                    totalHeight += listItem.getMeasuredHeight();
                                }
                                ViewGroup.LayoutParams params = mListView.getLayoutParams();
                                // Rows are summed, then one divider per gap plus 120 is added.
                                // Three rows of 200 with a divider of 2 give 600 + 4 + 120 = 724.
                                params.height = totalHeight + (mListView.getDividerHeight() * (getCount() - 1)) + 120;
                                mListView.setLayoutParams(params);

                                // Leaves the handler after folding; the expand branch instead
                                // falls through to the default break.
                                return ;
                            } else {
                                ivSeeAll.setImageResource(R.mipmap.fold_up);

                                // Row 1 opens for more than 3 pictures and row 2 for more than 6.
                                // With 5 pictures, only row 1 opens.
                                if (picUrls.size() > 3) {
                                    picRows[1].setVisibility(View.VISIBLE);
                                    if (picUrls.size() > 6) {
                                        picRows[2].setVisibility(View.VISIBLE);
                                    }
                                }
                                tvContent.setMaxLines(Integer.MAX_VALUE);
                                isOpen = !isOpen;

                                // 设置listview的高度
                                int totalHeight = 0;
                                // Same height pass as in the fold branch, without the extra
                                // measure of the picture table.
                                for (int i = 0; i < mListView.getCount(); i++) {
                                    View listItem = getView(i, null, mListView);
                                    listItem.measure(0, 0);
                                    totalHeight += listItem.getMeasuredHeight();
                                }
                                ViewGroup.LayoutParams params = mListView.getLayoutParams();
                                params.height = totalHeight + (mListView.getDividerHeight() * (getCount() - 1)) + 120;
                                mListView.setLayoutParams(params);
                            }

                        default:
                            break;
                    }
                }
            });
        }

        /**
         * Has an empty background step and uses onPostExecute only to run the line check after the
         * bind.
         */
        private class GetLinesAsyncTask extends AsyncTask<Void, Void, Void> {

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                int lineCount = tvContent.getLineCount();

                // See-all shows only when the text runs past four lines. For example, 6 lines show
                // it and 4 lines hide it; the text is then clipped to four lines.
                ivSeeAll.setVisibility(lineCount <= 4 ? View.GONE : View.VISIBLE);
                tvContent.setMaxLines(4);
            }

            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

        }

    }
}
