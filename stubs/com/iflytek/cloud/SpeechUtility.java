// Stand-in for iFlytek's SpeechUtility (speech SDK set-up with "key=value,key=value" parameters such as appid).
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;

    /**
     * Both arguments are ignored here; the SDK initialises from them.
     */
    public static synchronized SpeechUtility createUtility(Context context, String initParams) {
        utility = new SpeechUtility();
        return utility;
    }
}
