// Stand-in for the Hyphenate chat SDK's group manager (com.hyphenate.chat.EMGroupManager).
// The in-memory chat (see EMClient) keeps no groups.
package com.hyphenate.chat;

public class EMGroupManager {

    /** Loads the groups into memory; there are none to load. */
    public void loadAllGroups() {
    }
}
