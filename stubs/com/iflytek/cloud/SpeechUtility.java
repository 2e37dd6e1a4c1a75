// Stand-in for iFlytek's SpeechUtility (speech SDK set-up with "key=value,key=value" parameters such as appid).
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechUtility {
    private static SpeechUtility utility;
    private final Map<String, String> params = new HashMap<>();

    private SpeechUtility(Context context, String initParams) {
        for (String pair : initParams.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
        }
    }

    public static synchronized SpeechUtility createUtility(Context context, String initParams) {
        utility = new SpeechUtility(context, initParams);
        return utility;
    }
}
