/*
 * Shows a cancelable popup with four ring buttons, one per temperature preset of a room, and
 * reports which one the user taps. newInstance copies the room's name, id and three set points,
 * plus a fixed 7.0° value, into the arguments bundle as display strings. After that the popup no
 * longer needs the RoomState. onCreateDialog draws each value inside a ring colored for its preset
 * and gives each button its own listener. Each listener dismisses the dialog and sends the chosen
 * preset index to the target fragment.
 */
package com.teldevio.android.bero;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import co.cloudman.android.app.R;

import com.teldevio.android.api.VirtualDevice;
import com.teldevio.android.helpers.RingProgressDrawable;

public class RoomPopupDialog extends DialogFragment {

    /**
     * Each set point is stored as the register's display value with ° appended. The values are
     * read once, so later register changes do not show while the popup exists.
     */
    public static RoomPopupDialog newInstance(int requestCode, RoomState room, Fragment targetFragment) {
        VirtualDevice device = room.getRoomDevice();
        RoomPopupDialog dialog = new RoomPopupDialog();
        Bundle args = new Bundle();
        args.putString("Title", room.getRoomName());
        args.putInt("room.id", room.getRoomId());

        // room.t0 is the fixed lowest preset and is not read from the device.
        args.putString("room.t0", "7.0°");
        args.putString("room.t1", device.getRegisterByName("t_lo").getValue() + "°");
        args.putString("room.t2", device.getRegisterByName("t_norm").getValue() + "°");
        args.putString("room.t3", device.getRegisterByName("t_hi").getValue() + "°");
        dialog.setTargetFragment(targetFragment, requestCode);
        dialog.setArguments(args);
        dialog.setCancelable(true);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
        adb.setTitle(getArguments().getString("Title"));

        LayoutInflater inflater = (LayoutInflater)
                getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent because setView on the builder attaches it to the dialog later.
        View popupView = inflater.inflate(R.layout.room_popup, null, false);

        ImageView btn1 = (ImageView) popupView.findViewById(R.id.iv_btn_Room1);
        ImageView btn2 = (ImageView) popupView.findViewById(R.id.iv_btn_Room2);
        ImageView btn3 = (ImageView) popupView.findViewById(R.id.iv_btn_Room3);
        ImageView btn4 = (ImageView) popupView.findViewById(R.id.iv_btn_Room4);

        // Buttons run from hottest to coldest: btn1 shows t_hi with 4 dots, down to btn4 with 7.0°
        // and 1 dot. All rings use progress 100, so only color, text and dot count tell them
        // apart.
        RingProgressDrawable ring1 = new RingProgressDrawable(getActivity());
        ring1.setText(getArguments().getString("room.t3"));
        ring1.setColor(getResources().getColor(R.color.bero_temp_o_hi));
        ring1.setStrokeWidth(getResources().getDimension(R.dimen.ring_width));
        ring1.setProgress(100);
        ring1.setDotCount(4);
        btn1.setImageDrawable(ring1);

        RingProgressDrawable ring2 = new RingProgressDrawable(getActivity());
        ring2.setText(getArguments().getString("room.t2"));
        ring2.setColor(getResources().getColor(R.color.bero_temp_o_norm));
        ring2.setStrokeWidth(getResources().getDimension(R.dimen.ring_width));
        ring2.setProgress(100);
        ring2.setDotCount(3);
        btn2.setImageDrawable(ring2);

        RingProgressDrawable ring3 = new RingProgressDrawable(getActivity());
        ring3.setText(getArguments().getString("room.t1"));
        ring3.setColor(getResources().getColor(R.color.bero_temp_o_lo));
        ring3.setStrokeWidth(getResources().getDimension(R.dimen.ring_width));
        ring3.setProgress(100);
        ring3.setDotCount(2);
        btn3.setImageDrawable(ring3);

        RingProgressDrawable ring4 = new RingProgressDrawable(getActivity());
        ring4.setText(getArguments().getString("room.t0"));
        ring4.setColor(getResources().getColor(R.color.bero_temp_o_af));
        ring4.setStrokeWidth(getResources().getDimension(R.dimen.ring_width));
        ring4.setProgress(100);
        ring4.setDotCount(1);
        btn4.setImageDrawable(ring4);

        adb.setView(popupView);
        adb.setNegativeButton(android.R.string.cancel, new RoomPopupCancelListener(this));
        // The dialog is created before the click listeners because each listener needs this
        // AlertDialog to dismiss it. The ImageViews are not dialog buttons, so nothing closes the
        // popup for them automatically.
        AlertDialog dialog = adb.create();

        // Indices sent are btn1 3, btn2 2, btn3 1 and btn4 0. This matches RoomState's order,
        // where 0 is 7.0°, 1 is t_lo, 2 is t_norm and 3 is t_hi.
        btn1.setOnClickListener(new RoomPopupHighListener(this, dialog));
        btn2.setOnClickListener(new RoomPopupNormListener(this, dialog));
        btn3.setOnClickListener(new RoomPopupLowListener(this, dialog));
        btn4.setOnClickListener(new RoomPopupAwayListener(this, dialog));
        return dialog;
    } //onCreateDialog

}
