/*
 * Stores and reads offline news items in the offinfo table through the helper from
 * DatabaseOpenHelper.getInstance. Inserts always set isread to "false", while the full update
 * mapping leaves isread out, so a read mark set by isRead survives later content updates. Reads
 * page through the items of one or more resource ids, sorted by topid and then orderid, both
 * descending, and pass text columns through changNullToString so callers get empty strings rather
 * than null. Batch insertion checks isExist for each item, and getResSinceoffinfoTimes sums up the
 * latest stored time per resource as two parallel comma-separated strings.
 */
package com.eldero.android.product.base.offlineDownLoad.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineInfoEntity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 离线资讯的总方法内容库
 *
 */
public class OfflineInfoData {

	private DatabaseOpenHelper dbOpenHelper;
	public static boolean isNext;
	private Context context;

	public OfflineInfoData(Context context) {
		this.context = context;
		dbOpenHelper = DatabaseOpenHelper.getInstance(this.context);
	}

	// 新增一条信息
	public boolean insertoffinfo(OfflineInfoEntity infoEntity) {
		boolean istrue = false;
		ContentValues values = getContentValuesInsertCollection(infoEntity);
		// The code treats -1 as a failed insert and any other returned row id as success.
		long value = dbOpenHelper.insert("offinfo",null, values);
		if (value != -1)
			istrue = true;
		else
			istrue = false;
		return istrue;
	}

	private ContentValues getContentValuesInsertCollection(
			OfflineInfoEntity infoEntity) {
		ContentValues values = new ContentValues();
		values.put("offinfoid", infoEntity.getI_id());
		values.put("offinfotitle", infoEntity.getVc_infotitle());
		values.put("offinfofrom", infoEntity.getVc_infofrom());
		values.put("weibofrom", infoEntity.getVc_weibofrom());
		values.put("offinfopic", infoEntity.getVc_infopic());
		values.put("offinfobigpic", infoEntity.getVc_infobigpic());
		values.put("offinforesourceid", infoEntity.getI_inforesourceid());
		values.put("offinfostatus", infoEntity.getVc_infostatus());
		values.put("offinfosubtext", infoEntity.getVc_infosubtext());
		values.put("offinfocontenttext",
				infoEntity.getVc_infocontenttext());
		values.put("offinfotime", infoEntity.getVc_infotime());
		values.put("offinfotitleurl", infoEntity.getVc_infotitleurl());
		values.put("inserttime", infoEntity.getVc_inserttime());
		values.put("offinfovideopath", infoEntity.getVc_infovideopath());
		values.put("offinfoaudiopath", infoEntity.getVc_infoaudiopath());
		// New rows start unread; isRead later sets this column to "true", and getoffinfoById turns
		// the stored text back into a boolean.
		values.put("isread", "false");
		values.put("key", infoEntity.getKey());
		values.put("topid", infoEntity.getTopId());
		values.put("orderid", infoEntity.getOrderid());
		values.put("poilocation", infoEntity.getVc_poiLocation());
		values.put("poitype", infoEntity.getPoiType());
		values.put("address", infoEntity.getAddress());
		values.put("source", infoEntity.getSource());
		values.put("listtype", infoEntity.getListtype());
		return values;
	}

