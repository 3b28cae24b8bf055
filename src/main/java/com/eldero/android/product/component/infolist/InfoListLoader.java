/*
 * Fetches three option lists for the athlete grade query, each from its own URL, and fills the
 * public lists levels, items and agreeUnits. The three load methods share one private load
 * routine. It clears the target list, parses the reply, and hands each row to a lambda that
 * appends a typed entity. It then sends an empty message with what 111, 112 or 113, whether or not
 * loading succeeded. A list should be read only after its message arrives, because it is cleared
 * and refilled inside the callback.
 */
package com.eldero.android.product.component.infolist;

import android.content.Context;
import android.os.Handler;

import com.eldero.android.complat.http.FileDownloader;
import com.eldero.android.complat.http.callback.ResponseCallback;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.product.config.BaseConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 运动员技术等级查询的选项：技术等级、运动项目、批准单位。
 * 加载完成后发送 what 111/112/113，列表在 levels、items、agreeUnits 中；加载失败时列表为空。
 */
public class InfoListLoader {

    /**
     * The list objects are created once and only cleared and refilled, so a reference taken
     * earlier keeps showing the current rows.
     */
    public ArrayList<LevelEntity> levels = new ArrayList<>();
    public ArrayList<CodeNameEntity> items = new ArrayList<>();
    public ArrayList<AgreeUnitEntity> agreeUnits = new ArrayList<>();
    private Handler handler;

    public InfoListLoader(Context context, Handler handler) {
        this.handler = handler;
    }

    public void loadLevels() {
        load(BaseConfig.requestUrl, 111, row -> {
            LevelEntity level = new LevelEntity();
            level.setLevelNum(row.optString("level_num"));
            level.setLevelName(row.optString("level_name"));
            levels.add(level);
        }, levels);
    }

    public void loadItems() {
        load(BaseConfig.requestUrl1, 112, row -> {
            CodeNameEntity item = new CodeNameEntity();
            item.setCode(row.optString("item_num"));
            item.setName(row.optString("item_name"));
            items.add(item);
        }, items);
    }

    public void loadAgreeUnits() {
        load(BaseConfig.requestUrl2, 113, row -> {
            AgreeUnitEntity unit = new AgreeUnitEntity();
            unit.setAgreeUnitNum(row.optString("agree_unit_num"));
            unit.setAgreeUnitName(row.optString("agree_unit_name"));
            agreeUnits.add(unit);
        }, agreeUnits);
    }

    /**
     * Maps one row to an entity. Each implementation appends to its own list, which is why load
     * also receives that list in order to clear it.
     */
    private interface RowReader {
        void read(JSONObject row);
    }

    /** 回复为 {"error":"200","data":{"list_data":[...]}} */
    private void load(String url, int what, RowReader reader, ArrayList<?> list) {
        FileDownloader.get(url).execute(new ResponseCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // Clearing before parsing means a repeated load replaces the old rows instead of
                // adding duplicates. If an exception occurs partway through, only the rows read
                // before it remain.
                list.clear();
                try {
                    JSONObject json = new JSONObject(data);
                    JSONObject body = json.optJSONObject("data");
                    JSONArray array = body == null ? null : body.optJSONArray("list_data");
                    // Success needs both the code "200" and a present list_data array. An empty
                    // array counts as success and gives an empty list with no toast.
                    if ("200".equals(json.optString("error")) && array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            reader.read(array.getJSONObject(i));
                        }
                    } else {
                        ToastUtils.showShort("获取选项失败");
                    }
                } catch (Exception e) {
                    ToastUtils.showShort("获取选项失败");
                }
                // The message is sent after both success and failure, so the caller is told to
                // refresh in every case.
                handler.sendEmptyMessage(what);
            }

            @Override
            public void onFail(int code, String message) {
                // A network failure also empties the list, so stale options from an earlier load
                // are not shown.
                list.clear();
                ToastUtils.showShort("获取选项失败，请检查网络");
                handler.sendEmptyMessage(what);
            }
        });
    }
}
