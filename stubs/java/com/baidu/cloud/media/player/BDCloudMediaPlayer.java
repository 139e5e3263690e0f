// Stand-in for BDCloudMediaPlayer of the Baidu cloud media player SDK (not served). The app only
// registers its access key; playback goes through the platform MediaPlayer.
package com.baidu.cloud.media.player;

public class BDCloudMediaPlayer {

    private static String accessKey;

    public static void setAK(String ak) {
        accessKey = ak;
    }
}
