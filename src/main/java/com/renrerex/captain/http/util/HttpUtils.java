/*
 * Holds the app's fixed network settings: host prefixes, a screen-dependent image size suffix, and
 * the relative paths of backend endpoints as string constants. getLatestPicPath reads the shared
 * Util.screenWidth through getScreenType, so its result depends on that width having been set
 * before the call. The endpoint paths carry no host or leading slash, so they can follow a prefix
 * that ends in a slash, such as BaseUrlV2. Nothing here builds full URLs or sends requests.
 */
package com.renrerex.captain.http.util;

import com.renrerex.captain.utils.Util;

public class HttpUtils {

    /**
     * Unlike the endpoint paths, these two hosts are non-final, so any code can reassign them at
     * runtime and later readers see the new value. Domain ends with a slash while BASEIMAGEDOMAIN
     * does not, so a path appended to the image host needs its own leading slash.
     */
    public static String Domain = "https://www.shopapp.example/";
    public static String BASEIMAGEDOMAIN = "https://image.shopapp.example";
    /**
     * Buckets the shared screen width into three density labels: below 600 gives hdpi, 600 to 899
     * gives xhdpi, and 900 and up gives xxhdpi. For example, a width of 1080 yields xxhdpi.
     * Together the three tests cover every int, so the empty initial value is never returned.
     */
    private static String getScreenType() {
        String type = "";
        if (Util.screenWidth < 600) {
            type = "hdpi";
        } else if (Util.screenWidth >= 600 && Util.screenWidth < 900) {
            type = "xhdpi";
        } else if (Util.screenWidth >= 900) {
            type = "xxhdpi";
        }


        return type;
    }

    /**
     * Builds a size suffix starting with "@!" from the density label. For example, width 720 gives
     * xhdpi and the result "@!720x312", while width 400 gives "@!480x210". The two larger sizes
     * share a height of 312; the smallest uses 210.
     */
    public static String getLatestPicPath() {
        String type = "@!";
        switch (getScreenType()) {
            case "hdpi":
                type += "480x210";
                break;
            case "xhdpi":
                type += "720x312";
                break;
            case "xxhdpi":
                type += "1080x312";
                break;
            // Matches the hdpi size, so any unexpected label still gets the smallest variant.
            default:
                type += "480x210";
                break;
        }
        return type;
    }


    /**
     * Account endpoints under user/ cover mobile validation, verification codes, registration,
     * login including third-party bind and unbind, logout, password recovery and profile updates.
     */
    public static final String ValidateMobileV2Api = "user/validate_mobile";
    public static final String SendVerifyCodeV2Api = "user/send_verify_code";
    public static final String ValidateCodeV2Api = "user/validate_code";
    public static final String RegisterV2Api = "user/register";
    public static final String LoginV2Api = "user/login";
    public static final String LoginV2ThirdParty = "user/third_party_login";
    public static final String BindV2ThirdParty = "user/third_party_bind";
    public static final String UnBindV2ThirdParty = "user/third_party_unbind";
    public static final String CGetThirdPartyBindingListV2Api = "user/third_party_binding_list";
    public static final String ChangeBindingMobileV2Api = "user/change_mobile";
    public static final String LogOutV2Api = "user/logout";
    public static final String ForgotPassWordV2Api = "user/forgot_password";
    public static final String SaveDescriptionV2Api = "user/save_description";//更新认证信息
    public static final String CGetProfileV2Api = "user/profile";
    public static final String UpdateProfileV2Api = "user/update_profile";//个人信息
    public static final String AlterScoreV2Api = "user/alter_score";
    public static final String CSetInviteCodeV2Api = "user/set_invite_code";

