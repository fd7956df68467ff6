/*
 * Renders one meeting participant. It has a main area with a video container, name, avatar, mic
 * level and role icon, plus a parallel small set of the same widgets that is filled through the
 * *Small methods. setInfo stores the C100RTCRoomUserInfo and fills the main widgets from it.
 * putVideoView and putVideoViewSmall move a video View into the matching container on the next
 * layout pass, and the remove methods empty those containers again. Touch handling depends on
 * smallWin: when it exists, onInterceptTouchEvent and isBlockingStatus test touches against its
 * bounds. Equality and hashing use only userId.
 */
package com.dratevio.meetsdk.ih.ui4internethospital;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.dratevio.meetsdk.R;
import com.dratevio.meetsdk.beans.C100RTCRoomUserInfo;
import com.dratevio.meetsdk.util.MyLog;

import java.util.Objects;

public class VideoItemView extends RelativeLayout {
    private TextView tvName,tvNameSmall;
    private NameView nameView,nameViewSmall;
    private ImageView ivMicStatus,ivMicStatusSmall;
    private View voiceEnhance;
    private FrameLayout flContent,flContentSmall;
    private ImageView ivRoleStatus,ivRoleStatusSmall;
    private TextView tvSharePause;

    private View smallWin;

    private boolean shareStatus = true;
    /**
     * Participant last passed to setInfo. It becomes null after clearUserInfo or setInfo(null),
     * and getEntity and getMember both return it.
     */
    C100RTCRoomUserInfo entity;
    public boolean isSharePause = false;

    /**
     * The only field equals and hashCode read, so changing it while the view sits in a HashSet or
     * HashMap key leaves it filed under the old hash.
     */
    public String userId;

    int currentX;
    int currentY;
    int y1 = 0;
    int newY = 0;
    int dY = 0;
    int dX = 0;
    int newX = 0;
    int x1 = 0;
    int margin = SizeUtils.dp2px(10);

    private void init() {
        // smallWin itself is not assigned by init, so showSmallWin does nothing; the *Small views
        // inside it are, so the *Small setters work on the hidden window.
        inflate(getContext(), R.layout.item_meeting_member_2_sdk, this);
        // findViewById returns null for an id missing from the inflated layout, and the setters
        // that use that field would then throw NullPointerException.
        tvName = findViewById(R.id.tv_user_name);
        nameView = findViewById(R.id.img_user_head);
        ivMicStatus = findViewById(R.id.img_signal);
        ivRoleStatus = findViewById(R.id.iv_user_type);
        voiceEnhance = findViewById(R.id.voice_enhance);
        flContent = findViewById(R.id.fl_content);
        tvSharePause = findViewById(R.id.tv_share_pause);
        tvNameSmall = findViewById(R.id.tv_user_name_small);
        nameViewSmall = findViewById(R.id.name_view_small);
        ivMicStatusSmall = findViewById(R.id.img_signal_small);
        ivRoleStatusSmall = findViewById(R.id.iv_user_type_small);
        flContentSmall = findViewById(R.id.fl_content_small);
    }

    /**
     * Hit-test result of the last ACTION_DOWN, kept for the rest of that gesture.
     */
    private boolean isBlocking = false;

    boolean smallWinOpen = false;

    public VideoItemView(Context context) {
        // Every constructor chains into the three-argument one, so init runs exactly once per
        // instance.
        this(context, null);
    }

