package www.lvyuankeji.com.quickrepairiaoxia.Vo;

/**
 * 优惠券
 */
public class FindCouponListBean {
    private int id;
    private int type;
    private int parValue;
    private int satisfy;
    private int ranges;
    private String couponName;
    private String conditions;
    private String explains;
    private String startTime;
    private String endTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getParValue() {
        return parValue;
    }

    public void setParValue(int parValue) {
        this.parValue = parValue;
    }

    public int getSatisfy() {
        return satisfy;
    }

    public void setSatisfy(int satisfy) {
        this.satisfy = satisfy;
    }

    public void setRanges(int ranges) {
        this.ranges = ranges;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public void setConditions(String conditions) {
        this.conditions = conditions;
    }

    public void setExplains(String explains) {
        this.explains = explains;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
