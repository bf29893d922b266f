/*
 * Gson model for the nested customer_service_info object in Config, holding service hours, a
 * service phone number and a contact phone number as strings.
 */
package com.renrerex.captain.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 客服信息
 */

public class CustomerServiceInfo {

    /**
     * Opening hours stay a raw string; no parsing or format is applied here.
     */
    @Expose
    @SerializedName("customer_service_open_hour")
    private String customerServiceOpenHour;

    @Expose
    @SerializedName("customer_service_mobile")
    private String customerServiceMobile;


    /**
     * Mapped from bd_contact_mobile and left null when that key is absent.
     */
    @Expose
    @SerializedName("bd_contact_mobile")
    private String  bdContactMobile;

    public String getCustomerServiceOpenHour() {
        return customerServiceOpenHour;
    }

    public void setCustomerServiceOpenHour(String customerServiceOpenHour) {
        this.customerServiceOpenHour = customerServiceOpenHour;
    }

    public String getCustomerServiceMobile() {
        return customerServiceMobile;
    }

    public void setCustomerServiceMobile(String customerServiceMobile) {
        this.customerServiceMobile = customerServiceMobile;
    }

    public String getBdContactMobile() {
        return bdContactMobile;
    }

    public void setBdContactMobile(String bdContactMobile) {
        this.bdContactMobile = bdContactMobile;
    }

}
