/*
 * Turns the JSON strings fetched by InfoListBlf into InfoListEntity objects; for list responses it
 * also keeps the local cache and flag table in step, then hands the results to a Handler.
 * parserInfo and parserColumnWithInfo follow one path: reject a response carrying modecode, walk
 * each entry of "resource", derive an unread count from the stored infonum, write the flag table,
 * optionally replace cached rows, build entities from "resourcetitle", mark read state, then post
 * a Bundle. parserMoreCardColumnWithInfo builds the same entities without database work, and
 * parserInfodetail returns a single entity. The database-backed parsers need the two-argument
 * constructor, since the other one leaves db null.
 */
package com.eldero.android.product.base.infoList.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.R;
import com.eldero.android.platform.config.Constant;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.base.flag.FlagBlf;
import com.eldero.android.product.base.flag.FlagEntity;
import com.eldero.android.product.config.BaseConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;

public class InfoListParserJson {

    private Context context;
    private DbManager db;

    public InfoListParserJson(Context context) {
        this.context = context;
    }

    public InfoListParserJson(Context context, DbManager db) {
        this.context = context;
        this.db = db;
    }

    /**
     * Compares canonical paths, so ".." and links are resolved first. With base "/data/art",
     * "/data/art/12" gives true, while "/data/article" gives false because the prefix is
     * "/data/art/". "/data/art/../x" resolves to "/data/x" and gives false. The base itself also
     * gives false, and an IOException gives false.
     */
    private static boolean isInsideFolder(String base, String path) {
        try {
            String basePath = new File(base).getCanonicalPath();
            String targetPath = new File(path).getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 解析栏目的列表资讯
     *
     * @param jsontext 原数据
     * @param handler
     * @param type     type=1时先删除本地旧数据再保存新数据
     */
    public void parserInfo(String jsontext, Handler handler, int type, int requestCode) {

        // infonewnum and infoisnull are overwritten for each resource that has infonum, so the
        // Bundle carries the values of the last such resource only.
        String message = "";
        ArrayList<InfoListEntity> infolist = new ArrayList<>();//存放解析的json并发送出去
        String infonewnum = "";//记录新的信号变化
        String infoisnull = "0";
        FlagBlf fb = new FlagBlf(this.context, db);
        try {
            JSONObject jo = new JSONObject(jsontext);
            // Any non-null modecode counts as an error. The message is toasted only when it is
            // non-empty, and REQUEST_FAIL is posted before anything touches the database.
            if (!jo.isNull("modecode")) {//解析错误的modecode
                message = jo.optString("message", "");
                if (message == null || "".equals(message)) {
                } else {
                    MyToast.getInstance().showToast(message, context);
                }
                Message msg = new Message();
                msg.what = BaseConfig.REQUEST_FAIL;
                handler.sendMessage(msg);
                return;
            }
            JSONArray jsonarray = jo.optJSONArray("resource");
            if (jsonarray != null && jsonarray.length() > 0) {
                /************2 解析**************/
                for (int i = 0; i < jsonarray.length(); i++) {
                    InfoListEntity info;
                    JSONObject jo_in = new JSONObject(jsonarray.get(i).toString());
                    String resourcid = jo_in.optString("resourceid", "");
                    String resname = jo_in.optString("resname", "");
                    FlagEntity mf;
                    String infonum = "0";
                    // flag decides below whether the flag row is inserted or updated; ii is the
                    // infonum stored last time, empty when there is none.
                    String flag = fb.queryFlag(resourcid, "4");
                    String ii = fb.queryInfoNum(resourcid, "4");
                    if (!jo_in.isNull("infonum")) {
                        infonum = jo_in.optString("infonum", "");
                        // With no stored count, infonum "7" gives "7" and infoisnull "1", while
                        // "25" or a negative value gives "10+". A non-numeric infonum throws
                        // NumberFormatException and lands in the failure branch.
                        if (StringUtil.isEmpty(ii)) {
                            infonewnum = Integer.parseInt(infonum) >= 0 && Integer.parseInt(infonum) <= 10 ? infonum
                                    + "" : "10+"; // 数据库无记录,获取记录全部
                            infoisnull = "1";
                        } else {
                            int clicknum = Integer.parseInt(ii);
                            // Worked example: stored 30 and new 34 give 4, so "4"; new 45 gives
                            // 15, so "10+"; new 28 gives -2, which also shows "10+".
                            int num = Integer.parseInt(infonum) - clicknum;
                            infonewnum = num >= 0 && num <= 10 ? num + "" : "10+";
                            infoisnull = "0";
                        }
                        mf = new FlagEntity();
                        mf.setInfonum(jo_in.optString("infonum", ""));
                        mf.setType("4");
                        mf.setId(resourcid);
                        // The flag saved here is the top-level "flag" of the whole response, not
                        // one from this resource; getString throws when it is absent, which fails
                        // the whole parse.
                        mf.setFlag(jo.getString("flag"));
                        // Inserts when no flag is stored yet; otherwise it updates only the
                        // infonum and flag columns of the row with this id and type "4".
                        if (StringUtil.isEmpty(flag)) {
                            db.saveOrUpdate(mf);
                        } else {
                            db.update(FlagEntity.class, WhereBuilder.b("id", "=", resourcid).and("type", "=", "4"),
                                    new KeyValue("infonum", mf.getInfonum()), new KeyValue("flag", mf.getFlag()));
                        }
                    }
                    /*------加载最新的外部flag版本--------*/
                    if (!jo.isNull("flag")) {
                        // The cached article folder of this resource is deleted only when isSame1
                        // returns false and the joined path still resolves inside
                        // SYSTEM_ARTICLEPATH; a resourceid such as "../x" resolves outside and
                        // nothing is deleted.
                        if (!fb.isSame1(resourcid, "4", jo.getString("flag"))
                                && isInsideFolder(Constant.SYSTEM_ARTICLEPATH, Constant.SYSTEM_ARTICLEPATH + resourcid)) {
                            FileUtil.delFile(Constant.SYSTEM_ARTICLEPATH + resourcid);
                        }
                    }

                    // On refresh (type 1), the cached "c" rows of this resource are cleared first
                    // so the new titles replace them instead of mixing with old ones; rows with
                    // other mack values stay.
                    if (type == 1) {//先删除后增加
                        WhereBuilder b = WhereBuilder.b();
                        b.and("resourceid", "=", resourcid).and("mack", "=", "c");
                        db.delete(InfoListEntity.class, b);
                    }
                    JSONArray titles = jo_in.optJSONArray("resourcetitle");
                    if (titles != null && titles.length() > 0) {
                        for (int j = 0; j < titles.length(); j++) {
                            info = new InfoListEntity();
                            JSONObject jo_title = new JSONObject(titles.get(j).toString());
                            // "c" is the mark InfoListBlf's cache queries filter on, so only rows
                            // tagged this way are read back.
                            info.setMack("c");
                            info.setResourceId(resourcid);
                            info.setResName(resname);
                            info.setInfoId(jo_title.optString("titleid", ""));
                            info.setInfotitle(jo_title.optString("titletext", ""));
                            // Spaces are stripped from the subtext, and every "_source" in the
                            // image URL becomes "_middle", e.g. "a_source.jpg" becomes
                            // "a_middle.jpg". iscomment defaults to 1 when absent; the other
                            // numbers default to 0.
                            info.setTitleSubtext(jo_title.optString("titlesubtext", "").replaceAll(" ", ""));
                            info.setTime(jo_title.optString("time", ""));
                            info.setSource(jo_title.optString("source", ""));
                            info.setOrderId(jo_title.optInt("orderid", 0));
                            info.setImageurl(jo_title.optString("imageurl", "").replaceAll("_source", "_middle"));
                            info.setUrl(jo_title.optString("url", ""));
                            info.setTopId(jo_title.optInt("topid", 0));
                            info.setPoiLocation(jo_title.optString("poilocation", ""));
                            info.setPoitype(jo_title.optString("poitype", ""));
                            info.setAddress(jo_title.optString("address", ""));
                            info.setInfoType(jo_title.optString("infotype", ""));
                            info.setListType(jo_title.optString("listtype", ""));
                            info.setZtid(jo_title.optString("ztid", ""));
                            info.setZname(jo_title.optString("zname", ""));
                            info.setCommentcount(jo_title.optInt("commentcount", 0));
                            info.setIscomment(jo_title.optInt("iscomment", 1));
                            info.setAudiotime(jo_title.optString("audiotime", ""));
                            info.setAudiourl(jo_title.optString("audiourl", ""));
                            info.setTagname(jo_title.optString("tagname", ""));
                            info.setTagcolor(jo_title.optString("tagcolor", ""));
                            //判断记录表是否有记录，如果有则是已阅读，否则是未阅读
                            InfoReadEntity infoReadEntity;
                            // Same read check as InfoListBlf: a row in the read table under this
                            // info id marks the title read.
                            infoReadEntity = db.findById(InfoReadEntity.class, info.getInfoId());
                            if (infoReadEntity != null) {
                                info.setRead(true);
                            } else {
                                info.setRead(false);
                            }
                            infolist.add(info);
                        }
                        if (type == 1) {
                            // Saves the list built so far, which also holds the titles of earlier
                            // resources in this response, so with several resources those rows are
                            // written again. When type is not 1, nothing is saved and the titles
                            // only reach the handler.
                            db.saveOrUpdate(infolist);
                        }
                    }
                }
            }
            // The handler reads this result through getData with these three keys; what is the
            // caller's request code, so INFO_LIST and BANNER_LIST results stay apart.
            Bundle b = new Bundle();
            b.putString("infonewnum", infonewnum);
            b.putString("infoisnull", infoisnull);
            b.putSerializable("infolist", infolist);
            Message msg = new Message();
            msg.what = requestCode;
            msg.setData(b);
            handler.sendMessage(msg);

        } catch (Exception e) {
            e.printStackTrace();
            MyToast.getInstance().showToast(context.getString(R.string.server_error), context);
            Message msg = new Message();
            msg.what = BaseConfig.REQUEST_FAIL;
            handler.sendMessage(msg);
        }
    }

    /**
     * 解析一个分类+几个新闻标题的
     *
     * @param jsontext
     * @param handler
     * @param type
     * @param requestCode
     */
    public void parserColumnWithInfo(String jsontext, Handler handler, int type, int requestCode) {

        String message = "";
        ArrayList<InfoListEntity> infolist = new ArrayList<>();//存放解析的json并发送出去
        String infonewnum = "";//记录新的信号变化
        String infoisnull = "0";
        FlagBlf fb = new FlagBlf(this.context, db);
        try {
            JSONObject jo = new JSONObject(jsontext);
            if (!jo.isNull("modecode")) {//解析错误的modecode
                message = jo.optString("message", "");
                if (message == null || "".equals(message)) {
                } else {
                    MyToast.getInstance().showToast(message, context);
                }
                Message msg = new Message();
                msg.what = BaseConfig.REQUEST_FAIL;
                handler.sendMessage(msg);
                return;
            }
            JSONArray jsonarray = jo.optJSONArray("resource");
            if (jsonarray != null && jsonarray.length() > 0) {
                /************2 解析**************/
                for (int i = 0; i < jsonarray.length(); i++) {
                    InfoListEntity info;
                    JSONObject jo_in = new JSONObject(jsonarray.get(i).toString());
                    String resourcid = jo_in.optString("resourceid", "");
                    String resname = jo_in.optString("resname", "");
                    FlagEntity mf;
                    String infonum = "0";
                    // The looked-up flag is not used in this method; only the stored infonum in ii
                    // affects the count.
                    fb.queryFlag(resourcid, "4");
                    String ii = fb.queryInfoNum(resourcid, "4");
                    if (!jo_in.isNull("infonum")) {
                        infonum = jo_in.optString("infonum", "");
                        if (StringUtil.isEmpty(ii)) {
                            // Same count rule as parserInfo: "7" with no stored count gives "7",
                            // and 15 new beyond the stored count gives "10+".
                            infonewnum = Integer.parseInt(infonum) >= 0 && Integer.parseInt(infonum) <= 10 ? infonum
                                    + "" : "10+"; // 数据库无记录,获取记录全部
                            infoisnull = "1";
                        } else {
                            int clicknum = Integer.parseInt(ii);
                            int num = Integer.parseInt(infonum) - clicknum;
                            infonewnum = num >= 0 && num <= 10 ? num + "" : "10+";
                            infoisnull = "0";
                        }
                        mf = new FlagEntity();
                        mf.setInfonum(jo_in.optString("infonum", ""));
                        mf.setType("4");
                        mf.setId(resourcid);
                        // Only updates infonum on an existing flag row, and leaves flag unchanged;
                        // if no row for this id and type "4" exists, nothing is written. This
                        // method never deletes the article folder.
                        db.update(FlagEntity.class, WhereBuilder.b("id", "=", resourcid).and("type", "=", "4"),
                                    new KeyValue("infonum", mf.getInfonum()));
                    }

                    if (type == 1) {//先删除后增加
                        // As in parserInfo, a refresh clears this resource's "c" rows before the
                        // new titles are built.
                        db.delete(InfoListEntity.class, WhereBuilder.b("resourceid", "=", resourcid).and("mack", "=", "c"));
                    }
                    JSONArray titles = jo_in.optJSONArray("resourcetitle");
                    if (titles != null && titles.length() > 0) {
                        for (int j = 0; j < titles.length(); j++) {
                            info = new InfoListEntity();
                            JSONObject jo_title = new JSONObject(titles.get(j).toString());
                            info.setMack("c");
                            info.setResourceId(resourcid);
                            info.setResName(resname);
                            info.setInfoId(jo_title.optString("titleid", ""));
                            info.setInfotitle(jo_title.optString("titletext", ""));
                            info.setTitleSubtext(jo_title.optString("titlesubtext", "").replaceAll(" ", ""));
                            info.setTime(jo_title.optString("time", ""));
                            info.setSource(jo_title.optString("source", ""));
                            info.setOrderId(jo_title.optInt("orderid", 0));
                            info.setImageurl(jo_title.optString("imageurl", "").replaceAll("_source", "_middle"));
                            info.setUrl(jo_title.optString("url", ""));
                            info.setTopId(jo_title.optInt("topid", 0));
                            info.setPoiLocation(jo_title.optString("poilocation", ""));
                            info.setPoitype(jo_title.optString("poitype", ""));
                            info.setAddress(jo_title.optString("address", ""));
                            info.setInfoType(jo_title.optString("infotype", ""));
                            info.setListType(jo_title.optString("listtype", ""));
                            info.setZtid(jo_title.optString("ztid", ""));
                            info.setZname(jo_title.optString("zname", ""));
                            info.setCommentcount(jo_title.optInt("commentcount", 0));
                            info.setIscomment(jo_title.optInt("iscomment", 1));
                            info.setAudiotime(jo_title.optString("audiotime", ""));
                            info.setAudiourl(jo_title.optString("audiourl", ""));
                            info.setTagname(jo_title.optString("tagname", ""));
                            info.setTagcolor(jo_title.optString("tagcolor", ""));
                            //判断记录表是否有记录，如果有则是已阅读，否则是未阅读
                            InfoReadEntity infoReadEntity;
                            infoReadEntity = db.findById(InfoReadEntity.class, info.getInfoId());
                            if (infoReadEntity != null) {
                                info.setRead(true);
                            } else {
                                info.setRead(false);
                            }
                            infolist.add(info);
                        }
                        // Also saves the whole list built so far, including titles of earlier
                        // resources in the response.
                        if (type == 1) {
                            db.saveOrUpdate(infolist);
                        }
                    }
                }
            }
            // Posted in the same Bundle form as parserInfo, with what set to COLUMNWITHLIST by the
            // caller.
            Bundle b = new Bundle();
            b.putString("infonewnum", infonewnum);
            b.putString("infoisnull", infoisnull);
            b.putSerializable("infolist", infolist);
            Message msg = new Message();
            msg.what = requestCode;
            msg.setData(b);
            handler.sendMessage(msg);

        } catch (Exception e) {
            e.printStackTrace();
            MyToast.getInstance().showToast(context.getString(R.string.server_error), context);
            Message msg = new Message();
            msg.what = BaseConfig.REQUEST_FAIL;
            handler.sendMessage(msg);
        }
    }

    /**
     * 解析一个模块多个标题栏目的列表资讯
     *
     * @param jsontext 原数据
     * @param handler
     * @param type
     */
    public void parserMoreCardColumnWithInfo(String jsontext, Handler handler, int type, int requestCode) {

        String message = "";
        // Needs no database: it does no flag work, no cache replacement and no read lookup, and
        // type is not used.
        ArrayList<InfoListEntity> infolist = new ArrayList<>();//存放解析的json并发送出去
        try {
            JSONObject jo = new JSONObject(jsontext);
            if (!jo.isNull("modecode")) {//解析错误的modecode
                message = jo.optString("message", "");
                if (message == null || "".equals(message)) {
                } else {
                    MyToast.getInstance().showToast(message, context);
                }
                Message msg = new Message();
                msg.what = BaseConfig.REQUEST_FAIL;
                handler.sendMessage(msg);
                return;
            }
            JSONArray jsonarray = jo.optJSONArray("resource");
            if (jsonarray != null && jsonarray.length() > 0) {
                /************2 解析**************/
                for (int i = 0; i < jsonarray.length(); i++) {
                    InfoListEntity info;
                    JSONObject jo_in = new JSONObject(jsonarray.get(i).toString());
                    String resourcid = jo_in.optString("resourceid", "");
                    String resname = jo_in.optString("resname", "");
                    JSONArray titles = jo_in.optJSONArray("resourcetitle");
                    if (titles != null && titles.length() > 0) {
                        for (int j = 0; j < titles.length(); j++) {
                            info = new InfoListEntity();
                            JSONObject jo_title = new JSONObject(titles.get(j).toString());
                            info.setMack("c");
                            info.setResourceId(resourcid);
                            info.setResName(resname);
                            info.setInfoId(jo_title.optString("titleid", ""));
                            info.setInfotitle(jo_title.optString("titletext", ""));
                            info.setTitleSubtext(jo_title.optString("titlesubtext", "").replaceAll(" ", ""));
                            info.setTime(jo_title.optString("time", ""));
                            info.setSource(jo_title.optString("source", ""));
                            info.setOrderId(jo_title.optInt("orderid", 0));
                            info.setImageurl(jo_title.optString("imageurl", "").replaceAll("_source", "_middle"));
                            info.setUrl(jo_title.optString("url", ""));
                            info.setTopId(jo_title.optInt("topid", 0));
                            info.setPoiLocation(jo_title.optString("poilocation", ""));
                            info.setPoitype(jo_title.optString("poitype", ""));
                            info.setAddress(jo_title.optString("address", ""));
                            info.setInfoType(jo_title.optString("infotype", ""));
                            info.setListType(jo_title.optString("listtype", ""));
                            info.setZtid(jo_title.optString("ztid", ""));
                            info.setZname(jo_title.optString("zname", ""));
                            info.setCommentcount(jo_title.optInt("commentcount", 0));
                            info.setIscomment(jo_title.optInt("iscomment", 1));
                            info.setAudiotime(jo_title.optString("audiotime", ""));
                            info.setAudiourl(jo_title.optString("audiourl", ""));
                            info.setTagname(jo_title.optString("tagname", ""));
                            info.setTagcolor(jo_title.optString("tagcolor", ""));

                            // Entities here never get setRead called.
                            infolist.add(info);
                        }
                    }
                }
            }
            // Posts the list as msg.obj instead of a Bundle, so the handler must read CARDWITHLIST
            // results differently from the other two list codes.
            Message msg = new Message();
            msg.what = requestCode;
            msg.obj = infolist;
            handler.sendMessage(msg);

        } catch (Exception e) {
            // Fails the same way as the other list parsers: server_error toast, then REQUEST_FAIL.
            e.printStackTrace();
            MyToast.getInstance().showToast(context.getString(R.string.server_error), context);
            Message msg = new Message();
            msg.what = BaseConfig.REQUEST_FAIL;
            handler.sendMessage(msg);
        }
    }

    /**
     * 解析详情页信息
     *
     * @param jsontext 原数据
     */
    public InfoListEntity parserInfodetail(String jsontext) {
        // Created before parsing, so the caller always gets an entity; on malformed JSON it keeps
        // only the fields set before the exception, or none.
        InfoListEntity info = new InfoListEntity();
        try {
            // 解析
            JSONObject jo_in = new JSONObject(jsontext);
            info.setResourceId(jo_in.optString("resourceid", ""));
            info.setResName(jo_in.optString("resname", ""));
            info.setInfoId(jo_in.optString("titleid", ""));
            info.setInfotitle(jo_in.optString("titletext", ""));
            info.setTitleSubtext(jo_in.optString("titlesubtext", "").replaceAll(" ", ""));
            // Only the detail parse reads subtitle. The image URL is kept as sent, without the
            // "_middle" swap, and no mack or read mark is set.
            info.setSubTilte(jo_in.optString("subtitle", ""));
            info.setTime(jo_in.optString("time", ""));
            info.setSource(jo_in.optString("source", ""));
            info.setOrderId(jo_in.optInt("orderid", 0));
            info.setImageurl(jo_in.optString("imageurl", ""));
            info.setUrl(jo_in.optString("url", ""));
            info.setTopId(jo_in.optInt("topid", 0));
            info.setPoiLocation(jo_in.optString("poilocation", ""));
            info.setPoitype(jo_in.optString("poitype", ""));
            info.setAddress(jo_in.optString("address", ""));
            info.setInfoType(jo_in.optString("infotype", ""));
            info.setListType(jo_in.optString("listtype", ""));
            info.setZtid(jo_in.optString("ztid", ""));
            info.setZname(jo_in.optString("zname", ""));
            info.setCommentcount(jo_in.optInt("commentcount", 0));
            // Missing keys fall back to "" or 0, except iscomment, which falls back to 1 as in the
            // list parsers.
            info.setIscomment(jo_in.optInt("iscomment", 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }
}
