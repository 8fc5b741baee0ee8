/*
 * Paginated parameters with a single string state filter, constructible with or without paging
 * values.
 */
package com.calratro.iot.producter.vo.params;

public class StateParams extends PaginationParams {

    public StateParams(){

    }
    public StateParams(int pageNum,int pageSize){
        super(pageNum,pageSize);
    }

    private String state;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
