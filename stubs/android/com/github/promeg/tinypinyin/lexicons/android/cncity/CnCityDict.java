// Stand-in for TinyPinyin's Chinese city dictionary (com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict):
// place names whose reading differs from their characters' most common readings.
package com.github.promeg.tinypinyin.lexicons.android.cncity;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class CnCityDict {

    /**
     * Only these fifteen names are known; the library's dictionary reads a far longer list of
     * place names from the app's assets, through the context given to getInstance, which is
     * ignored here.
     */
    private static final String[] NAMES = {
            "重庆 CHONG QING", "长沙 CHANG SHA", "长春 CHANG CHUN", "长治 CHANG ZHI", "长白 CHANG BAI",
            "厦门 XIA MEN", "蚌埠 BENG BU", "六安 LU AN", "成都 CHENG DU", "都江堰 DU JIANG YAN",
            "单县 SHAN XIAN", "番禺 PAN YU", "铅山 YAN SHAN", "柏乡 BAI XIANG", "乐清 YUE QING",
    };
    private static CnCityDict sInstance;

    private final Map<String, String[]> mWords = new HashMap<>();

    private CnCityDict() {
        for (String name : NAMES) {
            String[] parts = name.split(" ");
            String[] readings = new String[parts.length - 1];
            System.arraycopy(parts, 1, readings, 0, readings.length);
            mWords.put(parts[0], readings);
        }
    }

    public static synchronized CnCityDict getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CnCityDict();
        }
        return sInstance;
    }

    /** Each place name with one reading per character. */
    public Map<String, String[]> words() {
        return mWords;
    }
}
