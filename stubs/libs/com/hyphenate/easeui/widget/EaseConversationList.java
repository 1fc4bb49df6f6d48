/*
 * Stand-in for EaseUI (the Hyphenate UI kit, not served here): a list of conversations, each row
 * showing the peer's avatar and name (from the app's profile provider), the last message, its time
 * and the unread count. Only the members called.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import java.util.List;

public class EaseConversationList extends ListView {

    private List<EMConversation> conversations;
    private BaseAdapter adapter;

    public EaseConversationList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The list shows this very list instance; refresh() redraws it after it changed.
     */
    public void init(List<EMConversation> conversationList) {
        conversations = conversationList;
        adapter = new ConversationAdapter();
        setAdapter(adapter);
    }

    public EMConversation getItem(int position) {
        return conversations.get(position);
    }

    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class ConversationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public Object getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = convertView == null ? new Row(getContext()) : (Row) convertView;
            row.bind(conversations.get(position));
            return row;
        }
    }

    private class Row extends LinearLayout {
        private final ImageView avatar;
        private final TextView name;
        private final TextView message;
        private final TextView time;
        private final TextView unread;

        Row(Context context) {
            super(context);
            setGravity(Gravity.CENTER_VERTICAL);
            setPadding(dp(12), dp(8), dp(12), dp(8));
            avatar = new ImageView(context);
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(avatar, new LayoutParams(dp(44), dp(44)));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            texts.setPadding(dp(10), 0, dp(10), 0);
            name = new TextView(context);
            name.setTextSize(16);
            message = new TextView(context);
            message.setSingleLine(true);
            message.setEllipsize(TextUtils.TruncateAt.END);
            texts.addView(name);
            texts.addView(message);
            addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            LinearLayout side = new LinearLayout(context);
            side.setOrientation(VERTICAL);
            side.setGravity(Gravity.END);
            time = new TextView(context);
            time.setTextSize(12);
            unread = new TextView(context);
            unread.setTextSize(12);
            side.addView(time);
            side.addView(unread);
            addView(side);
        }

        void bind(EMConversation conversation) {
            EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
            // Every conversation is looked up as a single chat by its user name, whereas EaseUI's
            // list shows a group chat with the group's name and icon.
            EaseUser user = provider == null ? null : provider.getUser(conversation.getUserName());
            name.setText(user == null ? conversation.getUserName() : user.getNick());
            if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
                Glide.with(getContext()).load(user.getAvatar()).into(avatar);
            } else {
                avatar.setImageResource(android.R.drawable.sym_def_app_icon);
            }
            EMMessage last = conversation.getLastMessage();
            message.setText(last == null ? "" : EaseCommonUtils.getMessageDigest(last, getContext()));
            // The time is shown as the platform's relative span, such as "5 minutes ago", whereas
            // EaseUI uses its own timestamp format.
            time.setText(last == null ? "" : DateUtils.getRelativeTimeSpanString(last.getMsgTime()));
            int count = conversation.getUnreadMsgCount();
            unread.setText(String.valueOf(count));
            unread.setVisibility(count > 0 ? VISIBLE : INVISIBLE);
        }
    }
}
