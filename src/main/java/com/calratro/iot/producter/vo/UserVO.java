/*
 * Holds the logged-in user's record as plain get and set pairs with no logic of its own; every
 * field starts null until its setter fills it, and each getter returns the stored value as it
 * stands.
 */
package com.calratro.iot.producter.vo;

/**
 * The logged-in user, as the login and login_user_info answers describe it.
 */
public class UserVO {

    /**
     * The ids are boxed Longs, so an id that was never set stays null rather than 0, and code that
     * unboxes one must check for null first.
     */
    private Long id;
    private Long orgId;
    private String orgName;
    private Long depId;
    private String agreementFlag;
    private String logoPath;
    private String userName;
    private String phone;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public Long getDepId() {
        return depId;
    }

    public void setDepId(Long depId) {
        this.depId = depId;
    }

    public String getAgreementFlag() {
        return agreementFlag;
    }

    public void setAgreementFlag(String agreementFlag) {
        this.agreementFlag = agreementFlag;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
