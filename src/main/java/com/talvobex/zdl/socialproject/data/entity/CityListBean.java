/*
 * Gson fills these beans by reflection from the region list reply, so the private field names must
 * match the JSON keys. The indexed list then reads, and may rewrite, the name through the
 * IndexableEntity methods and stores a pinyin beside it.
 */
package com.talvobex.zdl.socialproject.data.entity;

import java.util.List;

import me.yokeyword.indexablerv.IndexableEntity;

/**
 * The reply of Region/regionListAndroid, parsed with Gson: its list of regions.
 */
public class CityListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One region. The indexed list sorts and groups it by the pinyin of region_name.
     */
    public static class DataBean implements IndexableEntity {
        private String id;
        private String region_name;
        private String lat;
        private String lng;
        /**
         * Set by the indexed list, not sent by the server.
         */
        private transient String pinyin;

        public String getId() {
            return id;
        }

        public String getRegion_name() {
            return region_name;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getPinyin() {
            return pinyin;
        }

        @Override
        public String getFieldIndexBy() {
            return region_name;
        }

        @Override
        public void setFieldIndexBy(String indexField) {
            // Overwrites region_name, so getRegion_name returns whatever the indexed list writes
            // back.
            this.region_name = indexField;
        }

        @Override
        public void setFieldPinyinIndexBy(String pinyin) {
            this.pinyin = pinyin;
        }
    }
}
