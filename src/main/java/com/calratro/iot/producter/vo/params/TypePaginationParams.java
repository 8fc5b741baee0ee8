/*
 * Paginated parameters with a single string type filter, constructible empty or with a page number
 * and size.
 */
package com.calratro.iot.producter.vo.params;

public class TypePaginationParams extends PaginationParams {
    public TypePaginationParams(){

    }
    public TypePaginationParams(int pageNum,int pageSize){
        super(pageNum,pageSize);
    }

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
