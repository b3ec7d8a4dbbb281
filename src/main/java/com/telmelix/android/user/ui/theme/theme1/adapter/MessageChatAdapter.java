/*
 * Feeds a list view from a mixed list in which String entries become header rows and
 * DBMessageModel entries become chat bubbles. getView works in two passes. It first picks a row
 * view of the right layout, reusing the recycled one when its integer tag matches. It then binds
 * the item: a message goes in the right-hand bubble, tinted with the current chat colors, when it
 * counts as the signed-in user's own, and in the left-hand bubble otherwise. Only right-hand
 * bubbles can show a sending-state line. Tapping either bubble's text hands its message to the
 * MessageTextClickListener given at construction.
 */
package com.telmelix.android.user.ui.theme.theme1.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.model.db.DBMessageModel;
import com.telmelix.android.user.storage.setting.SettingHelper;
import com.telmelix.android.user.ui.utils.TimeUtils;

import java.util.ArrayList;

public class MessageChatAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Entries are expected to be String header text or DBMessageModel; getView inflates and binds
     * only these two types.
     */
    private ArrayList<Object> list;
    private MessageTextClickListener listener;

    /**
     * Tags are stored on each inflated row so that a recycled view can be matched to its layout;
     * the two values only need to differ.
     */
    private static final int TAG_MESSAGE_HEADER = 2;
    private static final int TAG_MESSAGE = 1;

    /**
     * Read once at construction. The value 0 disables the own-message test, so every message is
     * then drawn on the left.
     */
    private int userId;
    /**
     * Starts from resource colors and is replaced by setChatBgColors; only right-hand bubbles use
     * these two values.
     */
    private int chatBgColor;
    private int chatTextColor;

    public MessageChatAdapter(Context context, ArrayList<Object> list, MessageTextClickListener listener) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        userId = SettingHelper.getUserId(context);
        this.listener = listener;
        chatBgColor = ContextCompat.getColor(context, R.color.vp_blue);
        chatTextColor = ContextCompat.getColor(context, R.color.message_right_title);
    }

    public interface MessageTextClickListener {
        void onClick(DBMessageModel model);
    }

    /**
     * Nothing is redrawn here; each row picks up the new colors the next time getView binds it.
     */
    public void setChatBgColors(int chatBgColor, int chatTextColor) {
        this.chatBgColor = chatBgColor;
        this.chatTextColor = chatTextColor;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);

        if (item instanceof String) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.message_chat_header, parent, false);
                convertView.setTag(TAG_MESSAGE_HEADER);
            } else {
                // BaseAdapter reports a single view type by default, so the recycled view may
                // carry the other layout. A tag mismatch triggers a fresh inflate instead of
                // looking up views the row does not have.
                int tag = (int) convertView.getTag();
                if (tag != TAG_MESSAGE_HEADER) {
                    convertView = inflater.inflate(R.layout.message_chat_header, parent, false);
                    convertView.setTag(TAG_MESSAGE_HEADER);
                }
            }
        } else if (item instanceof DBMessageModel) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.message_chat, parent, false);
                convertView.setTag(TAG_MESSAGE);
            } else {
                int tag = (int) convertView.getTag();
                if (tag != TAG_MESSAGE) {
                    convertView = inflater.inflate(R.layout.message_chat, parent, false);
                    convertView.setTag(TAG_MESSAGE);
                }
            }
        }

        if (item instanceof String) {
            String headerText = (String) item;

            TextView tvMessageHeader = (TextView) convertView.findViewById(R.id.message_header_text);

            // An empty header string hides the text but keeps the row in the list.
            if (TextUtils.isEmpty(headerText)) {
                tvMessageHeader.setVisibility(View.GONE);
            } else {
                tvMessageHeader.setVisibility(View.VISIBLE);
                tvMessageHeader.setText(headerText);
            }
        } else if (item instanceof DBMessageModel) {
            DBMessageModel message = (DBMessageModel) item;

            FrameLayout flLeftMessage = (FrameLayout) convertView.findViewById(R.id.layout_left_message);
            FrameLayout flRightMessage = (FrameLayout) convertView.findViewById(R.id.layout_right_message);

            // Messages written by this user from a business source are shown on the other side
            boolean isMe = false;
            // Example: with userId 42, a message whose creator_user_id is 42 and whose source_type
            // is "business_app_ios" starts as own but ends with isMe false, so it is drawn on the
            // left.
            if (userId != 0) {
                if (message.creator_user_id == userId) {
                    isMe = true;
                    if (!TextUtils.isEmpty(message.source_type)) {
                        if ("telmelix_business".equals(message.source_type)
                                || "business_app_android".equals(message.source_type)
                                || "business_app_ios".equals(message.source_type)) {
                            isMe = false;
                        }
                    }
                }
            }

            TextView tvTime, tvMessage, tvSendingState;
            LinearLayout llMessageText;
            if (isMe) {
                flLeftMessage.setVisibility(View.GONE);
                flRightMessage.setVisibility(View.VISIBLE);

                llMessageText = (LinearLayout) convertView.findViewById(R.id.layout_right_message_text);

                // SRC_ATOP tints the bubble background with chatBgColor while keeping the
                // drawable's own transparency, so the bubble shape survives.
                Drawable background = llMessageText.getBackground();
                if (background != null) {
                    background.setColorFilter(chatBgColor, PorterDuff.Mode.SRC_ATOP);
                }

                tvTime = (TextView) convertView.findViewById(R.id.right_time);
                tvMessage = (TextView) convertView.findViewById(R.id.right_message);
                // Only the right-hand text color is set here; left-hand text keeps the color from
                // the layout.
                tvMessage.setTextColor(chatTextColor);

                tvSendingState = (TextView) convertView.findViewById(R.id.right_message_state);
            } else {
                flLeftMessage.setVisibility(View.VISIBLE);
                flRightMessage.setVisibility(View.GONE);

                llMessageText = (LinearLayout) convertView.findViewById(R.id.layout_left_message_text);

                tvTime = (TextView) convertView.findViewById(R.id.left_time);
                tvMessage = (TextView) convertView.findViewById(R.id.left_message);
                tvSendingState = (TextView) convertView.findViewById(R.id.left_message_state);
            }

            setText(tvTime, TimeUtils.getTimeInFormat(message.created_at));
            setText(tvMessage, message.message);

            // Hidden first so that a recycled row does not keep the state line of the message it
            // showed before.
            tvSendingState.setVisibility(View.GONE);
            // Sending state: 1 = sending, 2 = failed
            if (isMe && message.message_sending_state != 0) {
                String sendingState = "";
                // -1 means "leave the color alone". For any nonzero state other than 1 or 2,
                // sendingState stays empty, and setText hides the line again even though it was
                // just made visible.
                int colorResId = -1;

                if (message.message_sending_state == 1) {
                    colorResId = R.color.vp_white;
                    sendingState = LocalizeStringUtils.getString(context, R.string.msg_sending);
                } else if (message.message_sending_state == 2) {
                    colorResId = R.color.vp_red;
                    sendingState = LocalizeStringUtils.getString(context, R.string.txt_retry);
                }

                tvSendingState.setVisibility(View.VISIBLE);
                setText(tvSendingState, sendingState);

                // Resource ids are positive, so the -1 default skips the color change.
                if (colorResId > 0) {
                    tvSendingState.setTextColor(ContextCompat.getColor(context, colorResId));
                }
            }

            // The listener is replaced on every bind, so a tap on a recycled row reports the
            // message bound now, not one shown earlier.
            llMessageText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(message);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Null or empty text collapses the view, so a message without a time or body takes no space.
     */
    private void setText(TextView tv, String text) {
        if (TextUtils.isEmpty(text)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(text);
        }
    }
}
