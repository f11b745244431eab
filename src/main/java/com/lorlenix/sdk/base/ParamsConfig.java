/*
 * Process-wide store of SDK settings held in mutable static fields: app credentials, package and
 * version values, server endpoint addresses, switches and texts for login, payment, game-centre
 * and ad features, plus device and session data. Fields initialized from
 * AppInfoUtils.getInstance() are read when the class is first loaded, so the first access to any
 * field triggers all those reads in declaration order. The rest start empty, false, 0 or null and
 * are read and written directly with no synchronization. An empty string generally stands for not
 * set, as BaseFragment treats the customer service phone.
 */
package com.lorlenix.sdk.base;

import com.lorlenix.sdk.net.result.ResultInit.ResultInitActionsPopup;
import com.lorlenix.sdk.utils.AppInfoUtils;

import java.util.List;

/**
 * All members are static, so every caller in the process shares one copy of each value.
 */
public class ParamsConfig {
    //渠道包
    public static String WY_APP_ID = "";
    /**
     * Non-final and empty until assigned, so a read before assignment yields an empty string, not
     * null.
     */
    public static String WY_APP_SECRET = "";

    // 经纬度
    public static String wyLatitude;
    /**
     * Unlike most string fields, latitude and longitude have no initializer and stay null until
     * assigned, so readers must check for null.
     */
    public static String wyLongitude;

    /*********************************   平台侧参数 **********************************************/
    public static final String WY_CAMPAIGN_ID = AppInfoUtils.getInstance().getWyCampaignId();
    /**
     * These final values are fixed at class load; later changes inside AppInfoUtils are not seen
     * here.
     */
    public static final String WY_VERSION_ID = AppInfoUtils.getInstance().getWyVersionId();
    public static final String WY_PACKAGE_ID = AppInfoUtils.getInstance().getWyPackageId();
    /**
     * Initialized the same way as the finals above but not final, so it can be overwritten
     * afterwards.
     */
    public static String WY_PACKAGE_EXTEND = AppInfoUtils.getInstance().getPackageExtend();

    public static final String WK_GAME_SDK_VERSION_CODE = AppInfoUtils.getInstance().getWkGameSdkVersionCode();// 最初版本号，服务器协议中必传
    public static final String WK_GAME_SDK_VERSION_CODE_FOR_FILE = AppInfoUtils.getInstance().getWkGameSdkVersionCodeForFile();// 为了和下面版本号区分，使用sdk初始版本号命名文件
    public static final String WK_GAME_SDK_PRIVACY_FOR_FILE = AppInfoUtils.getInstance().getWkGameSdkPrivacyForFile();// 隐私政策在文件存储中定义的key
    public static final String WK_GAME_SDK_AGREEMENT_FOR_FILE = AppInfoUtils.getInstance().getWkGameSdkAgreementForFile();// 用户协议在文件存储中定义的key

    /**
     * Both game version values are held as strings, so numeric comparison needs parsing first.
     */
    public static final String GAME_VERSION_CODE = AppInfoUtils.getInstance().getVersionCode();
    public static final String GAME_VERSION_NAME = AppInfoUtils.getInstance().getVersionName();

    /*********************************   游戏侧参数 **********************************************/

    //游戏侧参数
    public static String sCurrentUid = "";
    /**
     * Session values start empty; code reading them before assignment receives empty strings
     * rather than null.
     */
    public static String sCurrentToken = "";
    public static String sCurrentAccount = "";