	// 更新时的内容，不含读取状态
	private ContentValues getContentValuesUpdateoffinfoNoRead(
			OfflineInfoEntity infoEntity) {
		// Because isread is omitted, updateoffinfo keeps a row's read mark: an item already marked
		// read stays read after its title and text are replaced.
		ContentValues values = new ContentValues();
		values.put("offinfoid", infoEntity.getI_id());
		values.put("offinfotitle", infoEntity.getVc_infotitle());
		values.put("offinfofrom", infoEntity.getVc_infofrom());
		values.put("weibofrom", infoEntity.getVc_weibofrom());
		values.put("offinfopic", infoEntity.getVc_infopic());
		values.put("offinfobigpic", infoEntity.getVc_infobigpic());
		values.put("offinforesourceid", infoEntity.getI_inforesourceid());
		values.put("offinfostatus", infoEntity.getVc_infostatus());
		values.put("offinfosubtext", infoEntity.getVc_infosubtext());
		values.put("offinfocontenttext",
				infoEntity.getVc_infocontenttext());
		values.put("offinfotime", infoEntity.getVc_infotime());
		values.put("offinfotitleurl", infoEntity.getVc_infotitleurl());
		values.put("inserttime", infoEntity.getVc_inserttime());
		values.put("offinfovideopath", infoEntity.getVc_infovideopath());
		values.put("offinfoaudiopath", infoEntity.getVc_infoaudiopath());
		values.put("key", infoEntity.getKey());
		values.put("topid", infoEntity.getTopId());
		values.put("orderid", infoEntity.getOrderid());
		values.put("poilocation", infoEntity.getVc_poiLocation());
		values.put("poitype", infoEntity.getPoiType());
		values.put("address", infoEntity.getAddress());
		values.put("source", infoEntity.getSource());
		values.put("listtype", infoEntity.getListtype());
		return values;
	}

	// 新增多条信息根据是否存在来插入
	public boolean insertoffinfo(ArrayList<OfflineInfoEntity> arrayList) {
		boolean istrue = true;
		// Null or empty input returns false without touching the table; otherwise the result is
		// false only if the loop throws, and the loop stops at that item.
		if (arrayList == null || arrayList.size() == 0) {
			istrue = false;
		} else {
			try {
				for (int i = 0; i < arrayList.size(); i++) {
					// Ids already in the table are skipped, and each insert is visible to the next
					// isExist call, so a list that holds id 42 twice stores it once.
					if (!isExist(String.valueOf(arrayList.get(i).getI_id()))) {
						insertoffinfo(arrayList.get(i));
					}
				}
			} catch (Exception e) {
				istrue = false;
				e.printStackTrace();
			}
		}
		return istrue;
	}

	// 修改一条数据
	public boolean updateoffinfo(OfflineInfoEntity infoEntity) {
		boolean istrue = false;
		ContentValues values = getContentValuesUpdateoffinfoNoRead(infoEntity);
		String whereClause = "offinfoid = ?";
		// Matches on offinfoid, so every row with that id is rewritten, and the result is true
		// when at least one row changed.
		String[] whereArgs = { infoEntity.getI_id() };
		long count = dbOpenHelper.update("offinfo",
				values, whereClause, whereArgs);
		if (count > 0)
			istrue = true;
		else
			istrue = false;
		return istrue;
	}

	/**
	 * Maps only the id, title, subtext, time, picture, title url, big picture, video and audio
	 * paths, leaving the other columns and the read mark out.
	 */
	private ContentValues getContentValuesUpdateoffinfo(
			OfflineInfoEntity infoEntity) {
		ContentValues values = new ContentValues();
		values.put("offinfoid", infoEntity.getI_id());
		values.put("offinfotitle", infoEntity.getVc_infotitle());
		values.put("offinfosubtext", infoEntity.getVc_infosubtext());
		values.put("offinfotime", infoEntity.getVc_infotime());
		values.put("offinfopic", infoEntity.getVc_infopic());
		values.put("offinfotitleurl", infoEntity.getVc_infotitleurl());
		values.put("offinfobigpic", infoEntity.getVc_infobigpic());
		values.put("offinfovideopath", infoEntity.getVc_infovideopath());
		values.put("offinfoaudiopath", infoEntity.getVc_infoaudiopath());
		return values;
	}

