/*
 * Lets the user pick one phone contact and hands it back to the calling screen as an activity
 * result. Contacts are read as a name-to-number map on a pooled background thread and cached in
 * GlobalData. A handler on the main thread then turns the names into pinyin-sorted models, the
 * side letter index and the list adapter. Typing in the search box narrows a second list. A tap
 * looks up the number by name, wraps both in a parcelable CustomData and finishes with RESULT_OK.
 */
package com.renrerex.batman.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.renrerex.batman.AppNavigationBaseActivity;
import com.renrerex.batman.R;
import com.renrerex.batman.adapter.SortAdapter;
import com.renrerex.batman.custom.BladeView;
import com.renrerex.batman.custom.ClearEditText;
import com.renrerex.batman.utils.GlobalData;
import com.renrerex.captain.bean.CustomData;
import com.renrerex.captain.bean.SortModel;
import com.renrerex.captain.utils.CharacterParser;
import com.renrerex.captain.utils.L;
import com.renrerex.captain.utils.PinyinComparator;
import com.renrerex.captain.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 导入联系人的界面
 */

public class ContactsActivity extends AppNavigationBaseActivity {
	protected final String TAG = ContactsActivity.class.getSimpleName();
	private ListView listView;
	private SortAdapter adapter;
	private ClearEditText clearEditText;
	private BladeView bladeView;
	private CharacterParser characterParser;
	/**
	 * Full contact list, rebuilt by initData each time a load completes; it stays null until the
	 * first load has been delivered.
	 */
	private List<SortModel> SourceDateList;
	/**
	 * Keys are shown as contact names and values are returned as the mobile number in
	 * importCusData.
	 */
	private Map<String, String> callRecords = new HashMap<String, String>();
	private PinyinComparator pinyinComparator;
	/**
	 * Static, so the value outlives a single instance; onCreate and initData reset it so that row
	 * taps index the right list.
	 */
	private static boolean isFilter = false;
	private List<SortModel> filterDateList = new ArrayList<SortModel>();
	/**
	 * Also reused as the Message.what value that the load runnable sends, whichever load type ran.
	 */
	private final int LOAD_TYPE = 1;
	private final int REFRESH_TYPE = 2;

