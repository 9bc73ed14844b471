// Stand-in for IndexableRecyclerView's header adapter (me.yokeyword.indexablerv.SimpleHeaderAdapter).
// The app only declares fields of this type and never builds one, so it has no members.
package me.yokeyword.indexablerv;

/**
 * The library's class extends a header adapter and is built from an adapter, titles and entries.
 * This one does neither.
 */
public class SimpleHeaderAdapter<T> {
}
