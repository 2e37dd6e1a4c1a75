package www.lvyuankeji.com.quickrepairiaoxia.utils;

/**
 * 应用配置（MyApplication.config 的类型）
 */
public class ConfigInfo {
}
