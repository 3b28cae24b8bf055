/*
 * Parses a microblog timeline JSON response into BlogEntity rows, caches them in the xUtils
 * database under the given weiboresid, and reports the outcome to the Handler. Both parse methods
 * share the same flow. An error envelope carrying "modecode" and "message" is shown as a toast and
 * reported as BaseConfig.REQUEST_FAIL. Otherwise the method builds the list, saves it, and sends
 * it as msg.obj with what = 111. A page value of 0 first deletes the cached rows for that
 * weiboresid, so the first page replaces the cache rather than adding to it.
 */
package com.eldero.android.product.base.blog.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.R;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;

/**
 * 解析微博列表
 */
public class BlogParserJson {

	private Handler handler;
	private DbManager db;
	private Context context;

	/**
	 * Stores the collaborators used by both parse methods: the handler receives every outcome
	 * message, the context backs toasts and string resources, and db holds the cached BlogEntity
	 * rows.
	 */
	public BlogParserJson(Context context, Handler handler, DbManager db) {
		this.context = context;
		this.handler = handler;
		this.db = db;
	}

	/**
	 * 解析新浪微博
	 * 
	 * @param json
	 */
	public void parserMicroBlogSina(String json, String weiboresid, int page) {
		// Any parse or database exception is printed and reported to the handler as a failure.
		try {
			JSONObject jsonobj = new JSONObject(json);
			// 统一处理网络不通和取数据错误的错误信息
			if (!jsonobj.isNull("modecode") && !jsonobj.isNull("message")) {
				MyToast.getInstance().showToast(jsonobj.getString("message"), context);
				Message msg = new Message();
				msg.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(msg);
				return;
			}

			// A response without "statuses" is reported as a server error via toast plus
			// REQUEST_FAIL.
			if (!jsonobj.isNull("statuses")) {
				JSONArray microblogArray = jsonobj.getJSONArray("statuses");
				// Page 0 clears this source's cached rows before the loop, so the save below
				// leaves only the first page in the cache.
				if (page == 0) {
					db.delete(BlogEntity.class, WhereBuilder.b("weiboresid", "=", weiboresid));
				}
				ArrayList<BlogEntity> list = new ArrayList<BlogEntity>();
				for (int i = 0; i < microblogArray.length(); i++) {
					BlogEntity entity = new BlogEntity();
					JSONObject wb = microblogArray.getJSONObject(i);
					// For a repost, weibotext and the pictures come from the retweeted original,
					// and each picture falls back to the outer post's field when the original
					// lacks it; the reposter's own text is stored as weibosubtext below.
					if (!wb.isNull("retweeted_status")) {// 转发
						entity.setIstransform("true");
						JSONObject retObj = wb.getJSONObject("retweeted_status");
						if (!retObj.isNull("text")) {
							entity.setWeibotext(retObj.getString("text"));
						}
						if (!retObj.isNull("bmiddle_pic")) {
							entity.setWeibopic(retObj.getString("bmiddle_pic"));
						} else if (!wb.isNull("bmiddle_pic")) {
							entity.setWeibopic(wb.getString("bmiddle_pic"));
						}

						if (!retObj.isNull("original_pic")) {
							entity.setWeibobigpic(retObj.getString("original_pic"));
						} else if (!wb.isNull("original_pic")) {
							entity.setWeibobigpic(wb.getString("original_pic"));
						}
					} else {
						entity.setIstransform("false");
						if (!wb.isNull("bmiddle_pic")) {
							entity.setWeibopic(wb.getString("bmiddle_pic"));
						}
						if (!wb.isNull("original_pic")) {
							entity.setWeibobigpic(wb.getString("original_pic"));
						}
					}
					if (!wb.isNull("id")) {
						entity.setWeiboid(wb.getString("id"));
					}

					if (!wb.isNull("source")) {
						entity.setWeibofrom(wb.getString("source"));
					}
					// Every entity is stamped with the caller's weiboresid, which is the key the
					// page-0 delete matches on.
					entity.setWeiboresid(weiboresid);

					if (!wb.isNull("text")) {
						entity.setWeibosubtext(wb.getString("text"));
					}
					if (!wb.isNull("created_at")) {
						// created_at is passed through TimeConvertUtil.formatTime before being
						// stored as the post time.
						entity.setWeibotime(TimeConvertUtil.formatTime(wb.getString("created_at")));
					}
					if (!wb.isNull("user")) {
						// The user object is re-parsed from its string form; only name and
						// profile_image_url are kept.
						JSONObject wbuser = new JSONObject(wb.getString("user"));
						if (!wbuser.isNull("name")) {
							entity.setUsername(wbuser.getString("name"));
						}
						if (!wbuser.isNull("profile_image_url")) {
							entity.setHeadurl(wbuser.getString("profile_image_url"));
						}
					}

					list.add(entity);
				}

				// Unlike parserMicroBlogQQ, every page is saved here, so later pages are added to
				// the cache. An empty "statuses" array still succeeds with an empty list.
				db.save(list);
				Message msg = new Message();
				msg.obj = list;
				msg.what = 111;
				handler.sendMessage(msg);

			} else {
				MyToast.getInstance().showToast(context.getString(R.string.server_error), context);
				Message msg = new Message();
				msg.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(msg);
			}

		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = BaseConfig.REQUEST_FAIL;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 解析腾讯微博
	 * 
	 * @param json
	 */
	public void parserMicroBlogQQ(String json, String weiboresid, int page) {
		try {
			JSONObject jsonobj = new JSONObject(json);
			// 统一处理网络不通和取数据错误的错误信息
			if (!jsonobj.isNull("modecode") && !jsonobj.isNull("message")) {
				MyToast.getInstance().showToast(jsonobj.getString("message"), context);
				Message msg = new Message();
				msg.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(msg);
				return;
			}

			// This format nests the posts under data.info instead of a top-level array.
			if (!jsonobj.isNull("data")) {
				ArrayList<BlogEntity> list = new ArrayList<BlogEntity>();
				JSONObject dataObj = jsonobj.getJSONObject("data");
				if (!dataObj.isNull("info")) {
					JSONArray microblogArray = dataObj.getJSONArray("info");
					// The cache is cleared only once "info" has been read.
					if (page == 0) {
						db.delete(BlogEntity.class, WhereBuilder.b("weiboresid", "=", weiboresid));
					}
					for (int i = 0; i < microblogArray.length(); i++) {
						BlogEntity entity = new BlogEntity();
						JSONObject wb = microblogArray.getJSONObject(i);
						if (!wb.isNull("text")) {
							entity.setWeibotext(wb.getString("text"));
						}
						// Here "text" fills weibotext and "origtext" fills weibosubtext.
						if (!wb.isNull("origtext")) {
							entity.setWeibosubtext(wb.getString("origtext"));
						}
						if (!wb.isNull("from")) {
							entity.setWeibofrom(wb.getString("from"));
						}
						if (!wb.isNull("nick")) {
							entity.setUsername(wb.getString("nick"));
						}
						// weibopic is the first image plus "/460", and weibobigpic joins every
						// image with ";", each also suffixed with "/460". For example, ["a","b"]
						// gives "a/460" and "a/460;b/460". An empty array leaves both as "".
						if (!wb.isNull("image")) {
							StringBuffer bigpic = new StringBuffer();
							String smallpic="";
							JSONArray imgarr = wb.getJSONArray("image");
							for (int j = 0; j < imgarr.length(); j++) {
								smallpic = imgarr.get(0) + "/460";
								if (j == 0) {
									bigpic.append(imgarr.get(0).toString() + "/460");
								} else {
									bigpic.append(";" + imgarr.get(j).toString() + "/460");
								}
							}
							entity.setWeibopic(smallpic);
							entity.setWeibobigpic(bigpic.toString());
						}
						entity.setWeiboresid(weiboresid);
						if (!wb.isNull("id")) {
							entity.setWeiboid(wb.getString("id"));
						}
						if (!wb.isNull("head")) {
							// A non-empty head URL gets "/100" appended; an empty one is stored as
							// "".
							String headstr = wb.getString("head");
							if (headstr != null && !"".equals(headstr)) {
								entity.setHeadurl(headstr + "/100");
							} else {
								entity.setHeadurl("");
							}
						}
						if (!wb.isNull("timestamp")) {
							// The timestamp is in seconds and is scaled to milliseconds, e.g.
							// 1500000000 becomes 1500000000000.
							entity.setWeibotime(wb.getLong("timestamp") * 1000);
						}
						entity.setIstransform("false");// 腾讯微博不能转发

						list.add(entity);
					}

					// Only the first page is persisted; later pages are delivered to the handler
					// but not cached.
					if (page == 0) {
						db.save(list);
					}
					Message msg = new Message();
					msg.obj = list;
					msg.what = 111;
					handler.sendMessage(msg);

				} else {
					// If "data" has no "info", REQUEST_FAIL is sent with no toast, unlike the
					// missing-"data" case.
					Message msg = new Message();
					msg.what = BaseConfig.REQUEST_FAIL;
					handler.sendMessage(msg);
				}

			} else {
				MyToast.getInstance().showToast(context.getString(R.string.server_error), context);
				Message msg = new Message();
				msg.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(msg);
			}

		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = BaseConfig.REQUEST_FAIL;
			handler.sendMessage(msg);
		}
	}
}
