/*
 * Holds the backend endpoint paths and the logic that picks which server they belong to. Most
 * constants are relative endpoint paths. A static environment value, TEST unless setEnvironment
 * changes it, selects one host string for the API host and, separately, one for the mobile page
 * host. apiHost is filled during class initialization and again on every setEnvironment or
 * resolveApiHost call, so code reading the public field sees the host of the most recent
 * resolution. The page-link helpers rebuild their addresses from the current environment on each
 * call, so they follow the latest setEnvironment.
 */
package com.cyderix.commonlib;

/**
 * 平台统一配置
 */
public class ApiConfig {

    /**
     * The endpoint constants are paths with no leading slash, while appPath ends in one. Letter
     * case differs from path to path and is kept exactly as each constant spells it.
     */
    public static final String carBasicsListUrl = "CarBrand/GetCarBasicsList.api"; // 车源基本配置类
    public static final String cityListUrl = "city/getall.api"; // 城市列表
    /**
     * Unlike its neighbours, this is a key name, not an endpoint path.
     */
    public static final String imRongTokenKey = "im_rong_token";       // IM token key
    public static final String imTokenUrl = "account/gettokenim.api"; // IM token url
    public static final String uploadCarPicUrl = "ucarbasic/uploadpic.api"; // 上传车源图片
    public static final String updateCarStateUrl = "ucarbasic/updateucarstate.api"; // 修改车辆上架下架状态
    public static final String modifyPriceUrl = "ucarbasic/modifyprice.api";
    public static final String appealUrl = "ucarbasic/appeal.api"; // 申诉
    public static final String refreshPayInfoUrl = "ec/GetRefreshPayInfo.api"; // 车源刷新支付信息、汽车列表页状态集合
    public static final String setRefreshUrl = "ec/SetRefresh.api"; // 刷新车辆
    public static final String marketingListUrl = "ec/GetMarketingList.api"; // 营销统计分类
    public static final String viewStatisticsUrl = "ucarbasic/viewstatistics.api"; // 统计墙
    public static final String carFollowAddUrl = "carfollow/add.api";
    public static final String storeQrCodeUrl = "share/storeqrcode.api"; // 码上展业二维码
    public static final String ordersListUrl = "CarsOrder/getlist30.api"; // 余额购套餐 -> 订单信息
    public static final String confirmSoldUrl = "CarsOrder/confirmsold.api";
    public static final String checkOnSaleCarUrl = "share/CheckOnSaleCar.api";  // 检测车源是否存在
    public static final String wbHistoryUrl = "WeiBao/WBHistory.api"; // 微保列表
    public static final String cancelWbShowUrl = "WeiBao/CancelWBShow.api"; // 微保撤消推广
    public static final String wbDeleteUrl = "WeiBao/WBDelete.api"; // 微保删除
    public static final String wbCarInfoUrl = "WeiBao/WBCarInfo.api"; // 微保车辆上下架状态
    public static final String publishWbShowUrl = "WeiBao/PublishWBShow.api"; // 全国微保开始推广
    public static final String wbDetailUrl = "WeiBao/WBDetail.api"; // 微保详情统计
    public static final String existWbUrl = "WeiBao/ExistWB.api"; // 微保车辆上架判断
    public static final String wbQueryUrl = "WeiBao/WBQuery.api"; // 微保基础配配置
    public static final String wbCostInfoUrl = "WeiBao/WBCostInfo.api"; // 微保费用详情
    public static final String sjReadUrl = "SJ/SJRead.api"; // 事件详情
    public static final String gjHistoryUrl = "GJ/GJHistory.api"; // 估价列表
    public static final String gjDetailUrl = "GJ/GJDetail.api"; // 估价配置和报告
    public static final String gjQueryUrl = "GJ/GJQuery.api";
    public static final String signInUrl = "Qiandao/SignIn.api"; // 个人签到
    public static final String signInHistoryUrl = "Qiandao/SignInHistory.api"; // 个人签到列表（红包、积分）
    public static final String signInRewardUrl = "Qiandao/SignInReward.api"; // 个人签到领奖
    public static final String loginInfoUrl = "Account/GetLoginInfo.api"; // 登录次数和车商通知
    public static final String saleRecordsUrl = "UcarBasic/GetSaleRecords.api"; // 卖车记录
    public static final String proCarCountUrl = "Vane/ProCarCount.api"; // vane概览列表，每日精选
    public static final String proListUrl = "Vane/GetProList.api"; // vane概览列表：车型雷达
    public static final String citysUrl = "vane/GetCitys.api"; // vane概览列表：城市搜索列表
    public static final String brandCountRateUrl = "Vane/BrandCountRate.api"; // vane品牌排行
    public static final String countryCountRateUrl = "Vane/CountryCountRate.api"; // vane国别排行
    public static final String levelCountRateUrl = "Vane/LevelCountRate.api"; // vane车型排行
    public static final String priceCountRateUrl = "Vane/PriceCountRate.api"; // vane车价格排行
    public static final String ageCountRateUrl = "Vane/AgeCountRate.api"; // vane车年份排行
    public static final String otherCountRateUrl = "Vane/OtherCountRate.api"; // vane车其他排行
    public static final String albumListUrl = "Album/AlbumList.api"; // 自定义相册列表
    public static final String picListUrl = "Album/PicList.api"; // 相册下图片列表
    public static final String addAlbumUrl = "Album/AddAlbum.api"; // 新建相册
    public static final String uploadAlbumPicUrl = "Album/UploadAlbumPic.api"; // 上传个性相册图片
    public static final String deleteAlbumUrl = "Album/DeleteAlbum.api"; // 删除个性相册
    public static final String addAlbumOkUrl = "Album/AddAlbumOK.api"; // 车源入册
    public static final String renameAlbumUrl = "Album/Rename.api"; // 重命名相册
    public static final String ucarInfoDetailUrl = "UcarBasic/UcarInfoDetail.api"; // 查车源详情
    public static final String memberAssetUrl = "account/GetMemberAssetNew.api"; // 会员资产
    public static final String buyRecordUrl = "report/BuyRecord30.api"; // 余额购套餐记录
    public static final String consumeListUrl = "report/ConsumeList30.api"; // 各种套餐信息
    public static final String imUserListUrl = "im/GetIMUserList.api"; // IM，我的客户 - 全部
    public static final String visitLogCountUrl = "im/OnlyGetVisitLogCount.api"; // 最近访客未读数
    public static final String publish30Url = "ucarbasic/publish30.api"; // 发布
    public static final String carDetailUrl = "ucarbasic/getcardetail.api"; // 车源详情
    public static final String carPriceUrl = "ucarbasic/carprice.api"; // 卖车页车源（车源详情）
    public static final String carInfoUrl = "WeiBao/GetCarInfo.api"; // 车辆基本信息 - 微保所需
    public static final String publishDraftUrl = "ucarbasic/PublishDraft.api"; // 草稿管理
    public static final String canPublishUrl = "UcarBasic/IsCanPublishCarAndDefault.api"; // 判断能否发布车辆
    public static final String canReappealUrl = "UcarBasic/IsCanReappeal.api"; // 判断能否再申诉
    public static final String marketInfoUrl = "ucarbasic/GetMarketInfoByUcar.api"; // 营销详情
    public static final String cancelAdUrl = "ec/CancelAd.api"; // 取消某项营销
    public static final String setMarketUrl = "ec/SetMarket.api"; // 推广车源、营销设置
    public static final String deductionListUrl = "ec/GetDeductionList.api"; // 营销支付、推广支付
    public static final String setTopPayInfoUrl = "ec/GetSetTopPayInfo.api"; // 置顶价格信息
    public static final String setTopUrl = "ec/SetTop.api"; // 置顶推广
    public static final String extendTypayInfoUrl = "ec/GetExtendTpypayInfo.api"; // 展厅
    public static final String shareLogUrl = "share/log.api"; // 用户行为
    public static final String sjQueryUrl = "SJ/SJQuery.api"; // 事件首页运营配置和列表
    public static final String sjOperationUrl = "SJ/operation.api"; // 事件首页运营操作
    public static final String sjMarkUrl = "SJ/mark.api"; // 事件标记
    public static final String sjDetailUrl = "SJ/SJDetail.api"; // 事件列表
    public static final String sjOptionsUrl = "SJ/SJOptions.api"; // 事件操作项
    public static final String sjQueryCountUrl = "SJ/SJQueryCount.api"; // 事件首页运营标记

