/*
 * Shows one rewarded video ad and reports the outcome to the calling screen as an activity result.
 * onCreate reads the optional "filename" extra, then setView starts loading the ad; when loading
 * completes and the screen is not already finishing, showAds displays it. onUserEarnedReward sets
 * isRewarded, and the close callback turns that flag into the SUCCESS value "yes" or "close",
 * while a back press reports strBack, which is "no" until an ad has closed. Each exit path here
 * goes through commonFinish, which returns RESULT_OK with the filename echoed back, so the caller
 * must read SUCCESS to tell the outcomes apart.
 */
package com.seldario.standard10;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class AdvertiseActivity extends AppCompatActivity {

    /**
     * Created anew on each setView call; showAds reads it once the load callback fires.
     */
    private RewardedAd mRewardedAd;
    /**
     * Set only by onUserEarnedReward and read in onRewardedAdClosed, so closing the ad without
     * earning the reward reports "close".
     */
    private boolean isRewarded = false;
    /**
     * strBack is the SUCCESS value sent on a back press; strFileName is returned as FILENAME and
     * stays empty when no extras arrive.
     */
    private String strBack = "no", strFileName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertise);

        // Reset so that a back press before any ad closes reports "no".
        strBack = "no";

        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            strFileName = bundle.getString("filename");
        setView();
    }

    @Override
    public void onBackPressed() {

        // Sets the result and calls finish before the default back handling runs, so the caller
        // receives the SUCCESS and FILENAME extras.
        commonFinish(strBack);
        super.onBackPressed();
    }

    /**
     * In the calls shown, success is "no", "yes" or "close"; the result code is RESULT_OK in every
     * case.
     */
    private void commonFinish(String success) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("SUCCESS", success);
        returnIntent.putExtra("FILENAME", strFileName);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    private void setView() {
        isRewarded = false;

        // The ad unit id is read from a string resource.
        mRewardedAd = new RewardedAd(this,
                getResources().getString(R.string.rewarded_video_id));
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded. After back has finished this screen, it is not shown.
                if (!isFinishing()) {
                    showAds();
                }
                super.onRewardedAdLoaded();

            }

            @Override
            public void onRewardedAdFailedToLoad(LoadAdError adError) {
                // Ad failed to load.
                Log.e("AdFailedToLoad", "onRewardedAdFailedToLoad");
                super.onRewardedAdFailedToLoad(adError);
            }
        };

        // Loading is asynchronous; nothing is shown until onRewardedAdLoaded runs.
        mRewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
    }


    private void showAds() {
        // If the ad is not ready, only a log line is written and the screen stays open until the
        // user presses back.
        if (mRewardedAd.isLoaded()) {
            Log.e("isLoaded", "isLoaded");
            RewardedAdCallback adCallback = new RewardedAdCallback() {
                @Override
                public void onRewardedAdOpened() {
                    // Ad opened.
                    Log.e("onRewardedAdOpened", "onRewardedAdOpened");
                }

                @Override
                public void onRewardedAdClosed() {
                    // Ad closed.
                    Log.e("onRewardedAdClosed", "onRewardedAdClosed");
                    // Example: reward earned, then ad closed gives "yes"; ad closed before the
                    // reward gives "close".
                    if (isRewarded) {
                        isRewarded = false;
                        strBack = "yes";
                        commonFinish(strBack);
                    } else {
                        strBack = "close";
                        commonFinish(strBack);
                    }
                }

                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    // User earned reward.
                    isRewarded = true;
                    Log.e("onUserEarnedReward", "onUserEarnedReward");
                }

                // A failed display does not finish the screen; the user leaves with back, which
                // then reports "no".
                @Override
                public void onRewardedAdFailedToShow(AdError adError) {
                    // Ad failed to display
                    Log.e("onRewardedAdFailed", "onRewardedAdFailedToShow");
                }
            };

            mRewardedAd.show(this, adCallback);
        } else {
            Log.e("isLoaded", "not isLoaded");
        }
    }
}
