/*
 * Zips the app's log directory and uploads the archive as a multipart POST to HttpUtils.conf_url,
 * tracking progress in static flags that the UI can read. uploadInBackground does this silently
 * and only records isUploading and isUploadSuccess. uploadLog also shows a ProgressDialog and
 * posts the result text to it through TheApp.main_handler. Both hand the zip and network work to
 * TheApp.back_handler, so callers return at once. createNewPd can later rebuild or reshow the
 * dialog from those flags.
 */
package com.melrarix.liteav.utils;

import android.content.Context;
import android.text.TextUtils;

import com.app.HttpUtils;
import com.app.MeetingConfig;
import com.app.TheApp;
import com.app.db.LoginUser;
import com.app.meeting.dialog.ProgressDialog;
import com.zenlenix.ZipUtil;
import com.blankj.utilcode.util.Utils;
import com.dratevio.meeting.R;
import com.dratevio.meetsdk.util.MyLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class UploadLogUtil {
    /**
     * True only while a zip that was found is being sent. It is set after the file check and
     * cleared when a response arrives or an exception is thrown.
     */
    public static boolean isUploading;
    /**
     * Result of the last upload attempt that got past zipping. A missing zip leaves it unchanged.
     */
    public static boolean isUploadSuccess;
    /**
     * Only ever set to false in this class, which uploadLog does on every outcome.
     */
    public static boolean clicked;
    /**
     * Shared dialog, replaced by uploadLog and by createNewPd(true). The main-handler blocks
     * posted by uploadLog update whichever dialog is current when they run.
     */
    public static ProgressDialog pd;

    /**
     * With isNeedNewCreate false, pd must already exist. The success check comes after the
     * uploading check, so if both flags are true the done text wins and the progress indicator is
     * hidden.
     */
    public static void createNewPd(Context context, boolean isNeedNewCreate) {
        if (isNeedNewCreate) {
            pd = new ProgressDialog(context, android.R.style.Theme_DeviceDefault_NoActionBar);
        }
        if (isUploading) {
            pd.setContent(context.getString(R.string.tip_upload_log));
        }
        if (isUploadSuccess) {
            pd.setContent(R.string.tip_upload_log_done);
            pd.showProgress(false);
        }
        pd.show();
    }

    /**
     * synchronized holds the class lock only while the task is posted. The zip and upload run
     * later on back_handler, so two calls can queue two uploads.
     */
    public static synchronized void uploadInBackground(String userId, String roomId, boolean deletAfterUploading) {
        TheApp.back_handler.post(() -> {
            try {

                // 压缩文件
                MyLog.sharedInstance(Utils.getApp());
                // MyLog.sharedInstance runs before its static log_zip and logDir paths are read
                // here.
                ZipUtil.zipFile(MyLog.log_zip, MyLog.logDir);

                // 查询文件并准备上传
                File file = new File(MyLog.log_zip);
                // If zipping produced no file, neither flag changes and only a debug line is
                // logged.
                if (file.exists()) {
                    isUploading = true;
                    MyLog.LOGD("upload file existes log_file_path=" + MyLog.log_file_path);

                    OkHttpClient client = HttpUtils.client;

                    RequestBody requestBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file))
                            .build();

                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.header("source", "dratevio");
                    requestBuilder.header("deviceId", MeetingConfig.get().getDevid());
                    requestBuilder.header("appId", "1");
                    requestBuilder.header("appVersion", "147");
                    requestBuilder.header("buildVersion", "147");
                    // Stamped with date and time here, while uploadLog sends only the date.
                    requestBuilder.header("fileDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                    requestBuilder.header("platform", "android");
                    // Empty or null ids are replaced by fixed text, so both the unionId and roomId
                    // headers are sent on every upload.
                    requestBuilder.header("unionId", TextUtils.isEmpty(userId) ? "userid is null" : userId);
                    requestBuilder.header("roomId", TextUtils.isEmpty(roomId) ? "not in room" : roomId);
                    requestBuilder.header("Connection", "close");
                    // The bearer token is added only when the stored login is valid; otherwise the
                    // request goes out without Authorization.
                    if (LoginUser.get().valid())
                        requestBuilder.header("Authorization", "Bearer " + LoginUser.get().accessToken);

                    requestBuilder.url(HttpUtils.conf_url + "dratevio-log/uploadFile").post(requestBody);
                    MyLog.LOGD("upload url=" + (HttpUtils.conf_url + "dratevio-log/uploadFile"));

                    Request request = requestBuilder.build();
                    Call call = client.newCall(request);

                    // execute blocks this background thread until the server answers. A network
                    // failure throws and falls into the catch below.
                    Response response = call.execute();
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    // Success means the JSON field code equals 200. optInt yields 0 when the field
                    // is missing, so such a reply counts as failure.
                    if (jsonObject.optInt("code") == 200) {
                        // Log files are removed only after a confirmed success, and only if the
                        // caller asked for it.
                        isUploadSuccess = true;
                        //设置了删除文件
                        if (deletAfterUploading)
                            MyLog.deleteLogFile();
                    } else {
                        isUploadSuccess = false;
                    }
                    isUploading = false;
                } else {
                    MyLog.LOGD("upload file not found log_file_path=" + MyLog.log_file_path);
                }
            } catch (Exception e) {
                // Any exception, from zipping through JSON parsing, clears the uploading flag and
                // marks failure.
                isUploading = false;
                MyLog.LOGE(e);
                isUploadSuccess = false;
            }

        });
    }

    /**
     * Creates and shows a dialog before posting the work, so it needs the UI thread. The posted
     * task also keeps the context to reach its application context.
     */
    public static synchronized void uploadLog(Context context, String userId, String roomId) {
        pd = new ProgressDialog(context, android.R.style.Theme_DeviceDefault_NoActionBar);
        pd.setContent(context.getString(R.string.tip_upload_log));
        pd.show();
        TheApp.back_handler.post(() -> {
            try {
                // 压缩文件
                MyLog.sharedInstance(context.getApplicationContext());
                ZipUtil.zipFile(MyLog.log_zip, MyLog.logDir);

                // 查询文件并准备上传
                File file = new File(MyLog.log_zip);
                if (file.exists()) {
                    isUploading = true;
                    MyLog.LOGD("upload file existes log_file_path=" + MyLog.log_file_path);

                    OkHttpClient client = HttpUtils.client;

                    RequestBody requestBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file))
                            .build();

                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.header("source", "dratevio");
                    requestBuilder.header("deviceId", MeetingConfig.get().getDevid());
                    requestBuilder.header("appId", "1");
                    requestBuilder.header("appVersion", "147");
                    requestBuilder.header("buildVersion", "147");
                    // Only the date goes in fileDate here, unlike uploadInBackground.
                    requestBuilder.header("fileDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                    requestBuilder.header("platform", "android");
                    requestBuilder.header("unionId", TextUtils.isEmpty(userId) ? "userid is null" : userId);
                    requestBuilder.header("roomId", TextUtils.isEmpty(roomId) ? "not in room" : roomId);
                    requestBuilder.header("Connection", "close");
                    if (LoginUser.get().valid())
                        requestBuilder.header("Authorization", "Bearer " + LoginUser.get().accessToken);

                    requestBuilder.url(HttpUtils.conf_url + "dratevio-log/uploadFile").post(requestBody);
                    MyLog.LOGD("upload url=" + (HttpUtils.conf_url + "dratevio-log/uploadFile"));

                    Request request = requestBuilder.build();
                    Call call = client.newCall(request);

                    Response response = call.execute();
                    final JSONObject jsonObject = new JSONObject(response.body().string());
                    if (jsonObject.optInt("code") == 200) {
                        // Waits one second on the background thread before reporting, so the
                        // uploading text stays visible at least that long after the reply.
                        Thread.sleep(1000);
                        // The local log is deleted only inside this block and only while the
                        // dialog is still showing, so it survives if the dialog was dismissed
                        // first.
                        TheApp.main_handler.post(() -> {
                            if (pd.isShowing()) {
                                pd.setContent(R.string.tip_upload_log_done);
                                pd.showProgress(false);
                                MyLog.deleteLogFile();
                            }
                        });
                        // clicked and isUploadSuccess are set right after posting, before the
                        // posted block has run on the main thread.
                        clicked = false;
                        isUploadSuccess = true;
                    } else {
                        // Failure replies get the same one-second pause as success before the
                        // dialog changes.
                        Thread.sleep(1000);
                        TheApp.main_handler.post(() -> {
                            if (pd.isShowing()) {
                                pd.setContent("上传失败，请重试");
                                pd.showProgress(false);
                            }
                        });
                        clicked = false;
                        isUploadSuccess = false;
                    }
                    isUploading = false;
                } else {
                    // A missing zip shows the failure text without the pause and leaves
                    // isUploading and isUploadSuccess unchanged.
                    MyLog.LOGD("upload file not found log_file_path=" + MyLog.log_file_path);
                    TheApp.main_handler.post(() -> {
                        if (pd.isShowing()) {
                            pd.setContent("上传失败，请重试");
                            pd.showProgress(false);
                        }
                    });
                    clicked = false;
                }
            } catch (Exception e) {
                // Any exception clears the flags and shows the same failure text as a bad reply,
                // also without the pause.
                isUploading = false;
                MyLog.LOGE(e);

                TheApp.main_handler.post(() -> {
                    if (pd.isShowing()) {
                        pd.setContent("上传失败，请重试");
                        pd.showProgress(false);
                    }
                });
                clicked = false;
                isUploadSuccess = false;
            }
        });
    }
}
