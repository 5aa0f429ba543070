/*
 * A compact preview of up to three visit-log entries, with an empty-state message when there are
 * none. setMessageType picks the mode and the empty text. loadMessage then either asks
 * DataManagement for the visit log list (type 1, with this view as the callback) or, for any other
 * type, posts an empty result from the thread pool. Callbacks reach loadData(int, Object...),
 * which turns them into Messages for a Handler, so handleMsg and the row binding run on the thread
 * the view was built on. Each row shows a portrait, name, car name and formatted time, and is
 * greyed out when the entry's Status is 1.
 */
package com.cyderix.tao.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welretec.zcore.bitmap.SelfImageLoader;
import cn.welretec.zcore.entlty.ZGroup;
import cn.welretec.zcore.view.CircularImage;

import com.cyderix.tao.R;
import com.cyderix.tao.base.IDataHandler;
import com.cyderix.tao.entlty.TcVisitLog;
import com.cyderix.tao.utils.DataManagement;
import com.cyderix.tao.utils.DateUtils;
import com.cyderix.tao.utils.DialogManagement;
import com.cyderix.tao.utils.RegisterManagement;
import com.cyderix.tao.utils.ThreadPool;

import java.lang.ref.WeakReference;
import java.util.List;

public class MHomeMessageInfoView extends LinearLayout implements IDataHandler {

    /**
     * Values for messageType. loadMessage tests for 1 (MESSAGE_FOOTER) directly, and the default 0
     * (MESSAGE_ONLINE) takes the empty-result branch.
     */
    public final static int MESSAGE_ONLINE = 0;
    public final static int MESSAGE_FOOTER = 1;
    int messageType;
    /**
     * Row container; each row starts GONE and is shown only when bound to a TcVisitLog, whose
     * entry it then carries as its tag.
     */
    private View item1Parent;
    /**
     * Fetched from DataManagement on every showMessages call and shared by the three icons.
     */
    private SelfImageLoader imageLoader;
    private CircularImage icon1;
    private TextView name1;
    private TextView content1;
    private TextView time1;

    private View item2Parent;
    private CircularImage icon2;
    private TextView name2;
    private TextView content2;
    private TextView time2;

    private View item3Parent;
    private CircularImage icon3;
    private TextView name3;
    private TextView content3;
    private TextView time3;

    /**
     * Shown while there are no entries; its text comes from setMessageType.
     */
    private View emptyView;
    private TextView emptyText;

    Context context;

