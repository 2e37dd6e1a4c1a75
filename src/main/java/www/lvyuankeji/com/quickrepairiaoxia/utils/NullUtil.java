/*
 * Turns the literal text "null" into an empty string and returns any other input unchanged; a null
 * argument throws from equals.
 */
package www.lvyuankeji.com.quickrepairiaoxia.utils;

public class NullUtil {
    public static String Repleace(String s) {
        String result = "";
        if (s.equals("null")) {
            result = s.replace(s, "");
        } else {
            result = s;
        }
        return result;
    }
}
