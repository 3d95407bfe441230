/*
 * Serializable bundle of settings for opening a web page: its url, module type, back behaviour and
 * title, plus exam identifiers and display options. Only type, url, backType and title have
 * setters here, while isNoTitle and dataEx are public fields written directly.
 */
package com.pingan.common.core.bean.type;

import java.io.Serializable;
import java.util.Map;

public class WebPageParams implements Serializable {
    private static final long serialVersionUID = 4791050256493202298L;

    private String url;
    private ModuleType type;
    private BackType backType;
    private String title;
    private String id;
    private String resultId;
    private String attemptId;
    private String paperNo;
    private String answername;
    private String answerPassword;
    private String from;
    private boolean showClose;//是否显示关闭
    public boolean isNoTitle;//是否无title
    /**
     * Values are typed Serializable so they can be serialized along with the object.
     */
    private Map<String, Serializable> ext;
    private boolean needReload;//是否需要再次刷新页面
    private String thumbUrl;
    private String desc;
    /**
     * Defaults to true, as does isShowLoading, while the other boolean flags start false.
     */
    private boolean isMatchParent = true; //是否匹配父布局,否则包裹自身
    public String dataEx;
    private int titleStyle;
    private boolean isShowLoading = true;
    private String htmlText;

    public void setType(ModuleType type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setBackType(BackType backType) {
        this.backType = backType;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
