/*
 * Parses comment-related JSON responses, shows toasts to the user, and sends exactly one Message
 * to the given Handler for each call. A posted comment yields CommentBlf.COMMENT with a Boolean
 * auto-audit flag. A comment list yields CommentBlf.COMMENT_LIST with a list of CommentListEntity.
 * A rejected comment or any exception during parsing yields BaseConfig.REQUEST_FAIL.
 */
package com.eldero.android.product.base.comment.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * 评论的解析com.eldero.android.product.base.comment.model.CommentParserJson
 *
 */
public class CommentParserJson {

	private Context context;
	
	public CommentParserJson(Context context){
		this.context=context;
	}
	
	/**
	 * 解析评论
	 */
	public void parserComment(String jsonString,Handler handler) {
		try {
			// The message is created before parsing starts. If parsing throws, this message is
			// dropped and an empty REQUEST_FAIL message is sent from the catch block instead.
			Message msg=new Message();
			JSONObject obj=new JSONObject(jsonString);
			// obj.get throws if "result" or "autoaudit" is absent. The exception is caught and the
			// handler gets REQUEST_FAIL. Only the string "true" counts, not a JSON boolean.
			if("true".equals(obj.get("result"))){
				// isaudit becomes true only when autoaudit is the string "true". Any other value
				// leaves it false, and a value that is neither "true" nor "false" also shows no
				// toast.
				boolean isaudit=false;
				if("true".equals(obj.get("autoaudit"))){
					MyToast.getInstance().showToast("评论成功",context);
					isaudit=true;
				}else if("false".equals(obj.get("autoaudit"))){
					MyToast.getInstance().showToast("评论成功，待审核",context);
				}
				// The flag is autoboxed to Boolean, so receivers must cast msg.obj to Boolean.
				msg.obj=isaudit;
				msg.what=CommentBlf.COMMENT;
			}else{
				// isNull treats both an absent key and a JSON null as missing. In either case
				// message stays empty and the generic failure toast is shown.
				String message="";
				if(!obj.isNull("message")){
					message=obj.getString("message");
				}
				if(message!=null&&!"".equals(message)){
					MyToast.getInstance().showToast(message,context);
				}else{
					MyToast.getInstance().showToast("评论失败",context);
				}
				msg.what=BaseConfig.REQUEST_FAIL;
			}
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(BaseConfig.REQUEST_FAIL);
		}
	}
	
	/**
	 * 解析评论列表
	 */
	public void parserCommentList(String jsonString,Handler handler) {
		try {
			List<CommentListEntity> list = new ArrayList<CommentListEntity>();
			Message msg=new Message();
			JSONObject obj=new JSONObject(jsonString);
			// A modecode only triggers a toast of the server message. Parsing still continues, so
			// a COMMENT_LIST message is sent anyway, possibly with an empty list.
			if(!obj.isNull("modecode")){
				if(!obj.isNull("message")){
					String message=obj.getString("message");
					MyToast.getInstance().showToast(message,context);
				}
			}
			// When infolist is absent, an empty list is still delivered as COMMENT_LIST rather
			// than a failure.
			if(!obj.isNull("infolist")){
				JSONArray infolistarray=obj.getJSONArray("infolist");
				for(int i=0;i<infolistarray.length();i++){
					JSONObject infolist=infolistarray.getJSONObject(i);
					CommentListEntity entity=new CommentListEntity();
					if(!infolist.isNull("commentid")){
						entity.setCommentId(infolist.getString("commentid"));
					}
					if(!infolist.isNull("clienttype")){
						entity.setClientType(infolist.getString("clienttype"));
					}
					if(!infolist.isNull("context")){
						entity.setContext(infolist.getString("context"));
					}
					if(!infolist.isNull("infotime")){
						entity.setInfoTime(infolist.getString("infotime"));
					}
					if(!infolist.isNull("address")){
						entity.setAddress(infolist.getString("address"));
					}
					if(!infolist.isNull("nameimage")){
						entity.setNameImage(infolist.getString("nameimage"));
					}
					if(!infolist.isNull("name")){
						entity.setName(infolist.getString("name"));
					}
					if(!infolist.isNull("goodnum")){
						// An empty goodnum becomes 0. A non-numeric value such as "abc" throws
						// NumberFormatException, which is caught below, so the whole list is
						// dropped and REQUEST_FAIL is sent.
						String goodnum=infolist.getString("goodnum");
						if(goodnum!=null&&!"".equals(goodnum)){
							entity.setGoodNum(Integer.parseInt(goodnum));
						}else{
							entity.setGoodNum(0);
						}
					}
					if(!infolist.isNull("isgood")){
						entity.setIsgood(infolist.getString("isgood"));
					}
					// Every array element becomes an entity, even when all of its fields are
					// missing.
					list.add(entity);
				}
			}
			msg.what=CommentBlf.COMMENT_LIST;
			msg.obj=list;
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(BaseConfig.REQUEST_FAIL);
		}
	}
}
