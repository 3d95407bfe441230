// Stand-in for the Ping An account SDK's session holder (proprietary): the signed-in user's ids
// and mobile number.
package com.pingan.component.data.account;

public class LoginBusiness {
    private static final LoginBusiness instance = new LoginBusiness();

    private final LoginEntity loginItem = new LoginEntity();

    public static LoginBusiness getInstance() {
        return instance;
    }

    public LoginEntity getLoginItem() {
        return loginItem;
    }

    public String getUmid() {
        return loginItem.getUmid();
    }

    public String getLoginUmid() {
        return loginItem.getUmid();
    }

    public String getBoundMobile() {
        return loginItem.getBoundMobile();
    }

    /** The stand-in keeps the bound number without its area code. */
    public String getTelWithoutAreaCode() {
        return loginItem.getBoundMobile();
    }
}
