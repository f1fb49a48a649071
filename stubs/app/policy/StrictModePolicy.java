// Stand-in for Glide's private GlideExecutor.DefaultThreadFactory, whose thread body R8 inlined into tasks.TaskRunnable's else branch; Glide keeps the class private, so only the two fields that branch reads are here.
package app.policy;

import com.bumptech.glide.load.engine.executor.GlideExecutor;

public final class StrictModePolicy {
    // preventNetworkOperations: the worker thread dies on any network access.
    public boolean enabled;
    // uncaughtThrowableStrategy: told about a throwable the task let escape.
    public GlideExecutor.UncaughtThrowableStrategy logger;
}
