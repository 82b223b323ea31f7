package com.teldevio.android.firmware;

/**
 * Runs the head update off the UI thread.
 */
class UpdateTask implements Runnable {

    UpdateTask(UpdateClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            listener.fragment.getService().updateHead(listener.deviceType, listener.firmwareVersion,
                    listener.slot, listener.firmwareName, listener.keepSettings, listener.mode);
            // Reached only if updateHead returns; if it throws, the dialog stays open.
            listener.fragment.getActivity().runOnUiThread(new UpdateDoneRunnable(this));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    final UpdateClickListener listener;
}
