// Stand-in for the Hyphenate chat SDK's client (com.hyphenate.chat.EMClient). The chat service cannot
// be had here: this is a small chat kept in memory for the life of the process.
//
// The chat API:
//   EMClient.getInstance()
//     init(context)                      restores the user who was logged in when the app last ran, as the SDK
//                                        keeps its login across starts (the messages are not kept).
//     login(user, password, EMCallBack)  an account is created on its first login with that password;
//                                        later logins need the same password, else onError(ERROR_WRONG_PASSWORD, ..).
//                                        An empty name or password: onError(ERROR_INVALID_INPUT, ..). A login
//                                        replaces the user logged in before. Callbacks run on the main thread.
//     logout(boolean)                    no user is logged in afterwards.
//     getCurrentUser()                   the user logged in, or null.
//     groupManager().loadAllGroups()     (groups are not kept: nothing to load)
//     chatManager()                      the logged-in user's chat (EMChatManager); its calls need a logged-in user
//                                        and throw IllegalStateException without one:
//       loadAllConversations()           (all are in memory: nothing to load)
//       sendTextMessage(to, text)        sends text to user `to`; kept in both users' conversations, unread
//                                        for `to`; returns the EMMessage.
//       getAllConversations()            List<EMConversation> with a message, the latest message first.
//       getConversation(user)            the conversation with that user (empty if none yet).
//   EMConversation: conversationId() (the other user), getAllMessages() (oldest first), getLastMessage()
//     (null if none), getUnreadMsgCount(), markAllMessagesAsRead().
//   EMMessage: getFrom(), getTo(), getText(), getMsgTime() (System.currentTimeMillis() when sent).
// A test plays the other user by logging in as that user, sending, and logging back in.
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMClient {

    /**
     * These codes are the stub's own; the SDK reports errors with EMError constants, which have
     * other values.
     */
    public static final int ERROR_INVALID_INPUT = 1;
    public static final int ERROR_WRONG_PASSWORD = 2;

    private static final EMClient instance = new EMClient();

    private final Map<String, String> passwords = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMChatManager chatManager = new EMChatManager(this);
    private String currentUser;
    private SharedPreferences saved;

    public static EMClient getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        saved = context.getSharedPreferences("em_client", Context.MODE_PRIVATE);
        currentUser = saved.getString("user", null);
    }

    private void keep() {
        if (saved != null) {
            saved.edit().putString("user", currentUser).apply();
        }
    }

    public void login(final String user, final String password, final EMCallBack callBack) {
        final int error;
        final String message;
        synchronized (this) {
            if (TextUtils.isEmpty(user) || TextUtils.isEmpty(password)) {
                error = ERROR_INVALID_INPUT;
                message = "user name and password must not be empty";
            } else if (passwords.containsKey(user) && !passwords.get(user).equals(password)) {
                error = ERROR_WRONG_PASSWORD;
                message = "wrong password for " + user;
            } else {
                // An unknown name gets an account here; the SDK's login fails for a user who is
                // not registered on the server.
                passwords.put(user, password);
                currentUser = user;
                keep();
                error = 0;
                message = null;
            }
        }
        // Callbacks are posted to the main thread, while the SDK calls EMCallBack on a thread of
        // its own.
        main.post(new Runnable() {
            @Override
            public void run() {
                if (error == 0) {
                    callBack.onSuccess();
                } else {
                    callBack.onError(error, message);
                }
            }
        });
    }

    public synchronized void logout(boolean unbindToken) {
        // unbindToken is ignored; in the SDK it asks the server to unbind the device's push token.
        currentUser = null;
        keep();
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}