    public static final String CGetFollowV2Api = "cstore/follow";//关注店铺
    public static final String CGetFollowListV2Api = "user/follow_list";//获取关注店铺列表
    public static final String GetPostInfoV2Api = "cstore/get_post_info";//获取文章详情
    public static final String GetStoreProfileV2Api = "store/store_seller_profile";//获取店铺详情信息
    public static final String GetStoreCardInfoV2Api = "cstore/store_card_info";     //返回店铺详情数据横向角标
    public static final String GetStoreCollectionV2Api = "cstore/store_collection"; //返回店铺详情数据_店铺文章
    public static final String GetExploreV2Api = "cstore/explore";   //获取探索页面所需要的数据
    public static final String GetLatestV2Api = "cstore/new_posts";//获取最新文章数据
    public static final String GetNavigationConfigV2Api = "cstore/get_navigation_config";//获取首页导航
    public static final String GetSearchConfigV2Api = "cstore/get_search_config";     //获取搜索配置信息
    public static final String CFavoriteV2Api = "offering/favorite";    //商品收藏相关api
    public static final String CGetMyListV2Api = "offering/favorite_list";         //我的收藏列表
    public static final String CGetMyHotListV2Api = "offering/top_favorite_list"; // 我的最想要的
    public static final String CGetExplorationsV2Api = "store/exploration";
    /**
     * Paths with the v231 segment sit one level deeper than their siblings, so each full path must
     * be used as written rather than rebuilt from a module and action name.
     */
    public static final String CGetWealCampaignListV2Api = "offering/v231/weal_campaign_list"; //v231
    public static final String CGetReserveStatusV2Api = "reservation/v231/status";         //预约状态
    public static final String CNewReserveV2Api = "reservation/v231/reserve";        //v231
    public static final String CCommitOrderV2Api = "order/commit_order";        //生成订单
    public static final String CGetOrderV2Api = "order/getOrder";        //获取订单
    public static final String CGetMyOrderV2Api = "order/list";        //返回我的订单
    public static final String CCheckOpenListV2Api = "reservation/available_reserve_time"; //返回开放时间列表。
    public static final String CCancelReservationV2Api = "reservation/cancel_res";
    public static final String PGetReservationCalendarListV2Api = "reservation/calendar_list"; // 获取预约日历列表
    public static final String PUpdateReservationApi = "reservation/update_reservation"; // 设置日历（开放／取消）

    /**
     * Offering detail, review and welfare endpoints; the three welfare paths cover the status
     * check, enrolling and the order status.
     */
    public static final String GetOfferingV2Api = "offering/get";
    public static final String CGetEvaluationListV2Api = "reviews/v231/evaluation_list";      //返回所有评论
    public static final String CPublishEvaluationV2Api = "reviews/v231/evaluate";    //发布评论
    public static final String CGetWelfareEnrollStatusV2Api = "welfare/enroll_status";     //是否参加福利活动
    public static final String CWelfareEnrollV2Api = "welfare/enroll";     //参加福利活动
    public static final String CGetWelfareOrderStatusV2Api = "welfare/order_status";     //福利订单状态


    /**
     * Creation and preview endpoints for offerings and campaigns, followed by CRM customer list,
     * filter and create endpoints. The preview paths start with preview/ rather than with the
     * module of the object they show.
     */
    public static final String CreateOfferingV2Api = "offering/save";//创建单品
    public static final String PreviewOfferingV2Api = "preview/offering";//预览单品
    public static final String PreviewCampaignV2Api = "preview/campaign";//预览活动
    public static final String PreviewSingleProductionV2Api = "preview/single_production";//预览单品
    public static final String PCreateCampaignV2Api = "campaign/create";//创建活动——店长
    public static final String PCreateSingleProductionV2Api = "sharing/create_single_production";//创建单品
    public static final String PGetSharingListV2Api = "sharing/alllist";//店长获取所有单品
    public static final String PDeleteSharingV2Api = "sharing/delete";//店长删除单品
    public static final String PGetTagsV2Api = "crm/frequent_tags";//消费者c标签
    public static final String PGetTemplateV2Api = "crm/customer_message_reference";
    public static final String PGetFilteredCrmListV2Api = "crm/customer/filter";//客户列表
    public static final String PGetCrmFilterConfigV2Api = "crm/customer/filter_config";//客户列表筛选条件配置
    public static final String PCreateCrmV2Api = "crm/create_customer";//创建客户


    /**
     * CRM consumption records follow a list, add and remove triple under crm/consumption, next to
     * the customer profile and two task endpoints.
     */
    public static final String PCrmCustomerConsumptionListV2Api = "crm/consumption/list";//消费记录列表
    public static final String PCrmAddConsumptionV2Api = "crm/consumption/add";//添加消费记录
    public static final String PCrmRemoveCustomerConsumptionV2Api = "crm/consumption/remove";//删除消费记录
    public static final String PCrmProfileV2Api = "crm/customer/profile";//crm客户档案
    public static final String PTaskReadV2Api = "task/seller_read"; //定时任务，阅读
    public static final String PTaskSellerCheckV2Api = "task/seller_check"; //定时任务，店长审核

    /**
     * These three constants drop V2 from their names but are still plain relative paths like the
     * rest; nothing in this class ties a name suffix to a different prefix.
     */
    public static final String PCrmIncomeListApi = "crm/income/list"; //crm冻结、可提现
    public static final String PCrmIncomeConfigApi = "crm/income/list/filter/config"; //crm收入列表筛选配置
    public static final String PCrmWithdrawListApi = "crm/withdraw/list"; //crm提现

