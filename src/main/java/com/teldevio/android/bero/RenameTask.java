/*
 * Worker-thread rename: it calls renameRoom, then dismisses the progress dialog and refreshes the
 * list on the UI thread.
 */
package com.teldevio.android.bero;

import android.app.Dialog;

import com.teldevio.android.api.ApiException;

class RenameTask implements Runnable
  {
  final RenameClickListener listener;
  final String name;
  final Dialog dialog;

  RenameTask(RenameClickListener listener, String name, Dialog dialog)
    {
    this.listener = listener;
    this.name = name;
    this.dialog = dialog;
    }

  @Override
  public void run()
    {
    // Every path dismisses the dialog. API errors go to the result dialog, and other exceptions go
    // to a toast with their message.
    try
      {
      listener.fragment.renameRoom(name);
      dialog.dismiss();
      // The refresh runs only when renameRoom returned without throwing.
      listener.fragment.getActivity().runOnUiThread(new RenameDoneRunnable(this));
      }
    catch (ApiException e)
      {
      dialog.dismiss();
      ((RoomDetailsActivity) listener.fragment.getActivity()).showResultDialog(e);
      }
    catch (Exception e)
      {
      dialog.dismiss();
      ((RoomDetailsActivity) listener.fragment.getActivity()).showToast(e.getLocalizedMessage());
      e.printStackTrace();
      }
    }
  }
