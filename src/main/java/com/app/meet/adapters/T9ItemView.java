/*
 * Participant tile: inflates its layout, keeps a video container plus mic, role, name,
 * voice-enhance and share-pause indicators, and forwards single and double taps to an
 * ItemOptListener. setVideoView mounts an RTCVideoView after emptying the container, and
 * getVideoView reads back the first child. fillData pushes a C100RTCRoomUserInfo through setRole,
 * setName and setMicStatus, which can also be called on their own as state changes.
 */
package com.app.meet.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Constraints;

import com.app.meet.views.RTCVideoView;
import com.app.meeting.NameView;
import com.dratevio.meeting.R;
import com.dratevio.meetsdk.beans.C100RTCRoomUserInfo;

public class T9ItemView extends ConstraintLayout {
    private ConstraintLayout videoContainer;
    private ImageView ivMic;
    private ImageView ivRole;
    private TextView tvName;
    private NameView nameView;
    private LinearLayout llBottom;
    private View viewVoiceEnhance;

    private TextView tvSharePause;

    /**
     * Package-visible and may stay null; taps are then consumed but not reported.
     */
    ItemOptListener optListener;
    /**
     * Despite its name this holds a GestureDetector; the touch listener set in init feeds every
     * event to it.
     */
    private GestureDetector mSimpleOnGestureListener;

    public T9ItemView(Context context) {
        this(context,null);
    }

    public T9ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewGroup getVideoContainer(){
        return videoContainer;
    }

    private void init(){
        inflate(getContext(), R.layout.t9_item_view,this);
        ivRole=findViewById(R.id.iv_role);
        ivMic=findViewById(R.id.iv_mic);
        tvName=findViewById(R.id.tv_name);
        nameView=findViewById(R.id.name_view);
        videoContainer=findViewById(R.id.video_container);
        llBottom=findViewById(R.id.ll_bottom);

        viewVoiceEnhance=findViewById(R.id.view_voice_enhance);
        // Starts hidden; only setVoiceEnhance(true) shows it, and setMicStatus with a closed mic
        // hides it again.
        viewVoiceEnhance.setVisibility(GONE);

        tvSharePause=findViewById(R.id.tv_share_pause);

        // Puts the indicators in a known idle state: role 0 hides the badge, a closed mic shows
        // the closed icon, and the name is empty.
        setRole(0);
        setMicStatus(false,0);
        setName("","","");


        mSimpleOnGestureListener = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if(optListener!=null)
                    optListener.onSingle();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if(optListener!=null){
                    optListener.onDouble();
                }
                return true;
            }

            // Returning true for the down event makes the detector report it as handled, so the
            // view keeps getting the rest of the gesture; without it single and double taps would
            // never be recognised.
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }
        });
        setOnTouchListener((v,event)->{
           return  mSimpleOnGestureListener.onTouchEvent(event);
        });
    }

    public void setVideoView(RTCVideoView videoView){
        // Empties the container first so after this call the new video view is its only child,
        // which getVideoView relies on.
        if(videoContainer.getChildCount()!=0){
            detachVideoView();
        }
        // addView throws IllegalStateException for a child that still has a parent, so
        // detachFromParent is called before the view is added here.
        videoView.detachFromParent();
        videoView.setParentView(videoContainer);
        videoContainer.addView(videoView,getMatchLayoutParams());
        videoView.setVisibility(VISIBLE);
    }

    public void sharePause(boolean pause){
        tvSharePause.setVisibility(pause?VISIBLE:GONE);
    }

    public void detachVideoView(){
        videoContainer.removeAllViews();
    }

    /**
     * Casts the first child; getChildAt returns null when the container is empty, so this returns
     * null if no video is mounted.
     */
    public RTCVideoView getVideoView(){
        return (RTCVideoView) videoContainer.getChildAt(0);
    }

    public ViewGroup.LayoutParams getMatchLayoutParams(){
        Constraints.LayoutParams result= new Constraints.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        return result;
    }

    public void setName(String name,String peerid,String userId){
        nameView.setMember(name,peerid,userId);
        tvName.setText(name);
    }

    public void setRole(int roleCode){
        // Code 0 hides the badge, 10 and 20 show two different badge icons; any other code leaves
        // the badge as it was.
        switch (roleCode){
            case 0:
                ivRole.setVisibility(GONE);
                break;
            case 10:
                ivRole.setImageResource(R.drawable.ic_coholder);
                ivRole.setVisibility(VISIBLE);
                break;
            case 20:
                ivRole.setImageResource(R.drawable.ic_holder);
                ivRole.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * With the mic open, value -1 shows the error icon and 0 to 10 pick the matching volume icon,
     * e.g. setMicStatus(true, 7) shows mic_status_volume_7; other values keep the previous icon.
     * With it closed, value is ignored and the voice-enhance marker is hidden as well.
     */
    public void setMicStatus(boolean isOpen,int value){
        if(isOpen){
            switch (value){
                case -1:
                    ivMic.setImageResource(R.drawable.mic_status_error);
                    break;
                case 0:
                    ivMic.setImageResource(R.drawable.mic_status_volume_0);
                    break;
                case 1:
                    ivMic.setImageResource(R.drawable.mic_status_volume_1);
                    break;
                case 2:
                    ivMic.setImageResource(R.drawable.mic_status_volume_2);
                    break;
                case 3:
                    ivMic.setImageResource(R.drawable.mic_status_volume_3);
                    break;
                case 4:
                    ivMic.setImageResource(R.drawable.mic_status_volume_4);
                    break;
                case 5:
                    ivMic.setImageResource(R.drawable.mic_status_volume_5);
                    break;
                case 6:
                    ivMic.setImageResource(R.drawable.mic_status_volume_6);
                    break;
                case 7:
                    ivMic.setImageResource(R.drawable.mic_status_volume_7);
                    break;
                case 8:
                    ivMic.setImageResource(R.drawable.mic_status_volume_8);
                    break;
                case 9:
                    ivMic.setImageResource(R.drawable.mic_status_volume_9);
                    break;
                case 10:
                    ivMic.setImageResource(R.drawable.mic_status_volume_10);
                    break;
            }
        }else {
            ivMic.setImageResource(R.drawable.mic_status_close);
            viewVoiceEnhance.setVisibility(GONE);
        }
    }

    public void setVoiceEnhance(boolean isEnhance){
        viewVoiceEnhance.setVisibility(isEnhance?VISIBLE:GONE);
    }

    /**
     * A null item is ignored. The mic level is reset to 0 whenever audio is on, and the
     * voice-enhance marker is left unchanged unless audio is off.
     */
    public void fillData(C100RTCRoomUserInfo item){
        if(item==null)
            return;
        setRole(item.roleCode);
        setName(item.displayName,item.avatarUrl,item.peerId);
        setMicStatus(item.audio,0);
    }



    /**
     * No-op when the tile is not attached to a parent.
     */
    public void removeFromParent(){
        ViewGroup parent= (ViewGroup) getParent();
        if(parent!=null){
            parent.removeView(this);
        }
    }

    public void setOptListener(ItemOptListener optListener) {
        this.optListener = optListener;
    }

    public interface ItemOptListener{
        void onSingle();
        void onDouble();
    }
}
