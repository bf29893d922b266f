/*
 * Shows the user's published sharing history in an XListView with pull-to-refresh and load-more,
 * paging through the server with a cursor. The cursor lives in carry and is sent as "next_start".
 * After each page, carry is replaced with the server's value. initView wires the list listeners
 * and the adapter. getData fetches one page and either replaces or appends rows, depending on
 * whether carry is "0" when the response arrives. shareBeans is kept in step with the adapter, so
 * clicked positions can index into it. Deletes go to the server first and drop the row locally
 * only on success.
 */
package com.renrerex.batman.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.renrerex.batman.AppNavigationBaseActivity;
import com.renrerex.batman.R;
import com.renrerex.batman.adapter.ShareListAdapter;
import com.renrerex.batman.utils.GlobalData;
import com.renrerex.captain.bean.Sharing;
import com.renrerex.captain.custom.MyDialog;
import com.renrerex.captain.custom.SToast;
import com.renrerex.captain.custom.listview.XListView;
import com.renrerex.captain.custom.pedant.SweetAlert.SweetAlertDialog;
import com.renrerex.captain.custom.pedant.SweetAlert.SweetInfoBean;
import com.renrerex.captain.http.RequestBean;
import com.renrerex.captain.http.impl.Callback;
import com.renrerex.captain.http.result.BaseResult;
import com.renrerex.captain.http.util.HttpUtils;
import com.renrerex.captain.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 发布的历史信息
 */
public class ShareListActivity extends AppNavigationBaseActivity {

    /**
     * Tag for every request this screen sends, so onStop can cancel all of them in one call.
     */
    protected final String TAG = ShareListActivity.class.getSimpleName();
    private XListView listview;
    private ShareListAdapter shareListAdapter;
    private List<Sharing> shareBeans;
    /**
     * Cursor value that means "first page"; getData treats a carry equal to "0" as a full reload.
     */
    private String FIRSTLOAD = "0";
    /**
     * Paging cursor sent as next_start; after each successful load it is overwritten with
     * result.getValue().
     */
    private String carry = FIRSTLOAD;
    /**
     * Server's hasMore flag from the last page; when false, onLoadMore shows a toast instead of
     * requesting.
     */
    private boolean hasMore = true;
    /**
     * Row index to scroll to after a load: 0 on refresh, or the old row count on load-more, so
     * with 20 rows loaded the list is set to position 20.
     */
    private int position = 0;