    //游戏中心参数
    public static String sCustomerUrlBtn = "";// 客服在线
    /**
     * BaseFragment shows a blank label while this is empty and otherwise formats it into a string
     * resource.
     */
    public static String sCustomerServerPhone = "";// 客服电话
    public static String sCustomerServerQq = "";
    public static boolean sIsCenterDisable = false;// 是否禁用游戏中心
    public static String sH5GameUrl = "";// 客服在线h5地址，如果为空默认使用sCustomerUrl拼接参数
    // 按钮资源
    public static String sIsNewVersionCenter = "";// 是否展示游戏中心新版本
    public static String sCenterH5Url = "";// 游戏中心h5地址
    public static String sIsCenterH5UrlAddToken = "";// 游戏中心h5地址参数是否login_token和uid
    /**
     * The layout and size codes are kept as strings, so callers compare text such as "0" or "1"
     * rather than ints.
     */
    public static String sCenterH5Width = "";// 游戏中心h5地址位置竖向（0:9:16,1:竖屏（图片和文字上下结构）,2:3:4,3:4:5）
    public static String sCenterH5Size = "";// 游戏中心h5地址尺寸（宽高,占原应用宽高的比例;1:占90%,2:占50%）
    /**
     * Example: a value of 0.9 on a 1080-pixel-wide screen gives 972 pixels.
     */
    public static String sCenterH5SizePercent = "";// 游戏中心h5地址尺寸比例0.9,0.5,1 不论屏幕横竖屏都按照宽度百分比
    public static String sCenterImageUrl = "";// 游戏中心主图
    public static String sCenterHideLeftImageUrl = "";// 游戏中心收起左侧图片url
    public static String sCenterHideRightImageUrl = "";// 游戏中心收起右侧图片url
    public static String sCenterRedDotImageUrl = "";// 游戏中心红点图标
    /**
     * Both offsets are plain ints starting at 0, so the red dot sits flush with the right and top
     * edges until values are assigned.
     */
    public static int sCenterRedDotOffsetX = 0;// 游戏中心红点距离右边的距离
    public static int sCenterRedDotOffsetY = 0;// 游戏中心红点距离顶部的距离


    public static String sDeviceId = "";


    /*********************************   接口地址 **********************************************/
    public static String BaseUrlRegister = "";
    /**
     * Every endpoint address starts empty and must be assigned before a request to it can be
     * built.
     */
    public static String BaseUrlLogin = "";
    public static String BaseUrlGuestLogin = "";
    public static String BaseUrlTokenLogin = "";
    public static String BaseUrlMobileLogin = "";
    public static String BaseUrlOneClickLogin = "";
    public static String BaseUrlWxLogin = "";
    public static String BaseUrlBoxLogin = "";
    public static String BaseUrlSmscode = "";
    public static String BaseUrlBindPhone = "";
    public static String BaseUrlCreateOrder = "";
    public static String BaseUrlOrderExtra = "";//第三方订单信息
    public static String BaseUrlCheckOrder = "";
    public static String BaseUrlSendRoleInfo = "";
    public static String BaseUrlRealName = "";
    public static String BaseUrlResetPassword = "";
    public static String BaseUrlChangePassword = "";
    public static String BaseUrlWxBind = "";
    public static String BaseUrlOpenCloseApp = "";
    public static String BaseUrlBoost = "";//游戏加速
    public static String BaseUrlTestReport = "";// 测试报告，用于外平台测试
    public static String BaseUrlAccountRemove = "";//解除绑定
    public static String BaseUrlVivoReport = "";//vivo上传渠道上报接口
    public static String BaseUrlHwReport = "";// 华为渠道上报接口
    /**
     * Stored as a string in kilobytes; parsed, the default 2048 is 2048 × 1024 = 2,097,152 bytes.
     */
    public static String sBoostMaxSize = "2048";// 加速包最大尺寸 kb
    /**
     * Both flags start false and are plain static booleans that other code sets as the state
     * changes.
     */
    public static boolean sIsBoostSend = false;// 是否已经发送
    public static boolean sIsSubscribeConnect = false;// 是否已经链接上订阅系统
    //订阅系统
    public static String BaseUrlSubscribe = "";

    //广告（激励和除此之外的第三方）
    public static String BaseUrlAdView = "";
    //硬币订单
    public static String BaseUrlCoinOrder = "";
    //硬币订单校验
    public static String BaseUrlCoinOrderCheck = "";
    //硬币订单额外参数
    public static String BaseUrlCoinOrderExtra = "";
    //OAID 接口
    public static String BaseUrlOaidReport = "";
    public static String VersionUpdateUrl = "";//版本更新

