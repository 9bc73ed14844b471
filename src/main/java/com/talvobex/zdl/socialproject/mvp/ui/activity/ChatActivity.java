/*
 * Shows and sends plain-text messages for one chat account through the EMClient chat manager. The
 * account comes in as the "imUser" extra and is also shown as the title. onResume and every send
 * reload the whole conversation into the adapter, mark it read and scroll to the newest message.
 * Both loading and sending are refused with a toast when EMClient reports no current user.
 */
package com.talvobex.zdl.socialproject.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.base.BaseActivity;
import com.talvobex.zdl.socialproject.utils.ToastUtil;

/**
 * 聊天: the text chat with one member; imUser is the chat account, the member id + "m".
 */
public class ChatActivity extends BaseActivity {
    @BindView(R.id.image_left_finish)
    ImageView imageleftFinish;
    @BindView(R.id.text_center)
    TextView textCenter;
    @BindView(R.id.recycler_chat)
    RecyclerView recyclerChat;
    @BindView(R.id.edit_message)
    EditText editMessage;

    /**
     * Read from the intent in onInitialization and used both as the conversation key and to tell
     * incoming messages from outgoing ones.
     */
    private String imUser;
    private BaseQuickAdapter<EMMessage, BaseViewHolder> adapter;

    /**
     * chatType 1 is a one-to-one chat, the only kind the app opens.
     */
    public static void start(Context context, String imUser, int chatType) {
        Intent intent = new Intent(context, ChatActivity.class);
        Bundle bundle = new Bundle();
        // The key "imUser" must match the one read back in onInitialization.
        bundle.putString("imUser", imUser);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_chat;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        // Throws when the activity is started without extras, so it should be opened through
        // start().
        imUser = getIntent().getExtras().getString("imUser");
        imageleftFinish.setVisibility(View.VISIBLE);
        textCenter.setText(imUser);
        adapter = new BaseQuickAdapter<EMMessage, BaseViewHolder>(R.layout.item_chat_message) {
            @Override
            protected void convert(BaseViewHolder helper, EMMessage item) {
                // A message counts as sent by this user whenever its sender is not imUser. For
                // example, in the conversation with "12m", a message from "12m" sits at the start
                // side in white, and any other message sits at the end side in pink.
                boolean mine = !item.getFrom().equals(imUser);
                helper.setText(R.id.text_time, DateFormat.format("MM-dd HH:mm", item.getMsgTime()))
                        .setText(R.id.text_message, item.getText());
                TextView textMessage = helper.itemView.findViewById(R.id.text_message);
                // The cast assumes the message view sits in a LinearLayout in item_chat_message.
                // Gravity and colour are set again on every bind because rows are recycled and
                // would otherwise keep the previous row's side.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textMessage.getLayoutParams();
                params.gravity = mine ? Gravity.END : Gravity.START;
                textMessage.setLayoutParams(params);
                textMessage.setBackgroundColor(mine ? 0xFFFFD3E0 : 0xFFFFFFFF);
            }
        };
        recyclerChat.setLayoutManager(new LinearLayoutManager(this));
        recyclerChat.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume brings in messages that arrived while the screen was hidden.
        showMessages();
    }

    private void showMessages() {
        if (EMClient.getInstance().getCurrentUser() == null) {
            ToastUtil.show("聊天未登录");
            return;
        }
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(imUser);
        // The whole conversation is marked read before it is shown.
        conversation.markAllMessagesAsRead();
        // setNewData replaces the list with the current conversation each time rather than
        // appending to it.
        adapter.setNewData(conversation.getAllMessages());
        if (adapter.getItemCount() > 0) {
            // Jumps to the newest message, which is the last item.
            recyclerChat.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    @OnClick({R.id.image_left_finish, R.id.text_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_left_finish:
                finish();
                break;
            case R.id.text_send:
                // The text is trimmed, so input of only spaces counts as empty.
                String text = editMessage.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastUtil.show("请输入内容");
                    return;
                }
                if (EMClient.getInstance().getCurrentUser() == null) {
                    ToastUtil.show("聊天未登录");
                    return;
                }
                EMClient.getInstance().chatManager().sendTextMessage(imUser, text);
                editMessage.setText("");
                // The list is rebuilt from the conversation right after sending, so the sent
                // message shows at once.
                showMessages();
                break;
        }
    }
}