    /**
     * PAddCustomerByWechatV2Api and PAddCustomerByWechatNewV2Api carry the same comment but point
     * to different paths, so the two are not interchangeable.
     */
    public static final String PSetTagsV2Api = "crm/set_customer_tags";//设置标签
    public static final String PCrmRemoveV2Api = "crm/remove_customer";//删除客户
    public static final String PAddCustomerByWechatV2Api = "crm/customer/update_base_info";//扫码添加新客户
    public static final String PAddCustomerByWechatNewV2Api = "crm/consumption_put";//扫码添加新客户
    public static final String PMsgSendV2Api = "crm/customer_message_sent";
    public static final String PGetTaskListV2Api = "task/task_list";//任务
    public static final String PGetContactInfoApi = "system/contact_info"; // 用于获取联系方式

    /**
     * Reservation handling endpoints cover checkin, confirm, cancel, list and a detail path with
     * the v231 segment. PCancelReservationV2Api (cancel_reservation) differs in path from
     * CCancelReservationV2Api (cancel_res), so they cannot replace each other.
     */
    public static final String PCheckInV2Api = "reservation/checkin";
    public static final String PConfirmReservationV2Api = "reservation/confirm";
    public static final String PCancelReservationV2Api = "reservation/cancel_reservation";
    public static final String PReservationListV2Api = "reservation/reservation_list";
    public static final String PReservationDetailV2Api = "reservation/v231/detail";


    /**
     * Store profile, feature, discount and tag endpoints; the bank account save and detail paths
     * below live one level deeper, under store/bank_account/.
     */
    public static final String PUpdateStoreSellerProfileV2Api = "store/update_store_seller_profile";//店长更改信息
    public static final String PMainCategoryV2Api = "store/main_category"; //获取主要品类列表
    public static final String StoreSaveTagsV2Api = "store/save_tags"; //保存标签
    public static final String UpdateStoreFeatureV2Api = "store/update_store_seller_feature"; //更新经营特色
    public static final String UpdateStoreDiscountV2Api = "store/update_store_seller_discount"; //更新优惠信息

    public static final String BankAccountSaveApi = "store/bank_account/save"; //保存银行账户信息
    public static final String BankAccountDetailApi = "store/bank_account/detail"; //获取银行账户信息
    public static final String PGetStoreSchemeConfig = "store/get_scheme_config"; //获取店铺做活动所需要的标签和数量

    public static final String PGetStoreQrCodeV2Api = "store/get_store_qrcode"; //获取店长二维码
    public static final String PMergeOldCustomerV2Api = "crm/customer/merge_old_customer"; //合并老客户

    public static final String AppInfoLogV2Api = "log/collect_user_app_info";//更新app信息

    /**
     * CONFIG and PCONFIG carry identical comments, so their paths are the only thing that tells
     * them apart.
     */
    public static final String CONFIG = "system/config";//获取系统config
    public static final String PCONFIG = "system/p_config";//获取系统config

    /**
     * City and area pickers read their lists from system/ paths, while the user's chosen city is
     * written back through a user/ path.
     */
    public static final String UploadCityInfo = "user/update_user_city"; // 上传用户城市

    public static final String GetCityListApi = "system/city_list"; // 从后台读取列表，设置定位地址时中的城市列表页城市

    public static final String GetArea = "system/area_picker"; // 从后台读取列表，设置定位地址时中的城市列表页区
    public static final String GetPatch = "system/patch_android";//获取最新的补丁版本


    public static final String PAddReview = "reviews/add_review";//店铺评价


    public static final String GetShareDetailV2Api = "campaign/get_sharing_detail"; //获取分享页所要的按钮信息

    /**
     * ResultOk and TimeOut are static final primitives, so Java inlines their values into every
     * class that reads them; the same holds for the String constants. Changing a value therefore
     * needs those classes rebuilt.
     */
    public static final int ResultOk = 1;
    public static final int TimeOut = 30000;
    public static final String BaseUrl = "api/";
    /**
     * Concatenation of two constants is itself constant, so this is "api/v2/". Followed by
     * LoginV2Api, it reads "api/v2/user/login".
     */
    public static final String BaseUrlV2 = BaseUrl + "v2/";

    /**
     * These are web page paths rather than api/ paths. DownloadURL already holds a query string,
     * so any extra parameters must be joined with & rather than ?.
     */
    public static final String PAYURL = "web/charge";
    public static final String DownloadURL = "cdownload.html?from=groupmessage&isappinstalled=1";

}
