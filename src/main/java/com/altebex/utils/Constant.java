/*
 * Collects the server endpoint URLs as constants, each formed by appending a path under /appc/ to
 * WEBSITE, so all request addresses share one base. The second path segment groups them into
 * login, index, goods, cart, user and news endpoints, and the constant order does not follow those
 * groups. The class has no methods or state; callers read the strings directly.
 */
package com.altebex.utils;

/**
 * 接口管理类
 */
public class Constant {
    /**
     * Every URL below is a static final String built only from constants, so the compiler inlines
     * the joined text into each class that reads it; after changing this base, those classes must
     * be recompiled as well or they keep the old address.
     */
    public  static  final  String   WEBSITE="https://store.example";
    /**
     * Login-group paths sit under /appc/login/; besides this one they are PASSWOEDlOGIN through
     * THIRDBING and AUTO_LOGIN.
     */
    public  static  final  String   WXLOGINCHECK=WEBSITE+"/appc/login/thirdlogincheck";//微信登录验证码
    /**
     * Index-group paths under /appc/index/ are this one, CAROUSEL, HOTSHOPP and INVITE_SHOW.
     */
    public  static  final  String   FRISTCITY=WEBSITE+"/appc/index/index_city";//第一次进来获取子集所有相关的信息
    public  static  final  String   CAROUSEL=WEBSITE+"/appc/index/index_carousel";//轮播图片接口，热门接口
    public  static  final  String   HOTSHOPP=WEBSITE+"/appc/index/index_hot";//热销商品，，精品购物等接口

    /**
     * Goods-group paths under /appc/goods/ cover product details, recommendations, search,
     * comments, collection state, points-exchange listings and merchant information.
     */
    public  static  final  String   SHOPPSPECIFICATION=WEBSITE+"/appc/goods/goods_info";//商品规格

    /**
     * Cart-group paths under /appc/cart/ also include both points-exchange order endpoints and
     * SHIDINGMETHODS, not only cart operations.
     */
    public  static  final  String   ADDCART=WEBSITE+"/appc/cart/addcart";//添加到购物车
    public  static  final  String   AJAXCARTLIST=WEBSITE+"/appc/cart/ajaxcartlist";//购物车列表
    public  static  final  String   PASSWOEDlOGIN=WEBSITE+"/appc/login/clientloginc";//手机加密码登录接口
    public  static  final  String   SMSCODE=WEBSITE+"/appc/login/sendverifycodec";//发送短信验证码
    public  static  final  String   SMSLOGIN=WEBSITE+"/appc/login/smsloginc";//手机+验证码登录
    public  static  final  String   REGISTERC=WEBSITE+"/appc/login/registerc";//注册接口
    public  static  final  String   RESETPASSC=WEBSITE+"/appc/login/resetpassc";//忘记密码接口
    public  static  final  String   UPDATEPASSC=WEBSITE+"/appc/login/updatepassc";//修改密码接口
    public  static  final  String   UODATEMOBILE=WEBSITE+"/appc/login/updatemobile";//修改手机号
    public  static  final  String   THIRDBING=WEBSITE+"/appc/login/thirdlogin";//第三方绑定

    public  static  final  String   DELCART=WEBSITE+"/appc/cart/delcart";//购物车删除接口
    public  static  final  String   CARTORDER=WEBSITE+"/appc/cart/cartorder";//提交购物车
    /**
     * User-group paths under /appc/user/ hold orders, addresses, profile, comment posting,
     * browsing history, check-in, points history, coupons, collections, payment, agreement and
     * feedback.
     */
    public  static  final  String   ORDERLIST=WEBSITE+"/appc/user/orderlist";//所有订单列表

