/*
 * Holds the asset name of the game package and passes it to FileUtils.Base64ZipJieMi, which
 * unpacks it into the app's files folder.
 */
package com.bg.game;

import android.app.Application;

public class SmallUtils {
    // 游戏包（加密的 web.zip）在 assets 里的名字
    static final String GAME_ASSET = "web.dat";

    /**
     * 解压游戏包到 SdUtils.getPackagePath()
     */
    public static void init(Application application) {
        System.out.println("SmallUtils init " + SdUtils.getPackagePath());
        FileUtils.Base64ZipJieMi(GAME_ASSET, SdUtils.getPackagePath(), application);
    }
}
