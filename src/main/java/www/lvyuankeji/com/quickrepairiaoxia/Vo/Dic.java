package www.lvyuankeji.com.quickrepairiaoxia.Vo;

/**
 * 筛选菜单的一项：code 是选中后返回的值，name 是显示的文字
 */
public class Dic {
    private String code;
    private String name;

    public Dic(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
