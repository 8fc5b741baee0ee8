/*
 * Carries one project record: address and area, department, organisation and category data,
 * contacts, industry type, four equipment counts, and creation and update values. Every field is a
 * plain property on top of BaseEntity. depId and dep_id, and loginUserName and login_user_name,
 * are separate fields with their own getters and setters, so writing one of a pair leaves the
 * other unchanged. The four count getters report 0 in place of null, while every other getter
 * returns the stored value, null included.
 */
package com.calratro.iot.producter.vo;

public class ProjectVO extends BaseEntity {
    private String address;
    private Long areaId;
    private String areaName;
    /**
     * createTime and updateTime are boxed Longs with no default and stay null until a setter
     * stores them.
     */
    private Long createTime;
    private String depName;
    private String industryCategoryName;
    private String orgCategory;
    private String industryCategory;
    private String name;
    /**
     * projectOrgId, orgId and projectId are independent fields. No method here copies one into
     * another.
     */
    private Long projectOrgId;
    private Long createUserId;
    private String leader;
    private String leaderPhone;
    /**
     * depId is a String and dep_id a Long. Converting between them is left to whoever fills the
     * object.
     */
    private String depId;
    /**
     * loginUserName and login_user_name are two fields. A caller that reads one must make sure the
     * same one was filled.
     */
    private String loginUserName;
    private String position;
    /**
     * These four counts are the only fields whose getters never return null.
     */
    private Long ggdNum;
    private Long hvcNum;
    private Long transformerNum;
    private Long distributorBoxNum;
    private Long fiotId;
    private String cdmId;
    private String login_user_name;
    private Long dep_id;
    private Long orgId;
    private Long projectId;
    private String projectUserName;
    private String state;
    private String tel;
    private String economicIndustryType;
    private String economicIndustryName;
    private Long updateTime;

    public String getIndustryCategoryName() {
        return industryCategoryName;
    }

    public void setIndustryCategoryName(String industryCategoryName) {
        this.industryCategoryName = industryCategoryName;
    }

    public String getOrgCategory() {
        return orgCategory;
    }

    public void setOrgCategory(String orgCategory) {
        this.orgCategory = orgCategory;
    }

    public String getIndustryCategory() {
        return industryCategory;
    }

    public void setIndustryCategory(String industryCategory) {
        this.industryCategory = industryCategory;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getProjectOrgId() {
        return projectOrgId;
    }

    public void setProjectOrgId(Long projectOrgId) {
        this.projectOrgId = projectOrgId;
    }

    public Long getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(Long createUserId) {
        this.createUserId = createUserId;
    }

    public String getLeader() {
        return leader;
    }

    public void setLeader(String leader) {
        this.leader = leader;
    }

    public String getLeaderPhone() {
        return leaderPhone;
    }

    public void setLeaderPhone(String leaderPhone) {
        this.leaderPhone = leaderPhone;
    }

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public String getCdmId() {
        return cdmId;
    }

    public void setCdmId(String cdmId) {
        this.cdmId = cdmId;
    }

    /**
     * Returns the raw Long, so this can be null, unlike the count getters.
     */
    public Long getDep_id() {
        return dep_id;
    }

    public void setDep_id(Long dep_id) {
        this.dep_id = dep_id;
    }

    public String getDepId() {
        return depId;
    }

    public void setDepId(String depId) {
        this.depId = depId;
    }

    public String getLogin_user_name() {
        return login_user_name;
    }

    public void setLogin_user_name(String login_user_name) {
        this.login_user_name = login_user_name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getLoginUserName() {
        return loginUserName;
    }

    public void setLoginUserName(String loginUserName) {
        this.loginUserName = loginUserName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Long getAreaId() {
        return areaId;
    }

    public void setAreaId(Long areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public Long getDistributorBoxNum() {
        // The conditional mixes int 0 with a Long, so the result is a long that is boxed again. A
        // null field gives 0L. A stored 7 is unboxed and reboxed as 7. The field itself stays
        // null, so a reader cannot tell null from zero.
        return distributorBoxNum == null ? 0 : distributorBoxNum;
    }

    public void setDistributorBoxNum(Long distributorBoxNum) {
        // null is accepted and stored. getDistributorBoxNum then reports 0.
        this.distributorBoxNum = distributorBoxNum;

    }

    public String getEconomicIndustryName() {
        return economicIndustryName;
    }

    public void setEconomicIndustryName(String economicIndustryName) {
        this.economicIndustryName = economicIndustryName;
    }

    public String getEconomicIndustryType() {
        return economicIndustryType;
    }

    public void setEconomicIndustryType(String economicIndustryType) {
        this.economicIndustryType = economicIndustryType;
    }

    public Long getGgdNum() {
        // Same null-to-0 rule as getDistributorBoxNum.
        return ggdNum == null ? 0 : ggdNum;
    }

    public void setGgdNum(Long ggdNum) {
        this.ggdNum = ggdNum;
    }

    public Long getHvcNum() {
        // Same null-to-0 rule: null reads as 0, and any stored value is returned unchanged.
        return hvcNum == null ? 0 : hvcNum;
    }

    public void setHvcNum(Long hvcNum) {
        this.hvcNum = hvcNum;
    }

    public Long getProjectId() {
        // No null default here. Callers must check before unboxing.
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public String getProjectUserName() {
        return projectUserName;
    }

    public void setProjectUserName(String projectUserName) {
        this.projectUserName = projectUserName;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public Long getTransformerNum() {
        // Like the other counts, a null transformerNum reads back as 0.
        return transformerNum == null ? 0 : transformerNum;
    }

    public void setTransformerNum(Long transformerNum) {
        this.transformerNum = transformerNum;
    }

    public Long getUpdateTime() {
        // Returns null until setUpdateTime has been called.
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public Long getFiotId() {
        // Returned as stored, possibly null.
        return fiotId;
    }

    public void setFiotId(Long fiotId) {
        this.fiotId = fiotId;
    }
}