	// 通过栏目ID读取数据
	public ArrayList<OfflineInfoEntity> getoffinfoById(String id,
			int requestSize, int curpage) {
		ArrayList<OfflineInfoEntity> offinfodataList = new ArrayList<OfflineInfoEntity>();
		// A null or empty id skips the query and yields an empty list.
		if (id != null && !id.equals("")) {
			if (curpage < 1) {
				curpage=1;
			}
			// Pages start at 1 and any lower value counts as 1; for example, curpage 3 with
			// requestSize 10 gives startRow 20 and the limit "20,10", which is rows 21 to 30.
			int startRow=(curpage-1)*requestSize;
			Cursor localCursor = null;
			try {
				// id is placed inside IN(...) exactly as given, so it can name several resources
				// as a comma-separated list such as "3,5".
				localCursor = dbOpenHelper.query(
						"offinfo",
						new String[] { "offinfoid", "offinfotitle", "offinfofrom",
								"offinfopic", "offinfobigpic", "offinforesourceid", "offinfostatus",
								"offinfosubtext", "offinfocontenttext", "offinfotime",
								"offinfotitleurl", "inserttime", "offinfovideopath",
								"offinfoaudiopath", "weibofrom", "isread", "source", "key", "topid",
								"orderid", "poilocation", "poitype", "address", "listtype" },
						"offinforesourceid IN(" + id + ")", null, null, null,
						"topid desc,orderid desc",startRow+","+requestSize);
				// The column indexes below follow the order of the projection array, so adding or
				// moving a column there means shifting every getString or getInt index.
				while (localCursor.moveToNext()) {  //将表中的数据取出来放如list中
					OfflineInfoEntity offinfoEntity = new OfflineInfoEntity();
					offinfoEntity.setI_id(localCursor.getString(0));
					offinfoEntity.setVc_infotitle(changNullToString(localCursor
							.getString(1)));
					offinfoEntity.setVc_infofrom(changNullToString(localCursor
							.getString(2)));
					offinfoEntity
							.setVc_infopic(changNullToString(localCursor
									.getString(3)));
					offinfoEntity.setVc_infobigpic(changNullToString(localCursor
							.getString(4)));
					offinfoEntity.setI_inforesourceid(localCursor.getInt(5));
					offinfoEntity.setVc_infostatus(changNullToString(localCursor
							.getString(6)));
					offinfoEntity.setVc_infosubtext(changNullToString(localCursor
							.getString(7)));
					offinfoEntity
							.setVc_infocontenttext(changNullToString(localCursor
									.getString(8)));
					offinfoEntity.setVc_infotime(changNullToString(localCursor
							.getString(9)));
					offinfoEntity.setVc_infotitleurl(changNullToString(localCursor
							.getString(10)));
					offinfoEntity.setVc_inserttime(changNullToString(localCursor
							.getString(11)));
					offinfoEntity
							.setVc_infovideopath(changNullToString(localCursor
									.getString(12)));
					offinfoEntity
							.setVc_infoaudiopath(changNullToString(localCursor
									.getString(13)));
					offinfoEntity.setVc_weibofrom(changNullToString(localCursor
							.getString(14)));
					// Only the exact string "true" marks an item read; null or any other value
					// counts as unread.
					String isread = localCursor.getString(15);
					offinfoEntity.setSource(changNullToString(localCursor.getString(16)));
					offinfoEntity.setKey(changNullToString(localCursor.getString(17)));
					offinfoEntity.setTopId(changNullToString(localCursor.getString(18)));
					offinfoEntity.setOrderid(changNullToString(localCursor.getString(19)));
					offinfoEntity.setVc_poiLocation(changNullToString(localCursor.getString(20)));
					offinfoEntity.setPoiType(localCursor.getInt(21));
					offinfoEntity.setAddress(changNullToString(localCursor.getString(22)));
					offinfoEntity.setListtype(changNullToString(localCursor.getString(23)));
					if ("true".equals(isread)) {
						offinfoEntity.setB_isRead(true);
					} else {
						offinfoEntity.setB_isRead(false);
					}
					offinfodataList.add(offinfoEntity);
				}
			} catch (Exception e) {
				// The exception is printed and the rows collected before it are still returned.
				e.printStackTrace();
			} finally {
				if (localCursor != null)
					localCursor.close();
			}
		} else {
			return offinfodataList;
		}
		return offinfodataList;
	}