    // IDFA 接口
    public static String BaseUrlIdReport = "";
    //客服
    public static String BaseUrlGetLbServiceUrl = "";
    public static String BaseUrlGetLbVipServiceUrl = "";


    //版本更新
    public static boolean IsUpdateForce = false;
    /**
     * With IsUpdateForce false by default, the update message and link stay empty until assigned.
     */
    public static String UpdateMessage = "";
    public static String JumpLink = "";


    //启动图（游戏运行快的情况下有用）
    public static String Bangs = "";//默认值：0，状态: 刘海屏：0为不适配 刘海屏：1为适配 刘海屏：2为居中
    /**
     * Orientation holds the codes from its comment as a string, so comparisons are against text
     * such as "1".
     */
    public static String Orientation = "";//默认值：0 ,状态: 所有：0为自适应 所有：1为横屏 所有：2为竖屏
    public static String SplashLink = "";//启动图广告地址

    public static boolean isH5Game = false;//初始化接口判断是否是H5游戏

    //关闭游戏弹窗
    public static boolean IsCloseGame = false;
    /**
     * The message goes with IsCloseGame and stays empty until set.
     */
    public static String IsCloseGameMessage = "";

    //登录前弹窗
    public static boolean IsLoginBeforeDialog = false;
    /**
     * Null until set, so readers must check it before use even when IsLoginBeforeDialog is true.
     */
    public static ResultInitActionsPopup LoginBeforeDialogPopup = null;


    /*********************************   自有参数 **********************************************/

    //充值弹窗
    public static String sFirstPayImageUrl = "";// 第一items图标使用图片的地址
    /**
     * Each of the four pay entries (first, second, platform currency, other) has the same five
     * string fields: image, text, type, h5 url and form, all empty by default.
     */
    public static String sFirstPayText = "";// 第一items文字说明
    public static String sFirstPayType = "";// 第一items跳转类型
    public static String sFirstPayH5Url = "";// 第一items点击需要打开的h5链接
    public static String sFirstPayForm = "";// 第一items点击链接h5的打开的位置竖向（0:9:16,1:竖屏（图片和文字上下结构）,2:3:4,3:4:5）
    public static String sSecondPayImageUrl = "";// 第二items图标使用图片的地址
    public static String sSecondPayText = "";// 第二items文字说明
    public static String sSecondPayType = "";// 第二items跳转类型
    public static String sSecondPayH5Url = "";// 第二items点击需要打开的h5链接
    public static String sSecondPayForm = "";// 第二items点击链接h5的打开的位置竖向（0:9:16,1:竖屏（图片和文字上下结构）,2:3:4,3:4:5）
    public static String sPlatfromCurrencyPayImageUrl = "";// 平台货币items图标使用图片的地址
    public static String sPlatfromCurrencyPayText = "";// 平台货币items文字说明
    public static String sPlatfromCurrencyPayType = "";// 平台货币items跳转类型
    public static String sPlatfromCurrencyPayH5Url = "";// 平台货币items点击需要打开的h5链接
    public static String sPlatfromCurrencyPayForm = "";// 平台货币items点击链接h5的打开的位置竖向（0:9:16,1:竖屏（图片和文字上下结构）,2:3:4,3:4:5）
    public static String sOtherPayImageUrl = "";// 其他区域items图标使用图片的地址
    public static String sOtherPayText = "";// 其他区域items文字说明
    public static String sOtherPayType = "";// 其他区域items跳转类型
    public static String sOtherPayH5Url = "";// 其他区域items点击需要打开的h5链接
    public static String sOtherPayForm = "";// 其他区域items点击链接h5的打开的位置竖向（0:9:16,1:竖屏（图片和文字上下结构）,2:3:4,3:4:5）


    //某些官服权限状态
    //默认false，true：授权成功,false：授权失败
    public static boolean isPhonePermission = false;
    /**
     * Both permission flags start false, meaning not granted until updated.
     */
    public static boolean isWritePermission = false;

