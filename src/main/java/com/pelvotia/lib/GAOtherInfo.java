/*
 * Holds only constant String keys and values used to label analytics parameters, event types,
 * function calls, purchase and role fields, and holds no state or behaviour.
 * GameAnalysisSDK.commitInMainThread reads the value stored under AnalysisParamCommitType and
 * compares it with five of the AnalysisType values here. Any other value goes to its custom-event
 * hook. Every comparison is on the exact string, so changing a value here changes what matches,
 * while renaming a constant does not.
 */
package com.pelvotia.lib;

/**
 * Every member is a static final String set from a literal, so Java inlines the values into the
 * classes that use them. After a value changes, those classes must be recompiled too, or they keep
 * the old string.
 */
public class GAOtherInfo {
	/*******************	 analysis type	start		*****************/
	public final static String AnalysisParamCommitType = "Analysis_Param_CommitType";
	
	/**
	 * Values use two spellings, Analysis_Param_ with underscores and AnalysisParamGame without
	 * them, and a value does not always match its constant name. A receiver must match the exact
	 * value shown rather than build it from the name.
	 */
	public final static String AnalysisParamGameUserId = "Analysis_Param_GameUserId";

	public final static String AnalysisParamGameServerId = "Analysis_Param_GameServerId";
	public final static String AnalysisParamGameServerName = "Analysis_Param_GameServerName";	//服务器名字
	public final static String  AnalysisParamGameUserName = "Analysis_Param_GameUserName";		//用户名
	public final static String  AnalysisParamGameUserLv = "Analysis_Param_GameUserLv";			//等级
	public final static String  AnalysisParamGameFireBaseToken = "AnalysisParamGameFireBaseToken";	//firebaseToken
	public final static String  AnalysisParamGameSMVersion = "AnalysisParamGameSMVersion";	//version
	public final static String  AnalysisParamGameFireBaseTokenType = "AnalysisParamGameFireBaseTokenType";
	public final static String  AnalysisParamGameUserVipLv = "AnalysisParamGameUserVipLv";	//vip等级
	public final static String  AnalysisParamGameInviteCode = "AnalysisParamGameInviteCode";	//邀请码

	public final static String  AnalysisParamGameRoleRank = "AnalysisParamGameRoleRank";
	/**
	 * Analysis_Param_AdsId is the only analysis constant whose own name also uses underscores, and
	 * its value matches that name.
	 */
	public final static String  Analysis_Param_AdsId = "Analysis_Param_AdsId";			//广告ID

	//用于存储原始充值参数
	public final static String  AnalysisParamPurchaseParam = "AnalysisParamPurchaseParam";

	/*******************	 analysis type	end 		*****************/

	/*******************	 base type	start		*****************/
	public final static String ChangeTime = "changeTime";

	public final static String CreateTime = "createTime";

	public final static String LoginTime = "loginTime";

	public final static String LevelUpTime = "levelUpTime";

	public final static String LogoutTime = "logoutTime";
	/*******************	 base type	end		*****************/

	
	/*******************	 functions type	start	*****************/
	public final static String Func_GetGoods = "Func_GetGoods";
	public final static String Func_UploadFcmToken = "Func_UploadFcmToken";
	public final static String Func_ShowAd = "Func_ShowAd";
	public final static String Func_LineShare = "Func_LineShare";
	public final static String Func_FacebookLike = "Func_FacebookLike";
	public final static String Func_FacebookShare = "Func_FacebookShare";
	public final static String Func_Version = "Func_Version";
	public final static String Func_OPenURL = "Func_OPenURL";
	public final static String Func_WebView = "Func_WebView";
	public final static String Func_SaveRoleInfo = "Func_SaveRoleInfo";
	/**
	 * Every other Func_ constant holds its own name as its value, but Func_Purchase holds the
	 * lowercase string purchase. A receiver matching on the text Func_Purchase would not see it.
	 */
	public final static String Func_Purchase = "purchase";
	
	public final static String Func_OPenURLPram = "Func_OPenURLPram";
	
	public final static String CLICK_LOGIN = "CLICK_LOGIN";
		
	
	/**********************	functions type	end	*************************/
	
	
	/*******************	 user accont token start	*****************/
	public final static String AdjustToken= "AdjustToken";
	/*******************	 user accont token	end		*****************/

	
	
	/**********************	IAP type	start	*************************/
	//打点记录charge_order使用的参数

	public final static String IAPOrderId = "orderId";

	/**
	 * The IAP keys are short camelCase values with no prefix, except IAPDescp, whose value
	 * iap_descp uses an underscore.
	 */
	public final static String IAPCurrencyType = "currencyType";

	public final static String IAPCurrencyAmount = "currencyAmount";

	public final static String IAPVirtualCurrencyAmount = "virtualCurrencyAmount";

	public final static String IAPPaymentType = "paymentType";

	public final static String IAPId = "iapId";

	public final static String IAPDescp = "iap_descp";

