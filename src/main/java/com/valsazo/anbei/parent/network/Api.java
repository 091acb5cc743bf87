/*
 * Holds the absolute URL strings the client uses to reach its server: JSON endpoints for uploads,
 * login, messaging, payments, school content and similar features, plus web pages for detail
 * views. All values are built once, when the class is first initialized, by joining a host prefix
 * to path fragments. Endpoint fields join HOST, then a fixed API segment, then a path. The WAP_*
 * page fields join HOST directly to a web path. No methods are involved; callers only read the
 * static strings.
 */
package com.valsazo.anbei.parent.network;

/**
 * Java runs static field initializers in textual order, so the order of fields here matters: HOST
 * must come before BASE_URL, and both must come before every field built from them. If a derived
 * field were moved above its source and referred to it as Api.HOST or Api.BASE_URL, it would
 * compile but read null, producing strings such as "nullfile/upload". The fields are not final, so
 * reassigning HOST or BASE_URL later changes only that field and never rebuilds the URLs already
 * computed from it.
 */
public class Api {

    /**
     * Status value 0. It is public static but not final, so it is not a compile-time constant. It
     * therefore cannot be used as a switch case label. Every read gets whatever value it holds at
     * that moment, including any reassignment made elsewhere at runtime.
     */
    public static int SUCCEED = 0;

    public static String HOST = System.getProperty("anbei.api.host", "https://api-host.example/");
    /**
     * Prefix shared by all JSON endpoints below. It ends with a slash, so each path is appended
     * with no leading slash. For example, UPLOAD_FILE resolves to HOST followed by
     * "kindergarten-api-client-interface/file/upload". Two endpoint fields, UPDATE_USER_INFO and
     * ACCOUNT_UPDATE, both resolve to the same "parent/update" URL. WAP_ABOUT already carries the
     * query string "?client=android", so any extra parameter appended to it must start with "&",
     * not "?". Because BASE_URL is computed from HOST only at initialization, overriding the host
     * must happen through the system property, not by assigning HOST afterwards.
     */
    public static String BASE_URL = HOST + "kindergarten-api-client-interface/";

    /**
     * 上传文件(图片，音频等)
     */
    public static String UPLOAD_FILE = BASE_URL + "file/upload";
    /**
     * 获取短信验证码
     */
    public static String SMS_VCODE = BASE_URL + "sendSMSVerification";
    /**
     * 获取首页banner列表
     */
    public static String BANNER_LIST = BASE_URL + "banner/list";
    /**
     * 获取首页功能菜单列表
     */
    public static String HOME_MENU_LIST = BASE_URL + "menu/list";

    /**
     * 获取膳食列表
     */
    public static String RECIPE_LIST = BASE_URL + "cook/list";
    /**
     * 获取家庭作业列表
     */
    public static String HOMEWORK_LIST = BASE_URL + "homework/list";

    /**
     * 获取宝贝歌单列表
     */
    public static String SONG_LIST = BASE_URL + "song/list";
    /**
     * 播放宝贝歌单
     */
    public static String SONG_PLAY = BASE_URL + "song/click";
    /**
     * 获取听故事列表
     */
    public static String STORY_LIST = BASE_URL + "story/list";
    /**
     * 播放故事
     */
    public static String STORY_PLAY = BASE_URL + "story/click";
    /**
     * 获取孩子成长视频计划
     */
    public static String VIDEO_LIST = BASE_URL + "device/jihua/list";
    /**
     * 获取家长学堂资讯类型
     */
    public static String INFOR_TYPE_LIST = BASE_URL + "info/type";
    /**
     * 获取家长学堂资讯列表
     */
    public static String INFOR_LIST = BASE_URL + "info/list";
    /**
     * 获取家长学堂资讯详情
     */
    public static String INFOR_DETAIL = BASE_URL + "info/details";

