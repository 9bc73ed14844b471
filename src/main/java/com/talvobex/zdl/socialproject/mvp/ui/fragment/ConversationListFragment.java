/*
 * Lists the signed-in user's chat conversations and opens a chat on a tap. onInitView builds the
 * adapter and the tap handler once, and onResume refills that same adapter from the chat client
 * and shows or hides the empty text. onResume therefore needs onInitView to have run first, which
 * holds because BaseFragment calls it from onCreateView and Android creates the view before the
 * fragment resumes.
 */
package com.talvobex.zdl.socialproject.mvp.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.mvp.ui.activity.ChatActivity;
import com.talvobex.zdl.talvobex.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天: the member's chats, the latest first, each with its last message and unread count.
 */
public class ConversationListFragment extends BaseFragment {
    @BindView(R.id.recycler_conversation)
    RecyclerView recyclerConversation;
    @BindView(R.id.text_empty)
    TextView textEmpty;

    /**
     * Created in onInitView and given new data on every resume. Rows appear in the order the chat
     * manager returns the conversations.
     */
    private BaseQuickAdapter<EMConversation, BaseViewHolder> adapter;

    public static ConversationListFragment newInstance() {
        return new ConversationListFragment();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_conversation_list;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        adapter = new BaseQuickAdapter<EMConversation, BaseViewHolder>(R.layout.item_conversation) {
            @Override
            protected void convert(BaseViewHolder helper, EMConversation item) {
                EMMessage last = item.getLastMessage();
                int unread = item.getUnreadMsgCount();
                // The row title is the conversation id itself. The time uses the device's time
                // zone, e.g. "03-07 14:05". The unread count is capped, so 150 shows "99+" and 7
                // shows "7".
                helper.setText(R.id.text_name, item.conversationId())
                        .setText(R.id.text_message, last.getText())
                        .setText(R.id.text_time, DateFormat.format("MM-dd HH:mm", last.getMsgTime()))
                        .setText(R.id.text_unread, unread > 99 ? "99+" : String.valueOf(unread));
                // At zero the badge is hidden rather than emptied, so a "0" badge never appears.
                helper.itemView.findViewById(R.id.text_unread).setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                EMConversation conversation = (EMConversation) adapter.getData().get(position);
                // The conversation id is passed as the chat's peer. The third argument, 1, is
                // handed to ChatActivity.start unchanged.
                ChatActivity.start(mContext, conversation.conversationId(), 1);
            }
        });
        recyclerConversation.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerConversation.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so the list is current after a chat.
        List<EMConversation> list = new ArrayList<>();
        // With nobody signed in, the list stays empty and the empty text shows instead of
        // conversations.
        if (EMClient.getInstance().getCurrentUser() != null) {
            list = EMClient.getInstance().chatManager().getAllConversations();
        }
        adapter.setNewData(list);
        // The empty text is the only thing shown when the client returns no conversations.
        textEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
