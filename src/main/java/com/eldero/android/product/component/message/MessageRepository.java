/*
 * Supplies the presenter's two data sources. One is an Observable that reads cached items marked
 * "m" from the local database, newest sendtime first, under the schedulers from
 * RxSchedulers.applySchedulers. The other builds the message list HTTP request. Each request is
 * stamped with the current time and the device id and carries the change flag last stored under
 * the "message" cache key.
 */
package com.eldero.android.product.component.message;

import com.eldero.android.complat.http.FileDownloader;
import com.eldero.android.complat.http.request.HttpRequest;
import com.eldero.android.complat.http.rx.RxSchedulers;
import com.eldero.android.complat.utils.CacheStore;
import com.eldero.android.complat.utils.EncryptUtils;
import com.eldero.android.product.InfoBeanDao;
import com.eldero.android.product.component.infolist.InfoListItem;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.input.DaoManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.Date;
import java.util.List;

public class MessageRepository {

	public Observable<List<InfoListItem>> loadCachedMessages() {
		return Observable.create(MessageRepository::queryMessages).compose(RxSchedulers.applySchedulers());
	}

	private static void queryMessages(ObservableEmitter<List<InfoListItem>> emitter) throws Exception {
		//读取缓存
		List<InfoListItem> items = DaoManager.getInstance().getInfoListCache().queryBuilder()
				.where(InfoBeanDao.Properties.Mark.eq("m")).orderDesc(InfoBeanDao.Properties.Sendtime).build().list();
		// Emits the whole query result once and then completes; an empty table gives an empty
		// list.
		emitter.onNext(items);
		emitter.onComplete();
	}

	public HttpRequest buildMessageRequest(String sendTime, String type) {
		// One Date feeds both uniquecode and the value passed to EncryptUtils, so both come from
		// the same instant.
		Date now = new Date();
		String tokenuuid = AppConfig.getDeviceId();
		// Until a response has stored a flag, "-1" is sent.
		String flag = CacheStore.getInstance().getString("message", "-1");
		return FileDownloader
				.createRequest("https://portal.example/app/interfaces/pushinfolist.do")
				.addParam("siteid", "1")
				.addParam("version", "4.0.2")
				.addParam("clienttype", "3")
				.addParam("uuid", tokenuuid)
				.addParam("uniquecode", "" + now.getTime())
				.addParam("tokenuuid", EncryptUtils.encrypt(now.getTime() + "YOUR_TOKEN_SALT" + tokenuuid))
				.addParam("sendtime", sendTime)
				.addParam("type", type) 		// 1:加载最新数据;  2:加载更多信息
				.addParam("page", "" + AppConfig.maxRetryCount)
				.addParam("flag", flag);		// 变更标记，初始为-1
	}

}