    /**
     * 获取校园相册列表
     */
    public static String SCHOOL_PHOTO_LIST = BASE_URL + "schoolPhoto/list";
    /**
     * 获取校园咨询列表
     */
    public static String SCHOOL_INFOR_LIST = BASE_URL + "dynamic/list";
    /**
     * 获取校园咨询详细
     */
    public static String SCHOOL_INFOR_DETAILS = BASE_URL + "dynamic/details";
    /**
     * 获取习作展原列表
     */
    public static String WORKS_LIST = BASE_URL + "writing/list";
    /**
     * 获取习作展原详细
     */
    public static String WORKS_DETAILS = BASE_URL + "writing/details";
    /**
     * 获取特色课程列表
     */
    public static String LESSON_LIST = BASE_URL + "lesson/list";
    /**
     * 获取家教列表
     */
    public static String TUTORIAL_LIST = BASE_URL + "tutorial/lesson/list";
    /**
     * 获取我的家教列表
     */
    public static String MY_TUTORIAL = BASE_URL + "tutorial/lesson/list/my";
    /**
     * 报名家教课程
     */
    public static String LESSON_JOIN = BASE_URL + "tutorial/lesson/add";
    /**
     * 赞ta
     */
    public static String PRAISE = BASE_URL + "praise";
    /**
     * 收藏ta
     */
    public static String COLLECT = BASE_URL + "collect";
    /**
     * 评论列表
     */
    public static String COMMENT_LIST = BASE_URL + "comment/list";

    /**
     * 添加评论
     */
    public static String COMMENT_ADD = BASE_URL + "comment/add";

    /**
     * 收藏列表
     */
    public static String COLLECT_LIST = BASE_URL + "collect/list";
    /**
     * 删除收藏
     */
    public static String COLLECT_DELETE = BASE_URL + "collect/del";

    /**
     * 申请请假
     */
    public static String LEAVE_ADD = BASE_URL + "leave/add";
    /**
     * 请假类型
     */
    public static String LEAVE_TYPE = BASE_URL + "leave/type/list";
    /**
     * 请假列表
     */
    public static String LEAVE_LIST = BASE_URL + "leave/list";
    /**
     * 删除请假
     */
    public static String LEAVE_DELETE = BASE_URL + "leave/del";

    /**
     * 接送情况列表
     */
    public static String INOUT_LIST = BASE_URL + "inout/student/list";

    /**
     * 班级活动列表
     */
    public static String ACTIV_ALL_LIST = BASE_URL + "active/list";

    /**
     * 班级活动我的列表
     */
    public static String ACTIV_MY_LIST = BASE_URL + "active/list/my";

    /**
     * 班级活动报名
     */
    public static String ACTIV_JOIN = BASE_URL + "active/join";
    /**
     * 班级相册列表
     */
    public static String CLASS_ALBUM = BASE_URL + "photoAlbum/list";
    /**
     * 相册照片列表
     */
    public static String ALBUM_PHOTOS = BASE_URL + "photo/list";

    /**
     * 用户登录
     */
    public static String PARENT_LOGIN = BASE_URL + "parent/Login";

    /**
     * 用户信息
     */
    public static String PARENT_DETAIL = BASE_URL + "parent/details";

    /**
     * 获取学生列表
     */
    public static String STUDENT_LIST = BASE_URL + "parent/childrenList";
    /**
     * 切换孩子
     */
    public static String SWITCH_CHILDREN = BASE_URL + "parent/children/update";

    /**
     * 更新用户信息
     */
    public static String UPDATE_USER_INFO = BASE_URL + "parent/update";

    /**
     *更新学生信息
     */
    public static String UPDATE_STUDENT_INFO = BASE_URL + "student/update";

    /**
     * 获取账号列表
     */
    public static String ACCOUNT_LIST = BASE_URL + "parent/list";
    /**
     * 添加账号
     */
    public static String ACCOUNT_ADD = BASE_URL + "parent/add";
    /**
     * 删除账号
     */
    public static String ACCOUNT_DELETE = BASE_URL + "parent/del";
    /**
     * 修改账号信息
     */
    public static String ACCOUNT_UPDATE = BASE_URL + "parent/update";

    /**
     * 修改密码
     */
    public static String PASSWORD_UPDATE = BASE_URL + "find/password";

    /**
     * 获取聊天列表
     */
    public static String CONTACT_LIST = BASE_URL + "im/list";

    /**
     * 获取聊天群列表
     */
    public static String GROUP_LIST = BASE_URL + "imGroup/list";

    /**
     * 创建群
     */
    public static String GROUP_CREATE = BASE_URL + "imGroup/create";

    /**
     * IM查询用户
     */
    public static String IM_USER = BASE_URL + "imuser/find";

