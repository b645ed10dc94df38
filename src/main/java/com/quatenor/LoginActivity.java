/*
 * Shows an email login screen that can remember the email and account values in the "TEXT"
 * preferences, controlled by a tick-box image. onCreate binds the views and reads "clickcount" to
 * restore the ticked state ("1" means ticked). When the box is ticked and an email is saved,
 * onCreate forwards the stored values straight to HomeActivity; it then records a device id. The
 * login button validates input and calls getLoginDetail, which queries HandleApi behind a progress
 * dialog. On success it saves or blanks the account values according to the tick state, then opens
 * HomeActivity with the fresh values as extras.
 */
package com.quatenor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {
    @Bind(R.id.emailEdit)
    EditText emailEditText;
    @Bind(R.id.loginButton)
    Button loginButton;
    @Bind(R.id.rememberText)
    TextView rememberText;

    @Bind(R.id.tickedImage)
    ImageView tickedImage;
    /**
     * A new dialog is created for each login request and is dismissed by whichever callback
     * finishes that request.
     */
    CustomizeDialog mCustomizeDialog;
    SharedPreferences shp;
    /**
     * The device identifier is sent with the login query and stored under "device_id". onCreate
     * fills it from the telephony device id, or from the secure ANDROID_ID when that call throws.
     */
    String android_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // This must run after setContentView so the bound ids exist in the inflated layout; the
        // setTypeface calls below need the fields it sets.
        ButterKnife.bind(this);
        shp = getSharedPreferences("TEXT", MODE_PRIVATE);


        Typeface mtypeFace = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Roman.otf");
        Typeface mtypeFace1 = Typeface.createFromAsset(getAssets(), "fonts/Helvetica Neu Bold.ttf");
        emailEditText.setTypeface(mtypeFace);

        loginButton.setTypeface(mtypeFace1);
        rememberText.setTypeface(mtypeFace);

        final SharedPreferences.Editor editor1 = shp.edit();
        // A missing "clickcount" defaults to "1", so the first launch starts with the box ticked.
        if (shp.getString("clickcount", "1").equalsIgnoreCase("1")) {

            // A remembered email skips the network and forwards the last saved values to
            // HomeActivity. This activity is not finished, so it stays beneath HomeActivity and
            // still fills in the email field below.
            if (!shp.getString("email", "").equalsIgnoreCase("")) {
                Intent mIntent = new Intent(LoginActivity.this, HomeActivity.class);
                mIntent.putExtra("email", shp.getString("email", ""));
                mIntent.putExtra("points",  shp.getString("points", ""));
                mIntent.putExtra("offer", shp.getString("offer", ""));
                mIntent.putExtra("hypx",  shp.getString("hypx", ""));
                mIntent.putExtra("prize",  shp.getString("prize", ""));
                mIntent.putExtra("visit",  shp.getString("visit", ""));
                mIntent.putExtra("account",  shp.getString("account", ""));
                mIntent.putExtra("accountID", shp.getString("accountID", ""));
                mIntent.putExtra("fqa", shp.getString("fqa", ""));
                mIntent.putExtra("account_id_cookie", shp.getString("account_id_cookie", ""));
                startActivity(mIntent);
            }

            tickedImage.setImageResource(R.drawable.box_ticked);
            emailEditText.setText(shp.getString("email", ""));

        } else {
            tickedImage.setImageResource(R.drawable.unticked_box);
            emailEditText.setText("");
        }
        // getDeviceId can throw, for example a SecurityException when phone-state permission is
        // missing. Either branch commits the chosen id under "device_id".
        try
        {
            final TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            android_id = tm.getDeviceId();
            editor1.putString("device_id", android_id);
            editor1.commit();

        } catch (Exception e) {
            android_id = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            editor1.putString("device_id", android_id);
            editor1.commit();

        }

    }



    @OnClick(R.id.tickedImage)
    public void setTickedImageClick() {

        if (shp.getString("clickcount", "1").equalsIgnoreCase("1")) {

            SharedPreferences.Editor editor = shp.edit();
            editor.putString("email", "");
            editor.putString("clickcount", "0");
            editor.commit();
            tickedImage.setImageResource(R.drawable.unticked_box);
        } else {
            SharedPreferences.Editor editor = shp.edit();

            if (!emailEditText.getText().toString().trim().equalsIgnoreCase("")) {
                editor.putString("email", emailEditText.getText().toString().trim());
            }

            editor.putString("clickcount", "1");
            editor.commit();
            tickedImage.setImageResource(R.drawable.box_ticked);

        }

    }

    /**
     * The button is dimmed to 0.8 on every tap. A request is sent only when the email is
     * non-blank, Utility.isValidEmail accepts it and the device is online. Otherwise an alert is
     * shown, and only the invalid-email branch restores full opacity.
     */
    @OnClick(R.id.loginButton)
    public void setLoginButtonClick() {
        loginButton.setAlpha(0.8f);
        if(!emailEditText.getText().toString().trim().equalsIgnoreCase("") &&  Utility.isValidEmail(emailEditText.getText().toString())) {
            if (Utility.isOnline(LoginActivity.this)) {
                getLoginDetail();

            } else {
                Utility.showAlertMessage(LoginActivity.this, "Please check your internet connection.", "Alert!");
            }
        }else
        {
            loginButton.setAlpha(1.0f);
            Utility.showAlertMessage(LoginActivity.this, "Please enter your valid Email Id.", "Alert!");
        }
    }

    /**
     * Builds the login call with device "android" and version "2" and enqueues it. On Android,
     * Retrofit runs the callbacks on the main thread, and the dialog, preference and activity work
     * inside them relies on that.
     */
    public void getLoginDetail(){
        // Progress Dialog
        mCustomizeDialog = new CustomizeDialog(this);
        mCustomizeDialog.setTitle("");
        mCustomizeDialog.setCancelable(false);
        mCustomizeDialog.show();
        HandleApi api = HandleApi.retrofit.create(HandleApi.class);
        // The untrimmed email text is sent, the same text that was validated.
        Call<UserModel> call = api.getLoginDetail(emailEditText.getText().toString(),"android", "2", android_id);
        call.request().url().toString();
        call.enqueue(new Callback<UserModel>() {
            @Override
            public void onResponse(Call<UserModel> call, final Response<UserModel> response) {
                Log.d("TAG",response.code()+"");

                final UserModel user = response.body();
                // An error status carries no body, and takes the failure path.
                if (user == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // The status must equal "success", ignoring case. Any other status shows the
                // server's reason in an alert, and the user stays on this screen.
                if (user.getStatus().equalsIgnoreCase("success")) {
                    // The tick state is read again when the response arrives, so toggling the box
                    // during the request decides the outcome. Ticked, the account values are
                    // persisted for the next launch to skip login; unticked, every stored field is
                    // blanked so no earlier account is left behind.
                    if (shp.getString("clickcount", "1").equalsIgnoreCase("1")) {

                        SharedPreferences.Editor editor = shp.edit();
                        editor.putString("email", emailEditText.getText().toString());
                        editor.putString("points",  user.getPoints());
                        editor.putString("offer", user.getOffers());
                        editor.putString("hypx",  user.getDraratix());
                        editor.putString("prize",  user.getPrizes());
                        editor.putString("visit",  user.getVisit());
                        editor.putString("account",  user.getAccount());
                        editor.putString("accountID",  user.getAccount_id());
                        editor.putString("fqa",  user.getFrequency());
                        editor.putString("account_id_cookie",  user.getAccount_id_cookie());
                        editor.commit();
                    } else {
                        SharedPreferences.Editor editor = shp.edit();
                        editor.putString("email", "");
                        editor.putString("points", "");
                        editor.putString("offer", "");
                        editor.putString("hypx", "");
                        editor.putString("prize",  "");
                        editor.putString("visit", "");
                        editor.putString("account", "");
                        editor.putString("accountID", "");
                        editor.putString("fqa", "");
                        editor.putString("account_id_cookie", "");
                        editor.commit();
                    }
                    // The extras always come from this response, whether or not they were
                    // persisted. The keys match the ones onCreate forwards from preferences.
                    Intent mIntent = new Intent(LoginActivity.this, HomeActivity.class);
                    mIntent.putExtra("email", emailEditText.getText().toString());
                    mIntent.putExtra("points", user.getPoints());
                    mIntent.putExtra("offer", user.getOffers());
                    mIntent.putExtra("hypx",  user.getDraratix());
                    mIntent.putExtra("prize",  user.getPrizes());
                    mIntent.putExtra("visit", user.getVisit());
                    mIntent.putExtra("account", user.getAccount());
                    mIntent.putExtra("accountID", user.getAccount_id());
                    mIntent.putExtra("account_id_cookie", user.getAccount_id_cookie());
                    mIntent.putExtra("fqa", user.getFrequency());

                    startActivity(mIntent);

                } else {
                    Utility.showAlertMessage(LoginActivity.this, user.getReason(), "Message");
                }
                // The dialog is closed on both success and error-status outcomes; the isShowing
                // check avoids dismissing it twice.
                if (mCustomizeDialog.isShowing()) {
                    mCustomizeDialog.dismiss();
                }


            }

            // Transport errors, and bodiless responses passed here from onResponse, are only
            // logged and close the dialog; no alert is shown to the user.
            @Override
            public void onFailure(Call<UserModel> call, Throwable throwable) {
                String message = throwable.getMessage();
                Log.d("failure", "" + message);
                mCustomizeDialog.dismiss();

                call.cancel();
            }

        });
    }
}
