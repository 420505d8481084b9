/*
 * Plain mutable pair of an identifier string and a home-status enum; both start as null until set,
 * and the setters do no checking.
 */
package com.dralenia.env;

import com.dralenia.peig_core.enums.AimCoreHomeAimLifeStatus;

public class AimInfo {

    private String spid;

    private AimCoreHomeAimLifeStatus homeAimStatus;


    public String getSpid() {
        return spid;
    }


    public void setSpid(String spid) {
        this.spid = spid;
    }


    public AimCoreHomeAimLifeStatus getHomeAimStatus() {
        return homeAimStatus;
    }


    public void setHomeAimStatus(AimCoreHomeAimLifeStatus homeAimStatus) {
        this.homeAimStatus = homeAimStatus;
    }


}
