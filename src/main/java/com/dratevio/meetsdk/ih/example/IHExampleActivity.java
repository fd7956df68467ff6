package com.dratevio.meetsdk.ih.example;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.dratevio.meetsdk.SDK;
import com.dratevio.meetsdk.beans.LoginBean;
import com.dratevio.meetsdk.callback.SDKNetRequestCallback;
import com.dratevio.meetsdk.ih.ui4internethospital.MeetView4InternetHospital;
import com.dratevio.meetsdk.ih.viewmodel.IHMeetingViewModel;

/**
 * The shortest host of the embeddable meeting view: it registers the SDK client, joins the meeting
 * named by the intent extras through IHMeetingViewModel, shows MeetView4InternetHospital, forwards
 * permission results to it, and closes when the view reports that the user left (option 0).
 */
public class IHExampleActivity extends AppCompatActivity {
    /** The host's SDK client id and secret (client registration). */
    public static final String EXTRA_CLIENT_ID = "clientId";
    public static final String EXTRA_CLIENT_SECRET = "clientSecret";
    /** Meeting number and the name shown to the others. */
    public static final String EXTRA_CONFERENCE_NO = "conferenceNo";
    public static final String EXTRA_DISPLAY_NAME = "displayName";
    /** Optional: the user id to join as (empty: the server picks one), the app id, the meeting password. */
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_APP_ID = "appId";
    public static final String EXTRA_PASSWORD = "password";

    MeetView4InternetHospital meetView;
    IHMeetingViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        meetView = new MeetView4InternetHospital(this);
        setContentView(meetView);
        viewModel = new ViewModelProvider(this).get(IHMeetingViewModel.class);

        Intent in = getIntent();
        SDK.initSDK(getApplicationContext(), in.getStringExtra(EXTRA_CLIENT_ID), in.getStringExtra(EXTRA_CLIENT_SECRET),
                new SDKNetRequestCallback<LoginBean>() {
                    @Override
                    public void onResult(int code, String msg, LoginBean data) {
                        if (code != 200) {
                            Toast.makeText(IHExampleActivity.this, msg, Toast.LENGTH_LONG).show();
                            finish();
                            return;
                        }
                        // joinMeeting hands its arguments to MeetingController.joinMeeting in this
                        // order: token is the user id to join as, appToken the meeting password,
                        // and the two flags are closeConference (end the caller's other running
                        // meeting) and "save the joined user id"; both stay off here. The view
                        // opens mic and camera itself once the join succeeds.
                        viewModel.joinMeeting(in.getStringExtra(EXTRA_CONFERENCE_NO),
                                in.getStringExtra(EXTRA_DISPLAY_NAME),
                                in.getStringExtra(EXTRA_USER_ID),
                                in.getStringExtra(EXTRA_APP_ID),
                                in.getStringExtra(EXTRA_PASSWORD),
                                false, false);
                        meetView.initDataObserver(viewModel, option -> {
                            if (option == 0) {
                                finish();
                            }
                        });
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        meetView.permissionCallback.onPermissionRequestResult(requestCode, permissions, grantResults);
    }
}
