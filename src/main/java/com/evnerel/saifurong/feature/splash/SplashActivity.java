/*
 * Runs the launch screen. It first checks phone-state and fine-location permissions, then creates
 * the presenter, which loads an ad image, refreshes user info and reports the launch. The
 * presenter calls back into showAdImage and navigateNext. navigateNext picks the next screen from
 * the stored firstUse flag and the saved token, then finishes this activity. Several paths reach
 * navigateNext (skip button, empty ad URL, ad load error, countdown end), so a one-shot flag lets
 * only the first one through.
 */
package com.evnerel.saifurong.feature.splash;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.data.preferences.SPHelper;

public class SplashActivity extends AppBaseActivity implements SplashContract.View {

    private SplashContract.Presenter presenter;

    private ImageView adImage;
    /**
     * Hidden in initViews and made visible only in showAdImage, so the user cannot skip before the
     * ad request has answered.
     */
    private Button skipButton;

    /**
     * Set the first time navigateNext gets past its checks, so later calls return at once and only
     * one next screen is started. For example, an empty URL navigates right away, and the
     * countdown's later call is then ignored.
     */
    private boolean flag = false;

    @Override
    protected void initViews(View parent) {
        adImage = findViewById(R.id.iv_splash_ad);
        skipButton = findViewById(R.id.btn_splash_skip);
        skipButton.setVisibility(View.GONE);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateNext();
            }
        });
        // Set before the permission request, so it is already true when the presenter starts its
        // requests.
        CoreData.loggedIn = true;
        requestPermission();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void showAdImage(String url) {
        skipButton.setVisibility(View.VISIBLE);
        // A null or empty URL skips the ad and leaves at once, even though the skip button was
        // just made visible.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(this).load(url).into(adImage);
        }
        else {
            navigateNext();
        }
    }

    @Override
    public void navigateNext() {
        if (flag) {
            return;
        }
        // A call can arrive from a timer after the activity has begun closing, and no screen is
        // started in that case.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        flag = true;

        // A false firstUse value sends the user to the guide. Otherwise a missing token leads to
        // login, and only a saved token leads to the main screen.
        if (!SPHelper.getDefault().getBoolean("firstUse")) {
            Skip.startGuide(this);
        }
        else if (TextUtils.isEmpty(CoreData.getToken())) {
            Skip.startLogin(this);
        }
        else {
            Skip.startMainActivity(this);
        }
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // next() runs whatever the grant results are, so denying either permission does not stop
        // the launch flow.
        next();
    }

    private void next(){
        presenter = new SplashPresenter(this);
        presenter.loadSplashAd();
        presenter.loadUserInfo();
        presenter.reportLaunch();
    }

    private void requestPermission(){
        // Each check becomes 1 when granted and 0 otherwise. The branches below request only what
        // is missing; for example, location granted but phone state not gives just
        // READ_PHONE_STATE.
        int phone_state = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED ? 1 : 0;
        int location = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ? 1 : 0;

        String[] requestArr = null;

        if(phone_state == 0 && location == 0){
            requestArr = new String[]{Manifest.permission.READ_PHONE_STATE,Manifest.permission.ACCESS_FINE_LOCATION};
        } else if(phone_state == 0){
            requestArr = new String[]{Manifest.permission.READ_PHONE_STATE};
        } else if(location == 0){
            requestArr = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        }

        if(requestArr != null) {
            ActivityCompat
                    .requestPermissions(this, requestArr
                            , 201);
        } else {
            // With both already granted no dialog appears, so next() is called here instead of
            // from onRequestPermissionsResult.
            next();
        }
    }

}
