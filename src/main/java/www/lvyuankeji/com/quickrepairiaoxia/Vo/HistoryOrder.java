package www.lvyuankeji.com.quickrepairiaoxia.Vo;

/**
 * 历史订单
 */
public class HistoryOrder {
    private int orderId;
    private String orderNo;
    private String status;
    private String customerId;
    private String customerPhoneNumber;
    private String repairId;
    private String fault;
    private String bespeakTime;
    private String bespeakAddress;
    private String url;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerPhoneNumber() {
        return customerPhoneNumber;
    }

    public void setCustomerPhoneNumber(String customerPhoneNumber) {
        this.customerPhoneNumber = customerPhoneNumber;
    }

    public String getRepairId() {
        return repairId;
    }

    public void setRepairId(String repairId) {
        this.repairId = repairId;
    }

    public String getFault() {
        return fault;
    }

    public void setFault(String fault) {
        this.fault = fault;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