	private final int TYPE_FROM_CUSTOMER_LIST = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// 静态的过滤状态不应沿用上一次打开界面时的值
		isFilter = false;
		super.setNavigateLeftButtonIsShow(true);
		super.setNavigateRightButtonIsShow(true);
		super.setNavigateRightImageViewIsShow(false);
		super.setNavigateRightButtonText("刷新");
		super.setNavigateMiddleTitle("联系人");
	}

	@Override
	public void setContentView(LinearLayout contentView) {
		View childView = View.inflate(ContactsActivity.this,
				R.layout.activity_connect, null);
		initView(childView);
		// The dialog stays up until initData hides it after the background load reports back.
		pDialog.show();
		application.cachedThreadPool
				.execute(new LoadContactRunnable(LOAD_TYPE));
		contentView.addView(childView);
	}

	/**
	 * LOAD_TYPE and any unknown type reuse GlobalData.contacts when it holds at least one entry;
	 * an empty cached map counts as no cache. REFRESH_TYPE always rereads the phone and replaces
	 * the cache.
	 */
	private void loadContactData(int type) {
		switch (type) {

		case LOAD_TYPE:
			if (GlobalData.contacts != null && GlobalData.contacts.size() > 0) {
				callRecords = GlobalData.contacts;
			} else {
				callRecords = Util.readPhoneContacts(this);
				GlobalData.contacts = callRecords;
			}
			break;
		case REFRESH_TYPE:
			callRecords = Util.readPhoneContacts(this);
			GlobalData.contacts = callRecords;
			break;
		default:
			if (GlobalData.contacts != null && GlobalData.contacts.size() > 0) {
				callRecords = GlobalData.contacts;
			} else {
				callRecords = Util.readPhoneContacts(this);
				GlobalData.contacts = callRecords;
			}
			break;
		}
	}

	/**
	 * Created as a field on the main thread, so handleMessage, and with it initData, runs on the
	 * UI thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LOAD_TYPE:
				initData();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Copies the map's keys into an array, builds models from them, sorts them A to Z and installs
	 * a new adapter, so every load replaces the whole list.
	 */
	private void initData() {
		pDialog.hide();
		List<String> names = new ArrayList<String>();

		Iterator<String> keys = callRecords.keySet().iterator();
		while (keys.hasNext()) {
			String key = keys.next();
			names.add(key);
		}

		SourceDateList = filledData(names.toArray(new String[0]));

		// 根据a-z进行排序源数据
		Collections.sort(SourceDateList, pinyinComparator);
		setBladeView(SourceDateList);
		adapter = new SortAdapter(ContactsActivity.this, SourceDateList);
		listView.setAdapter(adapter);
		// The rebuilt list is the full one, so row clicks index SourceDateList again.
		isFilter = false;

		// 友盟统计
		MobclickAgent.onEvent(ContactsActivity.this, "ContactImportFinish");
	}

	@Override
	public void TopRightButtonClick(View v) {
		super.TopRightButtonClick(v);
		pDialog.show();
		application.cachedThreadPool
				.execute(new LoadContactRunnable(REFRESH_TYPE));
	}

	private class LoadContactRunnable implements Runnable {
		private int type = REFRESH_TYPE;

		public LoadContactRunnable(int type) {
			this.type = type;
		}

		@Override
		public void run() {
			try {
				loadContactData(type);
			} catch (Exception e) {
				L.e(e.getMessage() + "");
			} finally {
				// Sent in finally, so the dialog is hidden and the list is rebuilt even when
				// reading fails, using whatever callRecords held before.
				handler.sendEmptyMessage(LOAD_TYPE);

			}
		}

	}

	private void initView(View childView) {
		listView = (ListView) childView.findViewById(R.id.country_lvcountry);
		bladeView = (BladeView) childView.findViewById(R.id.bladeview_letter);
		clearEditText = (ClearEditText) childView.findViewById(R.id.filter_edit);

		// 根据输入框输入值的改变来过滤搜索
		clearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s){
			}
		});

		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();

		// 设置右侧拼音定位的字符颜色和大小
		bladeView.setTextColor(getResources()
				.getColor(R.color.name_character_text_color));
		// The letter index's font size, colour and padding are set here once, before any data
		// arrives.
		bladeView.setPaintTextSize(30);

		// 设置右侧拼音定位的垂直填充方式
		bladeView.setVerticalPaddingType(1);

		// 设置右侧触摸监听
		bladeView.setOnItemClickListener(new BladeView.OnItemClickListener() {

			@Override
			public void onItemClick(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					listView.setSelection(position);
				}
			}
		});

		// 对联系人ListView,设置它的单击选中事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i,
					long id) {
				// While a filter is active, row i refers to filterDateList, not to the full list.
				if (isFilter) {
					importCusData(filterDateList.get(i));
				} else {
					SourceDateList.get(i).setSelected(
							!SourceDateList.get(i).isSelected());
					importCusData(SourceDateList.get(i));
				}
			}
		});
	}

	/**
	 * 将数据转换为联系人模型集
	 */
	private List<SortModel> filledData(String[] data) {
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < data.length; i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(data[i]);
			// Each name's first pinyin letter becomes its section. For example, pinyin "zhangsan"
			// gives "Z", while a name whose pinyin is empty or starts with a digit or symbol falls
			// into "#".
			String pinyin = characterParser.getSelling(data[i]);
			String sortString = "#";
			if (pinyin.length() > 0) {
				sortString = pinyin.substring(0, 1).toUpperCase();
			}
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			sortModel.setSelected(false);
			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * 根据输入框中的值来过滤数据并更新listView
	 */
	private void filterData(String filterStr) {
		// An empty query copies every model back into filterDateList, so the adapter shows the
		// full sorted list.
		if (TextUtils.isEmpty(filterStr)) {
			isFilter = false;
			filterDateList.clear();
			for (int i = 0; i < SourceDateList.size(); i++) {
				filterDateList.add(SourceDateList.get(i));
			}
		} else {
			filterDateList.clear();
			isFilter = true;
			for (SortModel sortModel : SourceDateList) {
				String name = sortModel.getName();
				// A contact matches if the raw name contains the query or its pinyin starts with
				// it. For example, "zh" matches pinyin "zhangsan", but "san" matches only through
				// the name. Both checks are case-sensitive.
				if (name.contains(filterStr)
						|| characterParser.getSelling(name)
								.startsWith(filterStr)) {
					filterDateList.add(sortModel);
				}
			}
		}
		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		setBladeView(filterDateList);
		adapter.updateListView(filterDateList);
	}

	/**
	 * 设置BladeView
	 */
	private void setBladeView(List<SortModel> data) {
		// Collects distinct section letters in list order; because the list is sorted first, the
		// index follows that order. An empty list hides the index.
		List<String> mSections = new ArrayList<String>();
		for (int i = 0; i < data.size(); i++) {
			String c = data.get(i).getSortLetters().substring(0, 1)
					.toUpperCase();
			if (!mSections.contains(c)) {
				mSections.add(c);
			}

		}
		if (mSections.size() > 0) {
			bladeView.setText(mSections.toArray(new String[mSections.size()]));
			bladeView.setVisibility(View.VISIBLE);
		} else {
			bladeView.setVisibility(View.GONE);
		}
	}

	/**
	 * 点击联系人时，将联系人信息返回给上一个界面
	 */
	private void importCusData(SortModel data) {
		CustomData customData = new CustomData();
		// The whole map is scanned for an exact name match. If nothing matches, the returned
		// CustomData carries no name or number.
		for (Map.Entry<String, String> entry : callRecords.entrySet()) {
			if (entry.getKey().equals(data.getName())) {
				customData.setCustomerName(entry.getKey());
				customData.setMobile(entry.getValue());
			}
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putParcelable("custom", customData);
		intent.putExtras(bundle);
		// The result goes back to whichever activity started this one for a result, under the key
		// "custom".
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("p_customers");
		MobclickAgent.onResume(ContactsActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismissing here stops the progress dialog from staying attached while the screen is no
		// longer in front.
		pDialog.dismiss();
		MobclickAgent.onPageEnd("p_customers");
		MobclickAgent.onPause(ContactsActivity.this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		HideProgressDialog();
		// Pending requests tagged with this class's simple name are dropped when the screen stops.
		reqUtils.cancelPendingRequests(TAG);// 返回时取消请求。
	}
}
