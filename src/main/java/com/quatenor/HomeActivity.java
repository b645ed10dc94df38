/*
 * Runs an account home screen: a header with email and points balance, four tab buttons that swap
 * which content view is visible, and a watch-ad panel driven by a rewarded-ad SDK through the
 * HyprMediateListener callbacks. init binds the views, reads the launch extras, seeds the "TEXT"
 * preferences, fetches the offers page and starts a Timer that polls the balance through
 * getPointsAPI. Tab buttons and swipes from SimpleGestureFilter set the visibility flags that
 * onSwipe later reads to decide where to move. Each of the four HandleApi fetches sends the
 * "accountID" extra with the stored device id and cookie, and each response updates its own view.
 */
package com.quatenor;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draratix.mediate.HyprMediate;
import com.draratix.mediate.HyprMediateError;
import com.draratix.mediate.HyprMediateListener;
import com.draratix.mediate.HyprMediateReward;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Home screen with four tabs: offers, watch-ad, prizes and account. The current tab is never
 * stored; it is read back from which view is visible: offerWebView for offers, adLayout for
 * watch-ad, prizeWebView for prizes, accountWebView for account.
 */
public class HomeActivity extends AppCompatActivity implements HyprMediateListener, SimpleGestureFilter.SimpleGestureListener {
    /**
     * These fields are filled by the generated HomeActivity$$ViewBinder during ButterKnife.bind in
     * init, so none of them can be used before init has run.
     */
    @Bind(R.id.emailText)TextView emailText;
    @Bind(R.id.pointsText)TextView pointsLabelText;
    @Bind(R.id.pointsTxt)TextView pointsValueText;
    /**
     * offerButton is bound to R.id.accountbtn yet opens the offers tab, while visitButton
     * (visitbtn) opens the account tab.
     */
    @Bind(R.id.accountbtn) ImageButton offerButton;
    @Bind(R.id.hypbtn)ImageButton hyxbutton;
    @Bind(R.id.prizebtn)ImageButton prizeButton;
    @Bind(R.id.visitbtn)ImageButton visitButton;
    @Bind(R.id.button_show)Button mShowButton;
    @Bind(R.id.button_prepare)Button mPrepareButton;
    @Bind(R.id.reward_view)LinearLayout mRewardView;
    @Bind(R.id.adLayout)View adLayout;
    @Bind(R.id.reward_title)TextView mRewardTitleTextView;
    @Bind(R.id.reward_message)TextView mRewardMessageTextView;
    @Bind(R.id.webView)WebView offerWebView;
    @Bind(R.id.webView1)WebView accountWebView;
    @Bind(R.id.webView2)WebView prizeWebView;
    @Bind(R.id.logo)ImageView logo;
    /**
     * Set from the "accountID" extra in init and passed to the SDK as the user id; the network
     * calls read the extra again rather than this field.
     */
    private String USER_ID = "";
    /**
     * Balance refresh period in seconds, set once in init from "fqa".
     */
    long duration = 0;
    /**
     * init checks this against the 8-4-4-4-12 hexadecimal group pattern before handing it to the
     * SDK; a token of any other shape leaves the SDK uninitialised.
     */
    private static final String HYPRMEDIATE_API_TOKEN = "00000000-0000-0000-0000-000000000000";
    private static final String TAG = "Points_Prize_APP";
    @Bind(R.id.offerText)TextView offerText;
    @Bind(R.id.adsText)TextView adsText;
    @Bind(R.id.prizeText)TextView prizeText;
    @Bind(R.id.visitText)TextView visitText;
    /**
     * The "TEXT" preferences, private to the app. "points" holds the last balance seen and
     * "account_id_cookie" the cookie sent with each request. "device_id" is only read in this
     * class, and a missing entry goes out as an empty string.
     */
    SharedPreferences shp;
    /**
     * The last offers page that getOffer loaded. The logo and swipes reload it to leave a followed
     * link without a new request. It stays empty until an offer fetch succeeds.
     */
    String offerHtml = "";
    /**
     * Only the latest loading dialog is held. getAccount, getOffer and getPrize each replace it
     * before showing a new one, and their callbacks dismiss through this field, so they act on
     * whichever dialog was created last.
     */
    CustomizeDialog mCustomizeDialog;
    /**
     * Runs getPointsAPI on its own background thread from init onward; onDestroy cancels it.
     */
    Timer timer;
    /**
     * Becomes true once a link inside the offers page has been followed. While true, the logo and
     * a SWIPE_LEFT reload the stored offer HTML instead of leaving or switching tabs.
     */
    boolean touchclick = false;
    /**
     * Created in onCreate with this activity as its listener. dispatchTouchEvent feeds it each
     * touch, and detected swipes come back through onSwipe.
     */
    private SimpleGestureFilter detector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must follow setContentView, because ButterKnife.bind looks the views up in this
        // layout and fails on any missing id.
        setContentView(R.layout.activity_home);
        init();
        detector = new SimpleGestureFilter(this, this);

    }

    /**
     * Prepares the screen from the launch extras "accountID", "points", "account_id_cookie",
     * "email", the tab flags "offer", "hypx", "prize" and "visit", and "fqa". getExtras() is
     * dereferenced directly, so the activity must be started with a bundle. The order matters:
     * views are bound first, the preferences are seeded before the first fetch and the first timer
     * tick read them, and the timer starts only after the initial offer fetch is enqueued.
     */
    public void init(){
        // The keyboard stays hidden, and the status bar is removed for the whole screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Bind all the fields with butterknife
        ButterKnife.bind(this);
        // JavaScript is enabled on both paths, and the file-URL and DOM storage settings below the
        // branch apply on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // chromium, enable hardware acceleration
            offerWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            offerWebView.getSettings().setJavaScriptEnabled(true);
            offerWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            offerWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        } else {
            // older android version, disable hardware acceleration
            offerWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            offerWebView.getSettings().setJavaScriptEnabled(true);
        }
        offerWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        offerWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        offerWebView.getSettings().setDomStorageEnabled(true);

        // The account and prize views get JavaScript and DOM storage but keep the default
        // WebViewClient. Only offerWebView receives MyWebViewClient, in getOffer, so only link
        // taps there set touchclick.
        accountWebView.getSettings().setJavaScriptEnabled(true);
        prizeWebView.getSettings().setJavaScriptEnabled(true);
        accountWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        accountWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        prizeWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        prizeWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        accountWebView.getSettings().setDomStorageEnabled(true);
        prizeWebView.getSettings().setDomStorageEnabled(true);
        USER_ID = getIntent().getExtras().getString("accountID");
        // The balance starts black; getPointsAPI turns it green when the balance rises.
        pointsValueText.setTextColor(getResources().getColor(R.color.colorBlack));
        // The bold face goes to the balance and the roman one to the email and label.
        // createFromAsset throws if either path is missing under assets.
        Typeface mtypeFace1=Typeface.createFromAsset(getAssets(), "fonts/Helvetica Neu Bold.ttf");
        Typeface mtypeFace=Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Roman.otf");
        emailText.setTypeface(mtypeFace);
        pointsValueText.setTypeface(mtypeFace1);
        pointsLabelText.setTypeface(mtypeFace);
        pointsValueText.setText(getIntent().getExtras().getString("points"));
        // Seeds the stored balance that getPointsAPI compares against. Without this write, the
        // first refresh would compare against whatever an earlier session left in "TEXT". The
        // cookie that every fetch sends is stored beside it.
        shp = getSharedPreferences("TEXT", MODE_PRIVATE);
        SharedPreferences.Editor editor1 = shp.edit();
        editor1.putString("points", getIntent().getExtras().getString("points"));
        editor1.putString("account_id_cookie", getIntent().getExtras().getString("account_id_cookie"));
        editor1.commit();
        emailText.setText(getIntent().getExtras().getString("email"));
        // Offers starts as the selected tab. The tab code marks a choice in two ways: the chosen
        // label gets colorBlacks and the others colorWhite, and the chosen button gets alpha 1.0
        // against 0.7 for the rest.
        offerText.setTextColor(getResources().getColor(R.color.colorBlacks));
        prizeText.setTextColor(getResources().getColor(R.color.colorWhite));
        adsText.setTextColor(getResources().getColor(R.color.colorWhite));
        visitText.setTextColor(getResources().getColor(R.color.colorWhite));
        offerText.setAlpha(0.7f);
        adsText.setAlpha(0.7f);
        prizeText.setAlpha(0.7f);
        visitText.setAlpha(0.7f);
        offerButton.setAlpha(1.0f);
        // Each button swaps its image when selected. offer/offers and prize/prizes are
        // selected/unselected pairs; the account button shows account when chosen and visit
        // otherwise; the ad button shows watch_ad when chosen and draratix otherwise.
        offerButton.setImageResource(R.drawable.offer);
        prizeButton.setImageResource(R.drawable.prizes);
        visitButton.setImageResource(R.drawable.visit);
        hyxbutton.setImageResource(R.drawable.draratix);
        hyxbutton.setAlpha(0.7f);
        prizeButton.setAlpha(0.7f);
        visitButton.setAlpha(0.7f);
        // adLayout and the other two WebViews start hidden. offerWebView keeps its layout
        // visibility until getOffer's success sets it VISIBLE, and from then on onSwipe reads the
        // screen as the offers tab.
        adLayout.setVisibility(View.GONE);
        shp = getSharedPreferences("TEXT", MODE_PRIVATE);
        accountWebView.setVisibility(View.INVISIBLE);
        prizeWebView.setVisibility(View.INVISIBLE);
        // Offline, only the alert is shown. Nothing retries the fetch until offers is opened
        // again, by its button or by a right swipe from watch-ad.
        if (Utility.isOnline(HomeActivity.this)) {
            getOffer();
        } else {
            Utility.showAlertMessage(HomeActivity.this, "Please check your internet connection.", "Alert!");
        }

        // Each flag that equals "false" disables its button. A missing flag defaults to "" and
        // never matches.
        if(getIntent().getExtras().getString("offer","").equalsIgnoreCase("false")){
            offerButton.setEnabled(false);
        }
        if(getIntent().getExtras().getString("hypx","").equalsIgnoreCase("false")){
            hyxbutton.setEnabled(false);
        }
        if(getIntent().getExtras().getString("prize","").equalsIgnoreCase("false")){
            prizeButton.setEnabled(false);
        }
        if(getIntent().getExtras().getString("visit","").equalsIgnoreCase("false")){
            visitButton.setEnabled(false);
        }
        // Long.parseLong throws on a missing or non-numeric "fqa", and Timer rejects a period of
        // zero or less, so the extra must be a positive whole number of seconds. Example: "15"
        // becomes a period of 15 × 1000 = 15000 ms.
        duration =Long.parseLong(getIntent().getExtras().getString("fqa"));
        timer = new Timer();
        // The task runs on the Timer's own thread, and getPointsAPI only enqueues the request
        // there. Retrofit on Android delivers the response callback on the main thread, where its
        // view updates run.
        TimerTask refreshTask = new TimerTask () {
            @Override
            public void run () {
                // Refresh the points balance
                getPointsAPI();
            }
        };

        // schedule the task to run starting now and then every "fqa" seconds
        timer.schedule (refreshTask, 1l, duration*1000);
        // The SDK is initialised only for a token made of 8-4-4-4-12 hexadecimal groups, with
        // USER_ID as the user and this activity as the listener. Any other shape shows the
        // configuration error in the reward panel and disables mPrepareButton, so no inventory
        // check can be started.
        if (HYPRMEDIATE_API_TOKEN != null && HYPRMEDIATE_API_TOKEN.matches("([A-Fa-f0-9]{8})-([A-Fa-f0-9]{4})-([A-Fa-f0-9]{4})-([A-Fa-f0-9]{4})-([A-Fa-f0-9]{12})")) {
            // Initialize HyprMediate SDK
            HyprMediate.getInstance().initialize(HomeActivity.this, HYPRMEDIATE_API_TOKEN, USER_ID, this);
        } else {
            displayMessage( getString(R.string.API_TOKEN_INCORRECT_TITLE), getString(R.string.API_TOKEN_INCORRECT));
            mPrepareButton.setEnabled(false);
        }

    }

    //Watch-ad tab click
    @OnClick(R.id.hypbtn)
    public void setHyxbuttonClick() {

// Switches to watch-ad with no request. offerWebView becomes GONE rather than INVISIBLE, and
// mRewardView and mShowButton stay hidden until the SDK answers an inventory check through
// hyprMediateCanShowAd.
touchclick=false;
        offerText.setAlpha(0.7f);
        adsText.setAlpha(1.0f);
        prizeText.setAlpha(0.7f);
        visitText.setAlpha(0.7f);
        offerButton.setAlpha(0.7f);
        offerButton.setImageResource(R.drawable.offers);
        prizeButton.setImageResource(R.drawable.prizes);
        visitButton.setImageResource(R.drawable.visit);
        hyxbutton.setImageResource(R.drawable.watch_ad);
        hyxbutton.setAlpha(1.0f);
        prizeButton.setAlpha(0.7f);
        visitButton.setAlpha(0.7f);
        adsText.setTextColor(getResources().getColor(R.color.colorBlacks));
        offerText.setTextColor(getResources().getColor(R.color.colorWhite));
        prizeText.setTextColor(getResources().getColor(R.color.colorWhite));
        visitText.setTextColor(getResources().getColor(R.color.colorWhite));
        offerWebView.setVisibility(View.GONE);
        accountWebView.setVisibility(View.INVISIBLE);
        prizeWebView.setVisibility(View.INVISIBLE);
        adLayout.setVisibility(View.VISIBLE);
        mRewardView.setVisibility(View.INVISIBLE);
        mShowButton.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.prizebtn)
    public void setPrizeButtonClick() {
        // Switches to the prizes tab. prizeWebView is shown before the request returns, so it
        // keeps its previous page until getPrize reloads it.
        touchclick=false;
        offerText.setAlpha(0.7f);
        adsText.setAlpha(0.7f);
        prizeText.setAlpha(1.0f);
        visitText.setAlpha(0.7f);
        offerButton.setAlpha(0.7f);
        offerButton.setImageResource(R.drawable.offers);
        prizeButton.setImageResource(R.drawable.prize);
        visitButton.setImageResource(R.drawable.visit);
        hyxbutton.setImageResource(R.drawable.draratix);
        hyxbutton.setAlpha(0.7f);
        prizeButton.setAlpha(1.0f);
        visitButton.setAlpha(0.7f);
        prizeText.setTextColor(getResources().getColor(R.color.colorBlacks));
        offerText.setTextColor(getResources().getColor(R.color.colorWhite));
        adsText.setTextColor(getResources().getColor(R.color.colorWhite));
        visitText.setTextColor(getResources().getColor(R.color.colorWhite));
        adLayout.setVisibility(View.GONE);
        mRewardView.setVisibility(View.INVISIBLE);
        mShowButton.setVisibility(View.INVISIBLE);
        accountWebView.setVisibility(View.INVISIBLE);
        offerWebView.setVisibility(View.INVISIBLE);
        prizeWebView.setVisibility(View.VISIBLE);
        // Offline, the tab still switches and shows the alert, and prizeWebView keeps whatever it
        // showed before.
        if (Utility.isOnline(this) ) {
            getPrize();
        } else {
            Utility.showAlertMessage(this, "Please check your internet connection.", "Alert!");
        }
    }

    @OnClick(R.id.accountbtn)
    public void setOfferButtonClick() {
        // Bound to accountbtn but opens offers, fetching the page anew each time. offerWebView's
        // visibility is not set here; getOffer's success makes it visible. Coming from watch-ad it
        // is still GONE, so until that response arrives, or at all if the fetch fails, no content
        // view is visible and neither swipe direction matches a branch in onSwipe.
        touchclick=false;
        offerText.setAlpha(1.0f);
        adsText.setAlpha(0.7f);
        prizeText.setAlpha(0.7f);
        visitText.setAlpha(0.7f);
        offerButton.setAlpha(1.0f);
        offerButton.setImageResource(R.drawable.offer);
        prizeButton.setImageResource(R.drawable.prizes);
        visitButton.setImageResource(R.drawable.visit);
        hyxbutton.setImageResource(R.drawable.draratix);
        hyxbutton.setAlpha(0.7f);
        prizeButton.setAlpha(0.7f);
        visitButton.setAlpha(0.7f);
        offerText.setTextColor(getResources().getColor(R.color.colorBlacks));
        prizeText.setTextColor(getResources().getColor(R.color.colorWhite));
        adsText.setTextColor(getResources().getColor(R.color.colorWhite));
        visitText.setTextColor(getResources().getColor(R.color.colorWhite));
        prizeWebView.setVisibility(View.INVISIBLE);
        accountWebView.setVisibility(View.INVISIBLE);
        if (Utility.isOnline(HomeActivity.this)) {
            getOffer();
        } else {
            Utility.showAlertMessage(HomeActivity.this,"Please check your internet connection.", "Alert!");
        }
        adLayout.setVisibility(View.GONE);
        mRewardView.setVisibility(View.INVISIBLE);
        mShowButton.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.logo)
    public void setlogoClick() {
        // touchclick is cleared only when the reload is actually issued, so an offline tap keeps
        // it set and the next tap tries again. Without touchclick the logo calls finish(), the
        // only exit this class offers.
        if(touchclick) {
            if (Utility.isOnline(this)) {
                touchclick = false;
                offerWebView.loadDataWithBaseURL("file:///android_asset/", offerHtml, "text/html", "utf-8", null);
            } else {
                Utility.showAlertMessage(this, "Please check your internet connection.", "Alert!");
            }
        }
        else {
            finish();
        }

    }

    @OnClick(R.id.visitbtn)
    public void setvisitbtnClick() {
        // Switches to the account tab. accountWebView is not hidden here; getAccount makes it
        // visible when its response arrives.
        touchclick=false;
        offerText.setAlpha(0.7f);
        adsText.setAlpha(0.7f);
        prizeText.setAlpha(0.7f);
        visitText.setAlpha(1.0f);
        offerButton.setAlpha(0.7f);
        offerButton.setImageResource(R.drawable.offers);
        prizeButton.setImageResource(R.drawable.prizes);
        visitButton.setImageResource(R.drawable.account);
        hyxbutton.setImageResource(R.drawable.draratix);
        hyxbutton.setAlpha(0.7f);
        prizeButton.setAlpha(0.7f);
        visitButton.setAlpha(1.0f);
        visitText.setTextColor(getResources().getColor(R.color.colorBlacks));
        offerText.setTextColor(getResources().getColor(R.color.colorWhite));
        prizeText.setTextColor(getResources().getColor(R.color.colorWhite));
        adsText.setTextColor(getResources().getColor(R.color.colorWhite));
        offerWebView.setVisibility(View.INVISIBLE);
        prizeWebView.setVisibility(View.INVISIBLE);
        adLayout.setVisibility(View.GONE);
        mRewardView.setVisibility(View.INVISIBLE);
        mShowButton.setVisibility(View.INVISIBLE);
        if (Utility.isOnline(this)) {
            getAccount();
        } else {
            Utility.showAlertMessage(this, "Please check your internet connection.", "Alert!");
        }
    }

    @OnClick(R.id.button_prepare)
    public void setpreparebuttonClick() {
        // Starts an inventory check. The outcome arrives later through hyprMediateCanShowAd, which
        // updates the panel and the show button.
        HyprMediate.getInstance().checkInventory();
    }

    @OnClick(R.id.button_show)
    public void setshowbuttonClick() {
        // Reachable only after hyprMediateCanShowAd(true) has made the button visible.
        HyprMediate.getInstance().showAd();
    }





    // HyprMediate code
    private void displayMessage(String title, String message) {
        // Shared by every SDK callback and by the token check in init. Each call overwrites the
        // title and message and makes the panel visible; the tab handlers hide it again.
        mRewardTitleTextView.setText(title);
        mRewardMessageTextView.setText(message);
        mRewardView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hyprMediateCanShowAd(boolean canShowAd) {
        // true shows the ready message and reveals mShowButton; false shows the no-ads message and
        // hides it, so showAd can be tapped only after a positive check.
        if (canShowAd) {
            displayMessage( getString(R.string.TITLE_STATUS), getString(R.string.MESSAGE_AD_READY_TO_WATCH));
        } else {
            displayMessage( getString(R.string.TITLE_SORRY), getString(R.string.MESSAGE_NO_ADS));
        }
        mShowButton.setVisibility(canShowAd ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void hyprMediateRewardDelivered(HyprMediateReward hyprMediateReward) {
        // The message joins amount and currency name with a space, so 50 and "coins" read "50
        // coins". pointsValueText is not touched here; the balance changes when the next poll or
        // tab fetch returns it.
        displayMessage( getString(R.string.TITLE_REWARD_RECEIVED), hyprMediateReward.virtualCurrencyAmount() + " " + hyprMediateReward.virtualCurrencyName());
        Log.i(TAG, "hyprMediateRewardDelivered: " + hyprMediateReward.virtualCurrencyAmount() + " " + hyprMediateReward.virtualCurrencyName());
    }

    @Override
    public void hyprMediateErrorOccurred(HyprMediateError hyprMediateError) {
        // Errors share the panel with ad status, replacing whatever it showed.
        displayMessage(getString(R.string.TITLE_ERROR), hyprMediateError.errorDescription());
        Log.i(TAG, hyprMediateError.toString());
    }

    @Override
    public void hyprMediateStartedDisplaying() {
        Log.i(TAG, "hyprMediateStartedDisplaying");
    }

    @Override
    public void hyprMediateFinishedDisplaying() {
        Log.i(TAG, "hyprMediateFinishedDisplaying");
    }
    /**
     * Polls the balance and keeps the stored "points" in step with the server's whenever it rises.
     * It sends the "accountID" extra, the literals "android" and "2", and the stored device id and
     * cookie. Unlike the tab fetches, it shows no loading dialog.
     */
    public void getPointsAPI() {


        HandleApi handleApi = HandleApi.retrofit.create(HandleApi.class);
        //Defining retrofit api service
        final Call<UserModel> call = handleApi.getPoints(getIntent().getExtras().getString("accountID"),  "android","2",shp.getString("device_id",""),shp.getString("account_id_cookie",""));
        call.request().url().toString();
        call.enqueue(new Callback<UserModel>() {

            @Override
            public void onResponse(Call<UserModel> call, Response<UserModel> response) {

                Log.d("TAG", "" + response.code());

                UserModel user1 = response.body();
                // An error status carries no body, and takes the failure path.
                if (user1 == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (user1.getStatus().equalsIgnoreCase("success")) {
                    // Both strings are parsed as int, so the stored value and the server's must be
                    // whole numbers. Example: stored "120" and server "150" plays the sound,
                    // stores "150" and turns the text green; stored "150" with server "150" or
                    // "90" changes neither the preference nor the colour.
                    if(Integer.parseInt(shp.getString("points",""))<Integer.parseInt(user1.getPoints())) {
                        MediaPlayer mPlayer2;
                        mPlayer2 = MediaPlayer.create(HomeActivity.this, R.raw.cha_ching);
                        // Each rise creates a new player that releases itself when the clip ends,
                        // so nothing else has to release it.
                        mPlayer2.setOnCompletionListener(MediaPlayer::release);
                        mPlayer2.start();
                        SharedPreferences.Editor editor1 = shp.edit();
                        editor1.putString("points",  user1.getPoints());
                        editor1.commit();
                        // init is the only place that sets the text back to black, so green stays
                        // for the rest of the screen's life.
                        pointsValueText.setTextColor(getResources().getColor(R.color.colorGreen));
                    }

                }
                else{
                    // A non-success status shows the server's reason through
                    // Utility.showAlertMessageFinish and skips the stored-value update.
                    Utility.showAlertMessageFinish(HomeActivity.this, user1.getReason(), "Message");
                }
                // This runs for success and non-success alike, so the shown balance follows the
                // server even when it drops, while this method only moves the stored "points"
                // upward. A later rise is measured against the stored value, not the shown one.
                pointsValueText.setText(user1.getPoints());

            }


            @Override
            public void onFailure(Call<UserModel> call, Throwable t) {
                String error = t.getMessage();
                Log.d("failure", "" + error);
                // A failed poll is only logged, with no alert, and the timer tries again on its
                // next tick.
                call.cancel();
            }

        });
    }
    /**
     * The points refresh ends with the screen.
     */
    @Override
    protected void onDestroy() {
        // Cancelling the Timer stops future ticks; a request already enqueued is not cancelled and
        // can still deliver its callback.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * With an empty body and no call to super, the system back action neither closes nor pops this
     * screen.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Fetches the account HTML into accountWebView behind a non-cancelable dialog that either
     * callback dismisses.
     */
    public void getAccount() {
        mCustomizeDialog= new CustomizeDialog(HomeActivity.this);
        mCustomizeDialog.setTitle("");

        mCustomizeDialog.setCancelable(false);


        mCustomizeDialog.show();
        HandleApi handleApi = HandleApi.retrofit.create(HandleApi.class);
        //Defining retrofit api service
        final Call<UserModel> call = handleApi.getAccount(getIntent().getExtras().getString("accountID"),  "android","2",shp.getString("device_id",""),shp.getString("account_id_cookie",""));
        call.request().url().toString();
        call.enqueue(new Callback<UserModel>() {

            @Override
            public void onResponse(Call<UserModel> call, Response<UserModel> response) {

                Log.d("TAG", "" + response.code());
                UserModel user1 = response.body();
                // An error status carries no body, and takes the failure path.
                if (user1 == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (user1.getStatus().equalsIgnoreCase("success")) {

                    // The view is made visible only on success. After a failure or a non-success
                    // status, accountWebView stays as it was, INVISIBLE when coming from another
                    // tab, so onSwipe finds no visible view.
                    accountWebView.setVisibility(View.VISIBLE);
                    String summary = user1.getHtml();

                    accountWebView.loadDataWithBaseURL("file:///android_asset/", summary, "text/html", "utf-8", null);
                    // The account and offer responses refresh the shown balance without writing
                    // the stored "points", so the next poll still compares against the older
                    // stored value.
                    pointsValueText.setText(user1.getPoints());
                }
                else{
                    Utility.showAlertMessageFinish(HomeActivity.this, user1.getReason(), "Message");
                }
                // Any exception thrown while checking or dismissing the dialog is discarded, so
                // the callback returns normally.
                try{
                    if (mCustomizeDialog.isShowing()) {
                        mCustomizeDialog.dismiss();
                    }
                }
                catch (Exception e)
                {}

            }


            @Override
            public void onFailure(Call<UserModel> call, Throwable t) {
                String error = t.getMessage();
                Log.d("failure", "" + error);
                Utility.showAlertMessage(HomeActivity.this, error, "Message");
                call.cancel();
                try{
                    if (mCustomizeDialog.isShowing()) {
                        mCustomizeDialog.dismiss();
                    }
                }
                catch (Exception e)
                {}
            }

        });
    }

    /**
     * Works like getAccount, with three additions. It clears touchclick first, keeps the returned
     * HTML in offerHtml for later reloads by the logo and onSwipe, and installs MyWebViewClient
     * before loading so that link taps in the page are caught.
     */
    public void getOffer() {
        touchclick = false;
        mCustomizeDialog= new CustomizeDialog(HomeActivity.this);
        mCustomizeDialog.setTitle("");

        mCustomizeDialog.setCancelable(false);


        mCustomizeDialog.show();
        HandleApi handleApi = HandleApi.retrofit.create(HandleApi.class);
        //Defining retrofit api service
        final Call<UserModel> call = handleApi.getOffer(getIntent().getExtras().getString("accountID"),  "android","2",shp.getString("device_id",""),shp.getString("account_id_cookie",""));
        call.request().url().toString();
        call.enqueue(new Callback<UserModel>() {

            @Override
            public void onResponse(Call<UserModel> call, Response<UserModel> response) {

                Log.d("TAG", "" + response.code());
                UserModel user1 = response.body();
                // An error status carries no body, and takes the failure path.
                if (user1 == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (user1.getStatus().equalsIgnoreCase("success")) {

                    offerWebView.setVisibility(View.VISIBLE);
                    String summary = user1.getHtml();
                    offerHtml=summary;
                    // A fresh client is installed on each success. It keeps no state of its own
                    // and writes only the outer touchclick.
                    offerWebView.setWebViewClient(new MyWebViewClient());
                    offerWebView.loadDataWithBaseURL("file:///android_asset/", summary, "text/html", "utf-8", null);
                    pointsValueText.setText(user1.getPoints());
                }
                else{
                    Utility.showAlertMessageFinish(HomeActivity.this, user1.getReason(), "Message");
                }
                try{
                    if (mCustomizeDialog.isShowing()) {
                        mCustomizeDialog.dismiss();
                    }
                }
                catch (Exception e)
                {}

            }


            @Override
            public void onFailure(Call<UserModel> call, Throwable t) {
                String error = t.getMessage();
                Log.d("failure", "" + error);
                Utility.showAlertMessage(HomeActivity.this, error, "Message");
                call.cancel();
                try{
                    if (mCustomizeDialog.isShowing()) {
                        mCustomizeDialog.dismiss();
                    }
                }
                catch (Exception e)
                {}

            }

        });
    }

    /**
     * Same flow as getAccount but renders into prizeWebView, and the shown points are left
     * unchanged.
     */
    public void getPrize() {
        mCustomizeDialog= new CustomizeDialog(HomeActivity.this);
        mCustomizeDialog.setTitle("");

        mCustomizeDialog.setCancelable(false);


        mCustomizeDialog.show();
        HandleApi handleApi = HandleApi.retrofit.create(HandleApi.class);
        //Defining retrofit api service
        final Call<UserModel> call = handleApi.getPrize(getIntent().getExtras().getString("accountID"),  "android","2",shp.getString("device_id",""),shp.getString("account_id_cookie",""));
        call.request().url().toString();
        call.enqueue(new Callback<UserModel>() {

            @Override
            public void onResponse(Call<UserModel> call, Response<UserModel> response) {

                Log.d("TAG", "" + response.code());
                UserModel user1 = response.body();
                // An error status carries no body, and takes the failure path.
                if (user1 == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (user1.getStatus().equalsIgnoreCase("success")) {

                    prizeWebView.setVisibility(View.VISIBLE);
                    String summary = user1.getHtml();
                    prizeWebView.loadDataWithBaseURL("file:///android_asset/", summary, "text/html", "utf-8", null);
                }
                else{
                    Utility.showAlertMessageFinish(HomeActivity.this, user1.getReason(), "Message");
                }

                if (mCustomizeDialog.isShowing()) {
                    mCustomizeDialog.dismiss();
                }

            }


            @Override
            public void onFailure(Call<UserModel> call, Throwable t) {
                String error = t.getMessage();
                Utility.showAlertMessage(HomeActivity.this, error, "Message");
                Log.d("failure", "" + error);
                mCustomizeDialog.dismiss();
                call.cancel();
            }

        });
    }

    /**
     * Keeps link navigation inside offerWebView and records that the offer page has been left.
     */
    private class MyWebViewClient extends WebViewClient {
        /**
         * Returning true takes the load away from WebView's default handling, so the explicit
         * loadUrl on the same view is the only load. The page opened this way replaces the offer
         * HTML until offerHtml is reloaded.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            touchclick = true;
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }
    }

    /**
     * The detector sees every touch before normal dispatch, and its result is ignored. The event
     * still goes on to the views, so WebView scrolling and button taps work alongside swipe
     * detection.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent me){
        // Call onTouchEvent of SimpleGestureFilter class
        this.detector.onTouchEvent(me);
        return super.dispatchTouchEvent(me);
    }

    /**
     * The branches test visibility in a fixed order, and the first visible view decides the move.
     * SWIPE_LEFT moves offers to watch-ad to prizes to account; SWIPE_RIGHT moves the opposite way.
     */
    @Override
    public void onSwipe(int direction) {

        // Swipe codes as reported by SimpleGestureFilter, which switch tabs in opposite directions
        switch (direction) {

            case SimpleGestureFilter.SWIPE_LEFT :
                if (offerWebView.getVisibility() == View.VISIBLE) {
                    if (touchclick) {
                        if (Utility.isOnline(this)) {
                            touchclick = false;
                            offerWebView.loadDataWithBaseURL("file:///android_asset/", offerHtml, "text/html", "utf-8", null);
                        } else {
                            Utility.showAlertMessage(this, "Please check your internet connection.", "Alert!");
                        }
                    } else {

                        // touchclick is already false in this branch. The remaining steps repeat
                        // setHyxbuttonClick, so a change to that tab's look belongs in both
                        // places.
                        touchclick = false;
                        offerText.setAlpha(0.7f);
                        adsText.setAlpha(1.0f);
                        prizeText.setAlpha(0.7f);
                        visitText.setAlpha(0.7f);
                        offerButton.setAlpha(0.7f);

                        offerButton.setImageResource(R.drawable.offers);
                        prizeButton.setImageResource(R.drawable.prizes);
                        visitButton.setImageResource(R.drawable.visit);
                        hyxbutton.setImageResource(R.drawable.watch_ad);
                        adsText.setTextColor(getResources().getColor(R.color.colorBlacks));
                        offerText.setTextColor(getResources().getColor(R.color.colorWhite));
                        prizeText.setTextColor(getResources().getColor(R.color.colorWhite));
                        visitText.setTextColor(getResources().getColor(R.color.colorWhite));
                        hyxbutton.setAlpha(1.0f);
                        prizeButton.setAlpha(0.7f);
                        visitButton.setAlpha(0.7f);
                        offerWebView.setVisibility(View.GONE);
                        accountWebView.setVisibility(View.INVISIBLE);
                        prizeWebView.setVisibility(View.INVISIBLE);
                        adLayout.setVisibility(View.VISIBLE);
                        mRewardView.setVisibility(View.INVISIBLE);
                        mShowButton.setVisibility(View.INVISIBLE);
                    }
                }
                else if (adLayout.getVisibility() == View.VISIBLE) {
                    // From watch-ad to prizes, with the same steps and fetch as
                    // setPrizeButtonClick.
                    offerText.setAlpha(0.7f);
                    adsText.setAlpha(0.7f);
                    prizeText.setAlpha(1.0f);
                    visitText.setAlpha(0.7f);
                    offerButton.setAlpha(0.7f);
                    offerButton.setImageResource(R.drawable.offers);
                    prizeButton.setImageResource(R.drawable.prize);
                    visitButton.setImageResource(R.drawable.visit);
                    hyxbutton.setImageResource(R.drawable.draratix);
                    hyxbutton.setAlpha(0.7f);
                    prizeButton.setAlpha(1.0f);
                    visitButton.setAlpha(0.7f);
                    prizeText.setTextColor(getResources().getColor(R.color.colorBlacks));
                    offerText.setTextColor(getResources().getColor(R.color.colorWhite));
                    adsText.setTextColor(getResources().getColor(R.color.colorWhite));
                    visitText.setTextColor(getResources().getColor(R.color.colorWhite));
                    adLayout.setVisibility(View.GONE);
                    mRewardView.setVisibility(View.INVISIBLE);
                    mShowButton.setVisibility(View.INVISIBLE);
                    accountWebView.setVisibility(View.INVISIBLE);
                    offerWebView.setVisibility(View.INVISIBLE);
                    prizeWebView.setVisibility(View.VISIBLE);
                    if (Utility.isOnline(this)) {
                        getPrize();
                    } else {
                        Utility.showAlertMessage(this, "Please check your internet connection.", "Alert!");
                    }
                }
                else if (prizeWebView.getVisibility() == View.VISIBLE) {
                    // From prizes to account. The account tab is the last one, so a SWIPE_LEFT
                    // there does nothing.
                    offerText.setAlpha(0.7f);
                    adsText.setAlpha(0.7f);
                    prizeText.setAlpha(0.7f);
                    visitText.setAlpha(1.0f);
                    offerButton.setAlpha(0.7f);
                    offerButton.setImageResource(R.drawable.offers);
                    prizeButton.setImageResource(R.drawable.prizes);
                    visitButton.setImageResource(R.drawable.account);
                    hyxbutton.setImageResource(R.drawable.draratix);
                    hyxbutton.setAlpha(0.7f);
                    prizeButton.setAlpha(0.7f);
                    visitButton.setAlpha(1.0f);
                    offerText.setTextColor(getResources().getColor(R.color.colorWhite));
                    prizeText.setTextColor(getResources().getColor(R.color.colorWhite));
                    adsText.setTextColor(getResources().getColor(R.color.colorWhite));
                    visitText.setTextColor(getResources().getColor(R.color.colorBlacks));
                    offerWebView.setVisibility(View.INVISIBLE);
                    prizeWebView.setVisibility(View.INVISIBLE);
                    adLayout.setVisibility(View.GONE);
                    mRewardView.setVisibility(View.INVISIBLE);
                    mShowButton.setVisibility(View.INVISIBLE);
                    if (Utility.isOnline(this)) {
                        getAccount();
                    } else {
                        Utility.showAlertMessage(this, "Please check your internet connection.", "Alert!");
                    }
                }
            break;

            case SimpleGestureFilter.SWIPE_RIGHT :

                // accountWebView is tested first, so the account tab wins if a late response has
                // also made another view visible.
                if (accountWebView.getVisibility() == View.VISIBLE) {
                    // From account to prizes, with the steps and fetch of setPrizeButtonClick;
                    // only the order of the colour lines differs.
                    prizeText.setTextColor(getResources().getColor(R.color.colorBlacks));
                    offerText.setTextColor(getResources().getColor(R.color.colorWhite));
                    adsText.setTextColor(getResources().getColor(R.color.colorWhite));
                    visitText.setTextColor(getResources().getColor(R.color.colorWhite));
                    offerText.setAlpha(0.7f);
                    adsText.setAlpha(0.7f);
                    prizeText.setAlpha(1.0f);
                    visitText.setAlpha(0.7f);
                    offerButton.setAlpha(0.7f);
                    offerButton.setImageResource(R.drawable.offers);
                    prizeButton.setImageResource(R.drawable.prize);
                    visitButton.setImageResource(R.drawable.visit);
                    hyxbutton.setImageResource(R.drawable.draratix);
                    hyxbutton.setAlpha(0.7f);
                    prizeButton.setAlpha(1.0f);
                    visitButton.setAlpha(0.7f);
                    adLayout.setVisibility(View.GONE);
                    mRewardView.setVisibility(View.INVISIBLE);
                    mShowButton.setVisibility(View.INVISIBLE);
                    accountWebView.setVisibility(View.INVISIBLE);
                    offerWebView.setVisibility(View.INVISIBLE);
                    prizeWebView.setVisibility(View.VISIBLE);
                    if (Utility.isOnline(this)) {
                        getPrize();
                    } else {
                        Utility.showAlertMessage(this, "Please check your internet connection.", "Alert!");
                    }
                } else if (prizeWebView.getVisibility() == View.VISIBLE) {
                    // From prizes to watch-ad; the same steps as setHyxbuttonClick.
                    offerText.setAlpha(0.7f);
                    adsText.setAlpha(1.0f);
                    prizeText.setAlpha(0.7f);
                    visitText.setAlpha(0.7f);
                    offerButton.setAlpha(0.7f);
                    adsText.setTextColor(getResources().getColor(R.color.colorBlacks));
                    offerText.setTextColor(getResources().getColor(R.color.colorWhite));
                    prizeText.setTextColor(getResources().getColor(R.color.colorWhite));
                    visitText.setTextColor(getResources().getColor(R.color.colorWhite));
                    offerButton.setImageResource(R.drawable.offers);
                    prizeButton.setImageResource(R.drawable.prizes);
                    visitButton.setImageResource(R.drawable.visit);
                    hyxbutton.setImageResource(R.drawable.watch_ad);
                    hyxbutton.setAlpha(1.0f);
                    prizeButton.setAlpha(0.7f);
                    visitButton.setAlpha(0.7f);
                    offerWebView.setVisibility(View.GONE);
                    accountWebView.setVisibility(View.INVISIBLE);
                    prizeWebView.setVisibility(View.INVISIBLE);
                    adLayout.setVisibility(View.VISIBLE);
                    mRewardView.setVisibility(View.INVISIBLE);
                    mShowButton.setVisibility(View.INVISIBLE);
                } else if (adLayout.getVisibility() == View.VISIBLE) {
                    // From watch-ad to offers, refetching the offer HTML as setOfferButtonClick
                    // does.
                    offerText.setAlpha(1.0f);
                    adsText.setAlpha(0.7f);
                    prizeText.setAlpha(0.7f);
                    visitText.setAlpha(0.7f);
                    offerButton.setAlpha(1.0f);
                    offerText.setTextColor(getResources().getColor(R.color.colorBlacks));
                    prizeText.setTextColor(getResources().getColor(R.color.colorWhite));
                    adsText.setTextColor(getResources().getColor(R.color.colorWhite));
                    visitText.setTextColor(getResources().getColor(R.color.colorWhite));
                    offerButton.setImageResource(R.drawable.offer);
                    prizeButton.setImageResource(R.drawable.prizes);
                    visitButton.setImageResource(R.drawable.visit);
                    hyxbutton.setImageResource(R.drawable.draratix);
                    hyxbutton.setAlpha(0.7f);
                    prizeButton.setAlpha(0.7f);
                    visitButton.setAlpha(0.7f);
                    prizeWebView.setVisibility(View.INVISIBLE);
                    accountWebView.setVisibility(View.INVISIBLE);
                    if (Utility.isOnline(this)) {
                        getOffer();
                    } else {
                        Utility.showAlertMessage(this, "Please check your internet connection.", "Alert!");
                    }
                    adLayout.setVisibility(View.GONE);
                    mRewardView.setVisibility(View.INVISIBLE);
                    mShowButton.setVisibility(View.INVISIBLE);
                }else if (offerWebView.getVisibility() == View.VISIBLE) {
                            if (Utility.isOnline(this)) {
                                touchclick = false;
                                offerWebView.loadDataWithBaseURL("file:///android_asset/", offerHtml, "text/html", "utf-8", null);
                            } else {
                                Utility.showAlertMessage(this, "Please check your internet connection.", "Alert!");
                            }
                        }
            break;

        }

    }

    /**
     * Required by SimpleGestureListener; a double tap leaves the screen unchanged.
     */
    @Override
    public void onDoubleTap() {

    }
}
