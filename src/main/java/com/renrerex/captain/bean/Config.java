/*
 * Gson model of the app configuration, read as one JSON object. It holds URLs, contact numbers,
 * version and update data, feature flags, label and career lists, icons and nested
 * customer-service info. Every field carries @Expose, and most carry @SerializedName, so Gson
 * fills them from snake_case keys. Fields sit beside their accessors in no fixed order, and
 * declaration order has no effect on parsing. Getters and setters pass references straight
 * through, so a list or map returned here is the same object the config holds.
 */
package com.renrerex.captain.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renrerex.captain.bean.store.StoreTagItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 配置
 */
public class Config {

    @Expose
    @SerializedName("bd_mobile_number")
    private String bdMobile;// bd电话

    /**
     * 0 when the key is missing from the JSON.
     */
    @Expose
    @SerializedName("latest_version_code")
    private int latestVersionCode;// 版本号

    @Expose
    @SerializedName("base_image_domain")
    private String baseImageDomain;// 基础图片域名

    @Expose
    private String RESERVED_SHARING;// 分享码

    /**
     * Primitive int, so an absent key yields 0 rather than null.
     */
    @Expose
    private int INVITE_CODE;// 统计分享结果用的编号

    @Expose
    private String SELLER_CARD_TITLE;// 商家名片标题

    @Expose
    @SerializedName("how_get_score_url")
    private String howGetScoreUrl;// 获取积分的方式页面

    @Expose
    @SerializedName("weal_empty_image")
    private String wealEmptyImage;// 福利为空时的图片

    /**
     * Parsed as a string-to-string map; a missing key leaves the field null.
     */
    @Expose
    @SerializedName("qrcode_request_collections")
    private HashMap<String, String> qrcodeRequestCollections;


    @Expose
    @SerializedName("help_page_url")
    private String helpPageUrl;


    @Expose
    @SerializedName("score_rule_page_url")
    private String scoreRulePageUrl;// 积分规则说明

    @Expose
    @SerializedName("user_careers_collection")
    private List<KeyValueBean> userCareersCollection;// 职业


    /**
     * Primitive boolean, so an absent key reads as false.
     */
    @Expose
    @SerializedName("enable_test_search_ui")
    private boolean enableTestSearchUi;// 开启搜索界面


    @Expose
    @SerializedName("business_license_flg")
    private boolean businessLicenseFlg;

    /**
     * Filled from term_of_service_url rather than from a key named after the field, so search the
     * JSON by the annotation value.
     */
    @Expose
    @SerializedName("term_of_service_url")
    private String webUrl;

    /**
     * Boxed Boolean, unlike the primitive flags above, so it stays null when the key is absent.
     * Unboxing it without a null check throws NullPointerException; storeTagAgentRequired behaves
     * the same way.
     */
    @Expose
    @SerializedName("store_category_agent_required")
    private Boolean storeCategoryAgentRequired;


    public HashMap<String, String> getCdnImageRule() {
        return cdnImageRule;
    }

    public void setCdnImageRule(HashMap<String, String> cdnImageRule) {
        this.cdnImageRule = cdnImageRule;
    }

    /**
     * Declared after its accessors; field order affects neither Gson nor the accessors.
     */
    @Expose
    @SerializedName("cdn_image_rule")
    private HashMap<String,String> cdnImageRule;

    public String getRESERVED_SHARING() {
        return RESERVED_SHARING;
    }

    public void setRESERVED_SHARING(String rESERVED_SHARING) {
        RESERVED_SHARING = rESERVED_SHARING;
    }

    public int getINVITE_CODE() {
        return INVITE_CODE;
    }

    public void setINVITE_CODE(int iNVITE_CODE) {
        INVITE_CODE = iNVITE_CODE;
    }

    public String getSELLER_CARD_TITLE() {
        return SELLER_CARD_TITLE;
    }

    public void setSELLER_CARD_TITLE(String sELLER_CARD_TITLE) {
        SELLER_CARD_TITLE = sELLER_CARD_TITLE;
    }

    public String getWealEmptyImage() {
        return wealEmptyImage;
    }

