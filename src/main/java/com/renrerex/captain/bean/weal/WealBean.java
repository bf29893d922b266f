/*
 * Tagged holder built through setters; type says whether latest or campaign is meant, and
 * whichever one was not set stays null.
 */
package com.renrerex.captain.bean.weal;

/**
 * 福利列表项: type 0为Latest, 1为Campaign
 */
public class WealBean {
    private int type;
    private Latest latest;
    private Campaign campaign;

    public void setType(int type) {
        this.type = type;
    }

    public void setLatest(Latest latest) {
        this.latest = latest;
    }

    public void setCampaign(Campaign campaign) {
        this.campaign = campaign;
    }
}