	// 根据id查询数据是否存在
	public boolean isExist(String i_id) {
		boolean flag = false;

		String sql = "SELECT offinfoid FROM offinfo WHERE offinfoid = ?";

		// Uses a bound argument; the result is true as soon as one matching row exists, so
		// duplicate rows do not change it.
		Cursor localCursor = dbOpenHelper.query(sql, new String[] { i_id });
		try {
			if (localCursor.moveToNext()) {
				flag = true;
			} else {
				flag = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (localCursor != null) {
				localCursor.close();
			}
		}

		return flag;
	}

	// 删除所有离线信息
	public void deleteoffinfoAll() {
		try {
			// Clears every offline item for all resources; a failure is only printed.
			String sql = "DELETE FROM offinfo";
			dbOpenHelper.execSQL(sql, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 根据资源id删除信息
	public void deleteoffinfobyResId(int resId) {
		try {
			String sql = "DELETE FROM offinfo where offinforesourceid = ?";
			// Removes every item of the given resource id, which is the same column that
			// getoffinfoById filters on.
			dbOpenHelper.execSQL(sql, new Integer[] { resId });
		} catch (Exception e) {
		}
	}

	// 标记为已读
	public boolean isReaded(String resId) {
		// Builds a second instance on the same context and delegates to isRead, so the result is
		// true when at least one row was marked.
		OfflineInfoData offinfoData = new OfflineInfoData(context);
		return offinfoData.isRead(resId);
	}

	// 更改读取状态的
	public boolean isRead(String resId) {
		// Writes only isread = "true" to rows with the given offinfoid; an unknown id changes
		// nothing and returns false.
		boolean istrue = false;
		ContentValues values = getContentValuesIsRead();
		String whereClause = "offinfoid = ?";
		String[] whereArgs = { resId };
		long count = dbOpenHelper.update("offinfo",
				values, whereClause, whereArgs);
		if (count > 0) {
			istrue = true;
		} else
			istrue = false;
		return istrue;
	}

	private ContentValues getContentValuesIsRead() {
		ContentValues values = new ContentValues();
		values.put("isread", "true");
		return values;
	}

	// 获取所有走离线的订阅将其id都存在一起的字符串
	public HashMap<String, String> getResSinceoffinfoTimes() {
		HashMap<String, String> resoffinfomap = new HashMap<String, String>();
		StringBuffer resSinceTime = new StringBuffer();
		StringBuffer resIds = new StringBuffer();
		String resIdtemp = "";
		String resSinceTimetemp = "";
		Cursor localCursor = null;
		try {
			// One row per resource, holding that resource's own latest offinfotime.
			String sql = "Select max(offinfotime),offinforesourceid"
					+ " From offinfo"
					+ " group by offinforesourceid"
					+ " order by offinforesourceid asc";
			localCursor = dbOpenHelper.query(sql, null);
			// Both buffers fill in the same row order, ascending by resource id, so the nth time
			// belongs to the nth id; for example, resources 2 and 5 give times "t2,t5" and ids
			// "2,5".
			while (localCursor.moveToNext()) {
				resSinceTime.append(
						changNullToString(localCursor.getString(0))).append(",");
				resIds.append(localCursor.getInt(1)).append(",");
			}
			// Dropping the trailing comma needs at least one row; on an empty table substring(0,
			// -1) throws, the catch prints it, and both values stay empty strings.
			resSinceTimetemp = resSinceTime.toString().substring(0,
					resSinceTime.length() - 1);
			resIdtemp = resIds.toString().substring(0, resIds.length() - 1);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Both keys are put in finally, so the map always holds resSinceoffinfoTimes and
			// resIds, even when the query failed.
			resoffinfomap.put("resSinceoffinfoTimes", resSinceTimetemp);
			resoffinfomap.put("resIds", resIdtemp);
			if (null != localCursor) {
				localCursor.close();
			}
		}
		return resoffinfomap;
	}

	/**
	 * 判断数据库表中是否有数据
	 * @return
	 */
	public boolean isHaveData(){
		boolean b = false;
		// Queries every column of every row and walks the whole cursor, returning true if any row
		// was seen.
		Cursor localCursor = dbOpenHelper.query("offinfo", null, null, null, null, null, null);
		while (localCursor.moveToNext()) {
			b= true;
		}
		if (localCursor != null)
			localCursor.close();
		return b;
	}


	// 替换null值为空字符串
	public static String changNullToString(String str) {
		// Besides mapping null to "", non-null values are trimmed, so "  abc " becomes "abc".
		return str == null ? "" : str.trim();
	}

}
