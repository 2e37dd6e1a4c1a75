package www.lvyuankeji.com.quickrepairiaoxia.Vo;

/**
 * 省市选择器的一个省
 */
public class JsonBean {
    private String name;

    public String getPickerViewText() {
        return name;
    }
}
