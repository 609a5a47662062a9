/*
 * Static factory helpers that build a fresh WebView tracing configuration builder and a Binder
 * labelled with the given interface descriptor.
 */
package androidx.transition;

import android.os.Binder;
import android.webkit.TracingConfig;

public final /* synthetic */ class CanvasUtils$$ExternalSyntheticApiModelOutline0 {
    public static TracingConfig.Builder createTracingConfigBuilder() {
        return new TracingConfig.Builder();
    }

    public static Binder createBinder(String descriptor) {
        return new Binder(descriptor);
    }
}
