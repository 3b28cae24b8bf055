/*
 * Builds request URLs as plain strings from endpoint paths held in a BaseConfig instance. Most
 * methods pass the endpoint through common(), which opens the query with siteid, clienttype,
 * version and uuid, and then append their own parameters with '&'. The form-submitted endpoints
 * return the bare path, and the weather URLs start their own query with a caller-given siteid. One
 * shared instance is created lazily by getInstance. Parameter values are concatenated into the
 * string exactly as passed.
 */
package com.eldero.android.product.config;

import com.eldero.android.product.component.infolist.SearchRequest;

/**
 * 各接口的请求地址：BaseConfig的接口地址加上公共参数（siteid、clienttype、version、uuid）和各自的参数
 */
public class BaseRequestUrl {

	/**
	 * Created on the first getInstance call; synchronized stops two threads from each building
	 * one.
	 */
	private static BaseRequestUrl instance;
	/**
	 * Endpoint paths come from this instance's BaseConfig fields, while the common parameters come
	 * from BaseConfig static fields.
	 */
	private BaseConfig config = new BaseConfig();

	public static synchronized BaseRequestUrl getInstance() {
		if (instance == null) {
			instance = new BaseRequestUrl();
		}
		return instance;
	}

	private String common(String url) {
		// Example: url "a/b.do" becomes "a/b.do?siteid=...&clienttype=...&version=...&uuid=...",
		// so callers must add further parameters with '&', never '?'.
		return url + "?siteid=" + BaseConfig.SITEID + "&clienttype=" + BaseConfig.CLIENTTYPE
				+ "&version=" + BaseConfig.VERSION + "&uuid=" + BaseConfig.UUID;
	}

	//启动页广告
	public String getUrlSplash(String flag) {
		return common(config.splashapi) + "&flag=" + flag;
	}

	//版本更新
	public String getUpdateUrl() {
		return common(config.update);
	}

	//阅读器书架
	public String getReaderShelfUrl(String parid) {
		return common(config.readershelf) + "&parid=" + parid;
	}

	//阅读器图书详情
	public String getReaderDetailUrl(String resourceid) {
		return common(config.readerdetail) + "&resourceid=" + resourceid;
	}

	//意见反馈提交（参数以表单提交）
	public String responseOpinion() {
		// Returned without common(), since the parameters travel in the form body instead.
		return config.opinionSubmit;
	}

	//意见反馈列表：sendtime为最后一条的时间，type 1刷新 2加载更多
	public String responseOpinionlist(String sendtime, int type, String loginname) {
		// page carries BaseConfig.LIST_COUNT, the page size, not a page number; paging is keyed by
		// sendtime and type.
		return common(config.opinionList) + "&sendtime=" + sendtime + "&type=" + type
				+ "&page=" + BaseConfig.LIST_COUNT + "&loginname=" + loginname;
	}

	//职业资格证书查询
	public String getzhengshuurl(String cardno, String certno, String sign) {
		// "cardno=" is appended straight after BaseConfig.HTTP1 with no common parameters, so
		// HTTP1 itself supplies the separator before it.
		return BaseConfig.HTTP1 + "cardno=" + cardno + "&certno=" + certno + "&sign=" + sign;
	}

	//运动员等级查询的签名原文
	public String gettempkey(String timestamp, String certificatenum, String name, int page) {
		// Delegates to a SearchRequest built with two nulls; the string format comes entirely from
		// SearchRequest.buildUrl.
		return new SearchRequest(null, null).buildUrl(timestamp, certificatenum, name, page);
	}

	//运动员等级查询
	public String getlevelurl() {
		return new SearchRequest(null, null).getBaseUrl();
	}

	//首页底部导航频道
	public String getChannleUrl() {
		return common(config.channelsapi);
	}

	//频道下的全部栏目
	public String getAllcolUrl(String parid, String flag) {
		return common(config.allcolapi) + "&channelid=" + parid + "&flag=" + flag;
	}

	//二级栏目
	public String getColUrl(String parid, String flag) {
		return common(config.colapi) + "&cateid=" + parid + "&flag=" + flag;
	}

	//卡片栏目
	public String getCardColUrl(String parid, String flag, String cardtype, String cardid) {
		return common(config.cardinfo) + "&cateid=" + parid + "&flag=" + flag + "&cardtype=" + cardtype
				+ "&cardid=" + cardid;
	}

	//栏目信息列表：type 1刷新 2加载更多，count为每页条数
	public String getUrlInfo(String resourceid, String topid, String orderid, String time, String flag,
			int type, int count) {
		return common(config.infolistapi) + "&resourceid=" + resourceid + "&topid=" + topid + "&orderid="
				+ orderid + "&time=" + time + "&flag=" + flag + "&type=" + type + "&page=" + count;
	}

