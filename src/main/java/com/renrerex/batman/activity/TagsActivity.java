/*
 * Edits a customer's tags with two linked groups: an editable TagGroup holding the chosen tags,
 * and a multi-select MyTagGroup of frequent tags fetched from the server. Both groups' listeners
 * update the shared tags list. Checking a frequent tag submits it to the editor, and deleting a
 * tag from the editor unchecks the matching frequent tag. The top-right button either returns the
 * tags to the caller as a result, or first posts them for the customer uuid and then returns them.
 */
package com.renrerex.batman.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.renrerex.batman.AppNavigationBaseActivity;
import com.renrerex.batman.R;
import com.renrerex.batman.view.MyTagGroup;
import com.renrerex.captain.bean.customer.LabelValue;
import com.renrerex.captain.custom.SToast;
import com.renrerex.captain.http.RequestBean;
import com.renrerex.captain.http.result.BaseResult;
import com.renrerex.captain.http.util.HttpUtils;
import com.renrerex.captain.utils.L;
import com.renrerex.captain.view.TagGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class TagsActivity extends AppNavigationBaseActivity implements
View.OnClickListener {
	protected final String TAG = TagsActivity.class.getSimpleName();
	private TagGroup editTagGroup;
	private MyTagGroup displayTagGroup;
	/**
	 * Current selection; it starts as the "tags" extra and is updated by both groups' listeners.
	 */
	private List<String> tags = new ArrayList<>();
	private List<String> allTags = new ArrayList<>();
	/**
	 * Display models for allTags, one per tag, with key and label both set to the tag text.
	 */
	private List<LabelValue> labelValueTags = new ArrayList<>();
	private int type = 0;// 0: return tags to the caller, 1: save tags to the server
	private String uuid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		super.setNavigateLeftButtonIsShow(true);
		super.setNavigateRightButtonIsShow(true);
		super.setNavigateRightImageViewIsShow(false);
		super.setNavigateRightButtonText("确定");
		super.setNavigateMiddleTitle("客户标签");
	}

	@Override
	public void setContentView(LinearLayout vg) {
		View view = View.inflate(this, R.layout.activity_tags, null);

		Bundle bundle = getIntent().getExtras();
		tags = bundle
				.getStringArrayList("tags");

		// A missing "tags" extra becomes an empty list, so later loops and the editor work with
		// zero tags.
		if (tags == null) {
			tags = new ArrayList<>();
		}
		type = bundle.getInt("type");
		uuid = bundle.getString("uuid");
		// Views are looked up before the fetch because its callback fills displayTagGroup.
		initView(view);
		getFrequentTags();
		vg.addView(view);
	}

	private void getFrequentTags() {
		ShowProgressDialog();
		HashMap<String, Object> parameter = new HashMap<>();
		RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain
				+ "api/v2/crm/frequent_tags", parameter);

		httpHandler.basicGetString(
				requestBean,
				new TypeToken<List<String>>() {
				}.getType(),
				new com.renrerex.captain.http.impl.Callback() {

					@Override
					public void onSuccess(BaseResult result) {
						// The TypeToken asks the handler for a List of String, which is cast here.
						allTags = (List<String>) result.getData();
						removeDuplicatedTags();
						for (int i = 0; i < allTags.size(); i++) {
							LabelValue labelValue = new LabelValue();
							labelValue.setKeyValue(allTags.get(i));
							labelValue.setLabelText(allTags.get(i));
							labelValueTags.add(labelValue);
						}
						setTags();
						HideProgressDialog();
					}

					@Override
					public void onFail(String msg) {
						HideProgressDialog();
						SToast.showCenterMedium(TagsActivity.this, msg);
					}

				}

				);
	}

	/**
	 * Shows the frequent tags, then checks each one whose label equals a tag already selected;
	 * selected tags with no match stay only in the editor.
	 */
	private void setTags() {
		displayTagGroup.setTags(labelValueTags);
		//选择客户之前已有的标签
		for (int i = 0; i < tags.size(); i++) {
			for (int j = 0; j < displayTagGroup.getChildCount(); j++) {
				MyTagGroup.MyTagView myTagView = (MyTagGroup.MyTagView) displayTagGroup
						.getChildAt(j);
				if (tags.get(i).toString()
						.equals(myTagView.getLabelValue().getLabelText().toString())) {
					myTagView.setIsChecked(true);
				}
			}
		}
	}

	private void initView(View view) {
		editTagGroup = (TagGroup) view.findViewById(R.id.edit_tag_group);
		displayTagGroup = (MyTagGroup) view.findViewById(R.id.display_tag_group);
		displayTagGroup.setTagType(2);
		//设置标签最大长度
		editTagGroup.setTagMaxLength(8);
		editTagGroup.setOnAddTagTextChangeListener(new TagGroup.OnAddTagTextChangeListener() {
			@Override
			public void outOfLength() {
				SToast.showCenterShort(TagsActivity.this, "单个标签最长为8个字符哦！");
			}
		});
		editTagGroup.setOnClickListener(this);
		editTagGroup.setOnTagChangeListener(new TagGroup.OnTagChangeListener() {
			@Override
			public void onAppend(TagGroup tagGroup, String tag) {
				tags.add(tag);
			}

			@Override
			public void onDelete(TagGroup tagGroup, String tag) {
				// Unchecks the frequent tag with the same label so both groups stay in step, then
				// drops the first equal entry from tags.
				for (int i = 0; i < displayTagGroup.getChildCount(); i++) {
					MyTagGroup.MyTagView myTagView = (MyTagGroup.MyTagView) displayTagGroup
							.getChildAt(i);
					if (myTagView.getLabelValue().getLabelText().toString().equals(
							tag.toString())) {
						myTagView.setIsChecked(false);
					}
				}
				tags.remove(tag.toString());
			}
		});
		editTagGroup.setTags(tags);
		displayTagGroup.setMultiEnable(true);
		displayTagGroup.setOnMyTagClickListener(new MyTagGroup.OnMyTagClickListener() {
			@Override
			public void onTagClick(MyTagGroup.MyTagView tag) {
				if (tag.isChecked()) {
					// 当已有标签时,删除或添加标签的时候,要考虑重复的问题
					editTagGroup.submitTag(tag.getLabelValue().getLabelText()
							.toString());

					tags.add(tag.getLabelValue().getLabelText().toString());
				} else {
					editTagGroup.removeTag(tag.getLabelValue().getLabelText()
							.toString());
					tags.remove(tag.getLabelValue().getLabelText().toString());
				}
			}
		});
	}

	/**
	 * Removes later duplicates of each entry and any blank or whitespace-only entries in place,
	 * stepping the index back after each removal so the shifted element is checked. Example: [a,
	 * a, " ", b]: at i=0 the second a goes, leaving [a, " ", b]; at i=1 nothing matches " ", but
	 * it is blank, so it goes and i returns to 0; then i=1 sees b. Result: [a, b].
	 */
	private void removeDuplicatedTags() {
		for (int i = 0; i < allTags.size(); i++) {
			for (int j = i + 1; j < allTags.size(); j++) {
				if (allTags.get(i).equals(allTags.get(j))) {
					allTags.remove(j);
					j--;

				}
			}
			if (TextUtils.isEmpty(allTags.get(i).toString().trim())) {
				allTags.remove(i);
				i--;
			}
		}
	}

	@Override
	public void TopRightButtonClick(View v) {
		// Any other type value leaves the screen open and does nothing.
		if (type == 0) {
			sendTags();
		} else if (type == 1) {
			saveTags();
		}
	}

	private void sendTags() {
		// This intent only carries the result back to the caller; EditCustomerInfoActivity is not
		// started here.
		Intent intent = new Intent(TagsActivity.this,
				EditCustomerInfoActivity.class);
		// Joins tags with commas, then drops the trailing comma: [vip, new] gives "vip,new," and
		// then "vip,new". An empty selection gives "" and skips the delete, which would otherwise
		// hit index -1.
		StringBuffer tag = new StringBuffer();
		tags = editTagGroup.getTagsIncludeInputList();
		for (int i = 0; i < tags.size(); i++) {
			tag.append(tags.get(i) + ",");
		}
		if (!TextUtils.isEmpty(tag)) {
			tag.deleteCharAt(tag.length() - 1);
		}
		intent.putExtra("tag", tag.toString());
		// The cast needs the editor to return an ArrayList.
		intent.putStringArrayListExtra("tags", (ArrayList<String>) tags);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	private void saveTags() {
		ShowProgressDialog();
		HashMap<String, Object> parameter = new HashMap<>();
		parameter.put("uuid", uuid);
		// The typed but unconfirmed tag is saved too, as sendTags returns it.
		tags = editTagGroup.getTagsIncludeInputList();
		// Tags are sent as JSON array text, so [vip] becomes ["vip"], alongside the customer uuid.
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < tags.size(); i++) {
			jsonArray.put(tags.get(i));
		}
		L.e("tags = " + tags.toString());
		parameter.put("tags", jsonArray.toString());
		RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain
				+ "api/v2/crm/set_customer_tags", parameter);

		httpHandler.basicPostString(
				requestBean,
				null,
				new com.renrerex.captain.http.impl.Callback() {
					@Override
					public void onSuccess(BaseResult result) {
						HideProgressDialog();
						SToast.showCenterMedium(TagsActivity.this, "保存成功");
						// After a save, the same tags are also returned to the caller and the
						// screen closes.
						sendTags();
					}
					@Override
					public void onFail(String msg) {
						HideProgressDialog();
						SToast.showCenterMedium(TagsActivity.this, msg);
					}
				}
				);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_tag_group:

			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			// Tapping the editor toggles the soft keyboard.
			inputMethodManager.toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);

			break;
		}
	}
}
