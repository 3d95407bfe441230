package com.pingan.base.router;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The SDK's ways into the host app's screens.
 */
public class RouterManager {
    private static final RouterManager instance = new RouterManager();
    private final WebRouter webRouter = new WebRouter();

    public static RouterManager getInstance() {
        return instance;
    }

    public WebRouter getWebRouter() {
        return webRouter;
    }

    /** The host's search and title-bar pages: null, as this app hands in none. */
    public TitleRouter getTitleRouter() {
        return null;
    }

    public interface TitleRouter {
        void openSearch(Activity activity);

        void openRightPage(Activity activity, boolean fromLogin);
    }

    /** Opens web pages in the app's browser screen. */
    public static class WebRouter {

        /** Opens url (titled title) in the app's browser; the page options that follow are the browser's own. */
        public void openWeb(Activity activity, String title, String url, String shareTitle, String shareContent, String shareImage,
                            String shareUrl, String from, Boolean canShare, int orientation, boolean fullScreen, boolean showTitle,
                            int requestCode, Object extra) {
            ARouter.getInstance().build("/browser/BrowserActivity").withString("url", url).navigation(activity);
        }
    }
}
