package www.lvyuankeji.com.quickrepairiaoxia.Vo;

/**
 * 收益明细
 */
public class RevenueManage {

    /**
     * 一条订单收益
     */
    public static class OrderIncomeNumBean {
        private String orderNo;
        private String state;
        private String actualCash;
        private String actualPaymen;
        private String orderAmount;
        private String repairName;
        private String repairPhoneNumber;
        private String customerPhoneNumber;
        private String customerUrl;
        private String fault;
        private String bespeakTime;
        private String bespeakAddress;
        private String completeTime;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getActualCash() {
            return actualCash;
        }

        public void setActualCash(String actualCash) {
            this.actualCash = actualCash;
        }

        public String getActualPaymen() {
            return actualPaymen;
        }

        public void setActualPaymen(String actualPaymen) {
            this.actualPaymen = actualPaymen;
        }

        public void setOrderAmount(String orderAmount) {
            this.orderAmount = orderAmount;
        }

        public String getRepairName() {
            return repairName;
        }

        public void setRepairName(String repairName) {
            this.repairName = repairName;
        }

        public void setRepairPhoneNumber(String repairPhoneNumber) {
            this.repairPhoneNumber = repairPhoneNumber;
        }

        public String getCustomerPhoneNumber() {
            return customerPhoneNumber;
        }

        public void setCustomerPhoneNumber(String customerPhoneNumber) {
            this.customerPhoneNumber = customerPhoneNumber;
        }

        public void setCustomerUrl(String customerUrl) {
            this.customerUrl = customerUrl;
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

        public String getCompleteTime() {
            return completeTime;
        }

        public void setCompleteTime(String completeTime) {
            this.completeTime = completeTime;
        }
    }
}
