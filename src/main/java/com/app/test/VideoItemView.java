/*
 * Shows one meeting participant as a tile: name, avatar, mic-level and role views over a zoomable
 * video area, plus an optional floating small window for a second participant. The small window
 * exists only after openSmallVideo binds its views. From then on, touches drag it within a margin,
 * release snaps it to one side, and currentX/currentY hold its position so onLayout can restore it
 * after every layout pass. Video surfaces are moved between containers inside one-shot
 * global-layout listeners, so each put or remove takes effect on the next layout pass rather than
 * at the call. Tiles compare equal by userId.
 */
package com.app.test;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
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

import com.app.meeting.NameView;
import com.melrarix.liteav.meeting.ui.MeetingVideoView;
import com.melrarix.liteav.meeting.ui.MemberEntity;
import com.melrarix.liteav.meeting.ui.zoom.ZoomLayout;
import com.jwenfeng.library.pulltorefresh.util.DisplayUtil;
import com.dratevio.meeting.R;

import java.util.Objects;

public class VideoItemView extends RelativeLayout {

    private TextView tvName;
    private TextView tvNameSmall;
    private ImageView ivRoleStatus;

    private ImageView ivRoleStatusSmall;
    private ImageView ivMicStatus;
    private ImageView ivMicStatusSmall;
    private NameView nameView;
    private NameView nameViewSmall;
    private boolean shareStatus = true;
    /**
     * True while the share-pause label is shown; showPause and hidePause flip it only on a real
     * change, so repeated calls do nothing.
     */
    public boolean isSharePause = false;
    /**
     * Stays null until openSmallVideo runs; the other methods that use it check for null first and
     * do nothing while it is null.
     */
    private View smallWin;
    private View voiceEnhance;
    private ZoomLayout flContent;
    private FrameLayout flContentSmall;
    private TextView tvSharePause;

    public VideoItemView(Context context) {
        this(context, null);
    }

    public VideoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors delegate here; field initializers such as margin run after super
     * returns and before init inflates the layout.
     */
    public VideoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Returns true once openSmallVideo has run; nothing in this class sets it back to false.
     */
    public boolean isMainView() {
        return smallWinOpen;
    }


    private void init() {
        // Inflates into this view itself, so the layout's views become children of this
        // RelativeLayout; the small-window views are looked up later in openSmallVideo, not here.
        View.inflate(getContext(), R.layout.item_meeting_member_2, this);
        tvName = ((TextView) this.findViewById(R.id.tv_user_name));
        nameView = (NameView) this.findViewById(R.id.img_user_head);
        ivMicStatus = ((ImageView) this.findViewById(R.id.img_signal));
        ivRoleStatus = ((ImageView) this.findViewById(R.id.iv_user_type));
        voiceEnhance = findViewById(R.id.voice_enhance);
        flContent = ((ZoomLayout) findViewById(R.id.fl_content));
        tvSharePause = findViewById(R.id.tv_share_pause);
    }

