package www.lvyuankeji.com.quickrepairiaoxia.Vo;

/**
 * 故障/品牌选项
 */
public class malfunctionVo {
    private int index;
    private int pic;
    private String causeIssue;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getPic() {
        return pic;
    }

    public void setPic(int pic) {
        this.pic = pic;
    }

    public String getCauseIssue() {
        return causeIssue;
    }

    public void setCauseIssue(String causeIssue) {
        this.causeIssue = causeIssue;
    }
}