    public void setWealEmptyImage(String wealEmptyImage) {
        this.wealEmptyImage = wealEmptyImage;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    /**
     * Kept as a String, so callers must parse it themselves and handle null or non-numeric values.
     */
    @Expose
    @SerializedName("fixed_label_length")
    private String fixedLabelLength;//  商户标签长度

    public String getFixedLabelLength() {
        return fixedLabelLength;
    }

    public void setFixedLabelLength(String mFixedLabelLength) {
        this.fixedLabelLength = mFixedLabelLength;
    }

    public ArrayList<StoreTagItem> getFixedLabelArray() {
        return fixedLabelArray;
    }

    public void setFixedLabelArray(ArrayList<StoreTagItem> fixedLabelArray) {
        this.fixedLabelArray = fixedLabelArray;
    }

    /**
     * Each array element is parsed into a StoreTagItem, and the declared ArrayList type is what
     * Gson builds.
     */
    @Expose
    @SerializedName("fixed_label_array")
    private ArrayList<StoreTagItem> fixedLabelArray;// 商户标签列表

    public String getBdMobile() {
        return bdMobile;
    }

    public void setBdMobile(String bdMobile) {
        this.bdMobile = bdMobile;
    }

    public String getHowGetScoreUrl() {
        return howGetScoreUrl;
    }

    public void setHowGetScoreUrl(String howGetScoreUrl) {
        this.howGetScoreUrl = howGetScoreUrl;
    }

    public boolean isEnableTestSearchUi() {
        return enableTestSearchUi;
    }

    public void setEnableTestSearchUi(boolean enableTestSearchUi) {
        this.enableTestSearchUi = enableTestSearchUi;
    }

    public int getLatestVersionCode() {
        return latestVersionCode;
    }

    public void setLatestVersionCode(int latestVersionCode) {
        this.latestVersionCode = latestVersionCode;
    }

    public String getBaseImageDomain() {
        return baseImageDomain;
    }

    public void setBaseImageDomain(String baseImageDomain) {
        this.baseImageDomain = baseImageDomain;
    }

    /**
     * Nested object parsed into CustomerServiceInfo; null when the key is missing.
     */
    @Expose
    @SerializedName("customer_service_info")
    private CustomerServiceInfo customerServiceInfo;

    public CustomerServiceInfo getCustomerServiceInfo() {
        return customerServiceInfo;
    }

    public void setCustomerServiceInfo(CustomerServiceInfo customerServiceInfo) {
        this.customerServiceInfo = customerServiceInfo;
    }

    public Boolean getStoreCategoryAgentRequired() {
        return storeCategoryAgentRequired;
    }

    public void setStoreCategoryAgentRequired(Boolean storeCategoryAgentRequired) {
        this.storeCategoryAgentRequired = storeCategoryAgentRequired;
    }



    public Boolean getStoreTagAgentRequired() {
        return storeTagAgentRequired;
    }

    public void setStoreTagAgentRequired(Boolean storeTagAgentRequired) {
        this.storeTagAgentRequired = storeTagAgentRequired;
    }

    @Expose
    @SerializedName("store_tag_agent_required")
    private Boolean storeTagAgentRequired;

    public List<KeyValueBean> getUserCareersCollection() {
        return userCareersCollection;
    }

    public void setUserCareersCollection(List<KeyValueBean> userCareersCollection) {
        this.userCareersCollection = userCareersCollection;
    }

    public String getHelpPageUrl() {
        return helpPageUrl;
    }

    public void setHelpPageUrl(String helpPageUrl) {
        this.helpPageUrl = helpPageUrl;
    }

    public String getScoreRulePageUrl() {
        return scoreRulePageUrl;
    }

    public void setScoreRulePageUrl(String scoreRulePageUrl) {
        this.scoreRulePageUrl = scoreRulePageUrl;
    }


    /**
     * Returns the held map itself, so changes the caller makes show up in this config.
     */
    public HashMap<String, String> getQrcodeRequestCollections() {
        return qrcodeRequestCollections;
    }

    public void setQrcodeRequestCollections(HashMap<String, String> qrcodeRequestCollections) {
        this.qrcodeRequestCollections = qrcodeRequestCollections;
    }

    public ArrayList<String> getInvalidateVersionList() {
        return invalidateVersionList;
    }

    public void setInvalidateVersionList(ArrayList<String> invalidateVersionList) {
        this.invalidateVersionList = invalidateVersionList;
    }

    /**
     * The key is camelCase invalidateVersion, unlike the snake_case keys around it; versions are
     * kept as strings.
     */
    @Expose
    @SerializedName("invalidateVersion")
    private ArrayList<String> invalidateVersionList;

    @Expose
    @SerializedName("updateMessage")
    private String updateMessage;// 升级说明


    public String getUpdateMessage() {
        return updateMessage;
    }

    public void setUpdateMessage(String updateMessage) {
        this.updateMessage = updateMessage;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    @Expose
    @SerializedName("update_url")
    private String updateUrl;// 升级地址



    /**
     * Icons keep the order of the JSON array.
     */
    @Expose
    @SerializedName("nav_icons")
    private List<NavIcon> navIcons;


    public List<NavIcon> getNavIcons() {
        return navIcons;
    }

    public void setNavIcons(List<NavIcon> navIcons) {
        this.navIcons = navIcons;
    }

    public boolean isBusinessLicenseFlg() {
        return businessLicenseFlg;
    }

    public void setBusinessLicenseFlg(boolean businessLicenseFlg) {
        this.businessLicenseFlg = businessLicenseFlg;
    }


}
