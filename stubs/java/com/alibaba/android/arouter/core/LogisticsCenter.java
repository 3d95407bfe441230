// Stand-in for ARouter's LogisticsCenter (com.alibaba:arouter-api). The real one reads route tables
// generated at build time out of the dex files; this one finds the @Route and @Interceptor classes
// in the application's class path (class directories or jars) and keeps the routes, the provider
// singletons and the interceptors.
package com.alibaba.android.arouter.core;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class LogisticsCenter {
    /** Packages of the app and its modules that may hold routes. */
    private static final String[] ROOTS = {"com/dravivex", "com/pingan", "com/eltafen"};
    /** Descriptor prefix of the router annotations, as it stands in a class file that uses them. */
    private static final String MARK = "Lcom/alibaba/android/arouter/facade/annotation/";

    private static List<Class<?>> annotated;
    private static final Map<String, Class<?>> routes = new HashMap<>();
    private static final Map<Class<?>, IProvider> providers = new HashMap<>();
    private static final List<IInterceptor> interceptors = new ArrayList<>();
    private static Context context;

    private LogisticsCenter() {
    }

    /** Registers the routes and interceptors; the class path is scanned once per class loader. */
    public static synchronized void init(Context context) {
        LogisticsCenter.context = context;
        ClassLoader loader = context.getClass().getClassLoader();
        if (annotated == null) {
            annotated = scan(loader);
        }
        routes.clear();
        providers.clear();
        interceptors.clear();
        final Map<IInterceptor, Integer> priorities = new HashMap<>();
        for (Class<?> type : annotated) {
            Route route = type.getAnnotation(Route.class);
            if (route != null) {
                routes.put(route.path(), type);
            }
            Interceptor interceptor = type.getAnnotation(Interceptor.class);
            if (interceptor != null) {
                IInterceptor instance = (IInterceptor) newInstance(type);
                instance.init(context);
                priorities.put(instance, interceptor.priority());
                interceptors.add(instance);
            }
        }
        // Interceptors that share a priority are all kept here, in scan order, because the sort is
        // stable. ARouter refuses an interceptor whose priority is already taken.
        Collections.sort(interceptors, new Comparator<IInterceptor>() {
            @Override
            public int compare(IInterceptor left, IInterceptor right) {
                return priorities.get(left) - priorities.get(right);
            }
        });
    }

    /** Sets the destination of the postcard (and its provider); throws for a path with no route. */
    public static synchronized void completion(Postcard postcard) {
        Class<?> destination = routes.get(postcard.getPath());
        if (destination == null) {
            // ARouter's own LogisticsCenter throws its NoRouteFoundException here. This stub
            // throws IllegalArgumentException, which ARouter.navigation catches to report onLost.
            throw new IllegalArgumentException("No route for path " + postcard.getPath());
        }
        postcard.setDestination(destination);
        if (IProvider.class.isAssignableFrom(destination)) {
            IProvider provider = providers.get(destination);
            if (provider == null) {
                provider = (IProvider) newInstance(destination);
                provider.init(context);
                providers.put(destination, provider);
            }
            postcard.setProvider(provider);
        }
    }

    /** The interceptors, lowest priority number first. */
    public static synchronized List<IInterceptor> interceptors() {
        return new ArrayList<>(interceptors);
    }

    private static Object newInstance(Class<?> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + type.getName(), e);
        }
    }

    private static List<Class<?>> scan(ClassLoader loader) {
        List<String> names = new ArrayList<>();
        List<Class<?>> classes = new ArrayList<>();
        try {
            // Only classes under these package roots are seen, so a @Route class in any other
            // package gets no route here. ARouter loads every generated route table whatever the
            // annotated class's package.
            for (String root : ROOTS) {
                for (URL url : Collections.list(loader.getResources(root))) {
                    if ("jar".equals(url.getProtocol())) {
                        JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                        for (JarEntry entry : Collections.list(jar.entries())) {
                            String name = entry.getName();
                            if (name.startsWith(root + "/") && name.endsWith(".class")) {
                                check(jar.getInputStream(entry), name, names);
                            }
                        }
                    } else {
                        walk(new File(url.toURI()), root, names);
                    }
                }
            }
            for (String name : names) {
                classes.add(Class.forName(name, false, loader));
            }
        } catch (IOException | URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot scan the class path for routes", e);
        }
        return classes;
    }

    private static void walk(File file, String name, List<String> names) throws IOException {
        File[] children = file.listFiles();
        if (children == null) {
            if (name.endsWith(".class")) {
                check(new FileInputStream(file), name, names);
            }
            return;
        }
        for (File child : children) {
            walk(child, name + "/" + child.getName(), names);
        }
    }

    /** Adds the class of the named class file when the file uses a router annotation. */
    private static void check(InputStream input, String name, List<String> names) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            for (int read; (read = input.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, read);
            }
        } finally {
            input.close();
        }
        String className = name.substring(0, name.length() - ".class".length()).replace('/', '.');
        if (bytes.toString("ISO-8859-1").contains(MARK) && !names.contains(className)) {
            names.add(className);
        }
    }
}
