package www.lvyuankeji.com.quickrepairiaoxia.Vo;

/**
 * 客户的维修记录
 */
public class CustomerRecord {
    private int id;
    private int customerId;
    private int status;
    private String orderNo;
    private String fault;
    private String placeTime;
    private String bespeakTime;
    private String bespeakAddress;
    private String remark;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getFault() {
        return fault;
    }

    public void setFault(String fault) {
        this.fault = fault;
    }

    public String getPlaceTime() {
        return placeTime;
    }

    public void setPlaceTime(String placeTime) {
        this.placeTime = placeTime;
    }

    public String getBespeakTime() {
        return bespeakTime;
    }

    public void setBespeakTime(String bespeakTime) {
        this.bespeakTime = bespeakTime;
    }

    public String getBespeakAddress() {
        return bespeakAddress;
    }

    public void setBespeakAddress(String bespeakAddress) {
        this.bespeakAddress = bespeakAddress;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
