/*
 * Stand-in for the attendance base service's request for the leave bills of
 * some persons in a date range.
 */
package kd.wtc.wtbs.wtabm.common.entity;

import java.util.Date;
import java.util.List;

public class VacationReqDto {

    private Date startDate;
    private Date endDate;
    private List<Long> personList;

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public List<Long> getPersonList() {
        return personList;
    }

    public void setPersonList(List<Long> personList) {
        this.personList = personList;
    }

    @Override
    public String toString() {
        return "VacationReqDto{startDate=" + startDate
            + ", endDate=" + endDate
            + ", personList=" + personList + "}";
    }
}
