/*
 * Paginated filter for patrol records by device, card, department and document type code.
 */
package com.calratro.iot.producter.vo.params;

public class PatrolRecordsParams extends PaginationParams {

    /**
     * Primitive int defaults to 0 when never set, while the string filters default to null.
     */
    private int deviceId;
    private String cardId;
    private String depId;
    private String deviceDocsTypeCode;

    /**
     * Leaves the paging fields to PaginationParams' no-argument constructor.
     */
    public PatrolRecordsParams(){}
    public PatrolRecordsParams(int pageNum,int pageSize){
        super(pageNum,pageSize);
    }

    public String getDepId() {
        return depId;
    }

    public void setDepId(String depId) {
        this.depId = depId;
    }


    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getDeviceDocsTypeCode() {
        return deviceDocsTypeCode;
    }

    public void setDeviceDocsTypeCode(String deviceDocsTypeCode) {
        this.deviceDocsTypeCode = deviceDocsTypeCode;
    }


}