    boolean smallWinOpen = false;
    /**
     * Must run before any small-window setter or putVideoViewSmall, since those use the views
     * bound here without null checks. Calling it again rebinds the same views, replaces the touch
     * listener and queues another one-shot docking pass.
     */
    public void openSmallVideo() {
        smallWinOpen = true;
        smallWin = this.findViewById(R.id.small_win);
        tvNameSmall = ((TextView) this.findViewById(R.id.tv_user_name_small));
        nameViewSmall = (NameView) this.findViewById(R.id.name_view_small);
        ivMicStatusSmall = ((ImageView) this.findViewById(R.id.img_signal_small));
        ivRoleStatusSmall = ((ImageView) this.findViewById(R.id.iv_user_type_small));
        flContentSmall = ((FrameLayout) findViewById(R.id.fl_content_small));
        smallWin.setOnTouchListener((view, event) -> {
            // Any touch that reaches the small window marks the gesture as blocked, which
            // isBlockingStatus then reports for non-down events.
            isBlocking = true;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates are used so the deltas stay correct while the view
                    // itself moves under the finger.
                    x1 = (int) event.getRawX();
                    y1 = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    //屏幕边距管理：吸附到左右边
                    int l = view.getLeft();
                    int t = view.getTop();
                    // Snaps on release by comparing the left edge, not the centre, with half this
                    // view's width. Example with width 1080, margin 30 and window width 270: left
                    // 600 is past 540, so the window goes to 1080 - 30 - 270 = 780; left 500 goes
                    // to 30.
                    if (l <= getWidth()/2) {
                        view.layout(margin, t,
                                margin+view.getWidth(), t+view.getHeight());
                        currentX = margin;
                    } else {
                        view.layout(getWidth()-margin-view.getWidth(), t,
                                getWidth()-margin, t+view.getHeight());
                        currentX = getWidth()-margin-view.getWidth();
                    }
                    // The vertical position is kept as dragged; currentX/currentY are stored so
                    // onLayout keeps the snapped spot.
                    currentY = t;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    newY = (int) event.getRawY();
                    newX = (int) event.getRawX();
                    // Deltas are measured from the previous event, not the down point, because
                    // x1/y1 are advanced at the end of each move.
                    dY = newY - y1;
                    dX = newX - x1;
                    int l = view.getLeft();
                    int t = view.getTop();
                    int l1 = l + dX;
                    int t1 = t + dY;

                    //屏幕边距管理
                    //左边
                    if (l1 <= margin) {
                        l1 = margin;
                    }
                    //上边
                    if (t1 <= margin) {
                        t1 = margin;
                    }
                    int r = l1 + view.getWidth();
                    int b = t1 + view.getHeight();
                    //右边
                    if (r >= (getWidth() - margin)) {
                        r = getWidth() - margin;
                        l1 = r - view.getWidth();
                    }
                    //底边
                    if (b >= (getHeight() - margin)) {
                        b = getHeight() - margin;
                        t1 = b - view.getHeight();
                    }
                    view.layout(l1, t1, r, b);
                    x1 = newX;
                    y1 = newY;
                    currentX = l1;
                    currentY = t1;
                    break;
                }
            }
            // Returning true consumes every event of the gesture in the small window, so views
            // underneath it do not also receive it.
            return true;
        });
        // Runs once after the window is first laid out: it removes itself, then docks the window
        // top-right using its layout-param width.
        smallWin.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                smallWin.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // With width 1080, a layout-param width of 270 and margin 30, currentX is 780 and
                // currentY is 30.
                currentX = getWidth() - smallWin.getLayoutParams().width - margin;
                currentY = margin;
                smallWin.layout(currentX, currentY, currentX + smallWin.getWidth(), currentY + smallWin.getHeight());
            }
        });
        smallWin.setVisibility(View.VISIBLE);
    }

    /**
     * Last raw pointer position (x1, y1) plus scratch values for the drag; only the touch listener
     * uses them.
     */
    int y1 = 0;
    int newY = 0;
    int dY = 0;
    int dX = 0;
    int newX = 0;
    int x1 = 0;

    public MemberEntity getEntity() {
        return entity;
    }

    public MemberEntity getEntitySmall() {
        return entitySmall;
    }

    MemberEntity entity;
    MemberEntity entitySmall;

    /**
     * 10 dp in pixels, the gap kept between the small window and each edge of this view; for
     * example 30 px at a density of 3.
     */
    int margin = DisplayUtil.dp2Px(getContext(), 10);


    /**
     * Top-left of the small window in this view's coordinates; every path that moves the window
     * writes them, and onLayout reapplies them.
     */
    int currentX;
    int currentY;

    public void setContext() {
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // RelativeLayout first places the small window by its layout rules; re-laying it at
        // currentX/currentY afterwards keeps a dragged or snapped position from being reset by any
        // later layout pass.
        super.onLayout(changed, left, top, right, bottom);
        if (smallWin != null) {
            smallWin.layout(currentX, currentY, currentX + smallWin.getWidth(), currentY + smallWin.getHeight());
        }
    }

    /**
     * Swaps the small window size by orientation: portrait is 90×160 dp, landscape 160×90 dp. The
     * placement waits 500 ms for the new layout params and the rotated layout to apply, then reads
     * the width and re-docks top-right.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Posted so the work runs after the configuration change has been dispatched rather than
        // inside it.
        postDelayed(() -> {
            if (smallWin != null) {
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) smallWin.getLayoutParams();
                if (layoutParams == null) {
                    // Fallback params whose size is overwritten just below.
                    layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                boolean isVertical = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
                int sw = isVertical ? DisplayUtil.dp2Px(getContext(), 90f) : DisplayUtil.dp2Px(getContext(), 160f);
                int sh = isVertical ? DisplayUtil.dp2Px(getContext(), 160f) : DisplayUtil.dp2Px(getContext(), 90f);
                layoutParams.width = sw;
                layoutParams.height = sh;
                smallWin.setLayoutParams(layoutParams);
                smallWin.postDelayed(() -> {
                    int width = getWidth();
                    currentX = width - margin - sw;
                    // A parent too narrow for the window plus both margins pins it at the left
                    // margin. Example: width 1080, sw 270, margin 30 gives currentX 780.
                    if (currentX < margin) {
                        currentX = margin;
                    } else if (currentX > width - sw - margin) {
                        currentX = width - sw - margin;
                    }
                    currentY = margin;
                    smallWin.layout(currentX, currentY, currentX + sw, currentY + sh);
                }, 500);
            }
        }, 0);

    }

    /**
     * Only acts when the window was hidden. It then reuses onConfigurationChanged with the current
     * configuration, which resizes the window for the orientation and re-docks it top-right,
     * dropping the dragged position.
     */
    public void showSmallWin() {
        if (smallWin != null) {
            if (smallWin.getVisibility() != View.VISIBLE) {
                smallWin.setVisibility(View.VISIBLE);
                onConfigurationChanged(getContext().getResources().getConfiguration());
            }
        }
    }


    public void hideSmallWin() {
        if (smallWin != null) {
            // GONE, so the window takes no space; currentX/currentY are kept, but showSmallWin
            // re-docks anyway.
            smallWin.setVisibility(View.GONE);
        }
    }

    /**
     * Whether the current gesture belongs to the small window; set by the down hit test below and
     * by every touch the window itself receives.
     */
    private boolean isBlocking = false;

    /**
     * Hit-tests only on ACTION_DOWN, against the window's bounds in this view. Later events of the
     * gesture return the stored answer, so a drag started on the window stays blocked even once
     * the finger leaves it. Returns false while no small window exists.
     */
    public boolean isBlockingStatus(MotionEvent event, int left) {
        if (smallWin == null) return false;
        float touchX = event.getX();
        float touchY = event.getY();
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return isBlocking;
        }
        Log.e("onConfig_test", String.format("touchX = %d,touchY = %d,small = %s",
                (int) touchX, (int) touchY, "(l " + smallWin.getLeft() + ",t " + smallWin.getTop() + ",r " + smallWin.getRight() + ",b " + smallWin.getBottom()+")"));
        // Bounds are inclusive on all four sides.
        if (touchX >= smallWin.getLeft() && touchX <= smallWin.getRight()
                && touchY >= smallWin.getTop() && touchY <= smallWin.getBottom()) {
            isBlocking = true;
        } else {
            isBlocking = false;
        }
        return isBlocking;
    }

    public MemberEntity getMember() {
        return entity;
    }

    /**
     * Identity used by equals and hashCode; setInfo fills it from the member's RTX id unless it
     * already holds "speaker", which is kept.
     */
    public String userId;




    public void setShareStatus(boolean shareStatus) {
        this.shareStatus = shareStatus;

    }

    /**
     * Only drops the entity reference; the shown name, avatar and icons stay, and the next setInfo
     * then always refreshes because entity is null.
     */
    public void clearUserInfo() {
        entity = null;
    }

    public void setInfo(MemberEntity entity) {
        // Null input is ignored, and an entity equal to the current one returns early without
        // refreshing any view.
        if (entity == null) return;
        if (this.entity == null) {
            this.entity = entity;
        } else {
            if (this.entity.equals(entity)) {
                return;
            } else {
                this.entity = entity;
            }
        }
        // An empty userId takes the member's RTX id; the value "speaker" is kept as it is, and any
        // other value is replaced.
        if(TextUtils.isEmpty(userId)){
            userId = entity.getUserRTXId();
        } else {
            if(userId.equals("speaker")){

            } else {
                userId = entity.getUserRTXId();
            }
        }
        tvName.setText(entity.getUserName());
        nameView.setMember(entity.getUserName(), entity.getUserAvatar(), entity.getUserId());
        setRole(ivRoleStatus, entity.getRoleCode());
        // Volume 0 maps to level 1, so an available mic shows the lowest volume icon until
        // setMicStatus is called with a real level; the voice-enhance view is hidden for each new
        // member.
        setMicStatus(entity.isAudioAvailable(), 0);
        setVoiceEnhance(false);
    }

    /**
     * Same early returns as setInfo, for the small window, and it needs openSmallVideo first.
     * Unlike setInfo, it passes the member's own audio volume and does not touch userId or the
     * voice-enhance view.
     */
    public void setInfoSmall(MemberEntity entityNew) {
        if (entityNew == null) return;
        if (this.entitySmall == null) {
            this.entitySmall = entityNew;
        } else {
            if (this.entitySmall.equals(entityNew)) {
                return;
            } else {
                this.entitySmall = entityNew;
            }
        }
        this.entitySmall = entityNew;
        tvNameSmall.setText(entitySmall.getUserName());
        nameViewSmall.setMember(entitySmall.getUserName(), entitySmall.getUserAvatar(), entitySmall.getUserId());
        setRole(ivRoleStatusSmall, entitySmall.getRoleCode());
        setMicStatusSmall(entitySmall.isAudioAvailable(), entitySmall.getAudioVolume());
    }

    public void setVoiceEnhance(boolean shouldShow) {
        voiceEnhance.setVisibility(shouldShow ? VISIBLE : GONE);
    }

    /**
     * Level = min(10, volume / 10 + 1), with integer division truncating toward zero. 0–9 gives 1,
     * 10 gives 2, 95 and above give 10. -9..-2 give 1, -19..-10 give 0, and -1 or -20 and less
     * fall to the error icon.
     */
    public void setMicStatusSmall(boolean audioAvailable, int audioVolume) {
        if (audioAvailable) {
            if(audioVolume == -1){
                ivMicStatusSmall.setImageResource(R.drawable.mic_status_error);
                return;
            }
            int v = Math.min(10, audioVolume / 10 + 1);
            switch (v) {
                case 0:
                    ivMicStatusSmall.setImageResource(R.drawable.mic_status_volume_0);
                    break;
                case 1:
                    ivMicStatusSmall.setImageResource(R.drawable.mic_status_volume_1);
                    break;
                case 2:
                    ivMicStatusSmall.setImageResource(R.drawable.mic_status_volume_2);
                    break;
                case 3:
                    ivMicStatusSmall.setImageResource(R.drawable.mic_status_volume_3);
                    break;
                case 4:
                    ivMicStatusSmall.setImageResource(R.drawable.mic_status_volume_4);
                    break;
                case 5:
                    ivMicStatusSmall.setImageResource(R.drawable.mic_status_volume_5);
                    break;
                case 6:
                    ivMicStatusSmall.setImageResource(R.drawable.mic_status_volume_6);
                    break;
                case 7:
                    ivMicStatusSmall.setImageResource(R.drawable.mic_status_volume_7);
                    break;
                case 8:
                    ivMicStatusSmall.setImageResource(R.drawable.mic_status_volume_8);
                    break;
                case 9:
                    ivMicStatusSmall.setImageResource(R.drawable.mic_status_volume_9);
                    break;
                case 10:
                    ivMicStatusSmall.setImageResource(R.drawable.mic_status_volume_10);
                    break;
                default:
                    ivMicStatusSmall.setImageResource(R.drawable.mic_status_error);

            }
        } else {
            ivMicStatusSmall.setImageResource(R.drawable.mic_status_close);
        }
    }

    /**
     * Same mapping as setMicStatusSmall, applied to the main mic icon; an unavailable mic shows
     * the closed icon whatever the volume.
     */
    public void setMicStatus(boolean audioAvailable, int audioVolume) {
        if (audioAvailable) {
            // -1 is handled before the mapping, because the formula would otherwise turn it into
            // level 1. setMicStatusSmall does the same.
            if(audioVolume == -1){
                ivMicStatus.setImageResource(R.drawable.mic_status_error);
                return;
            }
            // Example: volume 57 gives 57 / 10 + 1 = 6, so mic_status_volume_6; volume 100 gives
            // 11, capped to 10.
            int v = Math.min(10, audioVolume / 10 + 1);
            switch (v) {
                case 0:
                    ivMicStatus.setImageResource(R.drawable.mic_status_volume_0);
                    break;
                case 1:
                    ivMicStatus.setImageResource(R.drawable.mic_status_volume_1);
                    break;
                case 2:
                    ivMicStatus.setImageResource(R.drawable.mic_status_volume_2);
                    break;
                case 3:
                    ivMicStatus.setImageResource(R.drawable.mic_status_volume_3);
                    break;
                case 4:
                    ivMicStatus.setImageResource(R.drawable.mic_status_volume_4);
                    break;
                case 5:
                    ivMicStatus.setImageResource(R.drawable.mic_status_volume_5);
                    break;
                case 6:
                    ivMicStatus.setImageResource(R.drawable.mic_status_volume_6);
                    break;
                case 7:
                    ivMicStatus.setImageResource(R.drawable.mic_status_volume_7);
                    break;
                case 8:
                    ivMicStatus.setImageResource(R.drawable.mic_status_volume_8);
                    break;
                case 9:
                    ivMicStatus.setImageResource(R.drawable.mic_status_volume_9);
                    break;
                case 10:
                    ivMicStatus.setImageResource(R.drawable.mic_status_volume_10);
                    break;
                default:
                    ivMicStatus.setImageResource(R.drawable.mic_status_error);
            }
        } else {
            ivMicStatus.setImageResource(R.drawable.mic_status_close);
        }
    }

    public ImageView getRoleImage() {
        return ivRoleStatus;
    }

    public ImageView getRoleImageSmall() {
        return ivRoleStatusSmall;
    }

    /**
     * Shows the holder icon for codes 20 and 1000, the co-holder icon for 10, and hides the view
     * for any other code. The view is made visible first so that a previously hidden icon
     * reappears for a matching code.
     */
    public void setRole(ImageView iv, int roleCode) {
        iv.setVisibility(VISIBLE);
        switch (roleCode) {
            case 20:
            case 1000:
                iv.setImageResource(R.drawable.ic_holder);
                break;
            case 10:
                iv.setImageResource(R.drawable.ic_coholder);
                break;
            default:
                iv.setVisibility(GONE);
                break;
        }
    }

    /**
     * Updates only the small window's name and avatar, leaving entitySmall unchanged;
     * openSmallVideo must have run.
     */
    public void setUserNameSmall(String userName, String userAvatar, String userRTXId) {
        tvNameSmall.setText(userName);
        nameViewSmall.setMember(userName, userAvatar, userRTXId);
    }

    /**
     * Updates the main name and avatar without changing entity or userId, so a later setInfo with
     * an equal entity returns early and does not restore them.
     */
    public void setUserName(String userName, String userAvatar, String userRTXId) {
        tvName.setText(userName);
        nameView.setMember(userName, userAvatar, userRTXId);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no small window this intercepts every touch, so children get none. Once the window
        // exists, every path returns false and touches pass down to the children, including the
        // window's own drag listener.
        if (smallWin == null) return true;
        float touchX = ev.getX();
        float touchY = ev.getY();
        if (touchX >= smallWin.getLeft() && touchX <= smallWin.getLeft() + smallWin.getWidth()) {
            if (touchY >= smallWin.getTop() && touchY <= smallWin.getTop() + smallWin.getHeight()) {
                return false;
            }
        }
        return false;
    }

    public void showProgress(){

    }

    public void resetScale(){

    }

    /**
     * Does nothing unless the pause label is showing; otherwise it hides the label and calls
     * resetScale.
     */
    public void hidePause(){
        if(isSharePause){
            isSharePause = false;
            tvSharePause.setVisibility(GONE);
            resetScale();
        }
    }

    /**
     * Does nothing if the label is already showing; otherwise it shows it and calls resetScale.
     */
    public void showPause(){
        if(!isSharePause){
            isSharePause = true;
            tvSharePause.setVisibility(VISIBLE);
            resetScale();
        }
    }



    /**
     * First child of the zoom container, or null when it has none.
     */
    public View child() {
        return flContent.getChildAt(0);
    }

    /**
     * Two tiles are equal when their userId strings are equal, including both null; hashCode
     * matches this, so sets and maps treat tiles of one participant as the same key.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VideoItemView videoItemView = (VideoItemView) o;
        return Objects.equals(userId, videoItemView.userId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(userId);
    }

    public View getSmallVideo() {
        // Null before openSmallVideo or when the small container is empty.
        if (flContentSmall == null)return null;
        if(flContentSmall.getChildCount() == 0) return null;
        return flContentSmall.getChildAt(0);
    }

    /**
     * Only queues the move: the swap happens inside a one-shot listener on the next global layout
     * of flContent, so callers do not see the result when this returns. Null input is logged and
     * ignored.
     */
    public void putVideoView(MeetingVideoView meetingVideoView) {
        Log.e("putVideoView", meetingVideoView == null ? "null" : meetingVideoView.toString());
        if (meetingVideoView == null) {
            return;
        }
        flContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the listener runs exactly once, even if the body returns early
                // or throws.
                flContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                try {
                    ViewGroup viewParent = (ViewGroup) meetingVideoView.getViewParent();
                    if (viewParent != null) {
                        // Already in this container: only make sure it is visible, and keep the
                        // existing child list.
                        if (viewParent == flContent) {
                            if (meetingVideoView.getVisibility() != View.VISIBLE) {
                                meetingVideoView.setVisibility(VISIBLE);
                            }
                            return;
                        }
                        // A view can have only one parent, so it is detached from its old
                        // container before being added here.
                        viewParent.removeView(meetingVideoView);
                    }
                    // The outgoing view is hidden before removal; the container then holds only
                    // the new view, sized with -1 (MATCH_PARENT) on both axes.
                    if (child() != null) {
                        child().setVisibility(View.GONE);
                    }
                    flContent.removeAllViews();
                    flContent.addView(meetingVideoView, new RelativeLayout.LayoutParams(-1, -1));
                    meetingVideoView.setVisibility(VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uses the passed view only for logging; on the next layout pass it hides and removes every
     * child of flContent.
     */
    public void removeVideoView(MeetingVideoView meetingVideoView) {
        Log.e("removeVideoView", meetingVideoView.toString());
        flContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                flContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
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
        });
    }

    /**
     * Same clearing as removeVideoView, without taking a view.
     */
    public void removeVideoViewForce() {
        flContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                flContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (flContent != null ) {
                    for (int i = 0; i < flContent.getChildCount(); i++) {
                        View childAt = flContent.getChildAt(i);
                        if (childAt != null) {
                            childAt.setVisibility(GONE);
                        }
                    }
                    flContent.removeAllViews();
                }
            }
        });
    }

    /**
     * Same steps as putVideoView for the small container, without hiding the old child first;
     * flContentSmall must already be bound by openSmallVideo.
     */
    public void putVideoViewSmall(MeetingVideoView meetingVideoView) {
        if (meetingVideoView == null) {
            return;
        }
        flContentSmall.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                flContentSmall.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                try {
                    ViewGroup viewParent = (ViewGroup) meetingVideoView.getViewParent();
                    if (viewParent != null) {
                        if (viewParent == flContentSmall) {
                            if (meetingVideoView.getVisibility() != View.VISIBLE) {
                                meetingVideoView.setVisibility(VISIBLE);
                            }
                            return;
                        }
                        viewParent.removeView(meetingVideoView);
                    }
                    flContentSmall.removeAllViews();
                    flContentSmall.addView(meetingVideoView, new RelativeLayout.LayoutParams(-1, -1));
                    meetingVideoView.setVisibility(VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Clears every child of the small container on the next layout pass, whatever view is passed.
     */
    public void removeVideoViewSmall(MeetingVideoView meetingVideoView) {
        flContentSmall.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                flContentSmall.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (flContentSmall != null && flContentSmall.getChildCount() > 0) {
                    for (int i = 0; i < flContentSmall.getChildCount(); i++) {
                        View childAt = flContentSmall.getChildAt(i);
                        if (childAt != null) {
                            childAt.setVisibility(GONE);
                        }
                    }
                }
                if (flContentSmall != null) {
                    flContentSmall.removeAllViews();
                }
            }
        });
    }


    /**
     * After 500 ms, resizes the window for the current orientation and snaps it to the nearer side
     * at its current top. currentX/currentY and the layout params are updated to match.
     */
    public void resetSmallWinParams(){
        postDelayed(() -> {
            if(smallWin != null){
                int sw,sh;
                if(getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                    sw = DisplayUtil.dp2Px(getContext(), 90f);
                    sh = DisplayUtil.dp2Px(getContext(), 160f);
                } else {
                    sw = DisplayUtil.dp2Px(getContext(), 160f);
                    sh = DisplayUtil.dp2Px(getContext(), 90f);
                }
                ViewGroup.LayoutParams smallParams = smallWin.getLayoutParams();
                smallParams.width = sw;
                smallParams.height = sh;
                // currentY keeps the window's current top; only the horizontal position snaps.
                currentY = smallWin.getTop();
                // Strictly less than half here, whereas a touch release snaps left when the left
                // edge equals half.
                if (smallWin.getLeft() < getWidth()/2){
                    currentX = margin;
                    smallWin.layout(margin, smallWin.getTop(),
                            margin + sw, smallWin.getTop() + sh);
                } else {
                    currentX = getWidth()-margin-sw;
                    smallWin.layout(getWidth()-margin-sw, smallWin.getTop(),
                            getWidth()-margin, smallWin.getTop() + sh);
                }
                // setLayoutParams requests a new layout, and onLayout then reapplies the
                // currentX/currentY set above, so they must be updated before this call.
                smallWin.setLayoutParams(smallParams);
            }
        }, 500);
    }


}
