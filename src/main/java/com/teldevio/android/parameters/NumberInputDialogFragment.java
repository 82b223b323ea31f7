/*
 * Dialog for picking a number between min and max with a seek bar and plus and minus buttons.
 * Every change goes through applyValue, which clamps the value and updates the text and the bar.
 * Limits, step, title and target (vid, tid) come from the arguments made by newInstance, and the
 * current value is restored from saved state when the dialog is recreated. OK sends the value as
 * text to a parent fragment that implements ParamChangeListener; Cancel does nothing.
 * onCreateDialog must set the views, limits and format before applyValue runs.
 */
package com.teldevio.android.parameters;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import co.cloudman.android.app.R;

import java.text.DecimalFormat;

public class NumberInputDialogFragment extends DialogFragment implements
        android.content.DialogInterface.OnClickListener, View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    private View view;
    private int vid;
    private String tid;

    /**
     * These defaults are replaced from the arguments in onCreateDialog before any use.
     */
    private float min = Float.MIN_VALUE;
    private float max = Float.MAX_VALUE;
    private float value = 0;
    private float step = 1;
    /**
     * Seek bar positions per unit: 1 when the step is whole, 10 when it is fractional.
     */
    private float scale = 1;

    private TextView minView;
    private TextView maxView;
    private TextView currentView;
    private SeekBar seekBar;
    private DecimalFormat format;

    public static NumberInputDialogFragment newInstance(String title, int vid,
                                                        String tid, float value, float min, float max, float step) {
        NumberInputDialogFragment fragment = new NumberInputDialogFragment();
        Bundle args = new Bundle();
        args.putString("Title", title);
        args.putFloat("Value", value);
        args.putFloat("Min", min);
        args.putFloat("Max", max);
        args.putFloat("Step", step);
        args.putInt("VID", vid);
        args.putString("TID", tid);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Clamps to the range [min, max], shows the value and moves the bar. Example: min 5, max 30
     * and step 0.5 give scale 10, so 21.5 sets progress to (21.5 - 5) * 10 = 165, and 40 is
     * clamped to 30.
     */
    private void applyValue(float v) {

        if (v < min)
            value = min;
        else if (v > max)
            value = max;
        else
            value = v;

        currentView.setText(format.format(value));
        // The int cast drops any fraction of a bar position.
        seekBar.setProgress((int) ((value - min) * scale));
    }

    public float getValue() {
        return value;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancel also arrives here and sends nothing. The value is sent as text, so 21.5 becomes
        // "21.5".
        if (which == android.content.DialogInterface.BUTTON_POSITIVE
                && (getParentFragment() instanceof ParamChangeListener)) {
            ((ParamChangeListener) getParentFragment()).setValue(vid, tid,
                    Float.toString(getValue()).replace(",", "."));
        }
    }

    @Override
    public void onClick(View v) {
        // Each tap moves one step and applyValue clamps it, so minus at min stays at min.
        if (v.getId() == R.id.btn_ValueFloatMinus) {
            applyValue(value - step);
        } else if (v.getId() == R.id.btn_ValueFloatPlus) {
            applyValue(value + step);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        view = LayoutInflater.from(getActivity()).inflate(
                R.layout.number_input_dialog, null);

        minView = (TextView) view.findViewById(R.id.txt_ValueMin);
        maxView = (TextView) view.findViewById(R.id.txt_ValueMax);
        currentView = (TextView) view.findViewById(R.id.txt_CurrentValue);
        seekBar = (SeekBar) view.findViewById(R.id.seekBar);

        view.findViewById(R.id.btn_ValueFloatPlus).setOnClickListener(this);
        view.findViewById(R.id.btn_ValueFloatMinus).setOnClickListener(this);

        vid = getArguments().getInt("VID");
        tid = getArguments().getString("TID");

        min = getArguments().getFloat("Min");
        max = getArguments().getFloat("Max");
        step = getArguments().getFloat("Step");

        // On recreation the saved value wins over the starting argument, so the user's edit
        // survives a rotation.
        if (savedInstanceState != null)
            value = savedInstanceState.getFloat("Value");
        else
            value = getArguments().getFloat("Value");

        // A step of at least 1 shows whole numbers. Smaller steps show one decimal, and the bar
        // also moves in tenths.
        format = new DecimalFormat(step >= 1.0D ? "0" : "0.0");
        scale = step >= 1.0D ? 1 : 10;

        minView.setText(format.format(min));
        maxView.setText(format.format(max));
        currentView.setText(format.format(value));
        // The bar length is the range in scaled units; min 5, max 30 and scale 10 give 250. It is
        // set before applyValue, because progress cannot exceed the bar's maximum.
        seekBar.setMax((int) ((max - min) * scale));
        // Registered before applyValue, but onProgressChanged skips changes that were not made by
        // the user, so setProgress does not loop back.
        seekBar.setOnSeekBarChangeListener(this);
        applyValue(value);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(getArguments().getString("Title"));

        builder.setView(view);

        builder.setPositiveButton(android.R.string.ok, this);
        builder.setNegativeButton(android.R.string.cancel, this);
        return builder.create();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Only user drags are mapped back to a value; progress 165 with scale 10 and min 5 gives
        // 21.5.
        if (b)
            applyValue((float) i / scale + min);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreateDialog so that the value outlives recreation of the dialog.
        outState.putFloat("Value", value);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
