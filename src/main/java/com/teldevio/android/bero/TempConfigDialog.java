/*
 * Lets the user edit a room's three set points (low, normal, high) in 0.1° steps and returns them
 * to a target fragment. newInstance copies the room id and the t_lo, t_norm and t_hi values into
 * the arguments. onCreateDialog builds one ring per value and wires six step listeners that call
 * adjustTemp on this dialog. temps holds the working values, shared with those listeners and with
 * the OK listener that sends them back; cancel sends nothing.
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

import java.text.DecimalFormat;

public class TempConfigDialog extends DialogFragment {

    private DecimalFormat oneDecimalFormat = new DecimalFormat("0.0");
    /**
     * Bounds applied on every adjustment, including the initial zero-step display.
     */
    private float minTemp = 5.0f;
    private float maxTemp = 40.0f;
    /**
     * Working values in slot order: 0 is t_lo, 1 is t_norm, 2 is t_hi. TempDialogConfirmListener
     * reads them directly.
     */
    float[] temps = new float[3];
    private RingProgressDrawable[] rings = new RingProgressDrawable[3];
    private ImageView[] ringViews = new ImageView[3];

    public static TempConfigDialog newInstance(int requestCode,
                                               RoomState room, Fragment targetFragment) {
        VirtualDevice device = room.getRoomDevice();
        TempConfigDialog dialog = new TempConfigDialog();
        Bundle args = new Bundle();
        args.putString("Title", room.getRoomName());
        args.putInt("room.id", room.getRoomId());
        // 0.0 is the fallback when a register gives no float; the 5.0 lower bound lifts it to 5.0
        // on first display.
        args.putFloat("room.t1", device.getRegisterByName("t_lo").getFloatValue(0.0f));
        args.putFloat("room.t2", device.getRegisterByName("t_norm").getFloatValue(0.0f));
        args.putFloat("room.t3", device.getRegisterByName("t_hi").getFloatValue(0.0f));
        dialog.setTargetFragment(targetFragment, requestCode);
        dialog.setArguments(args);
        dialog.setCancelable(true);
        return dialog;
    }

    /**
     * Adds delta to one slot, clamps it to 5.0 to 40.0 and redraws that ring. rings and ringViews
     * must already be set, so call it only after onCreateDialog has filled them. Example: 39.95 +
     * 0.1 = 40.05 is clamped to 40.0 and shown as "40.0°".
     */
    final void adjustTemp(float delta, int slot) {
        temps[slot] += delta;
        if (temps[slot] < minTemp)
            temps[slot] = minTemp;
        if (temps[slot] > maxTemp)
            temps[slot] = maxTemp;
        // The label rounds to one decimal, which hides the small drift from repeated 0.1 float
        // steps; the stored value itself is not rounded.
        rings[slot].setText(oneDecimalFormat.format(temps[slot]) + "°");
        rings[slot].invalidateSelf();
        ringViews[slot].refreshDrawableState();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
        adb.setTitle(getArguments().getString("Title"));

        LayoutInflater inflater = (LayoutInflater)
                getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View popupView = inflater.inflate(R.layout.room_temp_config, null, false);

        // Colors and dot counts match RoomPopupDialog's rings for the same presets: 2 low, 3
        // normal, 4 high.
        rings[0] = new RingProgressDrawable(getActivity());
        rings[0].setColor(getResources().getColor(R.color.bero_temp_o_lo));
        rings[0].setStrokeWidth(getResources().getDimension(R.dimen.ring_width));
        rings[0].setProgress(100);
        rings[0].setDotCount(2);

        rings[1] = new RingProgressDrawable(getActivity());
        rings[1].setColor(getResources().getColor(R.color.bero_temp_o_norm));
        rings[1].setStrokeWidth(getResources().getDimension(R.dimen.ring_width));
        rings[1].setProgress(100);
        rings[1].setDotCount(3);

        rings[2] = new RingProgressDrawable(getActivity());
        rings[2].setColor(getResources().getColor(R.color.bero_temp_o_hi));
        rings[2].setStrokeWidth(getResources().getDimension(R.dimen.ring_width));
        rings[2].setProgress(100);
        rings[2].setDotCount(4);

        ringViews[0] = (ImageView) popupView.findViewById(R.id.iv_t1_temp);
        ringViews[0].setImageDrawable(rings[0]);
        ringViews[1] = (ImageView) popupView.findViewById(R.id.iv_t2_temp);
        ringViews[1].setImageDrawable(rings[1]);
        ringViews[2] = (ImageView) popupView.findViewById(R.id.iv_t3_temp);
        ringViews[2].setImageDrawable(rings[2]);

        // Values are reloaded from the arguments each time the dialog is created, so steps taken
        // before a recreation are not kept.
        temps[0] = getArguments().getFloat("room.t1");
        temps[1] = getArguments().getFloat("room.t2");
        temps[2] = getArguments().getFloat("room.t3");
        // A zero step clamps each starting value into range and draws its first label.
        adjustTemp(0, 0);
        adjustTemp(0, 1);
        adjustTemp(0, 2);

        // Each listener class is fixed to one slot and one direction.
        popupView.findViewById(R.id.btn_t1_temp_plus).setOnClickListener(new Temp1PlusListener(this));
        popupView.findViewById(R.id.btn_t1_temp_minus).setOnClickListener(new Temp1MinusListener(this));
        popupView.findViewById(R.id.btn_t2_temp_plus).setOnClickListener(new Temp2PlusListener(this));
        popupView.findViewById(R.id.btn_t2_temp_minus).setOnClickListener(new Temp2MinusListener(this));
        popupView.findViewById(R.id.btn_t3_temp_plus).setOnClickListener(new Temp3PlusListener(this));
        popupView.findViewById(R.id.btn_t3_temp_minus).setOnClickListener(new Temp3MinusListener(this));

        adb.setView(popupView);

        // Cancel leaves temps unsent; OK returns them.
        adb.setNegativeButton(android.R.string.cancel, new TempDialogCancelListener(this));
        adb.setPositiveButton(android.R.string.ok, new TempDialogConfirmListener(this));
        return adb.create();
    } //onCreateDialog

}
