/*
 * Plain data holder that pairs a numeric id with a duty_people string, read and written only
 * through its getters and setters.
 */
package www.lvyuankeji.com.quickrepairiaoxia.Vo;

public class QueryPeopleRepairBean {
    private String duty_people;
    private int id;
    public String getDuty_people() {
        return duty_people;
    }

    public void setDuty_people(String duty_people) {
        this.duty_people = duty_people;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

}