    public static String sWyUserPrivacy = "";// 用户隐私政策
    /**
     * Unlike the text fields beside them, the two document URLs start with non-empty defaults, so
     * they can be used without assignment.
     */
    public static String sWyUserPrivacyUrl = "https://s-cdn.sdkhost.example/cdn/txt/privacy.html";
    public static String sWyUserAgreement = "";// 用户协议
    public static String sWyUserAgreementUrl = "https://s-cdn.sdkhost.example/cdn/txt/agreement.html";
    public static String sWyOneClickAgreement = "";// 一键登录协议
    public static String sOneClickErrorMsg = "";//一键错误文字


    public static String wyLogoImUrl = "";
    /**
     * Theme colours are kept as strings, so they must be parsed before use and an empty value has
     * no colour to parse.
     */
    public static String wyThemeColor = "";
    public static String wyThemeFontColor = "";//wy-app-theme-font-color
    public static String wyThemeBackGroundColor = "";//wy-app-theme-background-color
    /**
     * Guest login is shown by default, while the one-click login switch below starts off.
     */
    public static boolean isShowGuestLogin = true;//是否展示游客账号登录框 true 为展示
    // 是否只通过登录进行注册操作，不提供直接注册接口。默认false，true：只通过登入接口进行注册操作；false：提供独立的注册接口，直接进行注册操作
    public static boolean wyRegisterOnlyLogin = false;
    //是否显示一键登录 true 为显示
    public static boolean isShowFastLogin = false;
    public static String wyRedirectUrl = "";//跳转地址
    //0为不启动验证码(默认),1为启用验证码 通过此字段来判断是否需要验证码,有的话需要使用验证码接口然后php判断
    public static String isShowCaptcha = "0";
    /**
     * Captcha image and id go with isShowCaptcha, whose "0" and "1" values are compared as
     * strings.
     */
    public static String wyCaptchaImgUrl = "";
    public static String wyCaptchaId = "";
    public static String wyServerVersion = "";
    public static String wyServerRunEnv = "";//用于2.0接口调用
    public static String wyServerTimestamp = "";
    public static String wyProductId = "";
    public static String wxAppId = "";
    public static String wyRoleInfo = "";
    public static String aOneClickKey = "";
    public static String tOneClickKey = "";
    public static String syOneClickKey = "";
    /**
     * These ad parameters are read from AppInfoUtils at class load like the finals above, but stay
     * non-final so they can be replaced at runtime.
     */
    public static String sGdtUid = AppInfoUtils.getInstance().getGdtUid();// 广点通邀请码(优量汇)
    public static String sGdtAppKey = AppInfoUtils.getInstance().getGdtAppKey();// 广点通 App Key(优量汇)
    public static String sTtAppId = AppInfoUtils.getInstance().getTtAppId();// 头条 App ID
    public static String sTtChannelId = AppInfoUtils.getInstance().getTtChannelId();// 头条 Channel ID
    public static String sBdAppId = AppInfoUtils.getInstance().getBdAppId();// 百度 App ID
    public static String sBdAppKey = AppInfoUtils.getInstance().getBdAppKey();// 百度 App Key
    public static String sUcAppId = AppInfoUtils.getInstance().getUcAppId();
    public static String sUcAppName = AppInfoUtils.getInstance().getUcAppName();
    public static String sUcChannelId = AppInfoUtils.getInstance().getUcChannelId();
    public static String sKsAppId = AppInfoUtils.getInstance().getKsAppId();
    public static String sKsAppName = AppInfoUtils.getInstance().getKsAppName();
    public static String sKsChannelId = AppInfoUtils.getInstance().getKsChannelId();
    public static String sOtherAdParameterOne = AppInfoUtils.getInstance().getOtherAdParameterOne();// 第三方 广告参数 1
    public static String sOtherAdParameterTwo = AppInfoUtils.getInstance().getOtherAdParameterTwo();// 第三方 广告参数 2
    public static String sOtherAdParameterThree = AppInfoUtils.getInstance().getOtherAdParameterThree();// 第三方 广告参数 3
    public static String sOtherAdParameterFour = AppInfoUtils.getInstance().getOtherAdParameterFour();// 第三方 广告参数 4
    public static String sOtherAdParameterFive = AppInfoUtils.getInstance().getOtherAdParameterFive();// 第三方 广告参数 5
    // 透传给微信登录
    public static String sLoginResultActionType = "";
    //控制自动登入
    public static boolean isAutoLogin = false;
    // 判断是否输出日志
    public static String isPrintLogs = "0";
    // 判断是否展示分账号或者联合登录--0就是没有开关，1就是有开关.
    public static String isShowUnionLogin = "0";
    /**
     * 问题反馈功能的开关，是否展示测试的弹窗，默认展示
     */
    public static boolean isShowTestPopup = true;
    /**
     * 是否等待结果，当需要结果的时候就等待页面回传结果成功，否则则继续走流程，等其他需要操作成功
     */
    public static boolean isWaitResult = false;