    public VideoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public boolean isMainView(){
        return smallWinOpen;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void putVideoView(View videoView) {
        if (videoView == null) {
            return;
        }
        // Attaching waits for flContent's next global layout, so nothing is added until the tree
        // is laid out again.
        flContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    // The listener removes itself first, so it runs once even if a later step
                    // throws.
                    flContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    ViewGroup parent = (ViewGroup) videoView.getParent();
                    if (parent != null) {
                        // Already hosted here: the view is only made visible, and the existing
                        // children are not cleared.
                        if (parent == flContent) {
                            if (videoView.getVisibility() != VISIBLE) videoView.setVisibility(VISIBLE);
                            return;
                        }
                        // A View can have only one parent; adding it while still attached
                        // elsewhere makes addView throw IllegalStateException.
                        parent.removeView(videoView);
                    }
                    // The previous first child is hidden before it is removed. child() is null
                    // when the container is empty.
                    if (child() != null) child().setVisibility(GONE);
                    flContent.removeAllViews();
                    flContent.addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    videoView.setVisibility(VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void removeVideoView() {
        // Hides each child before removing it, so a view that is re-added elsewhere later arrives
        // hidden until a put method makes it visible.
        if (flContent != null && flContent.getChildCount() > 0) {
            for (int i = 0; i < flContent.getChildCount(); i++) {
                View childAt = flContent.getChildAt(i);
                if (childAt != null) {
                    childAt.setVisibility(GONE);
                }
            }
            flContent.removeAllViews();
        }
    }

    // 强制移除
    public void removeVideoViewForce(){
        // Same steps as removeVideoView, but without the child-count check.
        if (flContent != null) {
            for (int i = 0; i < flContent.getChildCount(); i++) {
                View childAt = flContent.getChildAt(i);
                if (childAt != null) {
                    childAt.setVisibility(GONE);
                }
            }
            flContent.removeAllViews();
        }
    }

    public void putVideoViewSmall(View videoView) {
        if (videoView == null) {
            return;
        }
        // Same one-shot, next-layout flow as putVideoView, applied to flContentSmall.
        flContentSmall.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                flContentSmall.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                try {
                    ViewGroup parent = (ViewGroup) videoView.getParent();
                    if (parent != null) {
                        if (parent == flContentSmall) {
                            if (videoView.getVisibility() != VISIBLE) videoView.setVisibility(VISIBLE);
                            return;
                        }
                        parent.removeView(videoView);
                    }
                    flContentSmall.removeAllViews();
                    flContentSmall.addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    videoView.setVisibility(VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void removeVideoViewSmall(View videoView) {
        if (flContentSmall != null && flContentSmall.getChildCount() > 0) {
            for (int i = 0; i < flContentSmall.getChildCount(); i++) {
                View childAt = flContentSmall.getChildAt(i);
                if (childAt != null) {
                    childAt.setVisibility(GONE);
                }
            }
            flContentSmall.removeAllViews();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public C100RTCRoomUserInfo getEntity() {
        return entity;
    }

    public void showSmallWin() {
        // Acts only when smallWin exists and is hidden. It then re-runs configuration handling
        // with the current configuration.
        if (smallWin != null && smallWin.getVisibility() != VISIBLE) {
            smallWin.setVisibility(VISIBLE);
            onConfigurationChanged(getContext().getResources().getConfiguration());
        }
    }

    public void hideSmallWin() {
        if (smallWin != null) smallWin.setVisibility(GONE);
    }

    /**
     * The decision is made only on ACTION_DOWN, by testing the touch point against smallWin's
     * bounds. Later MOVE and UP events of the same gesture return that stored answer. Without
     * smallWin the result is always false.
     */
    public boolean isBlockingStatus(MotionEvent event, int index) {
        if (smallWin != null) {
            float x = event.getX();
            float y = event.getY();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Log.e("onConfig_test", String.format("touchX = %d,touchY = %d,small = (l %d,t %d,r %d,b %d)",
                        (int) x, (int) y,
                        smallWin.getLeft(), smallWin.getTop(), smallWin.getRight(), smallWin.getBottom()));
                // The bounds are inclusive on every edge. The event coordinates are relative to
                // this view, which is smallWin's parent if smallWin sits directly inside it.
                if (x >= smallWin.getLeft() && x <= smallWin.getRight() && y >= smallWin.getTop() && y <= smallWin.getBottom()) {
                    isBlocking = true;
                } else {
                    isBlocking = false;
                }
            }
            return isBlocking;
        } else {
            return false;
        }
    }

    public C100RTCRoomUserInfo getMember() {
        return entity;
    }

    public void setShareStatus(boolean shareStatus) {
        this.shareStatus = shareStatus;
    }

    public void clearUserInfo() {
        entity = null;
    }

    /**
     * A null user clears only the entity, and the name, avatar and icons keep their last values.
     * Otherwise the mic starts at volume 0, which maps to level 1.
     */
    public void setInfo(C100RTCRoomUserInfo user) {
        if (user == null) {
            this.entity = null;
            return;
        }
        this.entity = user;
        tvName.setText(user.displayName);
        // peerId is passed as the camera ID, so its last character picks the avatar colour.
        nameView.setMember(user.displayName,user.avatarUrl,user.peerId);
        setRole(ivRoleStatus, this.entity.roleCode);
        //init mic status
        setMicStatus(user.audio, 0);

        // Each setInfo call hides the voice-enhance indicator until setVoiceEnhance(true) is
        // called.
        setVoiceEnhance(false);
    }

    public void setVoiceEnhance(boolean visible) {
        voiceEnhance.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setMicStatusSmall(boolean on, int volume) {
        if (on) {
            // The level is volume/10 + 1, capped at 10. For example 0 gives 1, 35 gives 4, and 95
            // or more gives 10. Unlike setMicStatus there is no -1 check, so -1 truncates to 0 + 1
            // = 1.
            switch (Math.min(10, (volume / 10) + 1)) {
                case 0:
                    ivMicStatusSmall.setImageResource(R.mipmap.mic_status_volume_0);
                    break;
                case 1:
                    ivMicStatusSmall.setImageResource(R.mipmap.mic_status_volume_1);
                    break;
                case 2:
                    ivMicStatusSmall.setImageResource(R.mipmap.mic_status_volume_2);
                    break;
                case 3:
                    ivMicStatusSmall.setImageResource(R.mipmap.mic_status_volume_3);
                    break;
                case 4:
                    ivMicStatusSmall.setImageResource(R.mipmap.mic_status_volume_4);
                    break;
                case 5:
                    ivMicStatusSmall.setImageResource(R.mipmap.mic_status_volume_5);
                    break;
                case 6:
                    ivMicStatusSmall.setImageResource(R.mipmap.mic_status_volume_6);
                    break;
                case 7:
                    ivMicStatusSmall.setImageResource(R.mipmap.mic_status_volume_7);
                    break;
                case 8:
                    ivMicStatusSmall.setImageResource(R.mipmap.mic_status_volume_8);
                    break;
                case 9:
                    ivMicStatusSmall.setImageResource(R.mipmap.mic_status_volume_9);
                    break;
                case 10:
                    ivMicStatusSmall.setImageResource(R.mipmap.mic_status_volume_10);
                    break;
                default:
                    ivMicStatusSmall.setImageResource(R.mipmap.mic_status_error);
                    break;
            }
        } else {
            ivMicStatusSmall.setImageResource(R.mipmap.mic_status_close);
        }
    }

    public void setMicStatus(boolean on, int volume) {
        MyLog.LOGD(String.format("setMicStatus(%b,%d)", on, volume));
        if (on) {
            // -1 maps directly to the error icon. Other negatives go through the formula: -5 gives
            // level 1, -15 gives level 0, and -25 gives -1, which hits default.
            if (volume == -1) {
                ivMicStatus.setImageResource(R.mipmap.mic_status_error);
            } else {
                // For example volume 42 gives 42/10 + 1 = 5, so mic_status_volume_5 is shown.
                switch (Math.min(10, (volume / 10) + 1)) {
                    case 0:
                        ivMicStatus.setImageResource(R.mipmap.mic_status_volume_0);
                        break;
                    case 1:
                        ivMicStatus.setImageResource(R.mipmap.mic_status_volume_1);
                        break;
                    case 2:
                        ivMicStatus.setImageResource(R.mipmap.mic_status_volume_2);
                        break;
                    case 3:
                        ivMicStatus.setImageResource(R.mipmap.mic_status_volume_3);
                        break;
                    case 4:
                        ivMicStatus.setImageResource(R.mipmap.mic_status_volume_4);
                        break;
                    case 5:
                        ivMicStatus.setImageResource(R.mipmap.mic_status_volume_5);
                        break;
                    case 6:
                        ivMicStatus.setImageResource(R.mipmap.mic_status_volume_6);
                        break;
                    case 7:
                        ivMicStatus.setImageResource(R.mipmap.mic_status_volume_7);
                        break;
                    case 8:
                        ivMicStatus.setImageResource(R.mipmap.mic_status_volume_8);
                        break;
                    case 9:
                        ivMicStatus.setImageResource(R.mipmap.mic_status_volume_9);
                        break;
                    case 10:
                        ivMicStatus.setImageResource(R.mipmap.mic_status_volume_10);
                        break;
                    default:
                        ivMicStatus.setImageResource(R.mipmap.mic_status_error);
                        break;
                }
            }
        } else {
            ivMicStatus.setImageResource(R.mipmap.mic_status_close);
        }
    }

    public ImageView getRoleImage(){
        return ivRoleStatus;
    }

    public ImageView getRoleImageSmall() {
        return ivRoleStatusSmall;
    }

    /**
     * Role 20 shows ic_holder and 10 shows ic_coholder. Any other code hides the icon, so an
     * unknown role shows nothing.
     */
    public void setRole(ImageView iv, int role) {
        iv.setVisibility(VISIBLE);
        if(role == 20){
            iv.setImageResource(R.mipmap.ic_holder);
        } else if(role == 10){
            iv.setImageResource(R.mipmap.ic_coholder);
        } else{
            iv.setVisibility(GONE);
        }
    }

    /**
     * Fills the small set only. The avatar colour follows peerId in the same way as setUserName.
     */
    public void setUserNameSmall(String displayName, String avatarUrl, String peerId) {
        tvNameSmall.setText(displayName);
        nameViewSmall.setMember(displayName, avatarUrl, peerId);
    }

    public void setUserName(String displayName, String avatarUrl, String peerId) {
        tvName.setText(displayName);
        nameView.setMember(displayName, avatarUrl, peerId);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When smallWin exists, touches are never intercepted, whether inside it or not, so the
        // children receive them.
        if (smallWin != null) {
            float x = ev.getX();
            float y = ev.getY();

            if (x >= smallWin.getLeft() && x <= smallWin.getLeft() + smallWin.getWidth()
                    && y >= smallWin.getTop() && y <= smallWin.getTop() +
                    smallWin.getHeight()) {
                return false;
            }
            return false;
        } else {
            // Without smallWin every gesture is intercepted, so the children, video views
            // included, receive no touches and this view's onTouchEvent gets them instead.
            return true;
        }
    }

    public View child() {
        // Returns the hosted video view, or null when flContent is empty, since getChildAt returns
        // null out of range.
        return flContent.getChildAt(0);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VideoItemView that = (VideoItemView) o;

        // Two items with the same userId are equal even if they are different view instances, and
        // two with null userId are equal too.
        return Objects.equals(userId, that.userId);
    }

    @Override
    public int hashCode() {
        // Hashes the same field equals compares, so equal items always share a hash code.
        return Objects.hashCode(userId);
    }

    public void setContext() {

    }
}
