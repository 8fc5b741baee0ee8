package com.calratro.iot.producter.vo.params;

/**
 * Paged query of what belongs to one entity, by its id (and state).
 */
public class IdParams extends StateParams {

    private Long id;

    /**
     * Leaves paging at 0; pages count from 1, so set pageNum.
     */
    public IdParams() {
    }

    public IdParams(int pageNum, int pageSize) {
        super(pageNum, pageSize);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