    // 参数key
    public static final String clientId = "YOUR_CLIENT_ID";

    /**
     * Unlike the other endpoint paths, this one already begins with the maichetong segment, which
     * is the same segment that appPath ends with.
     */
    public static final String hotFixUrl = "maichetong/Account/AHotFix.api"; // 热修复
    public static final String linkmanEditUrl = "linkman/edit.api"; // 门店信息 - 保存
    public static final String modifyFieldUrl = "account/ModifyFiled.api"; // 更新个人信息 署名、职务、微信号
    public static final String onSaleBrandUrl = "CarBrand/GetOnSaleBrand.api"; // 获取所有在售品牌
    public static final String onSaleSeriesUrl = "CarBrand/GetOnSaleSeries.api"; // 根据车商Id获取品牌下的所有车系
    public static final String noteListUrl = "Note/GetNoteList.api";
    /**
     * A full address rather than a relative path. It ends with the id parameter name and an equals
     * sign with no value, so it is only complete once something is appended.
     */
    public static final String createCodeImgUrl = "http://api.example/dealerapp/web/CreateCodeImg.aspx?type=10&id="; // 微信二维码生成
    public static final String adGetUrl = "ad/get.api";  //获取广告首页数据
    public static final String versionGetUrl = "version/get.api";  // 获取版本描述资料
    public static final String loginUrl = "account/Login.api"; // 用户登录
    public static final String linkmanListUrl = "linkman/getlist.api"; // 门店信息 - 领取二维码时判断是否具备资格、名店信息界面获取相关数据
    public static final String shareLinkmanListUrl = "share/LinkmanList.api"; // 获取申请店铺页面数据
    public static final String probromCountUrl = "ucarbasic/GetProbromCount.api"; // 获取属于推广，置顶，在售，全部车的车数量
    public static final String searchCarUrl = "ucarbasic/SearchCar.api"; // 充车页面在订单车辆页面通过左上角搜索图标来进行进行搜索
    public static final String shareCarListUrl = "share/carlist.api"; // 获取素材和可推广车列表
    public static final String shareAdUrl = "share/getsharead.api"; // 详情页获取广告图片
    public static final String shareNewsListUrl = "share/getnewslist.api"; // 获取当前车下的所有素材分享列表
    public static final String newsDeleteUrl = "share/newsdelete.api"; // 根据素材id来进行删除
    public static final String newsOperateUrl = "share/newsoperate.api"; // 根据素材id进行置顶上架下架操作
    public static final String newsCarsListUrl = "share/getnewscarslist.api"; // 根据素材id获取或者创建临时素材下车列表
    public static final String newsEditUcarsUrl = "share/newseditucars.api"; // 对临时素材下多车进行添加删除
    public static final String carTemplateUrl = "share/cartemplate.api"; // 获取分享车辆模板关键字列表（用于字符串替换）
    public static final String linkmanTemplateUrl = "share/linkmantemplate.api"; // 获取分享门店（车）字符串模板
    public static final String storeTemplateUrl = "share/storetemplate.api"; // 获取分享门店模板关键字列表（用于字符串替换）
    public static final String carListNewUrl = "ucarbasic/getcarlistnew.api"; // 获取车源列表
    public static final String onsaleCarListUrl = "ucarbasic/GetOnsaleCarList.api"; // 申请店铺 - 获取某车商下已上架的车辆
    public static final String onsaleCarDetailUrl = "ec/getonsalecardetail.api"; // 车源详情
    public static final String readonlyCarDetailUrl = "ucarbasic/getcarreadonlydetail.api"; // 预览车源
    public static final String brandsUrl = "share/brands.api"; // 品牌列表
    public static final String masterBrandListUrl = "CarBrand/GetMasterBrandList.api"; // 品牌列表
    public static final String serialListUrl = "CarBrand/GetSerialListByBrandId.api"; // 车系列表
    /**
     * Until setEnvironment is called, both resolveApiHost and getMobileHost take their TEST
     * branches.
     */
    private static Environment2 currentEnvironment = Environment2.TEST;  //默认当前环境 测试环境
    /**
     * Read only once, from the api.host system property, when the class initializes, with the
     * literal as the fallback. Setting the property afterwards changes nothing.
     */
    private static String testHost = System.getProperty("api.host", "http://192.168.156.210:10062");  // dev环境

