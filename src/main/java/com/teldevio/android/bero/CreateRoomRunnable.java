/*
 * Creates a room on a worker thread. The name is passed through EncodingUtils.urlEncodeToLength
 * with limit 32 and written to register 100 + roomId as name. Then enable is set to "0" and
 * refresh is called. On success it dismisses the fragment's shared dialog. ApiException goes to
 * showError and any other exception to showMessage.
 */
package com.teldevio.android.bero;

import com.teldevio.android.api.ApiException;
import com.teldevio.android.helpers.EncodingUtils;

class CreateRoomRunnable implements Runnable {
    final CreateRoomClickListener parent;
    final String name;

    CreateRoomRunnable(CreateRoomClickListener parent, String name) {
        this.parent = parent;
        this.name = name;
    }

    @Override
    public void run() {
        try {
            parent.fragment.getBero().setRegister(100 + parent.roomId, "name", EncodingUtils.urlEncodeToLength(name, 32));
            parent.fragment.getBero().setRegister(100 + parent.roomId, "enable", "0");
            parent.fragment.getBero().refresh();
            parent.fragment.dialog.dismiss();

            // EmptyRunnable has an empty run, so this post has no visible effect.
            parent.fragment.getActivity().runOnUiThread(new EmptyRunnable(this));
        } catch (ApiException e) {
            parent.fragment.showError(e);
        } catch (Exception e) {
            parent.fragment.showMessage(e.getLocalizedMessage());
            e.printStackTrace();
        }
    }
}
