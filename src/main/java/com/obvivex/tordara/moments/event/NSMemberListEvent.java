/*
 * Carries one member count, set in the constructor and exposed through a getter and setter. Zero
 * or negative values are stored unchecked.
 */
package com.obvivex.tordara.moments.event;

/**
 * 圈成员列表页传递参数
 */
public class NSMemberListEvent {


    // 圈成员总人数
    private int totalPeople;

    public NSMemberListEvent(int totalPeople){
        this.totalPeople = totalPeople;
    }

    public int getTotalPeople() {
        return totalPeople;
    }

    public void setTotalPeople(int totalPeople) {
        this.totalPeople = totalPeople;
    }
}
