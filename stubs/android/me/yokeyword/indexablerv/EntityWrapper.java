// Stand-in for IndexableRecyclerView's row record (me.yokeyword.indexablerv.EntityWrapper):
// one row of an indexed list, either a letter's title row or an entry under it.
package me.yokeyword.indexablerv;

public class EntityWrapper<T> {

    private final T data;
    private final String index;
    private final String pinyin;
    private final int originalPosition;

    EntityWrapper(T data, String index, String pinyin, int originalPosition) {
        this.data = data;
        this.index = index;
        this.pinyin = pinyin;
        this.originalPosition = originalPosition;
    }

    /** The entry, or null on a title row. */
    public T getData() {
        return data;
    }

    /** The group's letter ("#" for entries not starting with a letter). */
    public String getIndex() {
        return index;
    }

    /** The text of the group's title row. */
    public String getIndexTitle() {
        // This returns the letter itself. The library keeps the title apart, so a group's title
        // can differ from its letter.
        return index;
    }

    public String getPinyin() {
        return pinyin;
    }

    /** The entry's position in the list given to setDatas, -1 on a title row. */
    public int getOriginalPosition() {
        return originalPosition;
    }

    boolean isTitle() {
        return data == null;
    }
}
