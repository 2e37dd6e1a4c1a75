package www.lvyuankeji.com.quickrepairiaoxia.utils;

public class NullUtil {
    /**
     * Turns the literal text "null" into an empty string; s itself must not be null.
     */
    public static String Repleace(String s) {
        String string = "";
        if (s.equals("null")) {
            string = s.replace(s, "");
        } else {
            string = s;
        }
        return string;
    }
}
