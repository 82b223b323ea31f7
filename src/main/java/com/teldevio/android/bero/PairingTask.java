/*
 * Pairs one radio device on a worker thread. It picks a slot, starts bonding, and then polls the
 * bonding status once per second for as long as the dialog is showing. UI updates go through
 * runOnUiThread with the Pairing*Runnable classes, so closing the dialog ends the loop.
 */
package com.teldevio.android.bero;

import android.app.Dialog;

import co.cloudman.android.app.R;

import com.teldevio.android.api.CommandState;
import com.teldevio.android.api.CommandStatus;

class PairingTask implements Runnable
  {
  final RoomConfigFragment fragment;
  final int slot;
  final Dialog dialog;

  PairingTask(RoomConfigFragment fragment, int slot, Dialog dialog)
    {
    this.fragment = fragment;
    this.slot = slot;
    this.dialog = dialog;
    }

  @Override
  public void run()
    {
    try
      {
      int freeSlot;
      // A positive slot is used as given. Zero or less asks findFreeSlot, which returns -1 when no
      // unbound slot exists.
      if (slot > 0)
        freeSlot = slot;
      else
        freeSlot = fragment.findFreeSlot();

      if (freeSlot >= 1)
        {
        // Only slots 21 to 69 get the room_id register. For example, slot 25 in room 7 writes "7",
        // while slot 5 skips this step.
        if (freeSlot > 20 && freeSlot < 70)
          fragment.getBero().setRegister(freeSlot, "room_id", "" + fragment.getRoom().getRoomId());

        fragment.getBero().bond(freeSlot);
        // poll the bonding state until it finishes or the dialog is closed
        while (dialog.isShowing())
          {
          // States other than Success, ErrorSlotId and Error fall through to the one-second sleep
          // and are polled again.
          CommandStatus status = fragment.getBero().getRfBondingStatus();
          fragment.getActivity().runOnUiThread(new PairingProgressRunnable(this, freeSlot, status));
          if (status.state == CommandState.Success)
            {
            // After success, it syncs and waits one second at a time until the bonded device
            // reports active.
            while (!fragment.getBero().getDevice(freeSlot).isActive())
              {
              fragment.getBero().sync(true, true);
              fragment.getActivity().runOnUiThread(new PairingSuccessRunnable(this));
              Thread.sleep(1000);
              }

            // Passes the current room name to renameRoom, which rewrites the name register and the
            // device name attributes.
            fragment.renameRoom(fragment.getRoom().getRoomName());
            fragment.getActivity().runOnUiThread(new PairingFinishRunnable(this));
            break;
            }
          else if (status.state == CommandState.ErrorSlotId)
            {
            ((RoomDetailsActivity) fragment.getActivity()).showToast(fragment.getString(R.string.txt_error_device_is_already_paired));
            break;
            }
          else if (status.state == CommandState.Error)
            {
            ((RoomDetailsActivity) fragment.getActivity()).showToast(fragment.getString(R.string.txt_error_bound));
            break;
            }
          Thread.sleep(1000);
          }
        }
      else {
        ((RoomDetailsActivity) fragment.getActivity()).showToast(fragment.getString(R.string.txt_no_free_slot));
      }
      }
    catch (Exception e)
      {
      e.printStackTrace();
      // Any exception, including an interrupt during sleep, is shown through ShowErrorTask on the
      // UI thread.
      fragment.getActivity().runOnUiThread(new ShowErrorTask(this, e));
      }
    }
  }
