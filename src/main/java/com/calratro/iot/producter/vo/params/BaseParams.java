/*
 * Holds serializable request parameters: template, building and organization ids, all as strings,
 * rendered as JSON by toString. Subclasses add their own filter fields and inherit this string
 * form.
 */
package com.calratro.iot.producter.vo.params;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class BaseParams implements Serializable {

    private String modelTemplateId;
    private String buildingId;
    private String useOrgId;
    private String orgId;


    /**
     * Stores the template id as its decimal string; a null id leaves modelTemplateId null instead
     * of calling toString on null.
     */
    public BaseParams(Long templateId){
        modelTemplateId = templateId==null?null:templateId.toString();
    }

    public BaseParams(){

    }


    public String getModelTemplateId() {
        return modelTemplateId;
    }

    public void setModelTemplateId(String modelTemplateId) {
        this.modelTemplateId = modelTemplateId;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getUseOrgId() {
        return useOrgId;
    }

    public void setUseOrgId(String useOrgId) {
        this.useOrgId = useOrgId;
    }

    /**
     * Serializes the runtime object with fastjson, so properties that subclasses expose through
     * getters also appear in the output.
     */
    @Override
    public String toString(){
        return JSONObject.toJSONString(this);
    }


}
