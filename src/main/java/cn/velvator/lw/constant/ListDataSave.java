/*
 * Saves a List into SharedPreferences as one JSON array string under a caller-chosen key and reads
 * it back as a List of a given class. The runtime class of the first element decides how elements
 * are written, so read the list back with that same class.
 */
package cn.velvator.lw.constant;

import android.content.SharedPreferences;

import cn.velvator.lw.util.AppContext;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreferences存取list数据
 */

public class ListDataSave {

    /**
     * Fetched once when the object is constructed, so AppContext must be able to hand out its
     * preferences by then.
     */
    private SharedPreferences sp = AppContext.getInstance().getSharedPreferences();

    public ListDataSave() {
    }

    /**
     * 存储集合数据
     * 支持数据类型 int Integer long Long float Float boolean Boolean String 以及自定义实例类型
     *
     * @param key
     * @param data
     * @param <T>
     * @return
     */
    public <T> boolean putListData(String key, List<T> data) {
        boolean isSuccess = false;
        SharedPreferences.Editor editor = sp.edit();
        // An empty list stores the empty string, which getListData turns back into an empty list,
        // yet false is returned. A null list throws NullPointerException.
        if (data.size() <= 0) {
            editor.putString(key, "");
            editor.apply();
        } else {
            JsonArray array = new JsonArray();
            // The first element picks the branch for the whole list. For example, [1, 2] gives
            // Integer and is stored as [1,2]. A later element of another type fails its cast, and
            // the catch leaves the old stored value in place and returns false. A null first
            // element throws from getClass, before the try.
            String dataType = data.get(0).getClass().getSimpleName();

            try {
                //判断list中的数据类型
                switch (dataType) {
                    case "Boolean":
                        for (int i = 0; i < data.size(); i++) {
                            array.add((Boolean) data.get(i));
                        }
                        break;
                    case "Long":
                        for (int i = 0; i < data.size(); i++) {
                            array.add((Long) data.get(i));
                        }
                        break;
                    case "Float":
                        for (int i = 0; i < data.size(); i++) {
                            array.add((Float) data.get(i));
                        }
                        break;
                    case "String":
                        for (int i = 0; i < data.size(); i++) {
                            array.add((String) data.get(i));
                        }
                        break;
                    case "Integer":
                        for (int i = 0; i < data.size(); i++) {
                            array.add((Integer) data.get(i));
                        }
                        break;
                    default:
                        Gson gson = new Gson();
                        for (int i = 0; i < data.size(); i++) {
                            array.add(gson.toJsonTree(data.get(i)));
                        }
                        break;
                }
                editor.putString(key, array.toString());
                isSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // apply saves to disk in the background, so true only means the string was queued, not
            // that it reached storage.
            editor.apply();
        }
        return isSuccess;
    }

    /**
     * 获取保存的数据
     *
     * @param key
     * @param cls
     * @param <T>
     * @return
     */
    public <T> List<T> getListData(String key, Class<T> cls) {
        List<T> list = new ArrayList<>();
        String json = sp.getString(key, "");
        // A missing key gives the default empty string and so an empty list; stored text that is
        // not a JSON array makes getAsJsonArray throw.
        if (!json.equals("") && json.length() > 0) {
            Gson gson = new Gson();
            JsonArray array = new JsonParser().parse(json).getAsJsonArray();
            for (JsonElement elem : array) {
                list.add(gson.fromJson(elem, cls));
            }
        }
        return list;
    }
}
