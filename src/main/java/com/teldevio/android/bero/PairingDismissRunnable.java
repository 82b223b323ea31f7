package com.teldevio.android.bero;

/**
 * Closes the please-wait dialog after a successful register write.
 */
class PairingDismissRunnable implements Runnable
{
  final PairingRunnable pairingRunnable;

  PairingDismissRunnable(PairingRunnable pairingRunnable) {
    this.pairingRunnable = pairingRunnable;
  }

  @Override
  public void run() {
    pairingRunnable.dialog.dismiss();
  }
}
