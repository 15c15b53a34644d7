/*
 * Signs a user in with a Google account, then registers them with the app's backend. Tapping the
 * Google button launches Google's sign-in screen. onActivityResult passes the returned account to
 * onLoggedIn, which copies the email and names into fields, signs the Google client out and shows
 * a terms dialog. Only a ticked checkbox plus OK calls apiGoogleLogin, which POSTs those fields
 * and the cached Firebase token through Volley. A status "1" reply saves the user to Prefs and
 * opens the dashboard. The fields set in onLoggedIn are the state that the dialog and the request
 * read later.
 */
package com.evreria.justtalk.Ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evreria.justtalk.FCM.MyFirebaseMessagingService;
import com.evreria.justtalk.Helper.AppController;
import com.evreria.justtalk.Helper.CommonMethods;
import com.evreria.justtalk.Helper.UrlCollection;
import com.evreria.justtalk.R;
import com.firebase.client.Firebase;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    /**
     * The google* and *_Name fields are filled by onLoggedIn and later read when the OK button
     * builds the backend request.
     */
    private SignInButton googleSignInButton;
    private String googleEmail, googleID, first_Name, last_Name;
    /**
     * Null until the sign-in button is first tapped; googleLogout catches the NullPointerException
     * if it is still unset.
     */
    private GoogleSignInClient googleSignInClient;
    /**
     * Filled from the backend's reply in apiGoogleLogin and then written to Prefs under matching
     * keys.
     */
    String userEmail, userFirstName, userLastName, usersId;
    Boolean isLogin = false;

    /**
     * Bullet list shown in the terms dialog's body; each item ends with a line break so the
     * bullets render on separate lines.
     */
    String terms = "• Users shouldn’t do any inappropriate activities in the app" + " \n" +
            "• Users shouldn’t use bad words or threat to other users " + " \n" +
            "• Sexual, smoking, violent content or nudity display behaviours are strictly prohibited" + " \n" +

            " • Users should be polite & respectful to others" + "\n" +
            "• Users can report other users who are doing inappropriate activities" + "\n" +
            "• This app won’t be responsible for content shown by other users but have provision to stop the same." + "\n";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Firebase needs the Android context before any Firebase client call is made.
        Firebase.setAndroidContext(this);
        // Cached in a static field so getParams can send it as firebaseToken when the login
        // request is built.
        MyFirebaseMessagingService.refreshedToken = FirebaseInstanceId.getInstance().getToken();
        initView();
        // Sign-in options and the client are built on each tap; requestEmail is what makes
        // getEmail return a value later.
        googleSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .build();
                googleSignInClient = GoogleSignIn.getClient(getApplicationContext(), gso);
                Intent signInIntent = googleSignInClient.getSignInIntent();
                // Request code 101 must match the check in onActivityResult, or the result is
                // ignored.
                startActivityForResult(signInIntent, 101);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled sign-in (resultCode not RESULT_OK) or a result for any other request code is
        // ignored.
        if (resultCode == RESULT_OK && requestCode == 101) {
            try {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                // getResult throws ApiException when sign-in failed, and that error text is shown
                // in a toast.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                onLoggedIn(account);

            } catch (ApiException e) {
                Toast.makeText(getApplicationContext(), "" + e.toString(), Toast.LENGTH_SHORT).show();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    private void onLoggedIn(GoogleSignInAccount googleSignInAccount) {
        try {
            googleEmail = googleSignInAccount.getEmail();
            first_Name = googleSignInAccount.getGivenName();
            last_Name = googleSignInAccount.getFamilyName();
            googleID = googleSignInAccount.getId();
            // The Google session ends as soon as the needed values are copied, so the next tap
            // starts a fresh sign-in instead of reusing this account.
            googleLogout();
            showTermsDialog();

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and shows the terms dialog; its two buttons are the only ways forward, either exiting
     * or starting the backend login.
     */
    public void showTermsDialog() {
        final Dialog dialog = new Dialog(LoginActivity.this);
        dialog.setContentView(R.layout.dialogue);
        // With both cancel paths disabled, back presses and outside taps do nothing, so the user
        // must pick close or OK.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView tv_termsconditions = dialog.findViewById(R.id.terms);
        TextView tv_termsconditionlink = dialog.findViewById(R.id.tv_termsconditionlink);
        final CheckBox cb_check = dialog.findViewById(R.id.cb_check);

        Button btnCloseDialouge = dialog.findViewById(R.id.btnclose);
        Button btnOk = dialog.findViewById(R.id.btnok);

        btnCloseDialouge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonMethods.animateClickEffect(LoginActivity.this, v);
                dialog.dismiss();
                // finishAffinity closes this activity and the ones below it in the task, so
                // declining the terms leaves the app.
                finishAffinity();
            }
        });


        tv_termsconditions.setText(terms);
        tv_termsconditionlink.setText("I accept terms & conditions");
        // Underlining is ORed into the existing paint flags so the other text flags are kept.
        tv_termsconditionlink.setPaintFlags(tv_termsconditionlink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        tv_termsconditionlink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonMethods.animateClickEffect(LoginActivity.this, view);
                // Tapping the underlined text opens the full terms in an external viewer; it does
                // not tick the checkbox.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policies.example/terms-and-conditions"));
                startActivity(i);
            }
        });


        dialog.findViewById(R.id.btnok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonMethods.animateClickEffect(LoginActivity.this, v);
                // OK does nothing beyond a toast until the box is ticked, so apiGoogleLogin only
                // runs after explicit acceptance.
                if (cb_check.isChecked()) {
                    dialog.dismiss();
                    apiGoogleLogin(googleEmail, first_Name, last_Name);
                } else {
                    Toast.makeText(LoginActivity.this, "Please check term's and conditions", Toast.LENGTH_LONG).show();
                }

            }
        });

        final android.view.Window window = dialog.getWindow();
        final int width = getWindowManager().getDefaultDisplay().getWidth();
        final android.view.WindowManager.LayoutParams params = window.getAttributes();
        // Dialog width is 95% of the display width, truncated, e.g. a 1080 px display gives
        // (int)(1026.0) = 1026 px.
        params.width = (int) (width * 0.95);
        window.setAttributes(params);
        dialog.show();

    }


        /**
         * Sends the Google profile to the addLoginDetails endpoint as a form POST; the reply is
         * handled on Volley's listener callbacks.
         */
        private void apiGoogleLogin(final String googleEmail, final String first_Name, final String last_Name) {
        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlCollection.addLoginDetails,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("ResponseGoogle", response);
                            Log.e("Response", response);
                            try {
                                JSONObject jsonobject = new JSONObject(response);
                                // status is compared as the string "1"; any other value shows the
                                // server's message field and stays on this screen.
                                if (jsonobject.getString("status").equals("1")) {
                                    usersId = jsonobject.getString("userId");
                                    userEmail = jsonobject.getString("user_email");
                                    userFirstName = jsonobject.getString("firstname");
                                    userLastName = jsonobject.getString("lastname");
                                    // isLogin is stored as true with the user's details so that
                                    // other screens can read the login state from Prefs.
                                    isLogin = true;
                                    Prefs.putString("usersId", usersId);
                                    Prefs.putString("user_email", userEmail);
                                    Prefs.putString("firstname", userFirstName);
                                    Prefs.putString("lastname", userLastName);
                                    Prefs.putBoolean("isLogin", isLogin);
                                    Intent intent = new Intent(getApplicationContext(), DashbordActivity.class);
                                    startActivity(intent);
                                    // finish removes the login screen so that Back from the
                                    // dashboard does not return here.
                                    finish();
                                } else {
                                    Toast.makeText(getApplicationContext(), "" + jsonobject.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("Error.Responce", error.toString());
                            Toast.makeText(getApplicationContext(), "" + error.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("userEmail", googleEmail);
                    params.put("firstname", LoginActivity.this.first_Name);
                    params.put("lastname", LoginActivity.this.last_Name);
                    params.put("firebaseToken", MyFirebaseMessagingService.refreshedToken);
                    Log.e("paraGoogle", params.toString());
                    return params;
                }
            };
            // Initial timeout is 500000 ms (500 seconds), with Volley's default retry count and
            // backoff multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy
                    (500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Queued on the shared queue held by AppController, so the request runs off the main
            // thread.
            AppController.getInstance().addToRequestQueue(stringRequest);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        }


    public void googleLogout() {
        try {
            // The completion listener is empty; the code does not wait for sign-out before showing
            // the terms dialog.
            googleSignInClient.signOut()
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                        }
                    });
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    private void initView() {
        googleSignInButton = findViewById(R.id.sign_in_button);
        // The label is replaced through the SignInButton's first child, which is cast to TextView.
        TextView textView = (TextView) googleSignInButton.getChildAt(0);
        textView.setText("Sign In With Google");
    }
}
