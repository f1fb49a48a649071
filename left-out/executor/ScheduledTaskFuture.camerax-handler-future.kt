// CameraX HandlerScheduledFuture internals inlined by R8 into ScheduledTaskFuture's constructor: the obfuscated resolver lambda (kind 3) passed to CallbackToFutureAdapter.getFuture.
// Cannot compile: app.util2.FutureFactory and config.DocumentPicker stand for R8-merged CameraX/concurrent-futures classes that exist nowhere on the classpath.
// Built class instead: the constructor calls CallbackToFutureAdapter.getFuture with a lambda that stores the completer and removes the run from the handler on cancel.
// --- first commit, src/main/java/executor/ScheduledTaskFuture.java lines 3-3 ---
import config.DocumentPicker;
// --- first commit, src/main/java/executor/ScheduledTaskFuture.java lines 7-7 ---
import app.util2.FutureFactory;
// --- first commit, src/main/java/executor/ScheduledTaskFuture.java lines 40-48 ---
        future = FutureFactory.create(
                new DocumentPicker(
                        this,

                        h,
                        callable
                        , 3,
                        false
                ));