    public  static  final  String   RECOMMEND_DOODS=WEBSITE+"/appc/goods/recommend_goods";//推荐商品列表
    /**
     * This path and SERCH_KEYWORDS use serch, while SEARCH_MERCHANT uses search; each request goes
     * to the text exactly as written, so copy it unchanged.
     */
    public  static  final  String   SERCH_GOODS=WEBSITE+"/appc/goods/serch_goods";//搜索商品列表
    public  static  final  String   SERCH_KEYWORDS=WEBSITE+"/appc/goods/serch_keywords";//热搜词
    public  static  final  String   USERINFO=WEBSITE+"/appc/user/user_info";//个人信息
    public  static  final  String   INVITE_SHOW=WEBSITE+"/appc/index/invite_show";//获取要弹出的广告
    public  static  final  String   AUTO_LOGIN=WEBSITE+"/appc/login/auto_login";//自动登录
    public  static  final  String   ADDRESSLIST=WEBSITE+"/appc/user/addresslist";//地址列表
    public  static  final  String   EDITADDRESS=WEBSITE+"/appc/user/edit_address";//修改地址
    public  static  final  String   GETPARENTREGION=WEBSITE+"/appc/user/getparentregion";//获取地址父类
    public  static  final  String   GETADDRESS=WEBSITE+"/appc/user/getaddress";//获取某个地址信息
    public  static  final  String   SETDEFAULT=WEBSITE+"/appc/user/set_default";//设置默认地址
    public  static  final  String   DEL_ADDRESS=WEBSITE+"/appc/user/del_address";//删除地址
    public  static  final  String   UPDATEUSER=WEBSITE+"/appc/user/update_info";//编辑用户
    public  static  final  String   COLLECTGOODS=WEBSITE+"/appc/goods/collect_goods";//获取是否收藏
    public  static  final  String   COMMENT_LIST=WEBSITE+"/appc/goods/comment_list";//获取评论列表
    public  static  final  String   ADD_COMMENT=WEBSITE+"/appc/user/add_comment";//发表或回复评价
    public  static  final  String   ORDERDETAIL=WEBSITE+"/appc/user/order_detail";//订单详情
    public  static  final  String   ORDER_ACTION=WEBSITE+"/appc/user/order_action";//订单类型
    public  static  final  String   PAYPOINT_ORDER=WEBSITE+"/appc/cart/paypoint_order";//积分兑商品下单
    public  static  final  String   USER_GOODS_PRINTS=WEBSITE+"/appc/user/user_goods_prints";//浏览过的商品
    public  static  final  String   USER_CHECKIN=WEBSITE+"/appc/user/user_checkin";//签到
    public  static  final  String   USER_CHECKIN_INFO=WEBSITE+"/appc/user/user_checkin_info";//获取是否签到
    public  static  final  String   USER_PAYPOINT=WEBSITE+"/appc/user/user_paypoint";//积分变更记录
    public  static  final  String   PAYPOINT_GOODS=WEBSITE+"/appc/goods/paypoint_goods";//可兑换商品列表
    public  static  final  String   USER_COUPON=WEBSITE+"/appc/user/user_coupon";//优惠券优惠券列表
    public  static  final  String   PAYPOINT_COUPON=WEBSITE+"/appc/goods/paypoint_coupon";//可兑换优惠券列表
    public  static  final  String   PAYPOINT_COUPONINFO=WEBSITE+"/appc/goods/paypoint_couponinfo";//可兑换优惠券详情
    public  static  final  String   PAYPOINT_GOODSINFO=WEBSITE+"/appc/goods/paypoint_goodsinfo";//可兑换商品详情
    public  static  final  String   PAYPOINT_COUPONORDER=WEBSITE+"/appc/cart/paypoint_coupon_order";//积分兑优惠券下单
    public  static  final  String   USER_COLLECT=WEBSITE+"/appc/user/user_collect";//收藏列表
    /**
     * The two payment endpoints share the apppay_order_ prefix and differ only in the _ali or _wx
     * suffix.
     */
    public  static  final  String    APPPAY_ORDER_ALI=WEBSITE+"/appc/user/apppay_order_ali";   // 支付宝
    public  static  final  String    APPPAY_ORDER_WX=WEBSITE+"/appc/user/apppay_order_wx";   // 微信支付
    public  static  final  String    ABOUT_MERCHANT=WEBSITE+"/appc/goods/about_merchant";   //关于我们
    public  static  final  String    AGREEMENT=WEBSITE+"/appc/user/agreement";   //用户协议
    public  static  final  String    FEEDBACK=WEBSITE+"/appc/user/feedback";   //意见反馈
    public  static  final  String    MERCHANT_INFO=WEBSITE+"/appc/goods/merchant_info";   //主站店铺信息
    /**
     * The four constants from here to EVENTS_LIST are the only ones under /appc/news/.
     */
    public  static  final  String    MESSAGE_LIST=WEBSITE+"/appc/news/message_list";   //消息列表
    public  static  final  String    DEL_MESSAGE=WEBSITE+"/appc/news/del_message";   //删除消息
    public  static  final  String    LOOK_MESSAGE=WEBSITE+"/appc/news/look_message";   //查看消息
    public  static  final  String    EVENTS_LIST=WEBSITE+"/appc/news/events_list";   //我的活动
    public  static  final  String    MERCHANT_BIND=WEBSITE+"/appc/goods/merchant_bind";   //绑定分销商
    /**
     * The constant is named SHIDINGMETHODS but its path is shipping_methods; search by path text
     * when tracing a request back to this constant.
     */
    public  static  final  String    SHIDINGMETHODS=WEBSITE+"/appc/cart/shipping_methods";   //配送方式和支付
    public  static  final  String    SEARCH_MERCHANT=WEBSITE+"/appc/goods/search_merchant";   // 搜索商家
    public  static  final  String    EXIST_MERCHANT=WEBSITE+"/appc/goods/exist_merchant";   // 是否存在商家

}
