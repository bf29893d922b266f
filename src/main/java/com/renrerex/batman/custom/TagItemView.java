/*
 * Lets the user edit one category of store tags in three TagGroups: an editable group holding the
 * current tag list, and two groups showing a required set and an optional set that can be toggled
 * by tapping. The tags list and storeTagItem stay null until setAllGridViewData runs, so it must
 * be called before any tag change, click or getter that needs them. Adding, deleting or tapping a
 * tag updates tags together with selectMustTags or selectMoreTags. setBackColor then highlights
 * the chosen entries in the matching set group. The tag-editing group's listeners route typed
 * additions and deletions through the same select and list logic as the click listeners.
 */
package com.renrerex.batman.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrerex.batman.R;
import com.renrerex.batman.utils.GlobalData;
import com.renrerex.captain.bean.store.StoreTagItem;
import com.renrerex.captain.custom.SToast;
import com.renrerex.captain.view.TagGroup;

import java.util.ArrayList;
import java.util.List;

public class TagItemView extends RelativeLayout {
    private RelativeLayout requiredLayout, moreLayout;
    private TextView tvTitle, tvNoticeTag;
    private TagGroup tagCloudLinkView, allRequiredTagView, allMoreTagView;
    private Context context;
    private List<String> selectMoreTags, selectMustTags, tags;
    private StoreTagItem storeTagItem;
    /**
     * True while select handles a tag typed into the editable group, so the list is not pushed
     * back into that group. Click handlers reset it to false.
     */
    private boolean isAdd = false;

    public TagItemView(Context context) {
        this(context, null);
    }

    public TagItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagItemView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is attached to this view before any findViewById call, because every lookup
        // below depends on it.
        LayoutInflater.from(context).inflate(R.layout.tag_item_layout, this, true);

        this.context = context;
        tvTitle = (TextView) findViewById(R.id.title);
        tagCloudLinkView = (TagGroup) findViewById(R.id.tag_view);

        selectMoreTags = new ArrayList<>();
        selectMustTags = new ArrayList<>();

        allRequiredTagView = (TagGroup) findViewById(R.id.all_required_tag_view);
        allMoreTagView = (TagGroup) findViewById(R.id.all_more_tag_view);
        requiredLayout = (RelativeLayout) findViewById(R.id.required_layout);
        moreLayout = (RelativeLayout) findViewById(R.id.more_layout);
        tvNoticeTag = (TextView) findViewById(R.id.tv_notice_tag);

