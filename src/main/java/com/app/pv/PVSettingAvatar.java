/*
 * Avatar page: it shows the current user's icon and, from the button, offers a two-item list in
 * which choosing the first item starts the ImagePicker gallery. The picker is set up for single
 * selection with no cropping and a 200 by 200 pixel output, and it is started for a result with
 * request code 1234. When exactly one image comes back, it is kept in selected_item and shown in
 * the icon view.
 */
package com.app.pv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.app.AppActivity;
import com.app.db.LoginUser;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.dratevio.meeting.R;

import java.io.File;
import java.util.List;

public class PVSettingAvatar extends BaseViewWrapper {
    public PVSettingAvatar(AppActivity activity) {
        super(activity);
    }

    @Override
    protected int getViewRes() {
        return R.layout.pv_setting_avatar;
    }

    ImageView iv_icon;

    @Override
    protected void createMainView(Context context) {
        super.createMainView(context);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);

        View v = findViewById(R.id.btn_ok);
        v.setOnClickListener(this);
    }

    @Override
    public void onAttach(boolean rotate) {
        super.onAttach(rotate);

        // Called on each attach, so the icon reflects the stored user whenever the page reappears.
        LoginUser.get().setIcon(iv_icon);
    }

    @Override
    protected void onClick(int id, View v) {
        if (R.id.btn_ok == id) {
            AlertDialog.Builder builder = new AlertDialog.Builder(act);
            //    指定下拉列表的显示数据
            final String[] cities = {"选择头像", "上传头像"};
            //    设置一个下拉的列表选择项
            builder.setItems(cities, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // which is the index into the items array; index 0 opens the picker, and any
                    // exception while starting it is only printed.
                    if (which == 0) {
                        try {
                            chooseImage();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
            builder.show();

        }
    }

    void chooseImage() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        // The loader decodes each grid thumbnail from its file path through Picasso, resized to
        // the requested size and kept out of the memory cache.
        imagePicker.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
                try {
                    File file = new File(path);
                    Picasso.get().load(Uri.fromFile(file)).resize(width, height).centerInside()
                            .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                            .into(imageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {

            }

            @Override
            public void clearMemoryCache() {
            }
        });  //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(false);        //是否允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setMultiMode(false);

        imagePicker.setOutPutX(200);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(200);//保存文件的高度。单位像素

        Intent intent = new Intent(act, ImageGridActivity.class);
        // 1234 must match the request code checked in onActivityResult.
        act.startActivityForResult(intent, 1234);
    }

    ImageItem selected_item;


    /**
     * Does nothing until a picture has been picked; the chosen file is then loaded straight into
     * the icon view.
     */
    void updateImage() {
        if (selected_item == null) {
            return;
        }
        File file = new File(selected_item.path);
        Picasso.get().load(Uri.fromFile(file)).into(iv_icon);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result for 1234 with null data goes to the superclass, as does any other request code.
        if (requestCode == 1234 && data != null) {

            if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                List<ImageItem> images = (List<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);

                // Anything other than exactly one picked item is ignored; for example, an empty
                // list leaves the previous selection and icon unchanged.
                if (images == null || images.size() != 1)
                    return;

                selected_item = images.get(0);

                updateImage();

            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
