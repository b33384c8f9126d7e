package com.dordevio.android.fshop_b2b.helper;

/** 
 * 配置帮助类 包含服务器连接地址，图片服务器连接地址，一些api地址
 * 
 */
public class ConfigHelper {
    // 后台服务器ip地址
    public final static String SERVER         = "http://192.168.1.101:8080/b2b";
    /**
     * SERVER_PIC has the same value as SERVER but is a separate constant, so the picture host can
     * be changed without changing the API host. None of the API paths below use SERVER or
     * SERVER_PIC. They all start from WEB_SERVER, so editing these two lines changes nothing else
     * in this class. WEB_SERVER is read from the system property fshop.server when the class loads,
     * so it and every path built from it are set at run time and are not compile-time constants;
     * SERVER, SERVER_PIC and MOBILE_SERVER are plain literals.
     */
    public final static String SERVER_PIC     = "http://192.168.1.101:8080/b2b";
    // 前台服务器地址
    public final static String WEB_SERVER     = System.getProperty("fshop.server", "https://trade.store.example");
    /**
     * MOBILE_SERVER ends in a question mark so a caller can append query parameters directly. For
     * example, appending "id=5" gives the page address followed by ?id=5, so callers must not add
     * their own question mark. WEB_SERVER, above, has no trailing slash, and every path below
     * begins with one, so joining them gives a single slash. Adding a slash to the end of
     * WEB_SERVER would put a double slash into every request address. Each path is appended
     * exactly as written. Most begin with /bshop, but the channel ones begin with /channel and a
     * few order ones begin with /order. Changing WEB_SERVER moves all three groups together, and
     * none of those prefixes can be changed in one place.
     */
    public final static String MOBILE_SERVER  = "https://mobile.store.example/index.html?";

    /**
     * 服务端API
     */

