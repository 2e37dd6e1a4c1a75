package www.lvyuankeji.com.quickrepairiaoxia.Vo;

/**
 * 员工
 */
public class StaffVO {
    private String repairId;
    private String repairName;
    private String sex;
    private String phoneNumber;
    private String account;
    private String passWord;
    private String role;
    private String region;
    private String belongs;
    private String managerId;
    private String url;
    private String userCredit;
    private String turnover;
    private String listNumber;
    private String cashCommission;
    private String commissionRatio;
    private String partsProfitRatio;
    private int successCount;
    private int refusedCount;

    public String getRepairId() {
        return repairId;
    }

    public void setRepairId(String repairId) {
        this.repairId = repairId;
    }

    public String getRepairName() {
        return repairName;
    }

    public void setRepairName(String repairName) {
        this.repairName = repairName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getBelongs() {
        return belongs;
    }

    public void setBelongs(String belongs) {
        this.belongs = belongs;
    }

    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUserCredit() {
        return userCredit;
    }

    public void setUserCredit(String userCredit) {
        this.userCredit = userCredit;
    }

    public String getTurnover() {
        return turnover;
    }

    public void setTurnover(String turnover) {
        this.turnover = turnover;
    }

    public void setListNumber(String listNumber) {
        this.listNumber = listNumber;
    }

    public void setCashCommission(String cashCommission) {
        this.cashCommission = cashCommission;
    }

    public void setCommissionRatio(String commissionRatio) {
        this.commissionRatio = commissionRatio;
    }

    public void setPartsProfitRatio(String partsProfitRatio) {
        this.partsProfitRatio = partsProfitRatio;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public void setSuccessCount(int successCount) {
        this.successCount = successCount;
    }

    public int getRefusedCount() {
        return refusedCount;
    }

    public void setRefusedCount(int refusedCount) {
        this.refusedCount = refusedCount;
    }
}