    private static String formalHost = "http://api.example";  // 正式

    private static String emulateHost = "http://203.0.113.10:8003"; // 预发布

    /**
     * Reads the same api.host property as testHost, so one setting overrides both the TEST API
     * host and the TEST mobile host.
     */
    private static String localMobileHost = System.getProperty("api.host", "http://192.168.200.22:8005");
    /**
     * getMobileHost returns this for both FORMAL and EMULATE.
     */
    private static String mobileHost = "http://mobile.example";

    /**
     * Static fields initialize in textual order, so this call must stay below currentEnvironment
     * and the host fields. Moved above them, it would switch on a null environment and throw.
     * resolveApiHost already assigns apiHost itself, and this line stores the same returned value.
     */
    public static String apiHost = resolveApiHost();
    /**
     * getMemberUrl and getSellCarsUrl strip the trailing maichetong segment and its slashes from
     * this prefix.
     */
    private static String appPath = "/dealerapp/maichetong/";

    /**
     * 设置环境
     */
    public static void setEnvironment(Environment2 environment2) {
        // A null argument is stored as is, and the resolveApiHost call that follows then throws
        // NullPointerException from its switch.
        currentEnvironment = environment2;
        // Updates the public apiHost right away; without this call, apiHost keeps the previous
        // environment's host until something else resolves it. getMobileHost needs no refresh
        // because it reads currentEnvironment on every call.
        resolveApiHost();
    }

