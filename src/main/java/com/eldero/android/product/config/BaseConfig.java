/*
 * Holds app-wide settings as public fields. Mutable statics cover layout counts, feature switches,
 * colors and hosts; static finals hold fixed query URLs and database names; and instance String
 * fields hold the API endpoints. Each endpoint field is built from HTTP_URL when a BaseConfig
 * object is constructed, so a new HTTP_URL value shows up only in objects created after the
 * change. Several statics copy paths from MyApplication once, when BaseConfig is first loaded.
 */
package com.eldero.android.product.config;

import android.annotation.SuppressLint;

import com.eldero.android.product.application.MyApplication;

/**
 * No constructor is declared, so callers use the default one to get a fresh set of endpoint
 * strings.
 */
public class BaseConfig {

    public static int APP_FLAG = 26305432;
    public static int BANNER_INTERVAL = 4000;

    // 地区站点管理后台的ID
    public static String SITEID = "7";
    // 首页Activity类名
    public static String HOME_PACKAGE_URL = "com.eldero.android.product.application.control.activity.HomeSlideActivity";

    /**
     * 不显示新闻列表的栏目的标识num
     */
    public static int COLUMN_LIST = 555;

    /**
     * 是否显示webpage我的
     */
    public static final boolean isshowWebMine = false;


    // 默认城市名
    public static String CITYNAME = "北京";
    /**
     * These sizes are text that includes the px unit, so consumers receive strings rather than
     * numbers.
     */
    public static String GOL_ARTICALTEXT_L_FONTSIZE = "20px";
    public static String GOL_ARTICALTEXT_M_FONTSIZE = "18px";
    public static String GOL_ARTICALTEXT_S_FONTSIZE = "16px";
    public static String GOL_TEXT_LINEHEIGHT = "30px";
    public static String GOL_ARTICAL_TITLE_FONTSIZE = "25px";
    public static String GOL_ARTICAL_DATE_FONTSIZE = "12px";
    // 是否开启分享功能
    public static boolean  OPEN_SHARE = true;
    // 是否开启文章评论功能
    public static boolean  OPEN_COMMENT = true;
    //天气接口的CITYCODE
    public static  String CITYCODE = "101010100";

    /**
     * 底部tab图片大小
     */
    public static float CENTER_TAB_IMG = 24;

    /**
     * 导航栏的高度
     */
    public static int TABBARSIZE = 12;


    /**
     * 非正常请求状态码（200正常）
     */
    public static int REQUEST_FAIL = 500;

    /**
     * 头部的多个栏目默认显示的列数，之外的点开bar显示
     */
    public static int SHOWCOLUMNNUM = 8;

    /**
     * 上传的clienttype客户端标识
     */
    public static String CLIENTTYPE = "3";

    /**
     * 默认夜间模式值
     */
    public static int NIGHTVALUE = 80;


    // 项目版本号

    public static  String VERSION = "3.8.6";
    /**
     * 设备标识
     */
    @SuppressLint("HardwareIds")
    public static  String UUID = "YOUR_DEVICE_UUID";


    /**
     * 轮播图每页显示的图片个数
     */
     public static int BANNER_LIST_COUNT = 6;


    /**
     * 视频走马灯每页显示的图片个数
     */
    public static int CARD_LIST_COUNT = 2;




    /**
     * 服务资源每页显示的图片个数
     */
    public static int COLUMNWITH_LIST_COUNT = 4;




    /**
     * 用户相关
     */
    public String update = BaseConfig.HTTP_URL + "interfaces/version.do";//版本更新接口
    /**
     * Each endpoint is HTTP_URL plus a relative path, so sendcode becomes
     * .../jmportalnew/interfaces/sendcode.do; this relies on HTTP_URL ending in a slash. HTTP_URL
     * is declared further down, but static fields are set when the class loads, before any
     * instance initializer runs.
     */
    public String sendcode = BaseConfig.HTTP_URL + "interfaces/sendcode.do";//发送验证码
    public String userregist = BaseConfig.HTTP_URL + "interfaces/regist.do";//注册
    public String userlogin = BaseConfig.HTTP_URL + "interfaces/login.do";//登录接口
    public String userupdatepass = BaseConfig.HTTP_URL + "interfaces/updatepass.do";//修改密码接口

    /**
     * 导航相关
     */
    public String channelsapi = BaseConfig.HTTP_URL + "interfaces/first.do";//头部导航
    public String allcolapi = BaseConfig.HTTP_URL + "interfaces/chancates.do";
    public String colapi = BaseConfig.HTTP_URL + "interfaces/cates.do";//二级栏目接口
    public String praise = BaseConfig.HTTP_URL + "interfaces/goodadd.do";//点赞接口
    public String praiseNum = BaseConfig.HTTP_URL + "interfaces/infocount.do";//点赞数目接口
    public String comment = BaseConfig.HTTP_URL + "interfaces/commentadd.do";//评论接口
    public String commentList = BaseConfig.HTTP_URL + "interfaces/commentlist.do";//评论接口

    public String searchinfolist = BaseConfig.HTTP_URL + "interfaces/searchinfolist.do";//搜索新闻列表接口
    public String pushlist = BaseConfig.HTTP_URL + "interfaces/pushinfolist.do";//推送新闻列表接口

    /**
     * 多个栏目（非头部栏目 各个分类下面的cate的）
     */
    public String infolistapi = BaseConfig.HTTP_URL + "interfaces/infolist.do";

    /**
     * 天气接口
     */
    public String weatherInfo = "http://portal.vendor.example/jmp_3.0/interfaces/weather.do";
    /**
     * This address is absolute rather than built from HTTP_URL, so changing HTTP_URL does not move
     * the weather endpoints.
     */
    public String weatherCity = "http://portal.vendor.example/jmp_3.0/interfaces/area.do";