	public final static String IAPFirstPayExtra = "firstPayExtra";

	/**********************	IAP type	end	*************************/
	
	
	
	/*****************	role type		start	******************/
	//设置打点相关字段
	public final static String	RoleId = "role_id";

	public final static String	RoleName = "role_name";

	public final static String	RoleLevel = "role_level";

	/**
	 * The first three role values are snake_case with a role_ prefix. RoleServerId and
	 * RoleServerName drop that prefix and become server_id and server_name, and the keys from
	 * RoleSex on are plain words or camelCase, such as sex and curPower.
	 */
	public final static String	RoleServerId = "server_id";

	public final static String	RoleServerName = "server_name";

	public final static String RoleSex = "sex";

	public final static String RoleJob = "job";

	public final static String RoleGuildName = "guild";

	public final static String RoleCurPower = "curPower";

	public final static String RoleDiamond = "diamond";

	public final static String RoleGold = "gold";

	public final static String RoleVipExp = "vipExp";

	public final static String RoleVipLevel = "vipLevel";

	/*****************	role type		end	******************/
	
	

	/*****************	acccount extra	start	****************/
	public final static String AccountParamGameUserId = "AccountParamGameUserId";
	
	/**
	 * Each account key's value is identical to its constant name.
	 */
	public final static String AccountParamGameUserName = "AccountParamGameUserName";
	
	public final static String AccountParamGameServerName = "AccountParamGameServerName";

	public final static String AccountParamGameServerId = "AccountParamGameServerId";

	public final static String AccountParamGameHaveDiamond = "AccountParamGameHaveDiamond";

	public final static String AccountParamGameGuildName = "AccountParamGameGuildName";

	public final static String AccountParamGameGuildId = "AccountParamGameGuildId";

	public final static String AccountParamGameVipLevel = "AccountParamGameVipLevel";
//	AccountParamGameUserId  游戏角色ID
//	AccountParamGameUserName 游戏角色名字
//	AccountParamGameServerName  游戏角色所在服务器名字
//	AccountParamGameServerId  游戏服务器ID
//	AccountParamGameHaveDiamond  游戏中拥有的玉石数
//	AccountParamGameGuildName  游戏中的公会名字
//	AccountParamGameGuildId  游戏中的公会ID
//	AccountParamGameVipLevel  游戏中VIP等级
	/*****************	acccount extra	end 	****************/
	
	/*****************	puchase extra	start	*****************/
	public final static String  PurchaseParamGameToken="PurchaseParamGameToken";
	/**
	 * PurchaseParamGameToken, ProductCurrency, ProductType, ExtraStr, CurrencyNum, TotalCoin,
	 * GoodsName, GuildName and PayId use their own names as values. This key and the remaining
	 * purchase keys use the underscored form Purchase_Param_Game..., so the two groups cannot be
	 * told apart from the constant names alone.
	 */
	public final static String  PurchaseParamGameProductPrice="Purchase_Param_GameProductPrice";
	public final static String  PurchaseParamGameUserName="Purchase_Param_GameUserName";	
	public final static String  PurchaseParamGameUserLv="Purchase_Param_GameUserLv";		
	public final static String  PurchaseParamGameOrderStr="Purchase_Param_GameOrderStr";	
	public final static String  PurchaseParamGameProductId="Purchase_Param_GameProductId";	
	public final static String  PurchaseParamGameProductName="Purchase_Param_GameProductName";
	public final static String  PurchaseParamGameServerName="Purchase_Param_GameServerName";
	public final static String  PurchaseParamGameProductDes="Purchase_Param_GameProductDes";

	public final static String  PurchaseParamGameProductCurrency="PurchaseParamGameProductCurrency";
	public final static String  PurchaseParamGameProductNum="Purchase_Param_GameProductNum";
	public final static String  PurchaseParamGameProductType="PurchaseParamGameProductType";		//1 钻石 2月卡 3 周卡 4=档位 5=普通 (6, 7，8 专属礼包 type)
	
	public final static String  PurchaseParamGameExtraStr="PurchaseParamGameExtraStr";	//透传参数 
	public final static String  PurchaseParamGameServerId="Purchase_Param_GameServerId";
	public final static String  PurchaseParamGameUserId="Purchase_Param_GameUserId";

	public final static String  PurchaseParamGameCurrencyNum="PurchaseParamGameCurrencyNum";
	public final static String  PurchaseParamGameTotalCoin="PurchaseParamGameTotalCoin";
	public final static String  PurchaseParamGameGoodsName="PurchaseParamGameGoodsName";
	public final static String  PurchaseParamGameGuildName="PurchaseParamGameGuildName";
	public final static String  PurchaseParamGamePayId = "PurchaseParamGamePayId";
	/*****************	puchase extra	end 	****************/
	
	
	public final static String LoginType = "analysisType";
	
