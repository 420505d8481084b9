package com.solrevex.extension.browser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.EngineOptions;
import com.teamdev.jxbrowser.engine.RenderingMode;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import org.junit.jupiter.api.Test;

/**
 * The extension's engines: started both, or none left running.
 */
class BrowserFactoryTest {

    @Test
    @SuppressWarnings("unchecked")
    void anOffScreenEngineThatFailsToStartClosesTheStartedOne() throws Exception {
        Field start = BrowserFactory.class.getDeclaredField("engineStart");
        start.setAccessible(true);
        Field enginesField = BrowserFactory.class.getDeclaredField("ENGINES");
        enginesField.setAccessible(true);
        Map<RenderingMode, Engine> engines = (Map<RenderingMode, Engine>) enginesField.get(null);
        Object engineStart = start.get(null);
        Map<RenderingMode, Engine> started;
        synchronized (BrowserFactory.class) {
            started = new EnumMap<>(engines);
            engines.clear();
        }
        List<String> calls = new CopyOnWriteArrayList<>();
        Engine hardwareAccelerated = (Engine) Proxy.newProxyInstance(Engine.class.getClassLoader(),
                new Class<?>[] {Engine.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                });
        try {
            start.set(null, (Function<EngineOptions.Builder, Engine>) options -> {
                if (calls.isEmpty()) {
                    calls.add("started");
                    return hardwareAccelerated;
                }
                throw new IllegalStateException("The off-screen engine did not start");
            });
            assertThrows(IllegalStateException.class, BrowserFactory::init);
            assertEquals(List.of("started", "close"), calls);
            assertFalse(BrowserFactory.isInitialized());
        } finally {
            start.set(null, engineStart);
            synchronized (BrowserFactory.class) {
                engines.putAll(started);
            }
        }
    }
}
