/*
 * Activity that shows MetaAdApi ads: an interstitial, a full-screen ad played as a video ad, and a
 * rewarded video. Each display method reads a numeric ad id from a string resource and returns
 * early when that resource is empty. onCreate stores this instance in _SDK and _Activity. The
 * reward callback and ExitGame go through those fields, so they depend on onCreate having run
 * first.
 */
package com.bg.game;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.meta.android.mpg.cm.MetaAdApi;
import com.meta.android.mpg.cm.api.IAdCallback;

public class SDK extends Activity {
    SDK _SDK;
    Activity _Activity;
    String TAG = "AD";

    /**
     * Runs video setup, then interstitial setup. Beyond the empty-id check, these lead only to
     * methods with empty bodies.
     */
    public void YinSiCallback() {
        System.out.println("YinSiCallback call");
        InitVideo();
        InitChaPing();

    }

    private void InitChaPing() {
        // An empty chapingId resource disables the interstitial, both here and in Show233ChaPing.
        if (getString(R.string.chapingId).isEmpty()) {
            return;
        }
        LoadChaPing();
    }

    private void InitVideo() {
    }

    private void LoadChaPing() {
    }

    //显示插屏
    public void ShowChaPing() {
        Show233ChaPing();


    }

    public void Show233ChaPing() {
        System.out.println("ShowXiTongChaPinggame call ShowChaPing");

        String adIdStr = getString(R.string.chapingId);
        if (adIdStr.isEmpty()) return;
        // Integer.valueOf throws an uncaught NumberFormatException if the resource is not a plain
        // integer, e.g. "12a"; "123" gives 123.
        int adId = Integer.valueOf(adIdStr);
        // The interstitial callbacks only log; no result is passed back to the game.
        MetaAdApi.get().showInterstitialAd(adId, new IAdCallback() {
            @Override
            public void onAdShow() {
                Log.d("Show233ChaPing ", " onAdShow");
            }

            // 广告关闭回调
            @Override
            public void onAdClose() {
                Log.d("Show233ChaPing ", " onAdClose");
            }

            // 广告展示失败回调
            @Override
            public void onAdShowFailed(int errorCode, String errorMsg) {
                Log.d("Show233ChaPing ", " onAdShowFailed" + errorMsg);
            }

            // 广告点击回调
            @Override
            public void onAdClick() {
                Log.d("Show233ChaPing ", " onAdClick");
            }
        });
    }

    //显示全屏插屏
    public void ShowQuanPingChaPing() {
        // Uses its own resource id but goes through showVideoAd like ShowVideo. Here onAdReward
        // only logs, so watching this ad forwards nothing.
        String adIdStr = getString(R.string.quanpingchapingId);
        if (adIdStr.isEmpty()) return;
        int adId = Integer.valueOf(adIdStr);
        Log.d("MetaAdApi_full", "quanpingvideoId---" + adId);
        MetaAdApi.get().showVideoAd(adId, new IAdCallback.IVideoIAdCallback() {
            // 广告展示回调
            @Override
            public void onAdShow() {
                Log.d("MetaAdApi_full", "onAdShow");
            }
            // 广告展示失败回调
            @Override
            public void onAdShowFailed(int errorCode, String errorMsg) {
                Log.d("MetaAdApi_full", "onAdShowFailed： " + errorMsg);
            }
            // 广告关闭后回调
            @Override
            public void onAdClose() {

            }
            // 广告关闭后回调，并获取视频是否播放完整
            @Override
            public void onAdClose(Boolean complete) {
                Log.d("MetaAdApi_full", "onAdClose");
            }
            // 发放奖励回调
            @Override
            public void onAdReward() {
                Log.d("MetaAdApi_full", "onAdReward");
            }
            // 广告点击跳过按钮回调
            @Override
            public void onAdClickSkip() {
                Log.d("MetaAdApi_full", "onAdClickSkip");
            }
            // 广告点击回调
            @Override
            public void onAdClick() {
                Log.d("MetaAdApi_full", "onAdClick");
            }
        });
    }

    private void LoadVideo() {
    }

    public void TDGuanQia(int index, String id) {

    }


    public void ShowDaTing() {
    }

    /**
     * Kills the current process at once, so no lifecycle callbacks such as onDestroy run.
     */
    public void OverGame() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    //显示视频
    public void ShowVideo() {
        System.out.println(TAG + " game call video");

        String adIdStr = getString(R.string.videoId  );
        if (adIdStr.isEmpty()) return;
        // Same parsing as the interstitial: a non-numeric videoId throws NumberFormatException
        // before any ad is requested.
        int adId = Integer.valueOf(adIdStr);
        Log.d("MetaAdApi", "videoId---" + adId);
        MetaAdApi.get().showVideoAd(adId, new IAdCallback.IVideoIAdCallback() {
            // 广告展示回调
            @Override
            public void onAdShow() {
                Log.d("MetaAdApi", "onAdShow");
            }
            // 广告展示失败回调
            @Override
            public void onAdShowFailed(int errorCode, String errorMsg) {
                Log.d("MetaAdApi", "onAdShowFailed： " + errorMsg);
            }
            // 广告关闭后回调
            @Override
            public void onAdClose() {

            }
            // 广告关闭后回调，并获取视频是否播放完整
            @Override
            public void onAdClose(Boolean complete) {
                Log.d("MetaAdApi", "onAdClose");
            }
            // 发放奖励回调
            @Override
            public void onAdReward() {
                Log.d("MetaAdApi", "onAdReward");
                // This is the only callback that forwards an outcome: it goes through _SDK, which
                // is null unless onCreate has run, in which case this line throws
                // NullPointerException.
                _SDK.videoFinish(1);
            }
            // 广告点击跳过按钮回调
            @Override
            public void onAdClickSkip() {
                Log.d("MetaAdApi", "onAdClickSkip");
            }
            // 广告点击回调
            @Override
            public void onAdClick() {
                Log.d("MetaAdApi", "onAdClick");
            }
        });

    }

    public void TDEvent(String eventname) {
    }

    public void videoFinish(int type) {
    }

    public void ExitGame() {

        System.out.println("SDK ExitGame");
        // Posts an empty Runnable to the UI thread. _Activity must have been set in onCreate, or
        // this throws NullPointerException.
        _Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

    }


    public void RealShowVideo() {
    }

    public void DestroyVideo() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stores this Activity so callbacks and ExitGame can reach it through the fields.
        _SDK = this;
        _Activity = this;


    }

}
