/*
 * Holds the app's two custom permission names as string constants, one for JPush messages and one
 * for MiPush receiving.
 */
package www.lvyuankeji.com.quickrepairiaoxia;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "www.lvyuankeji.com.quickrepairiaoxia.permission.JPUSH_MESSAGE";
    public static final String MIPUSH_RECEIVE = "www.lvyuankeji.com.quickrepairiaoxia.permission.MIPUSH_RECEIVE";
  }
}
