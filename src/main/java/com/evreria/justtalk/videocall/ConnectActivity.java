/*
 * Shows a searching screen that, after a five-second word-by-word countdown, asks a server for a
 * room id and then launches CallActivity with call settings read from preferences or from the
 * launching intent. Each resume compares a per-device counter with a threshold. The counter is
 * stored under "key_connectcall" in the "Mtprefernce" preferences, and the threshold is drawn in
 * onCreate from the "randomlist" preference. That comparison decides whether the resume searches,
 * shows an interstitial ad, or resets the counter and relaunches the screen. connectToRoom and the
 * ad listener each raise the counter and commit it, so the next instance reads the new value in
 * onResume. Cancel and back both stop the countdown and return to MainActivity.
 */
package com.evreria.justtalk.videocall;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cunoraz.gifview.library.GifView;
import com.evreria.justtalk.Helper.AppController;
import com.evreria.justtalk.Helper.CommonMethods;
import com.evreria.justtalk.Helper.Getset;
import com.evreria.justtalk.Helper.SaveSharedPrefrence;
import com.evreria.justtalk.Helper.UrlCollection;
import com.evreria.justtalk.R;
import com.evreria.justtalk.Ui.MainActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectActivity extends AppCompatActivity {
  private static final String TAG = "ConnectActivity";
  private static int SPLASH_TIME_OUT = 7000;

  final Handler handler = new Handler();
  /**
   * Request code passed to startActivityForResult when CallActivity is launched from
   * connectToRoom.
   */
  private static final int CONNECTION_REQUEST = 1;
  private static final int PERMISSION_REQUEST = 2;
  /**
   * Static, so it is shared by every instance in the process: connectToRoom stores its argument
   * here, and onPermissionsGranted reads it to decide whether to look at a VIEW intent.
   */
  private static boolean commandLineRun;

  private CircularImageView btn_cancel;
  private LinearLayout llayout_main;
  /**
   * Preference key names, resolved from string resources once in onCreate; connectToRoom reads
   * settings through them, so they must be set before any room connection.
   */
  private String keyprefResolution;
  private String keyprefFps;
  private String keyprefVideoBitrateType;
  private String keyprefVideoBitrateValue;
  private String keyprefAudioBitrateType;
  private String keyprefAudioBitrateValue;
  private String keyprefRoomServerUrl;
  private String keyprefRoom;
  private String keyprefRoomList;
  private ArrayList<String> searchingPlaceholderTextArray;
  private CallActivity callEvents;
  LinearLayout llayout_main_connect;
  TimerTask mTimerTask;
  StringRequest postRequest;
  RewardedVideoAd mRewardedVideoAd;
  /**
   * reandomstring holds the threshold as text, set in onCreate and parsed with Integer.parseInt in
   * onResume, so each entry of the stored list must be integer text.
   */
  String android_id, gender, success, roomid, date, todaydate, mergeroomid, reandomstring;
  int connectcalladnumber, randomval;
  int rewardedvideo_gettingcount;
  int rewardedvideocount = 1;
  private TextView tv_time;
  SaveSharedPrefrence saveSharedPrefrence;
  private CircularImageView civConnectActivity;
  String admobStatus = "";
  String textconnect = "";
  private SharedPreferences sharedPref;
  /**
   * Stays null on resumes that take the ad or reset branch, which is why every cancel path checks
   * it before calling cancel.
   */
  CountDownTimer cTimer = null;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Default preferences hold the call settings read by connectToRoom; the counter lives in the
    // separate "Mtprefernce" file.
    sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
    keyprefResolution = getString(R.string.pref_resolution_key);
    keyprefFps = getString(R.string.pref_fps_key);
    keyprefVideoBitrateType = getString(R.string.pref_maxvideobitrate_key);
    keyprefVideoBitrateValue = getString(R.string.pref_maxvideobitratevalue_key);
    keyprefAudioBitrateType = getString(R.string.pref_startaudiobitrate_key);
    keyprefAudioBitrateValue = getString(R.string.pref_startaudiobitratevalue_key);
    keyprefRoomServerUrl = getString(R.string.pref_room_server_url_key);
    keyprefRoom = getString(R.string.pref_room_key);
    keyprefRoomList = getString(R.string.pref_room_list_key);
    setContentView(R.layout.activity_connect);

    saveSharedPrefrence = new SaveSharedPrefrence();
    gender = saveSharedPrefrence.getKeyGender(ConnectActivity.this);
    // Fires an asynchronous GET; the response only fills admobStatus later and does not block the
    // rest of onCreate.
    admob_flag_get();

    SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(ConnectActivity.this);
    // The list is stored as JSON text; an absent value falls back to the empty string before Gson
    // parses it.
    String collectionString = prf.getString("randomlist", "");
    try {
      Gson gson = new Gson();
      List<String> arrayList = gson.fromJson(collectionString, new TypeToken<List<String>>() {
      }.getType());

      Random r = new Random();
      // This local shadows the randomval field, which is only set later in onResume. With a list
      // of ["2","5"], nextInt(2) returns 0 or 1 and the threshold is "2" or "5".
      int randomval = r.nextInt(arrayList.size());
      reandomstring = arrayList.get(randomval);
      Log.e("randomval>>>", arrayList.toString());
      Log.e(TAG, "onCreate: randomval>>> arrayList.size() = " + arrayList.size());
      Log.e("randomval>>>", reandomstring);

    } catch (Exception e) {
      Log.e("exception", "exceptiom");
      reandomstring = "1";
    }

    llayout_main = findViewById(R.id.llayout_main_connect);
    btn_cancel = findViewById(R.id.iv_btn_cancel);
    tv_time = findViewById(R.id.tv_searching_connect_activity);
    civConnectActivity = findViewById(R.id.civ_connect_activity);

    final GifView gifView = findViewById(R.id.gif1);
    gifView.setVisibility(View.VISIBLE);
    gifView.play();
    gifView.setGifResource(R.drawable.gif_searching);
    // Stops the pending countdown before leaving, so no room request fires after the user cancels.
    btn_cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        CommonMethods.animateClickEffect(ConnectActivity.this, btn_cancel);
        if (cTimer != null) {
          cTimer.cancel();
        }
        Intent i = new Intent(ConnectActivity.this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK discards the current task, this screen included, and
        // MainActivity becomes the root of a fresh one.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
      }
    });

  }


  /**
   * Plays the bounce resource animation on the given view; onResume calls it for the avatar and
   * the cancel button on every resume.
   */
  public void playBounceAnimation(View view) {
    //view animation
    Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);
    // Amplitude 0.2 and frequency 20 give a quickly damped wobble; see getInterpolation for the
    // numbers.
    MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
    view.startAnimation(myAnim);
    myAnim.setInterpolator(interpolator);
  }

  /**
   * Below Android M, permissions are granted at install, so the method goes straight to
   * onPermissionsGranted; from M on, it asks only for what getMissingPermissions reports.
   */
  private void requestPermissions() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      onPermissionsGranted();
    } else {
      String[] missingPermissions = getMissingPermissions();
      if (missingPermissions.length != 0) {
        requestPermissions(missingPermissions, PERMISSION_REQUEST);
      } else {
        // All permissions granted.
        onPermissionsGranted();
      }
    }
  }

  private void onPermissionsGranted() {

    // Reads the values of an implicit VIEW intent without acting on them.
    final Intent intent = getIntent();
    // Once any room connection has set commandLineRun to true, later VIEW intents are skipped
    // here.
    if (Intent.ACTION_VIEW.equals(intent.getAction()) && !commandLineRun) {
      final boolean loopback = intent.getBooleanExtra("org.appspot.apprtc.LOOPBACK", false);
      final int runTimeMs = intent.getIntExtra("org.appspot.apprtc.RUNTIME", 0);
      final boolean useValuesFromIntent =
              intent.getBooleanExtra("org.appspot.apprtc.USE_VALUES_FROM_INTENT", false);
      String room = sharedPref.getString(keyprefRoom, "");

    }
  }

  /**
   * Builds the list of permissions that the manifest requests but that are not yet granted. It
   * returns an empty array when the package lookup fails or nothing is requested, and callers
   * treat that as everything granted.
   */
  private String[] getMissingPermissions() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return new String[0];
    }

    PackageInfo info;
    try {
      info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
    } catch (PackageManager.NameNotFoundException e) {
      Log.w(TAG, "Failed to retrieve permissions.");
      return new String[0];
    }

    if (info.requestedPermissions == null) {
      Log.w(TAG, "No requested permissions.");
      return new String[0];
    }

    ArrayList<String> missingPermissions = new ArrayList<>();
    for (int i = 0; i < info.requestedPermissions.length; i++) {
      // requestedPermissionsFlags is parallel to requestedPermissions, so index i checks the grant
      // bit for the permission at the same index.
      if ((info.requestedPermissionsFlags[i] & PackageInfo.REQUESTED_PERMISSION_GRANTED) == 0) {
        missingPermissions.add(info.requestedPermissions[i]);
      }
    }
    Log.d(TAG, "Missing permissions: " + missingPermissions);
    // Sizing the target array to the list size lets toArray fill it in place instead of allocating
    // another.
    return missingPermissions.toArray(new String[missingPermissions.size()]);

  }

  @Override
  protected void onResume() {
    super.onResume();
    playBounceAnimation(civConnectActivity);
    playBounceAnimation(btn_cancel);
    // With no connection, the method only shows the alert: the counter is not read and nothing is
    // searched or relaunched.
    if (CommonMethods.isConnectedToInternet(this)) {
      SharedPreferences pref = getApplicationContext().getSharedPreferences("Mtprefernce", MODE_PRIVATE);
      // -1 is the value after a reset or on first use, so a fresh device always starts below any
      // non-negative threshold and searches.
      connectcall_count = pref.getInt("key_connectcall", -1);
      // Parsed on every resume from the string chosen in onCreate, so one screen instance keeps
      // one threshold.
      randomval = Integer.parseInt(reandomstring);
      Log.e("connectcallrecord", "" + connectcall_count);
      Log.e("randomval", "" + randomval);
      // The random threshold is compared with the stored call count. Below the threshold a search
      // runs; when the two are equal the ad's listener raises the count and relaunches this screen;
      // once the count passes the threshold, the
      // branch below clears the count and relaunches this screen. Example: with a threshold of 3,
      // counts -1, 0, 1 and 2 search, 3 shows the ad, and 4 resets.
      if (randomval >= connectcall_count) {

        if (randomval != connectcall_count) {
          // Single-element arrays let the anonymous CountDownTimer change the text and the word
          // index, since locals captured by inner classes must be effectively final.
          final String[] timeTextArray = {""};
          searchingPlaceholderTextArray = new ArrayList<>();
          searchingPlaceholderTextArray.add("Searching for ");
          searchingPlaceholderTextArray.add("someone ");
          searchingPlaceholderTextArray.add("to ");
          searchingPlaceholderTextArray.add("connect");
          searchingPlaceholderTextArray.add("...");
          final int[] wordIndex = {0};

          // Ticks about once a second over five seconds, so the five words below appear roughly
          // one per tick before onFinish fires.
          cTimer = new CountDownTimer(5000, 1000) {
            public void onTick(long millisUntilFinished) {
              try {
                // The index check keeps an extra tick from reading past the fifth word; the text
                // accumulates, for example "Searching for someone " after two ticks.
                if (wordIndex[0] < searchingPlaceholderTextArray.size()) {
                  timeTextArray[0] += searchingPlaceholderTextArray.get(wordIndex[0]);
                  tv_time.setText(timeTextArray[0]);
                  wordIndex[0]++;
                }
              } catch (Exception e) {

              }
            }

            public void onFinish() {
              // Read here, before the request is queued, so getParams finds android_id already set
              // when Volley builds the body.
              android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
              StringRequest stringRequestClient = new StringRequest(Request.Method.POST, UrlCollection.UpdateRoomDataToDb, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                  Log.d("Response22>>>>", response);
                  try {
                    JSONObject jsonobject = new JSONObject(response);
                    // Both keys are required: if either is missing, getString throws
                    // JSONException, only the stack trace is printed, and no call starts.
                    success = jsonobject.getString("success");
                    roomid = jsonobject.getString("roomId");
                    mergeroomid = roomid;
                    // The room id is also kept in the Getset singleton, where other screens can
                    // reach it after this one hands off.
                    Getset.getInstance().setRoomid(roomid);
                    // These arguments mean no loopback, no intent overrides and a run time of 0;
                    // commandLineRun becomes false.
                    connectToRoom(mergeroomid, false, false, false, 0);

                  } catch (JSONException e) {
                    e.printStackTrace();
                  }

                }
              }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                  // A failed request is only logged; the screen keeps showing the searching text,
                  // and nothing retries beyond the retry policy.
                  Log.d("Error.Response", error.toString());
                }
              }) {
                @Override
                protected Map<String, String> getParams() {
                  Map<String, String> params = new HashMap<>();
                  params.put("userEmail", Prefs.getString("user_email", ""));
                  params.put("deviceId", android_id);

                  return params;
                }
              };
              // Volley's DefaultRetryPolicy adds timeout times multiplier on each retry. With its
              // defaults, 1 retry and 1.0, the first attempt waits 300 s and the retry 600 s.
              int socketTimeout = 300000;//5 minutes
              RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                      DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
              stringRequestClient.setRetryPolicy(policy);
              AppController.getInstance().addToRequestQueue(stringRequestClient);
            }

          }.start();
        } else {
          InteristrialAdd();
        }
      } else {
        // Removing the key and then clearing the whole "Mtprefernce" file both leave the counter
        // absent, so the relaunched instance reads -1. With a threshold of 3 and a count of 4, the
        // next screen starts searching again from -1.
        SharedPreferences.Editor editor = pref.edit();
        editor.remove("key_connectcall");
        editor.commit();
        editor.clear();
        editor.commit();
        // Starts a new instance and finishes this one, so onCreate runs again and draws a fresh
        // threshold from the list.
        Intent i = new Intent(ConnectActivity.this, ConnectActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
        finish();
      }
    } else {
      CommonMethods.openAlertDialogWithPostive(ConnectActivity.this, getString(R.string.internet_check_msg), getString(R.string.ok));
    }


  }

  @Override
  protected void onPause() {
    super.onPause();
    // A countdown left running would still post the room request after the user has left, and
    // onResume starts a new one.
    if (cTimer != null) {
      cTimer.cancel();
    }
  }

  /**
   * In-memory copy of "key_connectcall": onResume loads it, while connectToRoom and both ad
   * callbacks increment it and write it back with commit. commit writes synchronously, so the
   * value is stored before the next screen reads it.
   */
  int connectcall_count;

  String IFT = "yes";
  /**
   * Returns the intent extra when useFromIntent is set (or the resource default if that extra is
   * absent). Otherwise it returns the preference stored under the key named by attributeId, again
   * with the resource default as fallback.
   */
  private String sharedPrefGetString(
          int attributeId, String intentName, int defaultId, boolean useFromIntent) {
    String defaultValue = getString(defaultId);
    if (useFromIntent) {
      String value = getIntent().getStringExtra(intentName);
      if (value != null) {
        return value;
      }
      return defaultValue;
    } else {
      String attributeName = getString(attributeId);
      return sharedPref.getString(attributeName, defaultValue);
    }
  }

  private boolean sharedPrefGetBoolean(
          int attributeId, String intentName, int defaultId, boolean useFromIntent) {
    // Boolean.valueOf yields true only for the text "true" in any case, so any other default
    // resource text becomes false.
    boolean defaultValue = Boolean.valueOf(getString(defaultId));
    if (useFromIntent) {
      return getIntent().getBooleanExtra(intentName, defaultValue);
    } else {
      String attributeName = getString(attributeId);
      return sharedPref.getBoolean(attributeName, defaultValue);
    }
  }

  /**
   * Integer settings are stored as strings, so the stored value is parsed here. A bad value such
   * as "abc" is logged and replaced by the default, which must itself be integer text because it
   * is parsed before either branch.
   */
  private int sharedPrefGetInteger(
          int attributeId, String intentName, int defaultId, boolean useFromIntent) {
    String defaultString = getString(defaultId);
    int defaultValue = Integer.parseInt(defaultString);
    if (useFromIntent) {
      return getIntent().getIntExtra(intentName, defaultValue);
    } else {
      String attributeName = getString(attributeId);
      String value = sharedPref.getString(attributeName, defaultString);
      try {
        return Integer.parseInt(value);
      } catch (NumberFormatException e) {
        Log.e(TAG, "Wrong setting for: " + attributeName + ":" + value);
        return defaultValue;
      }
    }
  }

  private static final int REMOVE_FAVORITE_INDEX = 0;

  /**
   * Raises the shared counter, then collects every call setting and launches CallActivity for the
   * room. The counter rises even when validateUrl then rejects the server URL and no call starts.
   */
  private void connectToRoom(String roomId, boolean commandLineRun, boolean loopback, boolean useValuesFromIntent, int runTimeMs) {
    SharedPreferences pref = getApplicationContext().getSharedPreferences("Mtprefernce", MODE_PRIVATE);
    SharedPreferences.Editor editor = pref.edit();
    connectcall_count++;
    editor.putInt("key_connectcall", connectcall_count);
    editor.commit();
    // Reads back the value just committed, so connectcalladnumber equals connectcall_count here.
    connectcalladnumber = pref.getInt("key_connectcall", -1);
    Log.e("connectcallrecord", "" + connectcall_count);
    ConnectActivity.commandLineRun = commandLineRun;


    // roomId is random for loopback.
    if (loopback) {
      // Loopback replaces the server's room id with a random number from 0 to 99999999.
      roomId = Integer.toString((new Random()).nextInt(100000000));
    }

    String roomUrl = sharedPref.getString(
            keyprefRoomServerUrl, getString(R.string.pref_room_server_url_default));

    // Video call enabled flag.
    boolean videoCallEnabled = sharedPrefGetBoolean(R.string.pref_videocall_key,
            "org.appspot.apprtc.VIDEO_CALL", R.string.pref_videocall_default, useValuesFromIntent);


    // Check if ScreenCapture is enabled.
    boolean useScreencapture = sharedPrefGetBoolean(R.string.pref_screencapture_key,
            "org.appspot.apprtc.SCREENCAPTURE", R.string.pref_screencapture_default, useValuesFromIntent);

    // Check if Camera2 is enabled.
    boolean useCamera2 = sharedPrefGetBoolean(R.string.pref_camera2_key, "org.appspot.apprtc.CAMERA2",
            R.string.pref_camera2_default, useValuesFromIntent);

    // Get default codecs.
    String videoCodec = sharedPrefGetString(R.string.pref_videocodec_key,
            "org.appspot.apprtc.VIDEOCODEC", R.string.pref_videocodec_default, useValuesFromIntent);
    String audioCodec = sharedPrefGetString(R.string.pref_audiocodec_key,
            "org.appspot.apprtc.AUDIOCODEC", R.string.pref_audiocodec_default, useValuesFromIntent);

    // Check HW codec flag.
    boolean hwCodec = sharedPrefGetBoolean(R.string.pref_hwcodec_key,
            "org.appspot.apprtc.HWCODEC", R.string.pref_hwcodec_default, useValuesFromIntent);

    // Check Capture to texture.
    boolean captureToTexture = sharedPrefGetBoolean(R.string.pref_capturetotexture_key,
            "org.appspot.apprtc.CAPTURETOTEXTURE", R.string.pref_capturetotexture_default,
            useValuesFromIntent);

    // Check FlexFEC.
    boolean flexfecEnabled = sharedPrefGetBoolean(R.string.pref_flexfec_key,
            "org.appspot.apprtc.FLEXFEC", R.string.pref_flexfec_default, useValuesFromIntent);

    // Check Disable Audio Processing flag.
    boolean noAudioProcessing = sharedPrefGetBoolean(R.string.pref_noaudioprocessing_key,
            "org.appspot.apprtc.NOAUDIOPROCESSING", R.string.pref_noaudioprocessing_default,
            useValuesFromIntent);

    boolean aecDump = sharedPrefGetBoolean(R.string.pref_aecdump_key,
            "org.appspot.apprtc.AECDUMP", R.string.pref_aecdump_default, useValuesFromIntent);

    boolean saveInputAudioToFile =
            sharedPrefGetBoolean(R.string.pref_enable_save_input_audio_to_file_key,
                    "org.appspot.apprtc.SAVE_INPUT_AUDIO_TO_FILE",
                    R.string.pref_enable_save_input_audio_to_file_default, useValuesFromIntent);

    // Check OpenSL ES enabled flag.
    boolean useOpenSLES = sharedPrefGetBoolean(R.string.pref_opensles_key,
            "org.appspot.apprtc.OPENSLES", R.string.pref_opensles_default, useValuesFromIntent);

    // Check Disable built-in AEC flag.
    boolean disableBuiltInAEC = sharedPrefGetBoolean(R.string.pref_disable_built_in_aec_key,
            "org.appspot.apprtc.DISABLE_BUILT_IN_AEC", R.string.pref_disable_built_in_aec_default,
            useValuesFromIntent);

    // Check Disable built-in AGC flag.
    boolean disableBuiltInAGC = sharedPrefGetBoolean(R.string.pref_disable_built_in_agc_key,
            "org.appspot.apprtc.DISABLE_BUILT_IN_AGC", R.string.pref_disable_built_in_agc_default,
            useValuesFromIntent);

    // Check Disable built-in NS flag.
    boolean disableBuiltInNS = sharedPrefGetBoolean(R.string.pref_disable_built_in_ns_key,
            "org.appspot.apprtc.DISABLE_BUILT_IN_NS", R.string.pref_disable_built_in_ns_default,
            useValuesFromIntent);

    // Check Disable gain control; the key resource also serves as the default.
    boolean disableWebRtcAGCAndHPF = sharedPrefGetBoolean(
            R.string.pref_disable_webrtc_agc_and_hpf_key, "org.appspot.apprtc.DISABLE_WEBRTC_GAIN_CONTROL",
            R.string.pref_disable_webrtc_agc_and_hpf_key, useValuesFromIntent);

    // Get video resolution from settings.
    int videoWidth = 0;
    int videoHeight = 0;
    if (useValuesFromIntent) {
      videoWidth = getIntent().getIntExtra("org.appspot.apprtc.VIDEO_WIDTH", 0);
      videoHeight = getIntent().getIntExtra("org.appspot.apprtc.VIDEO_HEIGHT", 0);
    }
    // Intent values win only when nonzero. Otherwise the stored setting is split on spaces and
    // "x": "1280 x 720" gives 1280 and 720, while a one-word value leaves both at 0.
    if (videoWidth == 0 && videoHeight == 0) {
      String resolution =
              sharedPref.getString(keyprefResolution, getString(R.string.pref_resolution_default));
      String[] dimensions = resolution.split("[ x]+");
      if (dimensions.length == 2) {
        try {
          videoWidth = Integer.parseInt(dimensions[0]);
          videoHeight = Integer.parseInt(dimensions[1]);
        } catch (NumberFormatException e) {
          videoWidth = 0;
          videoHeight = 0;
          Log.e(TAG, "Wrong video resolution setting: " + resolution);
        }
      }
    }

    // Get camera fps from settings.
    int cameraFps = 0;
    if (useValuesFromIntent) {
      cameraFps = getIntent().getIntExtra("org.appspot.apprtc.VIDEO_FPS", 0);
    }
    if (cameraFps == 0) {
      String fps = sharedPref.getString(keyprefFps, getString(R.string.pref_fps_default));
      // A value such as "30 fps" splits into "30" and "fps", and only the first part is used;
      // anything that does not split into exactly two parts leaves the fps at 0.
      String[] fpsValues = fps.split("[ x]+");
      if (fpsValues.length == 2) {
        try {
          cameraFps = Integer.parseInt(fpsValues[0]);
        } catch (NumberFormatException e) {
          cameraFps = 0;
          Log.e(TAG, "Wrong camera fps setting: " + fps);
        }
      }
    }

    // Check capture quality slider flag.
    boolean captureQualitySlider = sharedPrefGetBoolean(R.string.pref_capturequalityslider_key,
            "org.appsopt.apprtc.VIDEO_CAPTUREQUALITYSLIDER",
            R.string.pref_capturequalityslider_default, useValuesFromIntent);

    // Get video and audio start bitrate.
    int videoStartBitrate = 0;
    if (useValuesFromIntent) {
      videoStartBitrate = getIntent().getIntExtra("org.appspot.apprtc.VIDEO_BITRATE", 0);
    }
    if (videoStartBitrate == 0) {
      String bitrateTypeDefault = getString(R.string.pref_maxvideobitrate_default);
      String bitrateType = sharedPref.getString(keyprefVideoBitrateType, bitrateTypeDefault);
      // A start bitrate is read only when the chosen bitrate type differs from the default type;
      // otherwise it stays 0.
      if (!bitrateType.equals(bitrateTypeDefault)) {
        String bitrateValue = sharedPref.getString(keyprefVideoBitrateValue,
                getString(R.string.pref_maxvideobitratevalue_default));
        videoStartBitrate = Integer.parseInt(bitrateValue);
      }
    }
    int audioStartBitrate = 0;
    if (useValuesFromIntent) {
      audioStartBitrate = getIntent().getIntExtra("org.appspot.apprtc.AUDIO_BITRATE", 0);
    }
    if (audioStartBitrate == 0) {
      String bitrateTypeDefault = getString(R.string.pref_startaudiobitrate_default);
      String bitrateType = sharedPref.getString(keyprefAudioBitrateType, bitrateTypeDefault);
      // Same rule for audio: the stored value is used only when the type is not the default, else
      // the bitrate stays 0.
      if (!bitrateType.equals(bitrateTypeDefault)) {
        String bitrateValue = sharedPref.getString(keyprefAudioBitrateValue,
                getString(R.string.pref_startaudiobitratevalue_default));
        audioStartBitrate = Integer.parseInt(bitrateValue);
      }
    }

    // Check statistics display option.
    boolean displayHud = sharedPrefGetBoolean(R.string.pref_displayhud_key,
            "org.appspot.apprtc.DISPLAY_HUD", R.string.pref_displayhud_default, useValuesFromIntent);

    boolean tracing = sharedPrefGetBoolean(
            R.string.pref_tracing_key, "org.appspot.apprtc.TRACING", R.string.pref_tracing_default, useValuesFromIntent);

    // Check Enable RtcEventLog.
    boolean rtcEventLogEnabled = sharedPrefGetBoolean(R.string.pref_enable_rtceventlog_key,
            "org.appspot.apprtc.ENABLE_RTCEVENTLOG", R.string.pref_enable_rtceventlog_default,
            useValuesFromIntent);

    // Get datachannel options
    boolean dataChannelEnabled = sharedPrefGetBoolean(R.string.pref_enable_datachannel_key,
            "org.appspot.apprtc.DATA_CHANNEL_ENABLED", R.string.pref_enable_datachannel_default,
            useValuesFromIntent);
    boolean ordered = sharedPrefGetBoolean(R.string.pref_ordered_key, "org.appspot.apprtc.ORDERED",
            R.string.pref_ordered_default, useValuesFromIntent);
    boolean negotiated = sharedPrefGetBoolean(R.string.pref_negotiated_key,
            "org.appspot.apprtc.NEGOTIATED", R.string.pref_negotiated_default, useValuesFromIntent);
    int maxRetrMs = sharedPrefGetInteger(R.string.pref_max_retransmit_time_ms_key,
            "org.appspot.apprtc.MAX_RETRANSMITS_MS", R.string.pref_max_retransmit_time_ms_default,
            useValuesFromIntent);
    int maxRetr =
            sharedPrefGetInteger(R.string.pref_max_retransmits_key, "org.appspot.apprtc.MAX_RETRANSMITS",
                    R.string.pref_max_retransmits_default, useValuesFromIntent);
    int id = sharedPrefGetInteger(
            R.string.pref_data_id_key, "org.appspot.apprtc.ID", R.string.pref_data_id_default, useValuesFromIntent);
    String protocol = sharedPrefGetString(R.string.pref_data_protocol_key,
            "org.appspot.apprtc.PROTOCOL", R.string.pref_data_protocol_default, useValuesFromIntent);

    // Start the call activity.
    Log.d(TAG, "Connecting to room " + roomId + " at URL " + roomUrl);
    // An invalid URL shows a dialog inside validateUrl and skips the launch, although the counter
    // has already been raised.
    if (validateUrl(roomUrl)) {
      Uri uri = Uri.parse(roomUrl);
      Intent intent = new Intent(this, CallActivity.class);
      intent.setData(uri);
      intent.putExtra("org.appspot.apprtc.ROOMID", roomId);
      intent.putExtra("org.appspot.apprtc.LOOPBACK", loopback);
      intent.putExtra("org.appspot.apprtc.VIDEO_CALL", videoCallEnabled);
      intent.putExtra("org.appspot.apprtc.SCREENCAPTURE", useScreencapture);
      intent.putExtra("org.appspot.apprtc.CAMERA2", useCamera2);
      intent.putExtra("org.appspot.apprtc.VIDEO_WIDTH", videoWidth);
      intent.putExtra("org.appspot.apprtc.VIDEO_HEIGHT", videoHeight);
      intent.putExtra("org.appspot.apprtc.VIDEO_FPS", cameraFps);
      intent.putExtra(
              "org.appsopt.apprtc.VIDEO_CAPTUREQUALITYSLIDER", captureQualitySlider);
      intent.putExtra("org.appspot.apprtc.VIDEO_BITRATE", videoStartBitrate);
      intent.putExtra("org.appspot.apprtc.VIDEOCODEC", videoCodec);
      intent.putExtra("org.appspot.apprtc.HWCODEC", hwCodec);
      intent.putExtra("org.appspot.apprtc.CAPTURETOTEXTURE", captureToTexture);
      intent.putExtra("org.appspot.apprtc.FLEXFEC", flexfecEnabled);
      intent.putExtra("org.appspot.apprtc.NOAUDIOPROCESSING", noAudioProcessing);
      intent.putExtra("org.appspot.apprtc.AECDUMP", aecDump);
      intent.putExtra("org.appspot.apprtc.SAVE_INPUT_AUDIO_TO_FILE", saveInputAudioToFile);
      intent.putExtra("org.appspot.apprtc.OPENSLES", useOpenSLES);
      intent.putExtra("org.appspot.apprtc.DISABLE_BUILT_IN_AEC", disableBuiltInAEC);
      intent.putExtra("org.appspot.apprtc.DISABLE_BUILT_IN_AGC", disableBuiltInAGC);
      intent.putExtra("org.appspot.apprtc.DISABLE_BUILT_IN_NS", disableBuiltInNS);
      intent.putExtra("org.appspot.apprtc.DISABLE_WEBRTC_GAIN_CONTROL", disableWebRtcAGCAndHPF);
      intent.putExtra("org.appspot.apprtc.AUDIO_BITRATE", audioStartBitrate);
      intent.putExtra("org.appspot.apprtc.AUDIOCODEC", audioCodec);
      intent.putExtra("org.appspot.apprtc.DISPLAY_HUD", displayHud);
      intent.putExtra("org.appspot.apprtc.TRACING", tracing);
      intent.putExtra("org.appspot.apprtc.ENABLE_RTCEVENTLOG", rtcEventLogEnabled);
      intent.putExtra("org.appspot.apprtc.CMDLINE", commandLineRun);
      intent.putExtra("org.appspot.apprtc.RUNTIME", runTimeMs);

      // The per-channel options are added only when the data channel is on, while the enabled flag
      // itself is always sent.
      if (dataChannelEnabled) {
        intent.putExtra("org.appspot.apprtc.ORDERED", ordered);
        intent.putExtra("org.appspot.apprtc.MAX_RETRANSMITS_MS", maxRetrMs);
        intent.putExtra("org.appspot.apprtc.MAX_RETRANSMITS", maxRetr);
        intent.putExtra("org.appspot.apprtc.PROTOCOL", protocol);
        intent.putExtra("org.appspot.apprtc.NEGOTIATED", negotiated);
        intent.putExtra("org.appspot.apprtc.ID", id);
      }
      intent.putExtra("org.appspot.apprtc.DATA_CHANNEL_ENABLED", dataChannelEnabled);

      // These file extras are copied only when intent values are in use and the launching intent
      // actually carries them.
      if (useValuesFromIntent) {
        if (getIntent().hasExtra("org.appspot.apprtc.VIDEO_FILE_AS_CAMERA")) {
          String videoFileAsCamera =
                  getIntent().getStringExtra("org.appspot.apprtc.VIDEO_FILE_AS_CAMERA");
          intent.putExtra("org.appspot.apprtc.VIDEO_FILE_AS_CAMERA", videoFileAsCamera);
        }

        if (getIntent().hasExtra("org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE")) {
          String saveRemoteVideoToFile =
                  getIntent().getStringExtra("org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE");
          intent.putExtra("org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE", saveRemoteVideoToFile);
        }

        if (getIntent().hasExtra("org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE_WIDTH")) {
          int videoOutWidth =
                  getIntent().getIntExtra("org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE_WIDTH", 0);
          intent.putExtra("org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE_WIDTH", videoOutWidth);
        }

        if (getIntent().hasExtra("org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE_HEIGHT")) {
          int videoOutHeight =
                  getIntent().getIntExtra("org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE_HEIGHT", 0);
          intent.putExtra("org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE_HEIGHT", videoOutHeight);
        }
      }

      startActivityForResult(intent, CONNECTION_REQUEST);
    }
  }

  /**
   * Accepts only http and https URLs. For anything else it shows a dialog that cannot be dismissed
   * by back or an outside tap, only by its OK button, and returns false.
   */
  private boolean validateUrl(String url) {
    if (URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url)) {
      return true;
    }

    new AlertDialog.Builder(this)
            .setTitle(getText(R.string.invalid_url_title))
            .setMessage(getString(R.string.invalid_url_text, url))
            .setCancelable(false)
            .setNeutralButton(R.string.ok,
                    new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                      }
                    })
            .create()
            .show();
    return false;
  }

  @Override
  public void onDestroy() {
    Log.e("destroy", "resume");
    super.onDestroy();
  }

  InterstitialAd mInterstitial_Ad;

  /**
   * Runs when the counter equals the threshold: it loads an interstitial and lets the listener
   * move the counter past the threshold, so the next resume takes the reset branch.
   */
  void InteristrialAdd() {
    mInterstitial_Ad = new InterstitialAd(ConnectActivity.this);
    String adUnitId = getString(R.string.fullscreen_ad_id);
    mInterstitial_Ad.setAdUnitId(adUnitId);
    AdRequest adRequest = new AdRequest.Builder()
            .build();
    mInterstitial_Ad.loadAd(adRequest);

    mInterstitial_Ad.setAdListener(new AdListener() {
      @Override
      public void onAdLoaded() {
        // The ad is shown as soon as it loads; no search countdown runs on this resume.
        mInterstitial_Ad.show();
      }

      @Override
      public void onAdFailedToLoad(int i) {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("Mtprefernce", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // On load failure the counter still advances, so with a threshold of 3 the count goes to 4
        // and the relaunched screen resets it to -1.
        connectcall_count++;
        editor.putInt("key_connectcall", connectcall_count);

        editor.commit();
        Intent intent = new Intent(ConnectActivity.this, ConnectActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Starts a fresh instance without finishing this one.
        startActivity(intent);
      }

      @Override
      public void onAdClosed() {
        try {

          SharedPreferences pref = getApplicationContext().getSharedPreferences("Mtprefernce", MODE_PRIVATE);
          SharedPreferences.Editor editor = pref.edit();
          // Closing the ad advances the counter the same way as a load failure, but does not
          // relaunch this screen.
          connectcall_count++;

          editor.putInt("key_connectcall", connectcall_count);

          editor.commit();
          // Any exception from the hang-up call is caught and ignored, so closing the ad does not
          // crash the screen.
          callEvents.onCallHangUp();
        } catch (Exception e) {
        }
      }
    });
  }


  @Override
  public void onBackPressed() {
    // Same exit as the cancel button, plus an explicit finish of this screen.
    if (cTimer != null) {
      cTimer.cancel();
    }
    Intent i = new Intent(ConnectActivity.this, MainActivity.class);
    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    startActivity(i);
    finish();
  }

  void admob_flag_get() {
    StringRequest stringRequest = new StringRequest(Request.Method.GET, UrlCollection.AdmobKeyFlag, new Response.Listener<String>() {
      @Override
      public void onResponse(String response) {
        Log.e("Response>>>>admon", response);
        try {
          JSONObject jsonObject = new JSONObject(response);
          // admobStatus keeps its empty initial value when the request fails or the key is
          // missing.
          admobStatus = jsonObject.getString("admobStatus");

        } catch (JSONException e) {
          e.printStackTrace();
        }

      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        Log.d("Error.Response", error.toString());
      }
    });
    AppController.getInstance().addToRequestQueue(stringRequest);
  }

  /**
   * Damped oscillation: 1 − e^(−t/amplitude)·cos(frequency·t), which starts at 0 and settles at 1
   * after a decaying wobble.
   */
  class MyBounceInterpolator implements Interpolator {
    private double mAmplitude = 1;
    private double mFrequency = 10;

    MyBounceInterpolator(double amplitude, double frequency) {
      mAmplitude = amplitude;
      mFrequency = frequency;
    }

    public float getInterpolation(float time) {
      // With amplitude 0.2 and frequency 20: at t = 0 it gives 1 − 1·1 = 0, and at t = 1 it gives
      // 1 − e^(−5)·cos(20) ≈ 1 − 0.0067·0.408 ≈ 0.997.
      return (float) (-1 * Math.pow(Math.E, -time / mAmplitude) *
              Math.cos(mFrequency * time) + 1);
    }
  }


}
