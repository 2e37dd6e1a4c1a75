/*
 * Formats a millisecond count as zero-padded minutes and seconds.
 */
package www.lvyuankeji.com.quickrepairiaoxia.utils;

import java.util.Locale;

/**
 * 倒计时显示
 */
public class TimeUtil {

    /**
     * 毫秒转成 "分:秒"，例如 90000 → "01:30"
     */
    public static String formatTime(long millis) {
        long seconds = millis / 1000;
        // Minutes are not capped: 3,725,000 ms gives "62:05".
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
