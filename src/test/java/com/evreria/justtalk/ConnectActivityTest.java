package com.evreria.justtalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.TextView;

import com.evreria.justtalk.Ui.MainActivity;
import com.evreria.justtalk.videocall.CallActivity;
import com.evreria.justtalk.videocall.ConnectActivity;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ConnectActivityTest {
    @Rule
    public final TestServer server = new TestServer();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() {
        Prefs.putString("user_email", "ada@example.com");
    }

    private int callCount() {
        return app.getSharedPreferences("Mtprefernce", Context.MODE_PRIVATE).getInt("key_connectcall", -1);
    }

    // Opens the connect screen on this device and lets its 5 s countdown run out.
    private ConnectActivity searchFrom(String deviceId) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        ConnectActivity activity = Robolectric.buildActivity(ConnectActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return activity;
    }

    @Test
    public void twoDevicesArePairedIntoOneRoomAndHangUpEndsTheCall() throws Exception {
        ConnectActivity first = searchFrom("device-a");
        assertEquals("Searching for someone to connect...",
                ((TextView) first.findViewById(R.id.tv_searching_connect_activity)).getText().toString());
        Intent firstCall = TestServer.awaitStartedActivity(first);
        Intent secondCall = TestServer.awaitStartedActivity(searchFrom("device-b"));

        assertEquals(CallActivity.class.getName(), firstCall.getComponent().getClassName());
        String roomId = firstCall.getStringExtra("org.appspot.apprtc.ROOMID");
        assertEquals(roomId, secondCall.getStringExtra("org.appspot.apprtc.ROOMID"));
        assertEquals(1, callCount());
        assertEquals("http://127.0.0.1:8787", firstCall.getDataString());
        assertTrue(firstCall.getBooleanExtra("org.appspot.apprtc.VIDEO_CALL", false));
        assertFalse(firstCall.getBooleanExtra("org.appspot.apprtc.DISABLE_WEBRTC_GAIN_CONTROL", true));
        assertEquals(0, firstCall.getIntExtra("org.appspot.apprtc.VIDEO_WIDTH", -1));
        assertEquals(0, firstCall.getIntExtra("org.appspot.apprtc.VIDEO_BITRATE", -1));
        assertEquals("OPUS", firstCall.getStringExtra("org.appspot.apprtc.AUDIOCODEC"));
        assertEquals(-1, firstCall.getIntExtra("org.appspot.apprtc.MAX_RETRANSMITS", 0));

        CallActivity call = Robolectric.buildActivity(CallActivity.class, firstCall).setup().get();
        assertEquals("Room " + roomId + "\nhttp://127.0.0.1:8787",
                ((TextView) call.findViewById(R.id.tv_call_room)).getText().toString());
        call.findViewById(R.id.btn_hang_up).performClick();
        assertTrue(call.isFinishing());
    }

    @Test
    public void atTheThresholdTheAdRaisesTheCountAndAboveItTheCountIsCleared() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("randomlist", "[\"2\"]").commit();
        app.getSharedPreferences("Mtprefernce", Context.MODE_PRIVATE).edit().putInt("key_connectcall", 2).commit();
        ConnectActivity atThreshold = Robolectric.buildActivity(ConnectActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent relaunch = shadowOf(atThreshold).getNextStartedActivity();
        assertEquals(ConnectActivity.class.getName(), relaunch.getComponent().getClassName());
        assertEquals(3, callCount());

        ConnectActivity aboveThreshold = Robolectric.buildActivity(ConnectActivity.class, relaunch).setup().get();
        assertEquals(ConnectActivity.class.getName(), shadowOf(aboveThreshold).getNextStartedActivity().getComponent().getClassName());
        assertTrue(aboveThreshold.isFinishing());
        assertEquals(-1, callCount());
    }

    @Test
    public void cancelLeadsHomeWithoutARoomRequest() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_connect).performClick();
        Intent connect = shadowOf(home).getNextStartedActivity();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-a");
        ConnectActivity activity = Robolectric.buildActivity(ConnectActivity.class, connect).setup().get();

        activity.findViewById(R.id.iv_btn_cancel).performClick();
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        int clearTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(clearTask, back.getFlags() & clearTask);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TestServer.idleUntil(() -> callCount() != -1, 1000);
        assertEquals(-1, callCount());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void leavingDuringTheCountdownStopsTheSearchAndReturningStartsOne() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-a");
        ActivityController<ConnectActivity> controller = Robolectric.buildActivity(ConnectActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TestServer.idleUntil(() -> callCount() != -1, 1000);
        assertEquals(-1, callCount());

        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(CallActivity.class.getName(), TestServer.awaitStartedActivity(controller.get()).getComponent().getClassName());
        assertEquals(0, callCount());
    }

    @Test
    public void offlineShowsTheInternetDialog() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(ConnectActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.internet_check_msg), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void invalidRoomServerUrlShowsADialogAndStartsNoCall() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_room_server_url_key), "room-server").commit();
        ConnectActivity activity = searchFrom("device-a");
        TestServer.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.invalid_url_title), shadowOf(dialog).getTitle().toString());
        assertEquals(app.getString(R.string.invalid_url_text, "room-server"), shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