        // The maximum tag length comes from the global config string. A non-numeric value makes
        // parseInt throw and the constructor fail.
        tagCloudLinkView.setTagMaxLength(Integer.parseInt(GlobalData.config.getFixedLabelLength()));
        //标签内容超出的提示
        tagCloudLinkView.setOnAddTagTextChangeListener(new TagGroup.OnAddTagTextChangeListener() {
            @Override
            public void outOfLength() {
                SToast.showCenterMedium(context, "标签最多不要超过" + GlobalData.config.getFixedLabelLength() + "个字符哦");
            }
        });
        //增加标签的时候
        tagCloudLinkView.setOnTagChangeListener(new TagGroup.OnTagChangeListener() {
            @Override
            public void onAppend(TagGroup tagGroup, String tag) {
                // A typed tag already in tags is rejected with a toast and changes no selection.
                if (checkAddTagExist(tag))
                    SToast.showCenterMedium(context, "标签已存在");
                else {
                    isAdd = true;
                    // A typed tag that equals an entry of the must set counts as required and is
                    // subject to the maximum count. Any other typed tag goes to the optional
                    // selection.
                    if(checkMustExist(tag)){
                        select(tag,true);
                    }else {
                        select(tag,false);
                    }
                }
            }

            @Override
            public void onDelete(TagGroup tagGroup, String tag) {
                // The tag is removed from the required selection first, and from the optional
                // selection only if it was not required. delFlg then picks which group's highlight
                // is refreshed. A tag in neither list refreshes the optional group.
                tags.remove(tag);

                boolean delFlg = false;

                for (int i = 0; i < selectMustTags.size(); i++) {
                    if (selectMustTags.get(i).equals(tag)) {
                        selectMustTags.remove(tag);
                        delFlg = true;
                        break;
                    }
                }
                if (!delFlg) {
                    for (int i = 0; i < selectMoreTags.size(); i++) {
                        if (selectMoreTags.get(i).equals(tag)) {
                            selectMoreTags.remove(tag);
                            break;
                        }
                    }
                }
                setBackColor(delFlg);
            }
        });
        allRequiredTagView.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                // Taps on a set group toggle that tag. With isAdd false, select also pushes the
                // updated list into the editable group.
                isAdd = false;
                select(tag, true);
            }
        });
        allMoreTagView.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                isAdd = false;
                select(tag, false);
            }
        });
    }

    /**
     * Toggles a tag: if it is absent from tags, it is added there and to the required or optional
     * selection; if present, it is removed from both. For example, with max 3 and three required
     * tags already selected, a fourth required tap shows the min-max toast and returns unchanged.
     * The minimum is only shown in that message and is not checked here. Removal uses the list
     * named by mustFlg, not the list the tag was added to.
     */
    private void select(String tag, boolean mustFlg) {
        boolean exist = false;
        for (int i = 0; i < tags.size(); i++) {
            if (tag.equals(tags.get(i))) {
                exist = true;
                break;
            }
        }
        if (!exist) {
            if(mustFlg){
                if(selectMustTags.size() >= storeTagItem.getMax()){
                    SToast.showCenterMedium(context, "必选标签为"+storeTagItem.getMin()+"-"+storeTagItem.getMax()+"个");
                    return;
                }
                selectMustTags.add(tag);
            }else {
                selectMoreTags.add(tag);
            }
            tags.add(tag);
        } else {
            if (mustFlg) {
                selectMustTags.remove(tag);
            } else {
                selectMoreTags.remove(tag);
            }
            tags.remove(tag);
        }
        setBackColor(mustFlg);
        if (!isAdd) {
            setTags(tags);
        }
    }

    /**
     * Replaces the tags reference and shows that list in the editable group. Later calls to select
     * change this same list object.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
        tagCloudLinkView.setTags(tags);
    }

    /**
     * Refreshes highlighting of only one set group. It is skipped when that set is empty.
     */
    private void setBackColor(boolean mustFlg) {
        if (mustFlg) {
            if (storeTagItem.getMustSet().size() > 0) {
                allRequiredTagView.setCheckedTagsBg(storeTagItem.getMustSet(), selectMustTags);
            }
        } else {
            if (storeTagItem.getMultiSet().size() > 0) {
                allMoreTagView.setCheckedTagsBg(storeTagItem.getMultiSet(), selectMoreTags);
            }
        }
    }

    /**
     * Reports whether entry i of tagList appears in tags. An empty tags list gives false.
     */
    private boolean checkTagExist(List<String> tagList, int i) {
        boolean existFlg = false;
        if (tags.size() > 0) {
            for (int j = 0; j < tags.size(); j++) {
                if (tagList.get(i).equals(tags.get(j))) {
                    return true;
                }
            }
        }
        return existFlg;
    }
    private boolean checkMustExist(String tag) {
        boolean existFlg = false;
        if (storeTagItem.getMustSet().size() > 0) {
            for (int j = 0; j < storeTagItem.getMustSet().size(); j++) {
                if (tag.equals(storeTagItem.getMustSet().get(j))) {
                    return true;
                }
            }
        }
        return existFlg;
    }
    private boolean checkAddTagExist(String tag) {
        boolean existFlg = false;
        if (tags.size() > 0) {
            for (int j = 0; j < tags.size(); j++) {
                if (tag.equals(tags.get(j))) {
                    return true;
                }
            }
        }
        return existFlg;
    }


    /**
     * Loads the current tags for this item's type and preselects every set entry already present
     * in them. For example, a must set of A, B and C with tags B and X adds only B to
     * selectMustTags. The selection lists are appended to here and are not cleared first.
     */
    public void setAllGridViewData(StoreTagItem storeTagItem) {
        tags = GlobalData.storeProfile.getStore().getTagsData().get(storeTagItem.getType());
        this.storeTagItem = storeTagItem;
        if (storeTagItem.getMustSet().size() > 0) {
            requiredLayout.setVisibility(VISIBLE);
            tvNoticeTag.setVisibility(VISIBLE);
            for (int i = 0; i < storeTagItem.getMustSet().size(); i++) {
                if (checkTagExist(storeTagItem.getMustSet(), i)) {
                    selectMustTags.add(storeTagItem.getMustSet().get(i));
                }
            }
            setBackColor(true);
        } else {
            requiredLayout.setVisibility(GONE);
        }

        if (storeTagItem.getMultiSet().size() > 0) {
            moreLayout.setVisibility(VISIBLE);
            for (int i = 0; i < storeTagItem.getMultiSet().size(); i++) {
                if (checkTagExist(storeTagItem.getMultiSet(), i)) {
                    selectMoreTags.add(storeTagItem.getMultiSet().get(i));
                }
            }
            setBackColor(false);
        } else {
            moreLayout.setVisibility(GONE);
        }
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTvNoticeTag(String notice) {
        tvNoticeTag.setText(notice);
    }

    /**
     * Returns the live selection list, so callers see later toggles and any change they make
     * affects this view's state.
     */
    public List<String> getMustTags() {
        return selectMustTags;
    }
    public List<String> getTags() {
        return tags;
    }
    public List<String> getMoreTags() {
        return selectMoreTags;
    }

    public StoreTagItem getStoreTagItem(){
        return storeTagItem;
    }
}
