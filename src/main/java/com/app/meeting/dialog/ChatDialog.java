/*
 * Shows the chat history in a full-screen dialog with a text box, a send button and an emoji grid.
 * Messages come from a local copy of ChatManager.chat_list. setData refills that copy on the main
 * handler after a send, after an onChatMsg event (whose handler is registered in show and removed
 * in dismiss or cancel), or when dataChanged is called. The soft keyboard and the emoji grid share
 * the bottom of the screen. Each of them shrinks the list starting from hListView, the height
 * recorded 500 ms after show, and then scrolls back to lastPosition, the last visible row tracked
 * while scrolling.
 */
package com.app.meeting.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.AppEventHandler;
import com.app.ChatManager;
import com.app.EmotionManager;
import com.app.TheApp;
import com.app.db.ChatMessageBean;
import com.zenlenix.AbstractAdapter;
import com.zenlenix.Global;
import com.zenlenix.SoftInputUtil;
import com.zenlenix.Utils;
import com.melrarix.liteav.utils.DensityUtils;
import com.melrarix.liteav.utils.ScreenUtils;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.dratevio.meeting.R;
import com.dratevio.meetsdk.util.MyLog;

import java.util.LinkedList;
import java.util.List;

/**
 * 聊天对话框
 *
 */
public class ChatDialog extends AbsBaseDialog implements View.OnClickListener
        , AdapterView.OnItemClickListener
        , SizeAwareLinearLayout.SizeListener {
    public EditText et_input;
    ListView list_view;
    GridView grid_view;
    /**
     * Used to send and resend messages; its has_new_msg flag is cleared whenever this dialog shows
     * or receives a message.
     */
    final ChatManager chat_manager;
    SizeAwareLinearLayout main_container;

    public ChatDialog(Context context, ChatManager chat_manager) {
        super(context, android.R.style.Theme_DeviceDefault_NoActionBar, true);
        this.chat_manager = chat_manager;
        setContentView(R.layout.dialog_chat);
        main_container = findViewById(R.id.main_container);
        // onSizeChanged gets called when this layout resizes, which is how the emoji grid gets
        // hidden when the keyboard pushes the layout up.
        main_container.setSizeListener(this);
        list_view = findViewById(R.id.list_View);
        list_view.setAdapter(adapter);
        list_view.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Updated on every scroll, so the keyboard and emoji handlers can scroll back to
                // the row the user was last looking at after they resize the list.
                lastPosition = list_view.getLastVisiblePosition();
                Log.e("ChatDialog", String.format("0 lastPosition = %d", lastPosition));
            }
        });
        // chatList is filled before the adapter receives it; later refreshes refill chatList and
        // call notifyDataSetChanged instead of giving the adapter a new list.
        setData();
        adapter.setData(chatList);
        et_input = findViewById(R.id.et_input);
        new SoftInputUtil()
                .attachSoftInput(main_container, (yes, height, offset) -> {
                    Log.e("ChatDialog", String.format("softInputListener show=%b,height = %d,view offset = %d"
                            , yes, height, offset));
                    if (yes) {
                        grid_view.setVisibility(View.GONE);
                    }
                    Configuration configuration = getContext().getResources().getConfiguration();
                    // Only portrait mode resizes the spacer view and the list; in landscape the
                    // keyboard callback only hides the emoji grid.
                    if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        View v = findViewById(R.id.soft_area);
                        // The scroll target is copied now, so scroll events fired while the layout
                        // changes during the delay don't move it.
                        int position = lastPosition;
                        v.postDelayed(() -> {
                            Log.e("ChatDialog", String.format("softInputListener v.bottom = %d, " +
                                            "StatusHeight = %d, NaviHeight = %d"
                                    , v.getBottom(), ImmersionBar.getStatusBarHeight(context), ImmersionBar.getNavigationBarHeight(context)));
                            Log.e("ChatDialog", String.format("softInputListener list height = %d", hListView));
                            ViewGroup.LayoutParams lp = v.getLayoutParams();
                            ViewGroup.LayoutParams lp1 = list_view.getLayoutParams();
                            // If the spacer's bottom lies below the top of the keyboard (screen
                            // height minus keyboard height), the spacer grows to keyboard plus
                            // status and navigation bar heights and the list loses the keyboard
                            // height, e.g. hListView 1200 and keyboard 800 give a 400 px list.
                            // When the keyboard hides, or the spacer is not covered, both return
                            // to 0 and hListView.
                            if (v.getBottom() > ScreenUtils.getScreenHeight(context) - height) {
                                lp = v.getLayoutParams();
                                lp.height = yes ? height + ImmersionBar.getStatusBarHeight(context) + ImmersionBar.getNavigationBarHeight(context) : 0;
                                lp1.height = yes ? hListView - height : hListView;
                            } else {
                                lp.height = 0;
                                lp1.height = hListView;
                            }
                            v.setLayoutParams(lp);
                            list_view.setLayoutParams(lp1);
                            // Scrolling is posted so it runs after the new layout params have
                            // taken effect.
                            list_view.post(() -> {
                                list_view.smoothScrollToPosition(position);
                            });
                            Log.e("ChatDialog", String.format("2 lastPosition = %d", position));

                        }, 250);
                    }

                });
        grid_view = findViewById(R.id.grid_view);
        grid_view.setAdapter(grid_adapter);
        grid_view.setVisibility(View.GONE);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.iv_face).setOnClickListener(this);
        grid_view.setOnItemClickListener(this);
        // keys and bmp are filled in the same iteration, so grid cell i shows bmp.get(i) and
        // onItemClick inserts the emoji for keys.get(i).
        for (String key : EmotionManager.face_id.keySet()) {
            bmp.add(EmotionManager.face_id.get(key));
            keys.add(key);
        }
    }

    /**
     * Snapshot of ChatManager.chat_list that backs the adapter; only setData rewrites it.
     */
    private List<ChatMessageBean> chatList = new LinkedList<>();
    /**
     * Full list height, measured in the delayed task in show; it stays 0 until that task runs, and
     * both resize paths subtract from it.
     */
    int hListView;
    int lastPosition;
    /**
     * A row view is inflated only when no recycled view is passed in; the ChatViewHolder
     * constructor stores itself as the view's tag, which is read back for both new and recycled
     * views.
     */
    AbstractAdapter<ChatMessageBean> adapter = new AbstractAdapter<ChatMessageBean>() {
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                LayoutInflater inflate = LayoutInflater.from(viewGroup.getContext());
                view = inflate.inflate(R.layout.view_chat_item, null);
                ChatViewHolder holder = new ChatViewHolder(view);
            }
            ChatViewHolder holder = (ChatViewHolder) view.getTag();
            ChatMessageBean item = (ChatMessageBean) getItem(i);
            holder.bind(item);
            return view;
        }
    };

    /**
     * Emoji keys and their bitmaps, kept as parallel lists in the same order.
     */
    final List<String> keys = new LinkedList<>();
    final List<Bitmap> bmp = new LinkedList<>();

    /**
     * 表情适配器
     */
    AbstractAdapter<Integer> grid_adapter = new AbstractAdapter<Integer>() {
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            FrameLayout face1 = (FrameLayout) view;
            if (face1 == null) {
                LayoutInflater inflate = LayoutInflater.from(viewGroup.getContext());
                face1 = (FrameLayout) inflate.inflate(R.layout.view_chat_item_face, null);
            }
            ((ImageView) face1.getChildAt(0)).setImageBitmap(bmp.get(i));
            return face1;
        }

        @Override
        public int getCount() {
            return keys.size();
        }
    };

    /**
     * 刷新窗口
     */
    public void dataChanged() {
        // The refresh runs on the main handler, so the list and adapter are only touched on that
        // thread.
        TheApp.main_handler.post(() -> {
            setData();
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * @param w    new width of the linear layout
     * @param h    new height of the linear layout
     * @param oldw old width of the linear layout
     * @param oldh old height of the linear layout
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        //软键盘弹出时隐藏表情面板
        if (oldh - h > Global.sHeight / 10) {
            if (grid_view.getVisibility() == View.VISIBLE) {
                // The visibility change is posted so it runs after the current size-change
                // callback instead of during it.
                grid_view.post(() -> {
                    grid_view.setVisibility(View.GONE);
                });
                et_input.requestFocus();
            }
        }
    }

    /**
     * 设置数据
     */
    private synchronized void setData() {
        // Clearing and then copying inside a synchronized method keeps concurrent refreshes from
        // interleaving their clear and addAll steps.
        chatList.clear();
        chatList.addAll(ChatManager.chat_list);
    }

    @Override
    public void show() {
        super.show();
        // The refresh, event registration and bar hiding only happen while the owning activity is
        // still available.
        if (mActivity.get() != null) {
            chat_manager.has_new_msg = false;
            setData();
            adapter.notifyDataSetChanged();
            // Starts listening for onChatMsg; dismiss and cancel remove the same handler.
            AppEventHandler.addEventHandler(getEvent(), evt_handler);
            // After 500 ms the list jumps to position getItemSize(), the keyboard and system bars
            // are hidden, and the list's measured height becomes the baseline hListView for later
            // keyboard and emoji resizes.
            list_view.postDelayed(() -> {
                list_view.setSelection(adapter.getItemSize());
                SoftInputUtil.hideSoftInput(main_container);
                ImmersionBar.with(mActivity.get())
                        .hideBar(BarHide.FLAG_HIDE_BAR)
                        .init();
                //记录聊天框的高度
                hListView = list_view.getMeasuredHeight();
                lastPosition = list_view.getLastVisiblePosition();
                Log.e("ChatDialog", String.format("1 lastPosition = %d", lastPosition));

            }, 500);

        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        AppEventHandler.removeEventHandler(getEvent(), evt_handler);
    }

    @Override
    public void cancel() {
        super.cancel();
        AppEventHandler.removeEventHandler(getEvent(), evt_handler);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.et_input == id) {

        } else if (R.id.iv_fail == id) {
            // The tag is the bean that bind attached to this retry icon; hiding the icon and
            // resending gives the failed message another attempt.
            Object tag = v.getTag();
            ChatMessageBean bean = (ChatMessageBean) tag;
            v.setVisibility(View.GONE);
            chat_manager.sendMessage(bean);

        } else if (id == R.id.iv_face) {
            // The scroll target is copied before the delay, so scrolling while the grid opens
            // doesn't change it.
            int p = lastPosition;
            //如果表情grid已经显示,则隐藏表情grid
            if (grid_view.getVisibility() == View.VISIBLE) {
                grid_view.setVisibility(View.GONE);
            }
            //隐藏IME
            else {
                Utils.hideIME(getContext(), et_input);
                grid_view.setVisibility(View.VISIBLE);
            }
            // After 250 ms the list is sized to hListView minus the grid's measured height while
            // the grid is shown, e.g. 1200 - 600 = 600 px, or back to hListView once it is hidden.
            grid_view.postDelayed(() -> {
                boolean isShown = grid_view.isShown();
                ViewGroup.LayoutParams lp = list_view.getLayoutParams();
                if (isShown) {
                    lp.height = hListView - grid_view.getMeasuredHeight();
                } else {
                    lp.height = hListView;
                }
                list_view.setLayoutParams(lp);
                list_view.post(() -> {
                    list_view.smoothScrollToPosition(p);
                });
            }, 250);
            return;
        } else if (id == R.id.btn_ok) {
            // Leading and trailing spaces are trimmed, so input made only of spaces is never sent.
            String text = et_input.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                return;
            }
            chat_manager.sendData(text);
            et_input.setText(null);
            //更新列表
            TheApp.main_handler.post(() -> {
                setData();
                adapter.notifyDataSetChanged();
                int position = adapter.getItemSize() - 1;
                list_view.smoothScrollToPosition(position);
            });
        }
    }

    /**
     * 表情点击
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Editable text = et_input.getText();
        int selectionStart = et_input.getSelectionStart();
        int selectionEnd = et_input.getSelectionEnd();
        try {
            // The emoji text is inserted at the selection start; any failure while building or
            // inserting it is logged rather than thrown.
            text.insert(selectionStart, EmotionManager.getImage(this.keys.get(i)));
        } catch (Exception e) {
            MyLog.LOGE(e);
        }
    }

    /**
     * Clears has_new_msg because the dialog is showing the message, then refreshes and scrolls to
     * the newest row on the main handler.
     */
    final AppEventHandler evt_handler = new AppEventHandler() {
        @Override
        public void onChatMsg(ChatMessageBean data) {
            MyLog.LOGD(data.toString());
            chat_manager.has_new_msg = false;
            TheApp.main_handler.post(() -> {
                setData();
                adapter.notifyDataSetChanged();
                list_view.smoothScrollToPosition(adapter.getItemSize() - 1);
            });
        }
    };

    /**
     * A new array is returned on each call; addEventHandler and removeEventHandler both receive
     * the same single onChatMsg event.
     */
    private Enum[] getEvent() {
        return new Enum[]{AppEventHandler.Events.onChatMsg};
    }

    /**
     * 聊天内容viewholder
     */
    class ChatViewHolder {
        final View root;
        final TextView tv_content;
        final TextView tv_name;
        final View main_container;
        final ImageView iv_fail;
        final LinearLayout ll_left;

        final TextView tv_left_name;
        final TextView tv_left_time;
        RelativeLayout ll_right;

        final TextView tv_right_name;
        final TextView tv_right_time;


        ChatViewHolder(View v) {
            root = v;
            main_container = root.findViewById(R.id.main_container);
            iv_fail = root.findViewById(R.id.iv_fail);
            tv_content = root.findViewById(R.id.tv_content);

            tv_left_name = root.findViewById(R.id.tv_left_name);
            tv_left_time = root.findViewById(R.id.tv_left_time);


            tv_right_time = root.findViewById(R.id.tv_right_time);
            tv_right_name = root.findViewById(R.id.tv_right_name);

            ll_left = root.findViewById(R.id.ll_left);
            ll_right = root.findViewById(R.id.ll_right);


            tv_name = root.findViewById(R.id.tv_name);
            // Tapping the retry icon is routed to ChatDialog.onClick, whose iv_fail branch resends
            // the message.
            iv_fail.setOnClickListener(ChatDialog.this);
            root.setTag(this);
        }

        void bind(ChatMessageBean bean) {
            // Only status 2 shows the retry icon; each bind resets visibility because row views
            // are recycled.
            if (bean.status != 2) {
                iv_fail.setVisibility(View.GONE);
            } else {
                iv_fail.setVisibility(View.VISIBLE);
            }
            iv_fail.setTag(bean);

            SpannableStringBuilder ssb = new SpannableStringBuilder();
            String name = bean.sender_name;
            String time = bean.date;

            // Setting the gravity on this LinearLayout.LayoutParams moves the whole bubble to the
            // left or right side of the row.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) main_container.getLayoutParams();

            // Messages from others get the left bubble with 16 dp on the left side. The user's own
            // messages get the right bubble with 16 dp on the right and the fixed name "我". Each
            // branch hides the other side's name and time block.
            if (!bean.isMe()) {
                tv_content.setBackgroundResource(R.drawable.chat_left);
                tv_content.setPadding(DensityUtils.dp2px(getContext(), 16),
                        DensityUtils.dp2px(getContext(), 12),
                        DensityUtils.dp2px(getContext(), 10),
                        DensityUtils.dp2px(getContext(), 12));
                layoutParams.gravity = Gravity.LEFT;
                ll_left.setVisibility(View.VISIBLE);
                tv_left_name.setText(name);
                tv_left_time.setText(time);


                ll_right.setVisibility(View.GONE);

            } else {
                tv_content.setBackgroundResource(R.drawable.chat_right);
                tv_content.setPadding(DensityUtils.dp2px(getContext(), 10),
                        DensityUtils.dp2px(getContext(), 12),
                        DensityUtils.dp2px(getContext(), 16),
                        DensityUtils.dp2px(getContext(), 12));
                layoutParams.gravity = Gravity.RIGHT;
                ll_right.setVisibility(View.VISIBLE);

                tv_right_name.setText("我");
                tv_right_time.setText(time);

                ll_left.setVisibility(View.GONE);

            }
            // ssb is never appended to, so tv_name is always set to empty text.
            tv_name.setText(ssb);

            tv_content.setText(EmotionManager.getEmotionText(bean.content));
            // Alignment depends on the raw content length before emoji conversion: more than 3
            // characters is left-aligned, shorter text such as "ok" is centred, and empty content
            // leaves the previous gravity.
            if (!TextUtils.isEmpty(bean.content)) {
                if (bean.content.length() > 3) {
                    tv_content.setGravity(Gravity.LEFT);
                } else {
                    tv_content.setGravity(Gravity.CENTER);
                }
            }

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the event is always passed on, so tapping outside the
        // focused EditText hides the keyboard without swallowing the tap.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     *
     * @param v     当前获取焦点的视图
     * @param event MotionEvent
     * @return true为需要隐藏软键盘, false为不隐藏
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if ((v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Both the touch point and getLocationInWindow are window coordinates; the strict
            // comparisons mean a touch exactly on the box's edge counts as outside.
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        // 如果焦点不是EditText则忽略
        return false;
    }


    /**
     * 隐藏软键盘
     */
    private void hideSoftInput(IBinder token) {
        // When there is no window token the keyboard hide is skipped, but focus is still cleared.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        et_input.clearFocus();
    }
}
