// Stand-in for the Ping An account SDK's session holder (proprietary): the signed-in user's ids
// and mobile number. The host app signs the user in: the mobile is the one it keeps from that login.
package com.pingan.component.data.account;

import com.dravivex.train.KeyValueStore;

public class LoginBusiness {
    private static final LoginBusiness instance = new LoginBusiness();

    private final LoginEntity loginItem = new LoginEntity();

    public static LoginBusiness getInstance() {
        return instance;
    }

    public LoginEntity getLoginItem() {
        loginItem.setBoundMobile(KeyValueStore.INSTANCE.getString("user_mobile"));
        return loginItem;
    }

    public String getUmid() {
        return loginItem.getUmid();
    }

    public String getLoginUmid() {
        return loginItem.getUmid();
    }

    public String getBoundMobile() {
        return getLoginItem().getBoundMobile();
    }

    /** The stand-in keeps the bound number without its area code. */
    public String getTelWithoutAreaCode() {
        return getLoginItem().getBoundMobile();
    }
}
