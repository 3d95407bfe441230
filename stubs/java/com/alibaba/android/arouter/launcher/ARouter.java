// Stand-in for ARouter (com.alibaba:arouter-api), whose init finds the routes by scanning dex files,
// which can't run on the JVM. Here init finds them in the class path (LogisticsCenter); navigation
// runs the interceptors and starts an activity route, makes a fragment route with the extras as
// arguments, or hands out a provider; inject fills the @Autowired fields.
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IProvider;

import java.lang.reflect.Field;
import java.util.List;

public final class ARouter {
    private static final ARouter instance = new ARouter();
    private static Application application;

    private ARouter() {
    }

    public static void init(Application application) {
        ARouter.application = application;
        LogisticsCenter.init(application);
    }

    public static ARouter getInstance() {
        return instance;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    /**
     * Returns the provider or a new fragment for such routes; starts an activity route (with the
     * application when context is null) after the interceptors let it pass, and returns null.
     */
    public Object navigation(Context context, Postcard postcard, int requestCode, NavigationCallback callback) {
        try {
            LogisticsCenter.completion(postcard);
        } catch (IllegalArgumentException lost) {
            if (callback != null) {
                callback.onLost(postcard);
            }
            return null;
        }
        if (callback != null) {
            callback.onFound(postcard);
        }
        Class<?> destination = postcard.getDestination();
        if (IProvider.class.isAssignableFrom(destination)) {
            return postcard.getProvider();
        }
        if (Fragment.class.isAssignableFrom(destination)) {
            try {
                Fragment fragment = (Fragment) destination.getDeclaredConstructor().newInstance();
                fragment.setArguments(postcard.getExtras());
                return fragment;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + destination.getName(), e);
            }
        }
        intercept(0, LogisticsCenter.interceptors(), context, postcard, requestCode, callback);
        return null;
    }

    private void intercept(final int index, final List<IInterceptor> interceptors, final Context context,
                           final Postcard postcard, final int requestCode, final NavigationCallback callback) {
        if (index == interceptors.size()) {
            startActivity(context, postcard, requestCode, callback);
            return;
        }
        interceptors.get(index).process(postcard, new InterceptorCallback() {
            @Override
            public void onContinue(Postcard next) {
                intercept(index + 1, interceptors, context, next, requestCode, callback);
            }

            @Override
            public void onInterrupt(Throwable exception) {
                if (callback != null) {
                    callback.onInterrupt(postcard);
                }
            }
        });
    }

    private void startActivity(Context context, Postcard postcard, int requestCode, NavigationCallback callback) {
        Context current = context != null ? context : application;
        Intent intent = new Intent(current, postcard.getDestination());
        intent.putExtras(postcard.getExtras());
        intent.setFlags(postcard.getFlags());
        if (!(current instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (requestCode >= 0 && current instanceof Activity) {
            ((Activity) current).startActivityForResult(intent, requestCode);
        } else {
            current.startActivity(intent);
        }
        if (callback != null) {
            callback.onArrival(postcard);
        }
    }

    /**
     * Fills the @Autowired fields of an activity (from its intent extras) or a fragment (from its
     * arguments), by the annotation's name or else the field name; a field of a provider type gets
     * the provider whose route path is that name. A value of another type leaves the field as it is.
     */
    public void inject(Object target) {
        Bundle extras = null;
        if (target instanceof Activity) {
            extras = ((Activity) target).getIntent().getExtras();
        } else if (target instanceof Fragment) {
            extras = ((Fragment) target).getArguments();
        }
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                Autowired autowired = field.getAnnotation(Autowired.class);
                if (autowired == null) {
                    continue;
                }
                String name = autowired.name().isEmpty() ? field.getName() : autowired.name();
                Object value;
                if (IProvider.class.isAssignableFrom(field.getType())) {
                    value = build(name).navigation();
                } else {
                    value = extras != null ? extras.get(name) : null;
                }
                if (value == null) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    field.set(target, value);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    // a value of another type than the field's: the field keeps its value
                }
            }
        }
    }
}