	/**
	 * AnalysisTypeRegister, Login, Logout, RoleLvUp and VipLvUp are the five values that
	 * GameAnalysisSDK.commitInMainThread tests, sending each to OnRegisterEvent, OnLoginEvent,
	 * OnLogoutEvent, OnLevelUpEvent or OnVipLvUpEvent. It looks up the type under
	 * AnalysisParamCommitType, not under LoginType, whose value analysisType is a different key.
	 */
	public static final String AnalysisTypeRegister 		= "AnalysisTypeRegister";

	public static final String AnalysisTypeLogin 			= "AnalysisTypeLogin";

	public final static String AnalysisTypeLogout 			= "AnalysisTypeLogout";
	
	public static final String AnalysisTypeRoleLvUp 		= "AnalysisTypeRoleLvUp";
	
	public final static String AnalysisTypeVipLvUp 			= "AnalysisTypeVipLvUp";
	
	/**
	 * Used as a commit type, this value and the others below, including the AnalysisXX_ ones,
	 * match none of those five tests. They reach OnCustomEvent with the string itself as the event
	 * name.
	 */
	public static final String AnalysisTypeLoginServerBefore 			= "AnalysisTypeLoginServerBefore";
	public static final String AnalysisTypeLoginServerSuccess 		= "AnalysisTypeLoginServerSuccess";
	public static final String AnalysisTypeLoginFail 			= "AnalysisTypeLoginFail";
	public static final String AnalysisTypeOfflineSpeed= "AnalysisTypeOfflineSpeed";
	
	public final static String AnalysisXX_Exit = "AnalysisXX_Exit";
	
	public final static String AnalysisXX_CreateRole = "AnalysisXX_CreateRole";
	public final static String AnalysisXX_EnterGame = "AnalysisXX_EnterGame";
	public final static String AnalysisXX_RoleInfo = "AnalysisXX_RoleInfo";
	public final static String AnalysisXX_SelectServer = "AnalysisXX_SelectServer";
	
	
	/**
	 * These lowercase values differ from the AnalysisType values above. Passing Logout where
	 * commitInMainThread expects AnalysisTypeLogout would therefore route to OnCustomEvent with
	 * event logout, not to OnLogoutEvent.
	 */
	public final static String Logout= "logout";
	
	public final static String Login= "login";
	
	public final static String Register= "register";
	
	/**
	 * LevelUp's value is the snake_case level_up, unlike the single-word values around it.
	 */
	public final static String LevelUp= "level_up";
	
	public final static String OrderUrl= "order_url";


	public final static String OPEN_APP= "OPEN_APP";


	public final static String Check_Version= "Check_Version";
	public final static String Need_Update= "Need_Update";
	public final static String LOAD_ERROR= "LOAD_ERROR";
	public final static String RECONNECT= "RECONNECT";
	public final static String OFFLINE= "OFFLINE";
	public final static String ENTER_GAME= "ENTER_GAME";
	/**
	 * HOT_UPDATE1 through HOT_UPDATE100 are fixed strings with the number built into each value.
	 * Steps such as 50 have no constant, and HOT_UPDATE itself carries no number.
	 */
	public final static String HOT_UPDATE= "HOT_UPDATE";
	public final static String HOT_UPDATE1= "HOT_UPDATE1";
	public final static String HOT_UPDATE20= "HOT_UPDATE20";
	public final static String HOT_UPDATE40= "HOT_UPDATE40";
	public final static String HOT_UPDATE60= "HOT_UPDATE60";
	public final static String HOT_UPDATE80= "HOT_UPDATE80";
	public final static String HOT_UPDATE100= "HOT_UPDATE100";
	public final static String HOT_END= "HOT_END";
	
	public final static String Download_Update= "Download_Update";
	public final static String Download_Done= "Download_Done";

	public final static String Info_RoleMainChapter= "Info_RoleMainChapter";


	/**
	 * The coin-change keys drop the GameCoin prefix, so their values are the bare ChangeType,
	 * ChangeNum, ActionID and ActionIDDes.
	 */
	public final static String GameCoinChangeType= "ChangeType";
	public final static String GameCoinChangeNum= "ChangeNum";
	public final static String GameCoinActionID= "ActionID";
	public final static String GameCoinActionIDDes= "ActionIDDes";

	public final static String Enter_Login_Page= "Enter_Login_Page";
	public final static String Login_Account= "Login_Account";


	public final static String Select_Server= "Select_Server";
	public final static String Server_List= "Server_List";


	public final static String DownloadResStart= "DownloadResStart";
	public final static String DownloadResFail= "DownloadResFail";
	public final static String DownloadResState= "DownloadResState";
	public final static String DownloadResComplete= "DownloadResComplete";


	public final static String MissionId= "MissionId";
	/**
	 * The value here is MisstionStatu, which is not the same as the constant name MisstionStatus.
	 * Senders and receivers must use this exact string.
	 */
	public final static String MisstionStatus= "MisstionStatu";
	public final static String MissionType= "MissionType";
	public final static String MisstionCostTime= "MisstionCostTime";
	public final static String MisstionStar= "MisstionStar";


}