    /**
     * 根据当前环境决定域名
     */
    public static String resolveApiHost() {
        // Besides returning the host, this writes it into the shared apiHost as a side effect, so
        // every caller, including the page-link helpers, resets apiHost to the current
        // environment.
        switch (currentEnvironment) {
            case FORMAL:
                apiHost = formalHost;
                break;
            case EMULATE:
                apiHost = emulateHost;
                break;
            case TEST:
                apiHost = testHost;
                break;
            // Reached only by an enum constant not listed above, which then gets the test host; a
            // null environment never gets this far because switching on null throws.
            default:
                apiHost = testHost;
                break;
        }
        return apiHost;
    }

    /**
     * 根据当前环境决定移动端域名
     */
    public static String getMobileHost() {
        String tmpUrl;
        // Unlike resolveApiHost, this writes no shared field, only a local value that it returns.
        switch (currentEnvironment) {
            case FORMAL:
                tmpUrl = mobileHost;
                break;
            case EMULATE:
                tmpUrl = mobileHost;
                break;
            case TEST:
                tmpUrl = localMobileHost;
                break;
            default:
                tmpUrl = localMobileHost;
                break;
        }
        return tmpUrl;
    }

    public static String getAppPath() {
        return appPath;
    }

    /**
     * 获取会员专属服务页面链接
     */
    public static String getMemberUrl() {
        // Worked through with host h: the sum is h/dealerapp/maichetong/, removing /maichetong/
        // leaves h/dealerapp, and the append below gives h/dealerapp/member.html.
        String memberUrl = resolveApiHost() + getAppPath();
        // replaceAll treats its pattern as a regular expression, but this one has no special
        // characters and matches literally. It removes every occurrence, including the trailing
        // slash, which is why the next line adds a slash back.
        memberUrl = memberUrl.replaceAll("/maichetong/", ""); // 去掉route 中的路径
        memberUrl += "/member.html";
        return memberUrl;
    }

    /**
     * 获取验车报告页面链接
     */
    public static String getJianceReportUrl() {
        // Built from the mobile host alone, without appPath, so it follows getMobileHost's
        // environment mapping and leaves apiHost untouched.
        String jianceReportUrl = getMobileHost() + "/Jiance/Jiancebaogao";
        return jianceReportUrl;
    }

    /**
     * 获取只读验车报告页面链接
     */
    public static String getJianceViewOnlyUrl() {
        String jianceViewOnlyUrl = getMobileHost() + "/JianceViewOnly/Jiancebaogao";
        return jianceViewOnlyUrl;
    }

    /**
     * 获取卖车吧页面链接
     */
    public static String getSellCarsUrl() {
        // Built the same way as getMemberUrl, giving h/dealerapp/sellcars.html, and it too resets
        // apiHost through resolveApiHost.
        String sellCarsUrl = resolveApiHost() + getAppPath();
        sellCarsUrl = sellCarsUrl.replaceAll("/maichetong/", ""); // 去掉route 中的路径
        sellCarsUrl += "/sellcars.html";
        return sellCarsUrl;
    }

    /**
     * Both switches in this class map every constant explicitly; a constant added here without a
     * matching case falls to their default branches and uses the test hosts.
     */
    public enum Environment2 {
        TEST, // 测试环境
        EMULATE, // 预发布
        FORMAL  // 正式
    }
}
