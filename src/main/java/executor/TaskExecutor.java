/*
 * Executor whose kind decides where a command runs. Kind 1 posts it to the main handler, kind 3
 * starts a new thread for each command, and every other kind runs it at once on the calling
 * thread.
 */
package executor;

import handler.AppHandler;

import java.util.concurrent.Executor;

public final class TaskExecutor implements Executor{

    public static volatile TaskExecutor instance;
    public final int kind;

    public TaskExecutor(final int selector)
    {
        this.kind=selector;

    }

    @Override
    public void execute(final Runnable command)
    {
        switch (this.kind)
        {
            case 0:
                // Running inline means an exception from the command reaches the caller of
                // execute.
                command.run();
                break;
            case 1:
                AppHandler.getMainHandler().post(command);
                break;
            case 2:
                command.run();
                break;
            case 3:
                new Thread(command).start();
                break;
            default:
                command.run();
        }
    }
}
