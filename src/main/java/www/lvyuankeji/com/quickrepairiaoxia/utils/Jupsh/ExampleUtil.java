/*
 * Blank-string check; JPushReceiver uses it to skip parsing empty extras.
 */
package www.lvyuankeji.com.quickrepairiaoxia.utils.Jupsh;

/**
 * 推送消息用的工具
 */
public class ExampleUtil {

    /** null、空串或只有空白都算空 */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
