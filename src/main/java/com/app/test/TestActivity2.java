/*
 * Screen that loads activity_test2, finds its VideoContainer and registers a page listener on it.
 * The only visible effects are short toasts on single and double taps, and the three page
 * callbacks are left empty, so paging has no effect here.
 */
package com.app.test;

import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melrarix.liteav.meeting.ui.MemberEntity;
import com.dratevio.meeting.R;

public class TestActivity2 extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test2);
        VideoContainer container = findViewById(R.id.test);
        container.setOnScrollPageListener(new VideoContainer.OnScrollPageListener() {
            @Override
            public void onFlingToTarget(int totalPage, int currentPage) {

            }

            @Override
            public void onPageChanged(int totalPage, int currentPage) {

            }

            @Override
            public void onTotalPageChanged(int pageTotal) {

            }

            @Override
            public void onSingleTap() {
                Toast.makeText(getApplicationContext(), "singleTap", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDoubleTap(MemberEntity entity) {
                // A null entity means the double tap carried no member, so a fixed label is shown
                // instead of calling getUserName on null.
                if (entity == null) {
                    Toast.makeText(getApplicationContext(), "doubleTap", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), entity.getUserName(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public boolean isBlockTouchEvent(MotionEvent event) {
                return true;
            }
        });
    }
}
