package www.lvyuankeji.com.quickrepairiaoxia.Vo;

public class QuerySellerListBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
