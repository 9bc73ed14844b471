// Stand-in for IndexableRecyclerView's entry interface (me.yokeyword.indexablerv.IndexableEntity):
// the text an entry is indexed by, and where its pinyin is handed back.
package me.yokeyword.indexablerv;

public interface IndexableEntity {

    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    void setFieldPinyinIndexBy(String pinyin);
}