    public String cardinfo = BaseConfig.HTTP_URL + "interfaces/cardinfolist.do";//特色服务

    public String kuarticle = BaseConfig.HTTP_URL + "interfaces/pic.do"; //文章详情页面

    public String sinablog = BaseConfig.HTTP_URL + "interfaces/blog_c.do";//分类

    public String splashapi = BaseConfig.HTTP_URL + "interfaces/splash.do";//启动页广告接口

    public String article = BaseConfig.HTTP_URL + "interfaces/infocontent.do";//资讯文章详情页面

    //添加收藏
    public String myaddcates = BaseConfig.HTTP_URL + "interfaces/mybookcates.do";
    public String mycateslist = BaseConfig.HTTP_URL + "interfaces/mybookcateslist.do";//我的收藏列表

    public String subclassify = BaseConfig.HTTP_URL + "interfaces/bookcatesdimension.do";//订阅分类相关
    public String bookcates = BaseConfig.HTTP_URL + "interfaces/bookcateslist.do";//订阅详情列表

    public String infodetail = BaseConfig.HTTP_URL + "interfaces/infodetail.do";//咨询详情
    public String offlinedownload = BaseConfig.HTTP_URL + "interfaces/offlinedownload.do";//离线包下载
    public String offlinelist = BaseConfig.HTTP_URL + "interfaces/offlinelist.do";//离线包列表
    public String offlineupdate = BaseConfig.HTTP_URL + "interfaces/offlineupdate.do";
    /**
     * Static, so it copies MyApplication's reader path once at class load and never sees a later
     * change there; the trailing jmp_reader/ lets file names be appended directly.
     */
    public static String READER_FILEDOWNLOAD = MyApplication.SYSTEM_Reader_SDCARDPATH + "jmp_reader/";//阅读器文件夹解压
    /**
     * Like the weather endpoints, the reader endpoints use a fixed host instead of HTTP_URL.
     */
    public String readershelf = "http://portal.vendor.example/jmp_3.0/interfaces/ebookcates.do";//阅读器书架
    public String readerdetail = "http://portal.vendor.example/jmp_3.0/interfaces/ebookdetail.do";//阅读器书架详情
    /**
     * The feedback endpoints sit one folder deeper, under interfaces/feedback/.
     */
    public String opinionSubmit = BaseConfig.HTTP_URL + "interfaces/feedback/uploadfeed.do";//意见提交
    public String opinionList = BaseConfig.HTTP_URL + "interfaces/feedback/list.do";


    /**
     * 移动端接口（请修改）
     */
    public static String HTTP_URL = "https://mportal.client.example/jmportalnew/";
    /**
     * A separate host; it is mutable like HTTP_URL, but no field here is derived from it.
     */
    public static String HTTP_MINE_URL = "http://portal.vendor.example/jmp/";//个人中心地址

    /**
     * 证书查询接口
     */
    public static final String HTTP1 = "http://203.0.113.10/ost/queryCertAction.do?";


    /**
     * These three copy MyApplication's values at class load, so they keep whatever MyApplication
     * held at that moment.
     */
    public static String SYSTEM_OFFICE_SDCARDPATH = MyApplication.SYSTEM_OFFICE_SDCARDPATH;
    public static String OFFLINE_FILEDOWNLOAD = MyApplication.OFFLINE_FILEDOWNLOAD;//如果下载的这个文件夹下面存在了，说明该资源不需要下载
    public static String SYSTEM_ZIP = MyApplication.SYSTEM_ZIP;

    /**
     * -----------------------------
     * 公共配置项
     */
    public static final double picSize = 0;



    /**
    * 标识是否请自动云升云降
    * */
    public static boolean ISAUTO = true;



    /**
     * 查询Cookie
     */
    public static final String searchurl = "http://203.0.113.20:8002/";

    /**
     * 查询key
     */
    public static final String requestUrl = "http://203.0.113.20:8002/djcx/interface/jmp/tyzj_djcx_slevel_info.do";

    /**
     * 等级查询key
     */
    public static final String requestUrl1 = "http://203.0.113.20:8002/djcx/interface/jmp/tyzj_djcx_item_info.do";

    /**
     * 授权访问key
     */
    public static final String requestUrl2 = "http://203.0.113.20:8002/djcx/interface/jmp/tyzj_djcx_agree_unit_info.do";

    /**
     * 运动等级和质量查询
     */
    public static final String sportLevelurl = "http://www.levels.example/html/ydy_search.html";


    /**
     * One static flag shared by all readers; it starts true and any code may change it.
     */
    public static boolean CanCliclk = true;

    public static final String imgurls="http://images.agency.example/player_pic/";

    /**
     * The field is not final and arrays are mutable, so both the reference and each entry can be
     * replaced at runtime.
     */
    public static String[] COLOR_THREE = new String[]{
            "#00558E",
            "#FF8D31",
            "#379BCD",
            "#E66466",
            "#0AAFAA"};
    /**
     * Both start equal to the first entry of COLOR_THREE, but they are separate fields and do not
     * follow later changes to the array.
     */
    public static String COLOR_ONE = "#00558E";
    public static String COLOR_TWO = "#00558E";


    /**
     * 搜索tip
     */
    public static int SEARCH_TYPE = 0;//0搜索内部新闻 1网络搜索 (兼容后续站点内部搜索分类)


    //地区数据库相关参数
    public static final String DB_NAME = "jmportal.db"; //保存的数据库文件名
    /**
     * As a static final primitive with a constant value, it is copied into each class that reads
     * it at compile time, so after a change those classes must be rebuilt as well.
     */
    public static final int DB_VERSION = 4; //数据库版本


    public static int LIST_COUNT = 10;//每次请求产生的列表个数


}