    public MHomeMessageInfoView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MHomeMessageInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.common_message_info, this);
        bindViews(view);
    }

    private void bindViews(View view) {
        item1Parent = view.findViewById(R.id.common_message1_parent);
        item1Parent.setOnClickListener(clickListener);
        // Rows start hidden and the empty view starts visible, so the widget reads as empty until
        // the first result arrives.
        item1Parent.setVisibility(View.GONE);
        icon1 = (CircularImage) view.findViewById(R.id.common_message1_icon);

        name1 = (TextView) view.findViewById(R.id.common_message1_name);
        content1 = (TextView) view.findViewById(R.id.common_message1_content);
        time1 = (TextView) view.findViewById(R.id.common_message1_time);

        item2Parent = view.findViewById(R.id.common_message2_parent);
        item2Parent.setOnClickListener(clickListener);
        item2Parent.setVisibility(View.GONE);
        icon2 = (CircularImage) view.findViewById(R.id.common_message2_icon);
        name2 = (TextView) view.findViewById(R.id.common_message2_name);
        content2 = (TextView) view.findViewById(R.id.common_message2_content);
        time2 = (TextView) view.findViewById(R.id.common_message2_time);

        item3Parent = view.findViewById(R.id.common_message3_parent);
        item3Parent.setOnClickListener(clickListener);
        item3Parent.setVisibility(View.GONE);

        icon3 = (CircularImage) view.findViewById(R.id.common_message3_icon);
        name3 = (TextView) view.findViewById(R.id.common_message3_name);
        content3 = (TextView) view.findViewById(R.id.common_message3_content);
        time3 = (TextView) view.findViewById(R.id.common_message3_time);

        emptyView = view.findViewById(R.id.common_message_empty);
        emptyText = (TextView) view.findViewById(R.id.common_message_empty_text);
        emptyView.setVisibility(View.VISIBLE);

    }

    private void showMessages(List<?> list) {
        // Taken here, not when built: the layout is shared with the program, where no loader runs.
        imageLoader = DataManagement.getInstance().getImageLoader();

        // Every row is hidden first, so a list shorter than the previous one does not leave stale
        // rows showing.
        this.item1Parent.setVisibility(View.GONE);
        item2Parent.setVisibility(View.GONE);
        item3Parent.setVisibility(View.GONE);
        // A null or empty list leaves size at 0, which falls through to the empty-view branch.
        int size = 0;
        if (list != null && !list.isEmpty()) {
            size = list.size();
        }
        // The empty view is hidden up front and shown again only when size is 0.
        emptyView.setVisibility(View.GONE);
        // Only the first three entries are used: a list of 5 binds rows 1 to 3, and a list of 2
        // binds rows 1 and 2 while row 3 stays hidden.
        if (size >= 3) {
            bindItem1(list.get(0));
            bindItem2(list.get(1));
            bindItem3(list.get(2));
        } else if (size >= 2) {
            bindItem1(list.get(0));
            bindItem2(list.get(1));
        } else if (size >= 1) {
            bindItem1(list.get(0));
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills row 1 from a TcVisitLog and returns true. A String is accepted but draws nothing, so
     * the row stays hidden while the method still returns true; any other type returns false.
     */
    private boolean bindItem1(Object object) {
        boolean result = true;
        if (object instanceof TcVisitLog) {
            TcVisitLog log = (TcVisitLog) object;
            item1Parent.setTag(log);
            item1Parent.setVisibility(View.VISIBLE);
            icon1.setDefaultImageResId(R.drawable.rc_default_portrait);
            icon1.setErrorImageResId(R.drawable.rc_default_portrait);
            // The default portrait is used both while PortraitUri loads and when it fails to load.
            icon1.setImageUrl(log.PortraitUri, imageLoader);
            name1.setText(log.Name);
            content1.setText(log.UcarName);
            // CreateTime passes through getTimeStamp2, is turned into a string, and is then
            // formatted by getStandardDate for display.
            time1.setText(DateUtils.getStandardDate(String.valueOf(DateUtils
                    .getTimeStamp2(log.CreateTime))));
            // Status 1 greys out all three texts, and any other value uses the normal content
            // colour. Both branches set the colour because a row can be bound again with a
            // different entry.
            if (log.Status == 1) {
                name1.setTextColor(getResources().getColor(R.color.color_gray));
                content1.setTextColor(getResources()
                        .getColor(R.color.color_gray));
                time1.setTextColor(getResources()
                        .getColor(R.color.color_gray));
            } else {
                name1.setTextColor(getResources().getColor(
                        R.color.color_content_text));
                content1.setTextColor(getResources().getColor(
                        R.color.color_content_text));
                time1.setTextColor(getResources().getColor(
                        R.color.color_content_text));
            }
        } else if (object instanceof String) {

        } else {
            result = false;
        }
        return result;
    }

    /**
     * Same binding as bindItem1, applied to row 2.
     */
    private boolean bindItem2(Object object) {
        boolean result = true;
        if (object instanceof TcVisitLog) {
            TcVisitLog log = (TcVisitLog) object;
            item2Parent.setTag(log);
            item2Parent.setVisibility(View.VISIBLE);
            icon2.setDefaultImageResId(R.drawable.rc_default_portrait);
            icon2.setErrorImageResId(R.drawable.rc_default_portrait);
            icon2.setImageUrl(log.PortraitUri, imageLoader);
            name2.setText(log.Name);
            content2.setText(log.UcarName);
            time2.setText(DateUtils.getStandardDate(String.valueOf(DateUtils
                    .getTimeStamp2(log.CreateTime))));
            if (log.Status == 1) {
                name2.setTextColor(getResources().getColor(R.color.color_gray));
                content2.setTextColor(getResources()
                        .getColor(R.color.color_gray));
                time2.setTextColor(getResources()
                        .getColor(R.color.color_gray));
            } else {
                name2.setTextColor(getResources().getColor(
                        R.color.color_content_text));
                content2.setTextColor(getResources().getColor(
                        R.color.color_content_text));
                time2.setTextColor(getResources().getColor(
                        R.color.color_content_text));
            }
        } else if (object instanceof String) {

        } else {
            result = false;
        }
        return result;
    }

    /**
     * Same binding as bindItem1, applied to row 3.
     */
    private boolean bindItem3(Object object) {
        boolean result = true;
        if (object instanceof TcVisitLog) {
            TcVisitLog log = (TcVisitLog) object;
            item3Parent.setTag(log);
            item3Parent.setVisibility(View.VISIBLE);
            icon3.setDefaultImageResId(R.drawable.rc_default_portrait);
            icon3.setErrorImageResId(R.drawable.rc_default_portrait);
            icon3.setImageUrl(log.PortraitUri, imageLoader);
            name3.setText(log.Name);
            content3.setText(log.UcarName);
            time3.setText(DateUtils.valideTime(String.valueOf(DateUtils
                    .getTimeStamp2(log.CreateTime))));
            time3.setText(DateUtils.getStandardDate(String.valueOf(DateUtils
                    .getTimeStamp2(log.CreateTime))));
            if (log.Status == 1) {
                name3.setTextColor(getResources().getColor(R.color.color_gray));
                content3.setTextColor(getResources()
                        .getColor(R.color.color_gray));
                time3.setTextColor(getResources()
                        .getColor(R.color.color_gray));
            } else {
                name3.setTextColor(getResources().getColor(
                        R.color.color_content_text));
                content3.setTextColor(getResources().getColor(
                        R.color.color_content_text));
                time3.setTextColor(getResources().getColor(
                        R.color.color_content_text));
            }
        } else if (object instanceof String) {

        } else {
            result = false;
        }
        return result;
    }

    private final OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
        }

    };

    /**
     * Runs on the handler's thread. 876 opens the token error dialog and calls reLogin(0) once it
     * is dismissed. what 1 carries the result: a ZGroup payload is shown, and anything else,
     * including null, shows the empty state. Other what values are ignored.
     */
    public void handleMsg(Message msg) {
        int code = msg.what;
        if (code == 876) {
            DialogManagement.getInstance().showTokenErrorDialog(context, new OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    RegisterManagement.getInstance().reLogin(0);
                }

            });
        } else if (code == 1) {
            if (msg.obj != null && msg.obj instanceof ZGroup ) {
                // The ZGroup is passed as a plain List, and each bindItem method checks its
                // element's type.
                showMessages((ZGroup) msg.obj);
            } else {
                showMessages(null);
            }
        }

    }

    /**
     * 加载消息
     */
    public void loadMessage(String... messages) {
        // Only type 1 loads from DataManagement, with this view as the callback and the arguments
        // 222 and 1.
        if (messageType == 1) {
            DataManagement.getInstance().loadVisitLogList(this, 222, 1);
        } else {
            // For every other type, an empty result is built on a pool thread and posted to the
            // handler, so the empty state is still shown on the view's thread.
            ThreadPool.getThreadPool().addTask(new Runnable() {

                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = null;
                    handler.sendMessage(message);
                }
            });
        }
    }

    /**
     * Holds the view weakly so that queued messages do not keep it alive; messages for a collected
     * view are dropped.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<MHomeMessageInfoView> viewRef;

        public MessageHandler(MHomeMessageInfoView view) {
            viewRef = new WeakReference<MHomeMessageInfoView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            MHomeMessageInfoView view = viewRef.get();
            if (view != null) {
                view.handleMsg(msg);
            }

        }
    }

    /**
     * Initialised with the fields, before the constructor body runs initView, and bound to the
     * Looper of the constructing thread.
     */
    private final MessageHandler handler = new MessageHandler(this);

    @Override
    public void loadData(int requestCode, Object... params) {
        if (requestCode == 876) {
            handler.sendEmptyMessage(requestCode);
        } else {
            switch (requestCode) {
                case 852:
                    if (params != null && params.length > 0
                            && params[0] != null && params[0] instanceof Message) {
                        Message msg = (Message) params[0];
                        handler.sendMessage(msg);
                    }
                    break;
                case 853:
                    Message message = new Message();
                    message.what = 1;
                    message.obj = null;
                    handler.sendMessage(message);
                    break;
            }
        }
    }

    /**
     * Sets the mode read by the next loadMessage and the text shown while empty; call it before
     * loadMessage, because messageType otherwise stays 0.
     */
    public void setMessageType(int messageType, String content) {
        this.messageType = messageType;
        emptyText.setText(content);
    }

}