    /**
     * requestWindowFeature must run before any content is attached to the window, so it comes
     * before super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        /****设置头部导航条****/
        super.setNavigateLeftButtonIsShow(true);
        super.setNavigateRightButtonIsShow(false);
        super.setNavigateRightImageViewIsShow(false);
        super.setNavigateMiddleTitle("发布历史");
    }

    /**
     * Inflates the list layout into the base activity's container. shareBeans is created before
     * initView so the adapter receives a non-null list.
     */
    @Override
    public void setContentView(LinearLayout contentView) {
        View childView = View.inflate(this, R.layout.activity_share_list, null);
        shareBeans = new ArrayList<Sharing>();
        initView(childView);
        contentView.addView(childView);
    }

    private void initView(View childView) {
        listview = (XListView) childView.findViewById(R.id.share_listview);
        listview.setPullRefreshEnable(true);
        listview.setPullLoadEnable(true);
        listview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                listview.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
                // Resetting carry to "0" makes the next successful response clear the adapter and
                // the list before adding rows, instead of appending. Until then the list keeps the
                // rows still shown, so taps and deletes find them.
                position = 0;
                carry = "0";
                // Rebuilds shareBeans as a new ArrayList from the rows the adapter is showing
                // right now.
                shareBeans = new ArrayList<>(shareListAdapter.getData());
                hasMore = true;
                getData();
            }

            @Override
            public void onLoadMore() {
                if (hasMore) {
                    // Remembers where the old rows end so getData can scroll to the first appended
                    // row.
                    position = shareBeans.size();
                    getData();
                } else {
                    // When the server said there is nothing more, no request is sent and the
                    // footer is stopped at once.
                    SToast.showCenterMedium(ShareListActivity.this, "没有更多了");
                    listview.stopLoadMore();
                }
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps while the list is empty; otherwise shareBeans.get would fail.
                if (shareBeans.size() > 0) {
                    Util.changeFlg = false;
                    // Click positions here are one ahead of shareBeans indices, so list position 1
                    // maps to entry 0.
                    Sharing shareBean = shareBeans.get(position - 1);
                    GlobalData.publishFlg = true;
                    Intent intent = new Intent(ShareListActivity.this, ScanWebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "share");
                    bundle.putString("url", shareBean.getUrl());
                    bundle.putString("title", shareBean.getTitle());
                    bundle.putString("detail", shareBean.getDescription());
                    bundle.putString("img_url", shareBean.getPicCover());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                SweetInfoBean sweetInfoBean = new SweetInfoBean();
                sweetInfoBean.setTitleText("警告信息");
                sweetInfoBean.setContentText("确认删除本条信息？\n\r");
                sweetInfoBean.setCancelButtonText("取消");
                sweetInfoBean.setConfirmButtonText("确定");
                sweetInfoBean.setmAlertType(SweetAlertDialog.WARNING_TYPE);
                MyDialog.normalDialog(ShareListActivity.this, sweetInfoBean, new MyDialog.DialogClickListener() {

                    @Override
                    public void onPositiveClick(Object object) {
                        // Uses the same off-by-one mapping as the click handler to pick the row to
                        // delete.
                        deleteShareItem(shareBeans.get(position - 1));
                    }

                    @Override
                    public void onNegativeClick() {
                    }
                });
                // Returning true consumes the long press, so the normal item click does not also
                // fire.
                return true;
            }
        });
        shareListAdapter = new ShareListAdapter(ShareListActivity.this, shareBeans);
        listview.setAdapter(shareListAdapter);
        listview.start();
    }

    /**
     * 删除保存在服务器的分享历史数据
     *
     * @param shareBean
     */
    private void deleteShareItem(final Sharing shareBean) {
        // The progress dialog is hidden in both callbacks, and also in onStop if the request is
        // cancelled.
        ShowProgressDialog();
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", String.valueOf(shareBean.getType()));
        params.put("entity_uuid", shareBean.getUuid());
        RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain
                + "api/v2/sharing/delete", params);
        // Only the type and uuid of the entry are sent; the local lists are untouched until the
        // server confirms.
        httpHandler.basicPostString(requestBean, null, new Callback() {
            @Override
            public void onSuccess(BaseResult result) {
                HideProgressDialog();
                SToast.showCenterMedium(ShareListActivity.this, "删除成功~");
                // The row is removed from both shareBeans and the adapter so that later click
                // positions still line up.
                shareBeans.remove(shareBean);
                shareListAdapter.remove(shareBean);
            }

            @Override
            public void onFail(String msg) {
                HideProgressDialog();
                SToast.showCenterMedium(ShareListActivity.this, msg);
            }
        });
    }

    /**
     * Pairs with onPageEnd in onPause for the "p_sharing_history" analytics page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("p_sharing_history");
    }

    /**
     * Requests one page starting at carry. Callbacks may arrive after further refresh or load-more
     * calls.
     */
    private void getData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("next_start", carry);
        RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain
                + "api/v2/sharing/alllist", params);
        httpHandler.basicGetString(requestBean, new TypeToken<List<Sharing>>(){}.getType(), new Callback() {
            @Override
            public void onSuccess(BaseResult result) {
                List<Sharing> sbList = (List<Sharing>) result.getData();
                // Must be checked before carry is overwritten below; a "0" cursor means this
                // response replaces everything shown.
                if ("0".equals(carry)) {
                    shareListAdapter.clear();
                    shareBeans.clear();
                }
                carry = result.getValue();
                hasMore = result.isHasMore();
                // Appends the same page to both lists so their indices stay equal.
                shareBeans.addAll(sbList);
                shareListAdapter.addData(sbList);
                listview.setSelection(position);
                // Both indicators are stopped whatever triggered the load, since getData serves
                // refresh and load-more alike.
                listview.stopLoadMore();
                listview.stopRefresh();
            }

            @Override
            public void onFail(String msg) {
                // On failure carry and the lists are left as they were, so the next attempt asks
                // for the same page.
                listview.stopLoadMore();
                listview.stopRefresh();
                SToast.showCenterMedium(ShareListActivity.this, msg);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("p_sharing_history");
    }

    @Override
    protected void onStop() {
        super.onStop();
        HideProgressDialog();
        // Drops any unanswered list or delete requests tagged with this screen's TAG.
        reqUtils.cancelPendingRequests(TAG);
    }

}
