package org.torbevo.image.compress;

/**
 * Implementations choose the thread that runs command; HandlerExecutor queues it on one background
 * thread.
 */
public interface Executor {

    /**
     * 执行
     *
     * @param command 执行命令
     */
    void execute(Runnable command);

}
