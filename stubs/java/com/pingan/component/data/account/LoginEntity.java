// Stand-in for the Ping An account SDK's login entity (proprietary): the signed-in user.
package com.pingan.component.data.account;

public class LoginEntity {
    private String umid;
    private String boundMobile;
    private String mobilePhoneInternationalCode;

    public String getUmid() {
        return umid;
    }

    public String getBoundMobile() {
        return boundMobile;
    }

    void setBoundMobile(String boundMobile) {
        this.boundMobile = boundMobile;
    }

    public String getMobilePhoneInternationalCode() {
        return mobilePhoneInternationalCode;
    }
}
