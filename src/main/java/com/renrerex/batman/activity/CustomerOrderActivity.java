/*
 * Lists reservations from the reservation_list endpoint in an XListView, filtered by one of four
 * status tabs, with pull-to-refresh and paged loading. Each reload path resets nextStart and the
 * reservations list before it calls getData: first display, every tab click and refresh. The first
 * display and the tabs also write the status into the shared params map, and refresh and load-more
 * reuse it. Load-more keeps the list and offset and appends to them. getData's callback appends
 * the page, stores hasMore and the next offset from the server, and rebuilds the adapter over the
 * whole list. Tapping a row opens the detail screen, and the top-right image opens the calendar
 * screen.
 */
package com.renrerex.batman.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.renrerex.batman.AppNavigationBaseActivity;
import com.renrerex.batman.R;
import com.renrerex.batman.adapter.ReservationAdapter;
import com.renrerex.captain.bean.reservation.Reservation;
import com.renrerex.captain.custom.SToast;
import com.renrerex.captain.custom.listview.XListView;
import com.renrerex.captain.http.RequestBean;
import com.renrerex.captain.http.impl.Callback;
import com.renrerex.captain.http.result.BaseResult;
import com.renrerex.captain.http.util.HttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CustomerOrderActivity extends AppNavigationBaseActivity implements View.OnClickListener {
    protected final String TAG = CustomerOrderActivity.class.getSimpleName();
    /**
     * The four status tabs. The selected tab shows white text on a red background and the others
     * show red text; initData and each onClick case restyle all four together.
     */
    private TextView noSignTv, noSureTv, finishedUnreviewsTv, finishedReviewsTv;
    private XListView orderListview;
    private ReservationAdapter reservationAdapter;

    /**
     * Query parameters kept between requests: status holds the last tab choice, and getData
     * overwrites next_start before every request.
     */
    private HashMap<String, Object> params = new HashMap<>();
    //0 未确定
    //1 未到店
    //2 已完成(未点评)
    //3 已完成(已点评)
    private int type;//订单状态
    private List<Reservation> reservations = new ArrayList<>();//订单集合
    /**
     * Zeroed on each reload, then replaced after every response by the value the server returns in
     * result.getValue(), so load-more continues from where the last page ended.
     */
    private int nextStart = 0;//预约订单获取条数偏移量
    /**
     * Set from each response; while it is false, load-more shows a toast instead of sending a
     * request.
     */
    private boolean hasMore = false; //是否有更多
    /**
     * Row index passed to setSelection once a response arrives: 0 after a refresh, the old list
     * size on load-more. For example, with 20 rows loaded, setSelection(20) is called when the
     * next page comes in.
     */
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate because a window feature has to be requested before any
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        super.setNavigateLeftButtonIsShow(true);
        super.setNavigateRightButtonIsShow(false);
        super.setNavigateRightImageViewIsShow(true);
        super.setNavigateRightImageViewImage(R.mipmap.calendar_pic);
        super.setNavigateMiddleTitle("客户预约");
    }

    @Override
    public void setContentView(LinearLayout contentView) {
        // initView runs before initData because initData restyles the tab views and starts the
        // first request.
        View childView = View.inflate(this, R.layout.activity_customer_order, null);
        initView(childView);
        contentView.addView(childView);
        initData();
    }

    /**
     * Sets the starting state to the no_sure tab with status 0, using the same styling as that
     * tab's onClick case, then fetches the first page from offset 0.
     */
    private void initData() {
        noSignTv.setTextColor(getResources().getColor(R.color.red));
        noSignTv.setBackgroundResource(R.drawable.red_edge_white_bg);
        noSureTv.setTextColor(getResources().getColor(R.color.white));
        noSureTv.setBackgroundResource(R.drawable.circle_left_red_bg);
        finishedUnreviewsTv.setTextColor(getResources().getColor(R.color.red));
        finishedUnreviewsTv.setBackgroundResource(R.drawable.red_edge_white_bg);
        finishedReviewsTv.setTextColor(getResources().getColor(R.color.red));
        finishedReviewsTv.setBackgroundResource(R.drawable.circle_right_white_bg1);
        reservations = new ArrayList<>();
        type = 0;
        reservations = new ArrayList<>();
        nextStart = 0;
        params.put("status", type);
        getData();
    }

    private void initView(View childView) {
        noSignTv = (TextView) childView.findViewById(R.id.no_sign_tv);//未签到
        noSignTv.setOnClickListener(this);
        noSureTv = (TextView) childView.findViewById(R.id.no_sure_tv);//未确认
        noSureTv.setOnClickListener(this);
        finishedUnreviewsTv = (TextView) childView.findViewById(R.id.finished_unreviews_tv);//已完成（未點評）
        finishedUnreviewsTv.setOnClickListener(this);
        finishedReviewsTv = (TextView) childView.findViewById(R.id.finished_reviews_tv);//已完成（已點評）
        finishedReviewsTv.setOnClickListener(this);
        orderListview = (XListView) childView.findViewById(R.id.order_listview);
        // Both pull gestures are enabled; reservationListViewListener handles them.
        orderListview.setPullRefreshEnable(true);
        orderListview.setPullLoadEnable(true);
        orderListview.setOnItemClickListener(new reservationItemClick());
        orderListview.setXListViewListener(new reservationListViewListener());
    }

    /**
     * Opens ReservationDetailActivity with the tapped Reservation under the "resData" key; with an
     * empty list a tap does nothing.
     */
    private class reservationItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            if (reservations.size() > 0) {
                // XListView puts its pull-to-refresh header at position 0, so each data row sits
                // one position later. For example, the first reservation arrives as position 1.
                Reservation reservation = reservations.get(position - 1);
                Intent intent = new Intent(CustomerOrderActivity.this, ReservationDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("resData", reservation);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * 预约列表的下拉刷新和加载更多
     */
    private class reservationListViewListener implements XListView.IXListViewListener {
        @Override
        public void onRefresh() {
            orderListview.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm").format(new Date()));//设置刷新时间
            // Offset, list and scroll position are all reset before the request, so the response
            // rebuilds the list from the first page.
            nextStart = 0;
            reservations = new ArrayList<>();
            position = 0;
            getData();
            orderListview.stopRefresh();
        }

        @Override
        public void onLoadMore() {
            if (hasMore) {
                // Stores the row count from before the load so the list scrolls back near the
                // point where the new rows begin.
                position = reservations.size();
                getData();
            } else {
                SToast.showCenterMedium(CustomerOrderActivity.this, "没有更多了");
            }
            // Hides the footer loader in both branches.
            orderListview.stopLoadMore();//停止加载
        }
    }

    /**
     * Each tab case restyles all four tabs, sets type and the status parameter to the same number,
     * and reloads from offset 0 into a new list.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no_sign_tv: //未签到
                noSignTv.setTextColor(getResources().getColor(R.color.white));
                noSignTv.setBackgroundResource(R.drawable.red_bg);
                noSureTv.setTextColor(getResources().getColor(R.color.red));
                noSureTv.setBackgroundResource(R.drawable.circle_left_white_bg1);
                finishedUnreviewsTv.setTextColor(getResources().getColor(R.color.red));
                finishedUnreviewsTv.setBackgroundResource(R.drawable.red_edge_white_bg);
                finishedReviewsTv.setTextColor(getResources().getColor(R.color.red));
                finishedReviewsTv.setBackgroundResource(R.drawable.circle_right_white_bg1);
                type = 1;
                params.put("status", "1");
                nextStart = 0;
                reservations = new ArrayList<>();
                getData();
                break;
            case R.id.no_sure_tv: //未确认
                noSignTv.setTextColor(getResources().getColor(R.color.red));
                noSignTv.setBackgroundResource(R.drawable.red_edge_white_bg);
                noSureTv.setTextColor(getResources().getColor(R.color.white));
                noSureTv.setBackgroundResource(R.drawable.circle_left_red_bg);
                finishedUnreviewsTv.setTextColor(getResources().getColor(R.color.red));
                finishedUnreviewsTv.setBackgroundResource(R.drawable.red_edge_white_bg);
                finishedReviewsTv.setTextColor(getResources().getColor(R.color.red));
                finishedReviewsTv.setBackgroundResource(R.drawable.circle_right_white_bg1);
                type = 0;
                params.put("status", "0");
                nextStart = 0;
                reservations = new ArrayList<>();
                getData();
                break;
            case R.id.finished_unreviews_tv: //已完成（未點評）
                noSignTv.setTextColor(getResources().getColor(R.color.red));
                noSignTv.setBackgroundResource(R.drawable.red_edge_white_bg);
                noSureTv.setTextColor(getResources().getColor(R.color.red));
                noSureTv.setBackgroundResource(R.drawable.circle_left_white_bg1);
                finishedUnreviewsTv.setTextColor(getResources().getColor(R.color.white));
                finishedUnreviewsTv.setBackgroundResource(R.drawable.red_bg);
                finishedReviewsTv.setTextColor(getResources().getColor(R.color.red));
                finishedReviewsTv.setBackgroundResource(R.drawable.circle_right_white_bg1);
                type = 2;
                params.put("status", "2");
                nextStart = 0;
                reservations = new ArrayList<>();
                getData();
                break;
            case R.id.finished_reviews_tv://已完成（已点评）
                noSignTv.setTextColor(getResources().getColor(R.color.red));
                noSignTv.setBackgroundResource(R.drawable.red_edge_white_bg);
                noSureTv.setTextColor(getResources().getColor(R.color.red));
                noSureTv.setBackgroundResource(R.drawable.circle_left_white_bg1);
                finishedUnreviewsTv.setTextColor(getResources().getColor(R.color.red));
                finishedUnreviewsTv.setBackgroundResource(R.drawable.red_edge_white_bg);
                finishedReviewsTv.setTextColor(getResources().getColor(R.color.white));
                finishedReviewsTv.setBackgroundResource(R.drawable.circle_right_red_bg);
                type = 3;
                params.put("status", "3");
                nextStart = 0;
                reservations = new ArrayList<>();
                getData();
                break;
        }
    }


    /**
     * 获取订单数据
     */
    private void getData() {
        ShowProgressDialog();
        // Only the offset is rewritten here; status stays whatever initData or the last tab put
        // into params.
        params.put("next_start", nextStart + "");
        RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain + "api/v2/reservation/reservation_list", params);
        // The TypeToken tells the HTTP helper to parse the data as List<Reservation>, which the
        // cast in onSuccess depends on.
        httpHandler.basicGetString(requestBean, new TypeToken<List<Reservation>>() {
        }.getType(), new Callback() {
            @Override
            public void onSuccess(BaseResult result) {
                HideProgressDialog();
                List<Reservation> reservationsT = (List<Reservation>) result.getData();
                // An empty page adds no rows, but hasMore and the offset below are still updated.
                if (reservationsT.size() != 0) {
                    reservations.addAll(reservationsT);
                }
                hasMore = result.isHasMore();
                // A new adapter is built over the whole accumulated list on every response and is
                // given the current type.
                reservationAdapter = new ReservationAdapter(CustomerOrderActivity.this, reservations, orderListview, type);
                orderListview.setAdapter(reservationAdapter);
                // The server sends the next offset as a string in the result's value; a
                // non-numeric value would throw NumberFormatException here.
                nextStart = Integer.parseInt(result.getValue());
                orderListview.setSelection(position);
                reservationAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String msg) {
                // The list, offset and hasMore keep their previous values.
                HideProgressDialog();
                SToast.showCenterMedium(CustomerOrderActivity.this, msg);
            }
        });
    }

    @Override
    public void TopRightImgClick(View v) {
        // Reached through the calendar icon set up in onCreate.
        Intent intent=new Intent(this,CalendarActivity.class);
        startActivity(intent);
    }
    //统计页面停留
    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same name, "p_reservation", so that
        // they count as one timed visit.
        MobclickAgent.onPageStart("p_reservation");
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("p_reservation");
        MobclickAgent.onPause(this);
    }
}
