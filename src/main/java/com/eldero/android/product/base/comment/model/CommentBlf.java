/*
 * Sends comment requests over HTTP and hands each response to CommentParserJson, which reports the
 * outcome to the caller's Handler. requestCommentList puts everything in the URL, and
 * requestComment builds a signed form body. Both go through xRequestOnThread as an xUtils POST.
 * The request code passed along selects the parser method in onSuccess. On error the user sees a
 * toast and the Handler still gets a BaseConfig.REQUEST_FAIL message.
 */
package com.eldero.android.product.base.comment.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.R;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.Date;

import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 评论的com.eldero.android.product.base.comment.model.CommentBlf
 */
public class CommentBlf {
	
	/**
	 * These codes pick the parser in xRequestOnThread and also come back to the Handler as
	 * Message.what from CommentParserJson, so each must differ from BaseConfig.REQUEST_FAIL.
	 */
	public static int COMMENT_LIST = 111;
	public static int COMMENT = 222;
	private Context context;
	
	/**
	 * Every outcome reaches the caller through this Handler, either from the parser or from
	 * onError.
	 */
	private Handler handler;
	
	public CommentBlf(Context context,Handler handler) {
		this.context = context;
		this.handler=handler;
	}
	
	/**
	 * 请求评论列表
	 */
	public void requestCommentList(String titleId, String resourceId,String context,String address,int ctype) {
		BaseRequestUrl requestUrl = BaseRequestUrl.getInstance();
		// All query values are encoded into the URL by BaseRequestUrl, so this request carries no
		// body parameters even though it is sent as a POST.
		String pathUrl = requestUrl.getCommentListUrl(titleId,resourceId,context,address,ctype);
		RequestParams entity = new RequestParams(pathUrl);
		xRequestOnThread(entity, COMMENT_LIST);
	}
	
	/**
	 * 评论
	 */
	public void requestComment(String titleId, String resourceId,String context,String address,String lgname,String ctype) {
		BaseRequestUrl requestUrl = BaseRequestUrl.getInstance();
		String pathUrl = requestUrl.getCommentUrl();
		RequestParams entity = new RequestParams(pathUrl);
		entity.addBodyParameter("siteid", BaseConfig.SITEID);
		entity.addBodyParameter("clienttype", BaseConfig.CLIENTTYPE);
		entity.addBodyParameter("uuid", BaseConfig.UUID);
		entity.addBodyParameter("version", BaseConfig.VERSION);
		entity.addBodyParameter("titleid", titleId);
		entity.addBodyParameter("resourceid", resourceId);
		entity.addBodyParameter("context", context);
		entity.addBodyParameter("address", address);
		entity.addBodyParameter("lgname", lgname);
		entity.addBodyParameter("ctype", ctype);
		// One Date is read once so that uniquecode and the token hash use the same millisecond
		// value; two separate clock reads could differ and break the pairing.
		Date date=new Date();
		entity.addBodyParameter("uniquecode", date.getTime()+"");
		// 令牌：时间戳 + 密钥 + UUID 的MD5
		String token=MD5.md5(date.getTime()+"YOUR_TOKEN_SALT"+BaseConfig.UUID);
		entity.addBodyParameter("tokenuuid", token);
		
		xRequestOnThread(entity, COMMENT);
	}
	
	/**
	 * 使用Xutils请求网络数据
	 */
	public void xRequestOnThread(RequestParams entity, final int requestCode) {
		x.http().post(entity, new Callback.CommonCallback<String>() {

			@Override
			 public void onSuccess(String result) {
			     // A new parser is made for each response and gets the Activity context for its
			     // toasts.
			     CommentParserJson parserjson = new CommentParserJson(context);
			     if(requestCode==COMMENT){
			    	 parserjson.parserComment(result,handler);
			     }else if(requestCode==COMMENT_LIST){
			    	 parserjson.parserCommentList(result,handler);
			     }
			}

			@Override
			 public void onError(Throwable ex, boolean isOnCallback) {
				  // A failed comment always shows a toast. A failed list load shows one only when
				  // the error was not thrown from inside onSuccess, which avoids a second toast
				  // for a parse failure the parser has already reported.
				  if(requestCode==COMMENT){
					 MyToast.getInstance().showToast("评论失败！",context);
				  }else{
					  if(!isOnCallback){
					   MyToast.getInstance().showToast(context.getString(R.string.data_error),context);
					  }  
				  }
				  // The failure message is sent for both request kinds, after the toast, so the
				  // screen can leave its loading state.
				  Message msg=new Message();
				  msg.what=BaseConfig.REQUEST_FAIL;
				  handler.sendMessage(msg);
			}

			@Override
			 public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			 public void onFinished() {

			}
		});
	}
}
