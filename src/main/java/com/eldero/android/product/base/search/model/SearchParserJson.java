/*
 * Turns a search response into a flat list of InfoListEntity items for the result list. The
 * response holds resources, each with a titles array; every title becomes one entity that carries
 * its parent resource's id and name and is tagged with mack "c". A response that carries both
 * modecode and message is treated as a server error: its message is shown as a toast and nothing
 * is parsed. A parse error is printed and ends the walk, and whatever entries were already built
 * are returned.
 */
package com.eldero.android.product.base.search.model;

import android.content.Context;

import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.base.infoList.model.InfoListEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchParserJson {

    private Context context;
    /**
     * The context is used only to show the error toast.
     */
    public SearchParserJson(Context context){
        this.context=context;
    }

    /**
     * 结构化解析搜索列表数据
     */
    public ArrayList<InfoListEntity> parserInfo(String json) {
        // This list is returned even on error or empty input, so callers never receive null.
        ArrayList<InfoListEntity> listdata=new ArrayList<InfoListEntity>();
        try {
            // Text that is not a JSON object throws here and ends in the catch, which gives an
            // empty list.
            JSONObject jsonObject=new JSONObject(json);
            //请求失败
            if(!jsonObject.isNull("modecode")&&!jsonObject.isNull("message")){
                //获取提示信息
                MyToast.getInstance().showToast(jsonObject.getString("message"),context);
                return listdata;
            }
            if(!jsonObject.isNull("resource")){
                JSONArray resourceArray= jsonObject.optJSONArray("resource");
                if(resourceArray!=null&&resourceArray.length()>0){
                    for(int i=0;i<resourceArray.length();i++){
                        // Each element is parsed again from its text form; an element that is not
                        // an object throws and skips all remaining resources.
                        JSONObject resourceObject=new JSONObject(resourceArray.get(i).toString());
                        // A missing id or name falls back to an empty string and is copied onto
                        // every title of this resource.
                        String resourceId = resourceObject.optString("resourceid","");
                        String resName = resourceObject.optString("resname","");
                        //titleArray内容：资讯列表内容
                        JSONArray titleArray=resourceObject.optJSONArray("resourcetitle");
                        if(titleArray!=null&&titleArray.length()>0){
                            for (int j=0;j<titleArray.length();j++){
                                InfoListEntity infoListEntity=new InfoListEntity();
                                JSONObject titleObject =new JSONObject(titleArray.get(j).toString());
                                infoListEntity.setMack("c");
                                infoListEntity.setResourceId(resourceId);
                                infoListEntity.setResName(resName);
                                infoListEntity.setInfoId(titleObject.optString("titleid",""));
                                infoListEntity.setInfotitle(titleObject.optString("titletext",""));
                                //替换subtext里所有的空格
                                infoListEntity.setTitleSubtext(titleObject.optString("titlesubtext","").replaceAll(" ",""));
                                infoListEntity.setTime(titleObject.optString("time",""));
                                infoListEntity.setSource(titleObject.optString("source",""));
                                infoListEntity.setOrderId(titleObject.optInt("orderid",0));
                                // Image links are switched from the _source size to the _middle
                                // size, so "pic_source.jpg" becomes "pic_middle.jpg".
                                infoListEntity.setImageurl(titleObject.optString("imageurl","").replaceAll("_source","_middle"));
                                infoListEntity.setUrl(titleObject.optString("url",""));

                                infoListEntity.setTopId(titleObject.optInt("topid",0));
                                infoListEntity.setPoiLocation(titleObject.optString("poilocation",""));
                                infoListEntity.setPoitype(titleObject.optString("poitype",""));
                                infoListEntity.setAddress(titleObject.optString("address",""));

                                infoListEntity.setInfoType(titleObject.optString("infotype", ""));
                                infoListEntity.setListType(titleObject.optString("listtype", ""));
                                infoListEntity.setZtid(titleObject.optString("ztid", ""));
                                infoListEntity.setZname(titleObject.optString("zname", ""));
                                infoListEntity.setCommentcount(titleObject.optInt("commentcount", 0));
                                // iscomment defaults to 1 when absent, while the other numeric
                                // fields default to 0.
                                infoListEntity.setIscomment(titleObject.optInt("iscomment", 1));


                                infoListEntity.setAudiotime(titleObject.optString("audiotime", ""));
                                infoListEntity.setAudiourl(titleObject.optString("audiourl", ""));
                                infoListEntity.setTagname(titleObject.optString("tagname", ""));
                                infoListEntity.setTagcolor(titleObject.optString("tagcolor", ""));
                                listdata.add(infoListEntity);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Titles added before the failure stay in the list and are returned below.
            e.printStackTrace();
        }
        return listdata;
    }


}
