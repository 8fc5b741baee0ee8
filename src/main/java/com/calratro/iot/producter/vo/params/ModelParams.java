/*
 * Paginated parameters that carry a single model id.
 */
package com.calratro.iot.producter.vo.params;

public class ModelParams extends PaginationParams{

    /**
     * Primitive long, so it reads 0 until setModelId is called.
     */
    private long modelId;

    public ModelParams(int pageNum,int pageSize){
        super(pageNum,pageSize);
    }

    public long getModelId() {
        return modelId;
    }

    public void setModelId(long modelId) {
        this.modelId = modelId;
    }

}