	//几个栏目各自的信息列表（resourceid以逗号分隔）
	public String getIndexColumnUrlInfo(String resourceid, String topid, String orderid, String time,
			String flag, int type, int count) {
		// Produces exactly the getUrlInfo URL; only the caller's resourceid differs by holding
		// several comma-separated ids.
		return getUrlInfo(resourceid, topid, orderid, time, flag, type, count);
	}

	//信息详情（推送打开）
	public String getInfoDetailUrl(String resourceid, String titleid) {
		return common(config.infodetail) + "&resourceid=" + resourceid + "&titleid=" + titleid;
	}

	//文章详情
	public String getUrlContent(String titleid, String resourceid) {
		return common(config.article) + "&titleid=" + titleid + "&resourceid=" + resourceid;
	}

	//图集详情
	public String getUrlKuContent(String titleid, String resourceid) {
		return common(config.kuarticle) + "&titleid=" + titleid + "&resourceid=" + resourceid;
	}

	//评论列表：type 1刷新 2加载更多（commentid为最后一条评论）
	public String getCommentListUrl(String titleid, String resourceid, String commentid, String ctype,
			int type) {
		// commentid marks the last comment already loaded, for type 2 to fetch what follows; page
		// is the fixed LIST_COUNT size.
		return common(config.commentList) + "&titleid=" + titleid + "&resourceid=" + resourceid
				+ "&commentid=" + commentid + "&ctype=" + ctype + "&type=" + type + "&page=" + BaseConfig.LIST_COUNT;
	}

	//发表评论（参数以表单提交）
	public String getCommentUrl() {
		return config.comment;
	}

	//点赞：type 3为评论
	public String getPraiseUrl(String titleid, String resourceid, int type) {
		return common(config.praise) + "&titleid=" + titleid + "&resourceid=" + resourceid + "&type=" + type;
	}

	//访问数、评论数、点赞数
	public String getNumUrl(String titleid, String resourceid, int type) {
		return common(config.praiseNum) + "&titleid=" + titleid + "&resourceid=" + resourceid + "&type=" + type;
	}

	//搜索热词
	public String getHotsearch() {
		// The only endpoint here built from BaseConfig.HTTP_URL plus a literal path rather than
		// from a config field.
		return common(BaseConfig.HTTP_URL + "interfaces/hotsearch.do");
	}

	//搜索（关键字以表单提交），page从1开始
	public String getSearchInfoUrl(String resourceid, int page) {
		// Here page is the 1-based page number and num carries LIST_COUNT, unlike the lists above
		// where page holds the size.
		return common(config.searchinfolist) + "&resourceid=" + resourceid + "&page=" + page + "&num="
				+ BaseConfig.LIST_COUNT;
	}

	//推送消息列表：sendtime为最后一条的时间，type 1刷新 2加载更多
	public String getPushListUrl(String sendtime, int type) {
		return common(config.pushlist) + "&sendtime=" + sendtime + "&type=" + type + "&page=" + BaseConfig.LIST_COUNT;
	}

	//登录（参数以表单提交）
	public String getUserLoginUrl() {
		return config.userlogin;
	}

	//注册（参数以表单提交）
	public String getUserRegisterUrl() {
		return config.userregist;
	}

	//修改密码（参数以表单提交）
	public String getUserUpdateUrl() {
		return config.userupdatepass;
	}

	//手机验证码
	public String getPhoneCode(String phone) {
		// The phone and mail codes share the sendcode endpoint and differ only in whether phone or
		// email is appended.
		return common(config.sendcode) + "&phone=" + phone;
	}

	//邮箱验证码
	public String getMailCode(String email) {
		return common(config.sendcode) + "&email=" + email;
	}

	//订阅分类
	public String getSubClassify(String flag) {
		return common(config.subclassify) + "&flag=" + flag;
	}

	//可订阅的栏目
	public String getBookcates(String flag) {
		return common(config.bookcates) + "&flag=" + flag;
	}

	//我的订阅
	public String getMyCateslist(String loginid) {
		return common(config.mycateslist) + "&loginid=" + loginid;
	}

	//订阅：type 1订阅 2取消
	public String getMyaddcates(String resourceid, String loginid, int type) {
		return common(config.myaddcates) + "&resourceid=" + resourceid + "&loginid=" + loginid + "&type=" + type;
	}

	//天气
	public String getWeatherInfoUrl(String siteid, String citycode, String county) {
		// Builds its own query from the caller's siteid and skips common(), so clienttype, version
		// and uuid are not sent.
		return config.weatherInfo + "?siteid=" + siteid + "&citycode=" + citycode + "&county=" + county;
	}

	//天气城市列表
	public String getWeatherCityUrl(String siteid) {
		return config.weatherCity + "?siteid=" + siteid;
	}

	//微博列表，page从1开始
	public String getMicroBlogSinaUrl(String resourceid, int page) {
		return common(config.sinablog) + "&resourceid=" + resourceid + "&page=" + page;
	}
}