    /**
     * 是否自动换绑，此参数来自初始化，当初始化为true时，不需要再显示一键登录页面，换绑流程直接返回给游戏侧，并关闭当前游戏
     */
    public static boolean isAutoSwitchAccount = false;
    /**
     * 用户ip
     */
    public static String sUserIp = "";

    /**
     * 是否一键登录中用户读协议
     */
    public static boolean isReadAgreementForLogin = false;

    /**
     * 热云sdk选择方式
     */
    public static boolean isSelectUserPrivacy = false;

    /**
     * wyActivity SDK 是否自己处理一键登录状态和游戏回调事件
     */
    public static boolean isProcessedBySdk = true;

    // 迷你游戏基础版地址
    public static String mMiniGameBaseUrl = "";
    // 迷你游戏参数名称
    public static String mMiniGameConfigJson = "";
    /**
     * Mini-game level and grade are strings like the rest, so numeric use needs parsing.
     */
    public static String mMiniGameCurrentLevel = "";
    public static String mMiniGameServerId = "";
    public static String mMiniGameRoleId = "";
    public static String mMiniGameCurrentGrade = "";


    public static boolean isMiniGameHide = false;

    public static boolean isShowSplUi = false;
    /**
     * Notch width and height default to 0 until assigned, so layout code sees no notch size before
     * that.
     */
    public static int notchWidth = 0;
    public static int notchHeight = 0;


    /**
     * 服务端融合，用于登录 echo 发起方上报需要
     */
    public static String sWyFusionReportActivate = "";
    // 头条的事件key
    public static List<String> sWyFusionReportTtEventKey = null;
    // 广点通的事件key
    public static List<String> sWyFusionReportGdtEventKey = null;
    // 百度的事件key
    public static List<String> sWyFusionReportBdEventKey = null;
    // UC的事件key
    public static List<String> sWyFusionReportUcEventKey = null;
    // Ks的事件key
    public static List<String> sWyFusionReportKsEventKey = null;

    /**
     * The event-key lists start null rather than empty, so readers must null-check before
     * iterating.
     */
    public static List<String> sWyFusionReportTtXyxEventKey = null;
    public static boolean isXxBox = false;

    public static String realNameBg = "";

    /**
     * 控制启动图适配沉浸式的使用
     */
    public static int targetSdkVersion = 0;

    /**
     * OAID
     **/
    public static String oaid = "";
    /**
     * 备选的OAID
     */
    public static String oaid2 = "";
    /**
     * OAID证书
     **/
    public static String oaidCertSecret = "";
    /*
    OAID失败的时候提示媒体渠道设置oaid的值
    * */
    public static String oaidErrMsg = "";
    /**
     * IMEI
     **/
    public static String imei = "";

    /**
     * 第二个IMEI
     **/
    public static String imei2 = "";


    /**
     * 初始化获得的穿山甲广告参数
     */
    public static String sWyCsjAppId = "";
    /**
     * All ad identifiers here start empty until assigned.
     */
    public static String sWyCsjUCenterAppId = "";
    public static String sWyCsjDevAppId = "";
    public static String sWyCsjDevRewardId = "";// 激励广告位Id
    public static String sWyCsjDevFullScreenId = "";// 全屏广告位Id

    /**
     * 控制客服入口的显示或者隐藏
     */
    public static boolean isShowServiceEntry = true;

}
