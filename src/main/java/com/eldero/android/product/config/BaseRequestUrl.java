package com.eldero.android.product.config;

import com.eldero.android.product.component.infolist.SearchRequest;

/**
 * 各接口的请求地址：BaseConfig的接口地址加上公共参数（siteid、clienttype、version、uuid）和各自的参数
 */
public class BaseRequestUrl {

	private static BaseRequestUrl instance;
	private BaseConfig config = new BaseConfig();

	public static synchronized BaseRequestUrl getInstance() {
		if (instance == null) {
			instance = new BaseRequestUrl();
		}
		return instance;
	}

	private String common(String url) {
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
		return config.opinionSubmit;
	}

	//意见反馈列表：sendtime为最后一条的时间，type 1刷新 2加载更多
	public String responseOpinionlist(String sendtime, int type, String loginname) {
		return common(config.opinionList) + "&sendtime=" + sendtime + "&type=" + type
				+ "&page=" + BaseConfig.LIST_COUNT + "&loginname=" + loginname;
	}

	//职业资格证书查询
	public String getzhengshuurl(String cardno, String certno, String sign) {
		return BaseConfig.HTTP1 + "cardno=" + cardno + "&certno=" + certno + "&sign=" + sign;
	}

	//运动员等级查询的签名原文
	public String gettempkey(String timestamp, String certificatenum, String name, int page) {
		return new SearchRequest(null, null).buildUrl(timestamp, certificatenum, name, page);
	}

	//运动员等级查询
	public String getlevelurl() {
		return new SearchRequest(null, null).getBaseUrl();
	}
}
