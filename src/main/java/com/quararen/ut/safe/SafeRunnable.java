/*
 * Runs execute() and stores any Exception it throws, so callers can query it after run() returns.
 */
package com.quararen.ut.safe;

public abstract class SafeRunnable implements Runnable {

    private Exception e;

    @Override
    public void run() {
        try {
            execute();
        } catch (Exception e) {
            this.e = e;
        }
    }

    public Exception getException() {
        return e;
    }

    public abstract void execute();
}
