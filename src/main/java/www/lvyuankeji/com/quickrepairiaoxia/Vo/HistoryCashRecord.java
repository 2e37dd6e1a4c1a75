package www.lvyuankeji.com.quickrepairiaoxia.Vo;

/**
 * 提现记录
 */
public class HistoryCashRecord {
    private String applyCash;
    private String applyTime;
    private String operation;
    private int state;

    public String getApplyCash() {
        return applyCash;
    }

    public void setApplyCash(String applyCash) {
        this.applyCash = applyCash;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
