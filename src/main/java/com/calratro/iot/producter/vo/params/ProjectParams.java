/*
 * Paginated project query parameters covering area, economic industry type, department name, state
 * and name. Only the page-number and page-size constructor is declared, so the class has no
 * no-argument constructor.
 */
package com.calratro.iot.producter.vo.params;

public class ProjectParams extends PaginationParams {
    /**
     * Boxed Long fields stay null until set, which lets "not set" differ from an explicit 0.
     */
    private Long areaId;
    private Long economicIndustryType;
    private String depName;
    private String state;

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Declaring this constructor removes the implicit default one, so every creation must supply a
     * page number and a page size.
     */
    public ProjectParams(int pageNum,int pageSize){
        super(pageNum,pageSize);
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }


    public Long getAreaId() {
        return areaId;
    }

    public void setAreaId(Long areaId) {
        this.areaId = areaId;
    }

    public Long getEconomicIndustryType() {
        return economicIndustryType;
    }

    public void setEconomicIndustryType(Long economicIndustryType) {
        this.economicIndustryType = economicIndustryType;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
