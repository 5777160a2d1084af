package com.solvato.telvozo.main;

/**
 * Shutdown hook registered by Start. It runs the tasks handed to Start.addShutdownTasks, e.g. the
 * RestartRunnable of quitApplication, in the order they were added.
 */
class ShutdownHookThread extends Thread {
    final Start owner;

    ShutdownHookThread(Start owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (Start.shutdownTasks == null) {
            return;
        }
        for (Object task : Start.shutdownTasks) {
            ((Runnable) task).run();
        }
    }
}
