package com.evreria.justtalk.videocall;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evreria.justtalk.R;

/**
 * The call screen: shows the room that ConnectActivity joined and its URL. The call's media
 * (camera, WebRTC) is not built here.
 */
public class CallActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        TextView tv_call_room = findViewById(R.id.tv_call_room);
        tv_call_room.setText("Room " + getIntent().getStringExtra("org.appspot.apprtc.ROOMID") + "\n" + getIntent().getData());
        findViewById(R.id.btn_hang_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCallHangUp();
            }
        });
    }

    public void onCallHangUp() {
        finish();
    }
}
