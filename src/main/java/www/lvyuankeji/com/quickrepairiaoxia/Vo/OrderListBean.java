package www.lvyuankeji.com.quickrepairiaoxia.Vo;

/**
 * 接单中心/派单列表的订单
 */
public class OrderListBean {
    private int orderId;
    private int customerId;
    private int juli;
    private int flag;
    private String orderNo;
    private String address;
    private String tel;
    private String fault;
    private String wxTime;
    private String pdTime;
    private String url;
    private double jd;
    private double wd;
    private long daojishitime;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public int getJuli() {
        return juli;
    }

    public void setJuli(int juli) {
        this.juli = juli;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getFault() {
        return fault;
    }

    public void setFault(String fault) {
        this.fault = fault;
    }

    public String getWxTime() {
        return wxTime;
    }

    public void setWxTime(String wxTime) {
        this.wxTime = wxTime;
    }

    public String getPdTime() {
        return pdTime;
    }

    public void setPdTime(String pdTime) {
        this.pdTime = pdTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setJd(double jd) {
        this.jd = jd;
    }

    public void setWd(double wd) {
        this.wd = wd;
    }

    public void setDaojishitime(long daojishitime) {
        this.daojishitime = daojishitime;
    }
}
