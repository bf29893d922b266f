/*
 * Shows the seller's task messages as a paged, pull-to-refresh list and, when a message is tapped,
 * marks it read on the server and then opens a screen chosen by its type. getData loads pages with
 * the nextStart cursor and records hasMore and the scroll position. The item click stores the
 * tapped message's bean, entityId, type and params in fields, which read and toReservationDetail
 * read again later, inside their network callbacks. onActivityResult sends a returned scan string
 * to a screen chosen by its URI scheme and path.
 */
package com.renrerex.batman.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.renrerex.batman.AppNavigationBaseActivity;
import com.renrerex.batman.R;
import com.renrerex.batman.adapter.TaskAdapter;
import com.renrerex.batman.utils.PSchemeOperate;
import com.renrerex.captain.bean.TaskDetailBean;
import com.renrerex.captain.bean.TaskMessageBean;
import com.renrerex.captain.bean.reservation.Reservation;
import com.renrerex.captain.custom.PullDownListView;
import com.renrerex.captain.custom.SToast;
import com.renrerex.captain.custom.listview.XListView;
import com.renrerex.captain.http.RequestBean;
import com.renrerex.captain.http.impl.Callback;
import com.renrerex.captain.http.result.BaseResult;
import com.renrerex.captain.http.util.HttpUtils;
import com.renrerex.captain.utils.UriUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TaskMessageActivity extends AppNavigationBaseActivity implements PullDownListView.OnRefreshListioner
{
	protected final String TAG = TaskMessageActivity.class.getSimpleName();
	private XListView taskListView;
	private List<TaskMessageBean> taskMessageBeans = new ArrayList<>();
	private TaskAdapter taskMessageAdapter;
	private TaskMessageBean taskMessageBean;
	/**
	 * Copied from the tapped message; the navigation helpers read it only after the read reply
	 * arrives, so a second tap before then changes which entity is opened.
	 */
	private int entityId;
	private int type;
	/**
	 * Rebuilt on each tap with task_id; read then adds type before posting it.
	 */
	private HashMap<String, Object> params = new HashMap<>();
	
	private Reservation reservation;
	private Intent intent;
	
	/**
	 * Paging cursor: 0 asks for the first page, and after each successful page it is replaced by
	 * the number the server returns.
	 */
	private int nextStart = 0;
	/**
	 * Row to scroll to once a page lands; load-more sets it to the current count, so with 20 rows
	 * shown the view jumps to row 20, the first new one.
	 */
	private int position = 0;
	private boolean hasMore = false;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Window features must be requested before any content is set, so this call comes before
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		super.setNavigateLeftButtonIsShow(true);
		super.setNavigateRightButtonIsShow(false);
		super.setNavigateRightImageViewIsShow(true);
		super.setNavigateMiddleTitle("任务消息");
	}
	
	@Override
	public void setContentView(LinearLayout contentView)
	{
		View childView = View.inflate(this, R.layout.activity_task_message, null);
		initView(childView);
		contentView.addView(childView);
	}

	/**
	 * Fetches one page from the current cursor and appends it, first clearing the rows when the
	 * cursor is 0; both the pull-down and the pull-up gestures end here.
	 */
	private void getData(){
		ShowProgressDialog();
		// A local map that hides the params field, so the task_id stored by a tap is left alone.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("next_start",""+nextStart);
		RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain + "api/v2/task/task_list",params);
		httpHandler.basicGetString(requestBean, new TypeToken<List<TaskMessageBean>>(){}.getType(), new Callback()
		{
			
			@Override
			public void onSuccess(BaseResult result)
			{
				HideProgressDialog();
				
				List<TaskMessageBean> pageBeans = (List<TaskMessageBean>) result.getData();
				// A cursor of 0 means a refresh or first load, so old rows are dropped before the
				// new page is added.
				if(nextStart==0){
					taskMessageAdapter.clear();
					taskMessageBeans.clear();
				}
				// The reply's value string is the next cursor; a non-numeric value makes parseInt
				// throw.
				nextStart = Integer.parseInt(result.getValue());
				hasMore = result.isHasMore();
				taskMessageBeans.addAll(pageBeans);
				taskMessageAdapter.addData(pageBeans);
				taskListView.setSelection(position);
				
				// Both indicators are stopped because either gesture may have started this
				// request.
				taskListView.stopLoadMore();
				taskListView.stopRefresh();
			}
			
			@Override
			public void onFail(String msg)
			{
				HideProgressDialog();
				taskListView.stopLoadMore();
				taskListView.stopRefresh();
				SToast.showCenterMedium(TaskMessageActivity.this, msg);
			}
		});
	}
	private void initView(View childView)
	{
		taskListView = (XListView) childView.findViewById(R.id.task_listview);
		taskListView.setVisibility(View.VISIBLE);
		taskListView.setPullRefreshEnable(true);
		taskListView.setPullLoadEnable(true);
		taskListView.setXListViewListener(new XListView.IXListViewListener()
		{
			@Override
			public void onRefresh()
			{
				refresh();
			}
			
			@Override
			public void onLoadMore()
			{
				// hasMore comes from the last successful reply; before the first one it is false,
				// so load-more only shows the no-more toast.
				if (hasMore)
				{
					position = taskMessageBeans.size();
					getData();
				}
				else
				{
					SToast.showCenterMedium(TaskMessageActivity.this, "没有更多了");
					taskListView.stopLoadMore();
				}
			}
		});
		taskListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Adapter index is the clicked position minus one, because the list's row
				// positions count one leading row before the data.
				taskMessageBean = taskMessageAdapter.getData().get(position - 1);
				entityId = taskMessageBean.getEntityId();
				type = taskMessageBean.getType();
				params = new HashMap<>();
				params.put("task_id", "" + taskMessageBean.getId());
				read();
			}
		});
		taskMessageAdapter = new TaskAdapter(this, taskMessageBeans);
		taskListView.setAdapter(taskMessageAdapter);
		taskListView.start();
	}
	
	private void refresh()
	{
		// Resets the cursor and scroll row so that getData clears the list and loads the first
		// page again.
		taskListView.setPullRefreshEnable(true);
		taskListView.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
		nextStart = 0;
		taskMessageBeans = new ArrayList<>();
		position = 0;
		getData();
	}
	
	/**
	 * Posts task_id and type to mark the message read, flags the local bean as read, and then
	 * routes by type: 1, 4 and 5 go through a reservation lookup, 2 and 3 open the care or
	 * callback screen, 6 the evaluation list, 7 campaign info, 8 system info, 9 a trade record,
	 * and any other type only marks it read.
	 */
	public void read()
	{
		ShowProgressDialog();
		params.put("type", "" + type);
		RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain + "api/v2/task/seller_read", params);
		httpHandler.basicPostString(requestBean, new TypeToken<TaskDetailBean>(){}.getType(), new Callback()
		{
			@Override
			public void onSuccess(BaseResult result)
			{
				HideProgressDialog();
				TaskDetailBean taskDetailBean = (TaskDetailBean) result.getData();
				// Only the local bean is changed and the adapter is told to redraw, so the read
				// state shows at once without a reload.
				taskMessageBean.setHasRead(1);
				taskMessageAdapter.notifyDataSetChanged();
				switch (type)
				{
					case 1:
						toReservationDetail();
						break;
					case 2:
						// Types 2, 3, 7 and 8 need the detail body, so they do nothing when the
						// reply carries none.
						if(taskDetailBean != null)
							toDetail(taskDetailBean);
						break;
					case 3:
						if(taskDetailBean != null)
							toDetail(taskDetailBean);
						break;
					case 4:
						toReservationDetail();
						break;
					case 5:
						toReservationDetail();
						break;
					case 6:
						evaluationList();
						break;
					case 7:
						if(taskDetailBean != null)
							toCampaignInfo(taskDetailBean);
						break;
					case 8:
						if(taskDetailBean != null)
							toSystemInfo(taskDetailBean);
						break;
					case 9:
						toTradeDetail();
						break;
					default:
						break;
				}
			}
			
			@Override
			public void onFail(String msg)
			{
				HideProgressDialog();
				SToast.showCenterMedium(TaskMessageActivity.this, msg);
			}
		});
	}

	private void toSystemInfo(TaskDetailBean taskDetailBean)
	{
		Intent intent = new Intent(this,SystemInfoActivity.class);
		Bundle b = new Bundle();
		b.putParcelable("task_bean",taskDetailBean);
		intent.putExtras(b);
		startActivity(intent);
	}

	private void toCampaignInfo(TaskDetailBean taskDetailBean)
	{
		Intent intent = new Intent(this,CampaignInfoActivity.class);
		Bundle b = new Bundle();
		b.putParcelable("task_bean",taskDetailBean);
		intent.putExtras(b);
		startActivity(intent);
	}
	
	private void evaluationList(){
		Intent intent = new Intent(this,EvaluationListActivity.class);
		startActivity(intent);
	}
	private void toDetail(TaskDetailBean taskDetailBean)
	{
		intent = new Intent(TaskMessageActivity.this, BirthdayCareOrCallBackActivity.class);
		Bundle b = new Bundle();
		b.putParcelable("task_bean",taskDetailBean);
		// type is passed along so the same screen can tell type 2 from type 3.
		b.putInt("type",type);
		intent.putExtras(b);
		startActivity(intent);
	}
	
	/**
	 * Loads the reservation for entityId, then opens its detail page for types 1 and 5. For type 4
	 * it opens the evaluation form only if the reservation has no review yet, and otherwise shows
	 * a toast.
	 */
	private void toReservationDetail()
	{
		ShowProgressDialog();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("reservation_id", ""+entityId);
		RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain + "api/v2/reservation/v231/detail", params);
		httpHandler.reservationDetailP(requestBean, new Callback()
		{
			@Override
			public void onSuccess(BaseResult result)
			{
				reservation = (Reservation) result.getData();
				if (type == 1|| type== 5)
				{
					intent = new Intent(TaskMessageActivity.this, ReservationDetailActivity.class);
					intent.putExtra("resData", reservation);
					startActivity(intent);
				}
				else if(type == 4)
				{
					if(!reservation.isHasReview())
					{
						intent = new Intent(TaskMessageActivity.this, EvaluateActivity.class);
						intent.putExtra("reservation", reservation);
						startActivity(intent);
					}
					else
					{
						SToast.showCenterMedium(TaskMessageActivity.this,"已评价");
					}
				}
				// The dialog is hidden only after the next screen has been started.
				HideProgressDialog();
			}
			
			@Override
			public void onFail(String msg)
			{
				HideProgressDialog();
				SToast.showCenterMedium(TaskMessageActivity.this, msg);
			}
		});
	}
	
	private void toTradeDetail()
	{
		Intent intent = new Intent(TaskMessageActivity.this,AddComsumptionRecordDialogActivity.class);
		// The next screen receives the fixed type 5 and the entity id as a string.
		intent.putExtra("type",5);
		intent.putExtra("id",String.valueOf(entityId));
		startActivity(intent);
	}
	
	/**
	 * Handles only RESULT_OK. The scan string is checked in order: no scheme, a check-in path
	 * under either of two schemes, the two schemes passed to PSchemeOperate, a web address, and
	 * finally any other text.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (resultCode)
		{
			case RESULT_OK:
				if (data != null)
				{
					Bundle bundle = data.getExtras();
					String result = bundle.getString("result");
					String scheme = UriUtil.getScheme(result);
					String path = UriUtil.getPath(result);
					if (TextUtils.isEmpty(scheme))
					{// 二维码无scheme,跳转显示结果页
						Intent intent = new Intent(this, BlankActivity.class);
						Bundle bundle1 = new Bundle();
						bundle1.putString("result", result);
						intent.putExtras(bundle1);
						this.startActivity(intent);
						return;
					}
					if (("catwoman".equals(scheme) || "blackwidow".equals(scheme))
							&& ("/checkin".equals(path))) {// 销售签到
						String reservation_id = UriUtil.getParameter(result, "reservation_id");
						Intent intent = new Intent(this, CheckInfoActivity.class);
						Bundle bundle1 = new Bundle();
						bundle1.putString("reservation_id", reservation_id);
						intent.putExtras(bundle1);
						this.startActivity(intent);
					}
					else if ("shopal-c".equals(scheme) || "shopal-p".equals(scheme))
					{
						PSchemeOperate.operate(this, result);
					}
					else if (result.startsWith("http") || result.startsWith("https"))
					{// 网址，打开网页
						Intent intent = new Intent(this, ScanWebViewActivity.class);
						Bundle bundle1 = new Bundle();
						bundle1.putString("url",result);
						bundle1.putString("type","url");
						bundle1.putString("title","");
						bundle1.putString("pageName","MainActivity");
						intent.putExtras(bundle1);
						TaskMessageActivity.this.startActivity(intent);
					}
					else
					{// 普通文本，显示结果页
						Intent intent = new Intent(this, BlankActivity.class);
						Bundle bundle1 = new Bundle();
						bundle1.putString("result", result);
						intent.putExtras(bundle1);
						this.startActivity(intent);
					}
				}
				else
				{
					SToast.showCenterMedium(this, "扫码失败");
				}
				break;
		}
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		// Starts and ends the "p_reminder" page timing alongside the session calls for analytics.
		MobclickAgent.onPageStart("p_reminder");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("p_reminder");
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onStop()
	{
		super.onStop();
		HideProgressDialog();
		// Cancels the pending requests tagged with this screen's TAG when it stops, so their
		// replies do not update a hidden list.
		reqUtils.cancelPendingRequests(TAG);
	}
	
	/**
	 * These interface callbacks reuse the current cursor as it is, unlike the XListView listener,
	 * which resets it or checks hasMore first.
	 */
	@Override
	public void onRefresh()
	{
		getData();
	}
	
	@Override
	public void onLoadMore()
	{
		getData();
	}
}
