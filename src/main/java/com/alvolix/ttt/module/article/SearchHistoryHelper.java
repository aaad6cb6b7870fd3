/*
 * Stores search terms, newest first, as one string in SharedPreferences under file fileName and
 * key key, with separator joining the terms. add prepends a term unless it is already present, and
 * getList splits the string back into at most 100 terms. delete rebuilds the whole string from
 * getList without the removed term. split, replaceFirst and replaceAll treat the separator as a
 * regular expression, so a value given to setSeparator must contain no characters that are special
 * in a pattern.
 */
package com.alvolix.ttt.module.article;

import android.content.Context;
import android.text.TextUtils;

import com.sylerex.jlibrary.common.JLog;
import com.sylerex.jlibrary.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 搜索历史辅助类
 */

public class SearchHistoryHelper {
    private final String TAG = "SearchHistoryHelper";
    //分隔符
    private String separator = "##~##";
    private String fileName = "searchHistory";
    private String key = "fs_searchHistory";
    private Context mContext;

    public String getSeparator() {
        return separator;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Only the preference file name comes from the caller; key and separator keep their defaults
     * unless the setters change them.
     */
    public SearchHistoryHelper(Context context, String prefName) {
        mContext = context;
        fileName = prefName;
    }

    /**
     * 添加关键字
     *
     * @param q
     */
    public void add(String q) {
        if (!TextUtils.isEmpty(q)) {
            String history = getString();
            if (history == null) {
                history = "";
            }
            //去重复项
            List<String> historyList = getList();
            for (int i = 0; i < historyList.size(); i++) {
                String item = historyList.get(i);
                if (q.equals(item)) {
                    JLog.d(TAG, "add, item:" + q + " has exist.");
                    // An existing term stays where it is and is not moved to the front.
                    return;
                }
            }
            // New terms go in front of the old string, so the stored order is newest first.
            // Starting empty, adding a gives a##~##, then adding b gives b##~##a##~##, and getList
            // returns [b, a].
            history = q + separator + history;
            if (history.startsWith(separator)) {
                history = history.replaceFirst(separator, "");
            }
            SharedPreferencesUtils.putString(mContext, fileName, key, history);
        }
    }

    /**
     * 添加关键字
     *
     * @param items
     */
    public void add(List<String> items) {
        if (items == null || items.size() < 1) {
            return;
        }

        // Walks from the last item to the first, so that with each add prepending, the stored
        // order matches the list order. For [b, a] it adds a, then b, giving b##~##a##~##.
        for (int i = 0; i < items.size(); i++) {
            int p = items.size() - 1 - i;
            add(items.get(p));
        }
    }

    /**
     * 获取搜索历史
     *
     * @return
     */
    public String getString() {
        String history = String.valueOf(SharedPreferencesUtils.getString(mContext, fileName, key, ""));
        JLog.d(TAG, "getString, history:" + history);
        return history;
    }

    /**
     * 获取搜索历史列表
     *
     * @return
     */
    public List<String> getList() {
        List<String> historyList = new ArrayList<>();
        String history = getString();
        if (TextUtils.isEmpty(history)) {
            return historyList;
        }

        // split drops trailing empty strings, so the trailing separator left by add does not
        // produce an empty last term.
        String[] historys = history.split(separator);
        if (historys == null || historys.length < 1) {
            return historyList;
        }

        for (int i = 0; i < historys.length && i < 100; i++) {
            historyList.add(historys[i]);
        }

        return historyList;
    }

    /**
     * The parameter key is the search term and shadows the field key. The field still names the
     * preference entry inside deleteAll and add.
     */
    public void delete(String key) {
        if (key == null) {
            return;
        }

        List<String> historyList = getList();
        if (historyList == null || historyList.size() < 1) {
            return;
        }

        // Restarts from index 0 after each removal, so every copy of the term is removed.
        int i = 0;
        while (i < historyList.size()) {
            String history = historyList.get(i);
            if (key.equals(history)) {
                historyList.remove(i);

                //为保持稳定，重新开始检索
                i = 0;
                continue;
            }
            i++;
        }

        // Clearing first and then re-adding the remaining list rewrites the string in the same
        // order. Because getList returns at most 100 terms, any terms beyond that are dropped from
        // storage here.
        deleteAll();

        add(historyList);
    }

    public void deleteAll() {
        SharedPreferencesUtils.putString(mContext, fileName, key, "");
    }

    @Override
    public String toString() {
        String history = getString();
        // The trailing separator becomes a trailing comma: b##~##a##~## turns into "b, a, ".
        return history.replaceAll(separator, ", ");
    }
}
