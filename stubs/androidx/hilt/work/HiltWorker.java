// Stand-in for AndroidX Hilt's WorkManager integration (androidx.hilt:hilt-work, androidx.hilt.work.HiltWorker),
// which no registry here serves: the annotation that marks a worker built through the object graph. No
// annotation processor runs here; the app's workers are built by app.core.WorkerBuilder, which the object
// graph (app.core.AppDependencies) hands to WorkManager's configuration.
package androidx.hilt.work;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface HiltWorker {
}
