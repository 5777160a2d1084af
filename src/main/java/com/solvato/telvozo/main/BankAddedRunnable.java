/*
 * Makes a bank the current one and shows it in the main frame, then announces it to event bus
 * listeners.
 */
package com.solvato.telvozo.main;

class BankAddedRunnable implements Runnable {
    final SampleBank bank;
    final MainFrame owner;

    BankAddedRunnable(MainFrame owner, SampleBank bank) {
        this.owner = owner;
        this.bank = bank;
    }

    public void run() {
        SampleBankManager.getInstance().setCurrentBank(bank);
        owner.getTransportBar().setCurrentBankName(bank.getName());
        owner.bankView.setBank(bank);
        // Dispatched only after the manager, transport bar and view hold the bank, so listeners
        // already see it as current.
        EventBus.getInstance().dispatch(new Event(Event.BANK_LOADED));
        if (!owner.hasPreviewImage(bank)) {
            owner.startLoadingBank(bank);
        }
    }
}
