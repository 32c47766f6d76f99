package com.branelor.imageeditor;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Enumeration;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * RobolectricTestRunner for native graphics: while the sandbox starts, the native runtime's font
 * lookup ("fonts/" on the class path) is sent to Robolectric's fonts, not to the app's package
 * named fonts, which comes first on the class path and holds no fonts.
 */
public class NativeGraphicsRunner extends RobolectricTestRunner {
    public NativeGraphicsRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Thread thread = Thread.currentThread();
        ClassLoader loader = thread.getContextClassLoader();
        thread.setContextClassLoader(new ClassLoader(loader) {
            @Override
            public URL getResource(String name) {
                if (name.startsWith("fonts/")) {
                    try {
                        Enumeration<URL> all = loader.getResources(name);
                        while (all.hasMoreElements()) {
                            URL url = all.nextElement();
                            if (url.toString().contains("nativeruntime")) return url;
                        }
                    } catch (IOException ignored) {
                        // the first match below
                    }
                }
                return super.getResource(name);
            }
        });
        try {
            super.beforeTest(sandbox, method, bootstrappedMethod);
        } finally {
            thread.setContextClassLoader(loader);
        }
    }
}
