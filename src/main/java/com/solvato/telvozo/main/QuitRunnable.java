/*
 * Runnable that exits the main frame with true and no extra tasks.
 */
package com.solvato.telvozo.main;

class QuitRunnable implements Runnable {
    final MainFrame owner;
    QuitRunnable(MainFrame owner) {
        this.owner = owner;
    }

    public void run() {
        owner.exit(true, new Runnable[0]);
    }
}
