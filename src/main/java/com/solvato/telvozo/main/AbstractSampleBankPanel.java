/*
 * Defines a loading panel that also listens for events, and either builds a bank's slot grid or
 * shows a no-bank message.
 */
package com.solvato.telvozo.main;

import telvozo.LoadingPanel;

public abstract class AbstractSampleBankPanel extends LoadingPanel implements EventListener {
    public abstract void loadBank(SampleBank bank, int columnCount, int rowCount, int slotSpace, Runnable... doneCallbacks);

    public abstract void showNoBankMessage();
}
