// Host-side test runner (not app code): Robolectric's runner, starting the stand-in server before
// Robolectric creates the Application, so App's starter tasks already reach it.
package com.melrimex.host;

import com.melrimex.stub.server.StandInServer;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

public class HostRunner extends RobolectricTestRunner {
    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    /** One server a JVM: the sandboxes share the system class loader's copy of the server. */
    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.melrimex.stub.server")
                .build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        StandInServer.startOnce();
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
