package com.pingan.common.core.store;

public class CoreStore extends BaseStore {
    /**
     * Eagerly created singleton backed by the file "core".
     */
    private static final CoreStore instance = new CoreStore();

    private CoreStore() {
        super("core");
    }

    public static CoreStore getInstance() {
        return instance;
    }

    public void setUmid(String umid) {
        preferences.e("umid", umid);
    }

    /**
     * The other_ keys have getters only here. Unset keys read as "".
     */
    public String getOtherUmid() {
        return preferences.c("other_umid", "");
    }

    public String getSid() {
        return preferences.c("sid", "");
    }

    public String getUmid() {
        return preferences.c("umid", "");
    }

    public void setSid(String sid) {
        preferences.e("sid", sid);
    }

    public String getOtherSid() {
        return preferences.c("other_sid", "");
    }
}