    // 发送验证码
    public final static String SEND_SMS                 = WEB_SERVER + "/bshop/sms/send";
    // 登录
    public final static String LOGIN                    = WEB_SERVER + "/bshop/login";
    // 修改登录密码
    public final static String UPDATE_PASSWORD          = WEB_SERVER + "/bshop/person/password/change";
    // 验证码验证旧手机号
    public final static String CHANGE_PHONENUM_VERTIFY_OLD_PHONENUM = WEB_SERVER
                                                                            + "/bshop/person/account/ori-check";
    // 换绑手机号
    public final static String CHANGE_PHONENUM          = WEB_SERVER + "/bshop/person/account/change";
    // 设置新密码
    public final static String SET_NEW_PASSWORD         = WEB_SERVER + "/bshop/forget/password/new";
    // 验证码
    public final static String VALIDCODE                = WEB_SERVER + "/bshop/forget/password/validcode";
    // 退出
    public final static String LOGOUT                   = WEB_SERVER + "/bshop/logout";
    // 企业介绍修改
    public final static String UPDATE_COMPANY_INTRODUCE = WEB_SERVER + "/bshop/company/desc/modify";
    // 联系我们查询
    public final static String SEARCH_COMPANY_INFO      = WEB_SERVER + "/bshop/company/contact/find";
    // 联系我们修改
    public final static String UPDATE_COMPANY_INFO      = WEB_SERVER + "/bshop/company/contact/modify";
    // 企业认证申请列表信息
    public final static String SEARCH_COMPANY_LIST_CERT = WEB_SERVER + "/bshop/company/cert/list";
    // 企业认证信息查询
    public final static String SEARCH_COMPANY_CERT      = WEB_SERVER + "/bshop/company/cert/find";
    // 审核失败原因查询
    public final static String SEARCH_COMPANY_CERT_FAIL_REASON = WEB_SERVER
                                                                         + "/bshop/company/cert/failure/find";
    // 公司信息查询
    public final static String SEARCH_COMPANY_DETAIL    = WEB_SERVER + "/bshop/shop/company/detail";
    // 开启独立商城
    public final static String START_USE_SHOP           = WEB_SERVER + "/bshop/shop/trialshop";
    // 获取消息队列
    public final static String GET_MESSAGE_LIST         = WEB_SERVER + "/bshop/message/list";
    // 获取未读消息条数
    public final static String GET_UNREAD_MESSAGE_COUNT = WEB_SERVER + "/bshop/index/msg/count";
    // 更新消息状态
    public final static String UPDATE_MESSAGE_STATE     = WEB_SERVER + "/bshop/message/update";
    // 获取网站账号列表
    public final static String GET_ACCOUNT_PAY_LIST     = WEB_SERVER + "/bshop/capital/channel/paylist";
    // 获取资金金额统计
    public final static String GET_FUND_STATISTICS      = WEB_SERVER + "/bshop/capital/shop/statistics";
    // 查询资金流水详情列表
    public final static String SEARCH_FUND_DETAIL_LIST  = WEB_SERVER + "/bshop/capital/shop/flowpage";
    // 获取已绑定渠道商列表
    public final static String GET_CHANNEL_LIST         = WEB_SERVER + "/bshop/channel/shop/list";
    // 获取渠道商用户信息
    public final static String GET_CHANNEL_USER_INFO    = WEB_SERVER + "/bshop/channel/shop/binddetail";
    // 渠道商绑定授权
    public final static String FACEBOOK_BAND            = WEB_SERVER
                                                                + "/channel/facebook/outh/binding";
    // 获取facebooka账号主页列表
    public final static String FACEBOOK_HOMEPAGE_LIST   = WEB_SERVER
                                                                + "/channel/facebook/homepagelist";
    // 设置facebook账号主页
    public final static String FACEBOOK_SET_HOMEPAGE    = WEB_SERVER
                                                                + "/channel/facebook/bindhomepage";
    // 删除facebook账号
    public final static String FACEBOOK_UNBAND          = WEB_SERVER + "/channel/facebook/removebind";
    // pinterest账号绑定
    public final static String PINTEREST_BAND           = WEB_SERVER
                                                                + "/channel/pinterest/outh/binding";
    // 获取pinterest账号版主列表
    public final static String PINTEREST_PINBOARD_LIST  = WEB_SERVER
                                                                + "/channel/pinterest/boardlist";
    // 发送pin
    public final static String PINTEREST_SEND_PIN       = WEB_SERVER
                                                                + "/channel/pinterest/publishpins";
    // 获取pin发送记录列表
    public final static String GET_PIN_RECORD           = WEB_SERVER
                                                                + "/channel/pinterest/pinsloglist";
    // 删除pinterest账号
    public final static String PINTEREST_UNBAND         = WEB_SERVER + "/channel/pinterest/removebind";
    // twitter账号绑定
    public final static String TWITTER_BAND             = WEB_SERVER
                                                                + "/channel/twitter/outh/binding";
    // 发送twitter
    public final static String TWITTER_SEND_TWITTER     = WEB_SERVER + "/channel/twitter/tweet";
    // 获取twitter发送记录列表
    public final static String GET_TWITTER_RECORD       = WEB_SERVER
                                                                + "/channel/twitter/tweetloglist";
    // 删除twitter账号
    public final static String TWITTER_UNBAND           = WEB_SERVER + "/channel/twitter/removebind";
    // 发送用户浏览情况
    public final static String VISITOR_DATAREPORT       = WEB_SERVER + "/bshop/datareport/visit";
    // 查询内容文件列表
    public final static String SEARCH_CONTENT_LIST      = WEB_SERVER + "/bshop/content/file/list";
    // 删除下载文件
    public final static String DELETE_DOWNLOAD_FILES    = WEB_SERVER + "/bshop/content/file/delete";
    // 下载文件详情
    public final static String DOWNLOAD_FILES_DETAIL    = WEB_SERVER + "/bshop/content/file/detail";
    // 询盘列表查询
    public final static String SEARCH_XUNPAN_LIST       = WEB_SERVER + "/bshop/msg/product/list";
    // 询盘详情查询
    public final static String XUNPAN_DETAIL            = WEB_SERVER + "/bshop/msg/product/detail";
    // 删除询盘
    public final static String DELETE_XUNPAN            = WEB_SERVER + "/bshop/msg/product/delete";
    // 获取留言列表
    public final static String SEARCH_LEAVE_MESSGAE_LIST = WEB_SERVER + "/bshop/msg/leave/list";
    // 根根据id得到留言信息
    public final static String LEAVE_MESSGAE_DETAIL     = WEB_SERVER + "/bshop/msg/leave/detail";
    // 删除找的留言
    public final static String DELETE_LEAVE_MESSGAE     = WEB_SERVER + "/bshop/msg/leave/delete";
    // 商品列表查询
    public final static String GET_COMMODITY_LIST       = WEB_SERVER + "/bshop/product/list";
    // 商品状态改变
    public final static String CHANGE_COMMODITY_STATUS  = WEB_SERVER + "/bshop/product/updatestatus";
    // 删除指定商品
    public final static String DELETE_COMMODITY         = WEB_SERVER + "/bshop/product/delete";
    // 根据商品id获取商品详情
    public final static String GET_COMMODITY_DETAIL     = WEB_SERVER + "/bshop/product/detail";
    // 商品分享到facebook
    public final static String COMMODITY_TO_FACEBOOK    = WEB_SERVER + "/bshop/product/tofacebook";
    // 商品复制
    public final static String COMMODITY_COPY           = WEB_SERVER + "/bshop/product/copy";
    // 分页查询订单列表
    public final static String GET_ORDER_LIST           = WEB_SERVER + "/bshop/order/list";
    // 根据订单id查询订单信息
    public final static String GET_ORDER_DETAIL         = WEB_SERVER + "/bshop/order/info";
    // 关闭订单
    public final static String CLOSE_ORDER              = WEB_SERVER + "/bshop/order/close";
    // 关闭原因字典信息
    public final static String CLOSE_DICT_LIST          = WEB_SERVER + "/bshop/config/dict/list";
    // 发货
    public final static String DELIVERY_COMMODITY       = WEB_SERVER
                                                                + "/bshop/order/logistics/delivery";
    // 更新物流信息
    public final static String UPDATE_LOGISTICS         = WEB_SERVER
                                                                + "/bshop/order/logistics/update";
    // 查询运单信息
    public final static String SERACH_WAYBILL           = WEB_SERVER + "/order/waybillprocess/list";
    // 订单退款申请
    public final static String REFUND_COMMODITY         = WEB_SERVER + "/bshop/order/refund";
    // 获取评论列表
    public final static String SEARCH_COMMENT_LIST      = WEB_SERVER + "/bshop/order/comment/list";
    // 评论回复
    public final static String REPLY_COMMENT           = WEB_SERVER + "/order/comment/reply";
    // 首页统计信息
    public final static String GET_HOMEPAGE_INFO       = WEB_SERVER + "/bshop/index/shop/statapp";
    // 首页消息更改状态
    public final static String CHANGE_HOMEPAGE_MSG_STATE = WEB_SERVER + "/bshop/message/modify";
    // 意见反馈
    public final static String FEED_BACK               = WEB_SERVER + "/bshop/feedback/save";
    // pay账号绑定
    public final static String BAND_PAYPAL             = WEB_SERVER + "/bshop/capital/paypal/binding";
    // 删除已绑定的pay账号
    public final static String UNBAND_PAYPAL           = WEB_SERVER + "/bshop/capital/paypal/remove";
    // 获取已绑定的paypal信息
    public final static String GET_BAND_INFO           = WEB_SERVER + "/bshop/capital/paypal/querydetail";
    // 上传文件
    public final static String UPLOAD_FILE             = WEB_SERVER + "/bshop/config/file/upload";
    // 保存上传文件
    public final static String UPLOAD_FILE_ADD         = WEB_SERVER + "/bshop/content/file/add";
}
