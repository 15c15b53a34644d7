package com.evreria.justtalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

import com.evreria.justtalk.FCM.MyFirebaseMessagingService;
import com.evreria.justtalk.Ui.DashbordActivity;
import com.evreria.justtalk.Ui.LoginActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public final TestServer server = new TestServer();

    private LoginActivity activity;

    // Taps the sign-in button and answers sign-in with an account of this email; returns the terms dialog.
    private Dialog signIn(String email) {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.sign_in_button).performClick();
        ShadowActivity shadow = shadowOf(activity);
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignIn.EXTRA_EMAIL, email)
                .putExtra(GoogleSignIn.EXTRA_GIVEN_NAME, "Ada")
                .putExtra(GoogleSignIn.EXTRA_FAMILY_NAME, "Lovelace")
                .putExtra(GoogleSignIn.EXTRA_ID, "google-1"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void accept(Dialog dialog) {
        ((CheckBox) dialog.findViewById(R.id.cb_check)).setChecked(true);
        dialog.findViewById(R.id.btnok).performClick();
    }

    @Test
    public void acceptingTheTermsRegistersTheUserAndOpensHome() throws Exception {
        Dialog dialog = signIn("ada@example.com");
        dialog.findViewById(R.id.btnok).performClick();
        assertEquals("Please check term's and conditions", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        accept(dialog);
        assertEquals(DashbordActivity.class.getName(), TestServer.awaitStartedActivity(activity).getComponent().getClassName());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("1", prefs.getString("usersId", null));
        assertEquals("ada@example.com", prefs.getString("user_email", null));
        assertEquals("Ada", prefs.getString("firstname", null));
        assertEquals("Lovelace", prefs.getString("lastname", null));
        assertTrue(prefs.getBoolean("isLogin", false));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), MyFirebaseMessagingService.refreshedToken);
    }

    @Test
    public void refusalAndNetworkErrorAreShown() throws Exception {
        accept(signIn(""));
        TestServer.idleUntil(() -> ShadowToast.getLatestToast() != null, 10000);
        assertEquals("userEmail is required", ShadowToast.getTextOfLatestToast());

        server.after();
        ShadowToast.reset();
        accept(signIn("ada@example.com"));
        TestServer.idleUntil(() -> ShadowToast.getLatestToast() != null, 10000);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("com.android.volley.NoConnectionError"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
