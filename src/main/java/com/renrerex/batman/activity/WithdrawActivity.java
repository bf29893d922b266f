/*
 * Shows the settlement screen: the amount available to withdraw, an optional bonus amount, and a
 * paged, pull-to-refresh list of withdraw records. Each reply from the list endpoint also carries
 * the label and URL for the top-right button. nextStart, hasMore and position carry the paging
 * state between requests, and TopRightButtonClick opens the stored URL in a web view.
 */
package com.renrerex.batman.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.renrerex.batman.AppNavigationBaseActivity;
import com.renrerex.batman.R;
import com.renrerex.batman.adapter.WithdrawAdapter;
import com.renrerex.captain.bean.business.WithdrawBean;
import com.renrerex.captain.bean.business.WithdrawItem;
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

public class WithdrawActivity extends AppNavigationBaseActivity
{
	protected final String TAG = WithdrawActivity.class.getSimpleName();
	/**
	 * Paging cursor: 0 requests the first page, and after each reply it is replaced by the
	 * server's value.
	 */
	private int nextStart = 0;
	private int position = 0;
	private boolean hasMore = false;
	private RelativeLayout bonusLayout;
	private XListView xListView;
	private WithdrawAdapter withdrawAdapter;
	private List<WithdrawItem> withdrawItems = new ArrayList<>();
	private TextView cashTv;
	private TextView bonusTv;

	/**
	 * Empty until the first reply sets it, so a tap on the right button before then opens an empty
	 * URL.
	 */
	private String url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		super.setNavigateLeftButtonIsShow(true);
		super.setNavigateRightButtonIsShow(true);
		// Placeholder text; each reply replaces it with the server's label.
		super.setNavigateRightButtonText("说明");
		super.setNavigateRightImageViewIsShow(false);
		super.setNavigateMiddleTitle("结算");
	}

	@Override
	public void setContentView(LinearLayout contentView)
	{
		super.setContentView(contentView);
		View view = View.inflate(this, R.layout.activity_withdraw, null);
		cashTv = (TextView) view.findViewById(R.id.cash_tv);
		bonusTv = (TextView) view.findViewById(R.id.bonus_tv);
		xListView = (XListView) view.findViewById(R.id.cash_list);
		bonusLayout= (RelativeLayout) view.findViewById(R.id.bonus_layout);
		xListView.setVisibility(View.VISIBLE);
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(new XListView.IXListViewListener()
		{
			@Override
			public void onRefresh()
			{
				refresh();
			}

			@Override
			public void onLoadMore()
			{
				if (hasMore)
				{
					// Scroll target for the next page: with 15 records loaded it becomes 15, the
					// first new row.
					position = withdrawItems.size();
					getData();
				}
				else
				{
					SToast.showCenterMedium(WithdrawActivity.this, "没有更多了");
					xListView.stopLoadMore();
				}
			}
		});
		withdrawAdapter = new WithdrawAdapter(this, withdrawItems);
		xListView.setAdapter(withdrawAdapter);
		xListView.start();
		contentView.addView(view);
	}

	/**
	 * Resets the cursor and scroll row so that getData clears the adapter and loads the first page
	 * again.
	 */
	private void refresh()
	{
		xListView.setPullRefreshEnable(true);
		xListView.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
		nextStart = 0;
		withdrawItems = new ArrayList<>();
		position = 0;
		getData();
	}

	/**
	 * Requests one page from nextStart. Each reply sets the header amounts and button data as well
	 * as adding records, so those fields also update on every page.
	 */
	private void getData()
	{
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("next_start", "" + nextStart);
		RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain + "api/v2/crm/withdraw/list", params);
		httpHandler.basicGetString(requestBean, new TypeToken<WithdrawBean>(){}.getType(), new Callback()
		{
			@Override
			public void onSuccess(BaseResult result)
			{
				HideProgressDialog();
				WithdrawBean withdrawBean = (WithdrawBean) result.getData();
				// The bonus row is shown only when the reply says there is a bonus, and is hidden
				// again otherwise.
				if(withdrawBean.isHasBonus()){
					bonusLayout.setVisibility(View.VISIBLE);
					bonusTv.setText(withdrawBean.getAmountOfBonus());
				}else{
					bonusLayout.setVisibility(View.GONE);
				}
				setNavigateRightButtonText(withdrawBean.getHowToLabel());
				url = withdrawBean.getHowToUrl();
				cashTv.setText(withdrawBean.getMoneyToWithdraw());
				hasMore = result.isHasMore();
				// A cursor of 0 means the first page or a refresh, so the adapter's old rows are
				// cleared before this page is added.
				if (nextStart == 0)
				{
					withdrawAdapter.clear();
				}
				// The reply's value string becomes the next cursor; a non-numeric value makes
				// parseInt throw.
				nextStart = Integer.parseInt(result.getValue());
				List<WithdrawItem> withdrawItemList = withdrawBean.getWithdrawItems();
				withdrawItems.addAll(withdrawItemList);
				withdrawAdapter.addData(withdrawItemList);
				// Keeps the first newly loaded record in view after a load-more, or the top row
				// after a refresh.
				xListView.setSelection(position);
				xListView.stopLoadMore();
				xListView.stopRefresh();
			}

			@Override
			public void onFail(String msg)
			{
				HideProgressDialog();
				xListView.stopLoadMore();
				xListView.stopRefresh();
				SToast.showBottomShort(WithdrawActivity.this, msg);
			}
		});
	}
	@Override
	public void TopRightButtonClick(View v) {
		Intent intent = new Intent(this, ScanWebViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("type", "url");
		bundle.putString("url", url);
		bundle.putString("title", "提现说明");
		intent.putExtras(bundle);
		this.startActivity(intent);
	}
}
