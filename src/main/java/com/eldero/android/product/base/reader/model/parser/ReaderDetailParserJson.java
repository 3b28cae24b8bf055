/*
 * Turns one book-detail JSON object into a ReaderDetailEntity and sends it to the handler inside a
 * one-element list, with what set to RESOURCE_DETAIL. If the text is not a JSON object, the
 * exception is only printed and the handler receives no message.
 */
package com.eldero.android.product.base.reader.model.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.product.base.reader.model.blf.ReaderService;
import com.eldero.android.product.base.reader.model.entity.ReaderDetailEntity;

import java.util.ArrayList;

import org.json.JSONObject;

public class ReaderDetailParserJson{
	
	private Context context;
	
	public ReaderDetailParserJson(Context context){
		this.context = context;
	}
	
	
	public void parserDetail(String readerBack, Handler handler){
		ArrayList<ReaderDetailEntity> detaillist = new ArrayList<ReaderDetailEntity>();
		try {
			ReaderDetailEntity detailItem = new ReaderDetailEntity();
			JSONObject obj = new JSONObject(readerBack);
			// isNull is true for a missing key and for JSON null alike, so those fields stay
			// unset. Non-null numbers or booleans are read back as their string form.
			if(!obj.isNull("titleid")){
				detailItem.setTitleid(obj.getString("titleid"));
			}
			if(!obj.isNull("titletext")){
				detailItem.setTitletext(obj.getString("titletext"));
			}
			if(!obj.isNull("titlesubtext")){
				detailItem.setTitlesubtext(obj.getString("titlesubtext"));
			}
			if(!obj.isNull("time")){
				detailItem.setTime(obj.getString("time"));
			}
			if(!obj.isNull("source")){
				detailItem.setSource(obj.getString("source"));
			}
			if(!obj.isNull("size")){
				detailItem.setSize(obj.getString("size"));
			}
			if(!obj.isNull("url")){
				detailItem.setUrl(obj.getString("url"));
			}
			if(!obj.isNull("imgurl")){
				detailItem.setImgurl(obj.getString("imgurl"));
			}
			if(!obj.isNull("downloadurl")){
				detailItem.setDownloadurl(obj.getString("downloadurl"));
			}
			
			// On this path the list holds exactly one entity, even when every key was absent.
			detaillist.add(detailItem);
			Message msg = new Message();
			msg.what = ReaderService.RESOURCE_DETAIL;
			msg.obj = detaillist;
			handler.sendMessage(msg);
		} catch (Exception e) {

			e.printStackTrace();
		}
		
	}
	
}