    /**
     * 获取群成员
     */
    public static String GROUP_MEMBER = BASE_URL + "imGroupUser/list";

    /**
     * 解散群
     */
    public static String UNGROUP = BASE_URL + "imGroup/del";

    /**
     * 添加群成员
     */
    public static String GROUP_MEMBER_ADD = BASE_URL + "imGroup/addUsers";

    /**
     * 删除群成员
     */
    public static String GROUP_MEMBER_DEL = BASE_URL + "imGroup/delUsers";

    /**
     * 修改群名称
     */
    public static String MODIFY_GROUP_NAME = BASE_URL + "imGroup/update";

    /**
     * 获取系统消息列表
     */
    public static String NOTICE_LIST = BASE_URL + "notice/list";

    /**
     * 充值
     */
    public static String RECHARGE = BASE_URL + "pay/add";

    /**
     * 获取钱包信息
     */
    public static String WALLET_INFO = BASE_URL + "withdrawals/details";

    /**
     * 提现
     */
    public static String WITHDRAW = BASE_URL + "withdrawals/add";

    /**
     * 消费记录
     */
    public static String CONSUME_LOG = BASE_URL + "pay/list";

    /**
     * 提现记录
     */
    public static String WITHDRAW_LOG = BASE_URL + "withdrawals/list";

    /**
     * 获取班级列表
     */
    public static String CLASS_LIST = BASE_URL + "class/list";

    /**
     * 其他人
     */
    public static String OTHER_LIST = BASE_URL + "other/list";

    /**
     * 与学生关系列表
     */
    public static String RELATION_LIST = BASE_URL + "relation/list";

    /**
     * 意见反馈
     */
    public static String FEEDBACK = BASE_URL + "feedback/add";
    /**
     * 反馈列表
     */
    public static String FEEDBACK_LIST = BASE_URL + "feedback/list";
    /**
     * 获取设备列表
     */
    public static String DEVICE_LIST = BASE_URL + "device/list";
    /**
     * 获取打赏编号
     */
    public static String DEVICE_TOKEN = BASE_URL + "device/token";
    /**
     * 打赏
     */
    public static String DEVICE_PAY = BASE_URL + "device/pay";

    /**
     * 获取微信支付参数
     */
    public static String WX_PAY_PARAMS = BASE_URL + "getWinxinPayParam";
    /**
     * 紧急联系人列表
     */
    public static String EMERGENCY_CONTACT = BASE_URL + "contact/list";
    /**
     * 获取通知和消息个数
     */
    public static String CONFIG_INFO = BASE_URL + "notice/unreadCount";
    /**
     * 获取打卡详情
     */
    public static String HEALTH_DETAIL = BASE_URL + "health/details";
    /**
     * 启动页
     */
    public static String START_PAGES = BASE_URL + "startPage";
    /**
     * 首页分享参数
     */
    public static String SHARE_PARAMS = BASE_URL + "wap/details";
    /**
     * 首页banner详情
     */
    public static String WAP_BANNER = HOST + "kindergarten-wap/page/client/bannerClient.html";
    /**
     * 家教课程详情
     */
    public static String WAP_TUTORIAL_DETAIL = HOST + "kindergarten-wap/page/client/tutorialClient.html";
    /**
     * 课程资讯详情
     */
    public static String WAP_INFOR_DETAIL = HOST + "kindergarten-wap/page/client/infoClient.html";
    /**
     * 班级活动详情
     */
    public static String WAP_ACTIV_DETAIL = HOST + "kindergarten-wap/page/client/activeClient.html";
    /**
     * 关于我们
     */
    public static String WAP_ABOUT = HOST + "kindergarten-wap/page/client/about.html?client=android";
    /**
     * 通知，消息详情
     */
    public static String WAP_NOTICE_DETAIL = HOST + "kindergarten-wap/page/client/noticeClient.html";

    /**
     * 安心考勤详情
     */
    public static String WAP_ATTENDANCE_DETAIL = HOST + "kindergarten-wap/page/index.html";

    /**
     * 分享app
     */
    public static String WAP_SHARE_APP = HOST + "kindergarten-wap/page/client/share.html";

    /**
     * 服务协议
     */
    public static String WAP_SERVICE_AGREEMENT = HOST + "kindergarten-wap/page/client/xieyi.html";
}
