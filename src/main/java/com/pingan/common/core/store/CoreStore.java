/*
 * Eagerly created singleton over the "core" preferences file holding sid and umid values. Every
 * getter returns an empty string when its key is absent. The other_sid and other_umid keys are
 * read here but have no setters in this class, so they stay empty unless written elsewhere.
 */
package com.pingan.common.core.store;

public class CoreStore extends BaseStore {
    private static final CoreStore instance = new CoreStore();

    private CoreStore() {
        super("core");
    }

    public static CoreStore getInstance() {
        return instance;
    }

    public void setUmid(String umid) {
        preferences.put("umid", umid);
    }

    public String getOtherUmid() {
        return preferences.getString("other_umid", "");
    }

    public String getSid() {
        return preferences.getString("sid", "");
    }

    public String getUmid() {
        return preferences.getString("umid", "");
    }

    public void setSid(String sid) {
        preferences.put("sid", sid);
    }

    public String getOtherSid() {
        return preferences.getString("other_sid", "");
    }
}
