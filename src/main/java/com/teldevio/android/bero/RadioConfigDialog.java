/*
 * Non-cancelable dialog that shows a device's battery and signal levels. For devices whose id is
 * above 20 it also shows seek bars for minimum position and operation range. newInstance snapshots
 * the register values into the arguments, onCreateDialog builds the view from them, and the seek
 * bar listeners keep the two bars within 100 between them. OK on the head options returns the bar
 * values through ApplyHeadConfigListener, the recalibrate button sends its own result, and
 * onSaveInstanceState keeps the bar values across recreation.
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
import android.widget.SeekBar;
import android.widget.TextView;

import co.cloudman.android.app.R;

import com.teldevio.android.api.VirtualDevice;

import pl.dorbezo.android.controls.VenBarGraphMaterialDesign;

public class RadioConfigDialog extends DialogFragment {

    /**
     * vpos_min and vpos_range are stored only for a device named bero.valve; for any other device
     * getInt later reads them as 0.
     */
    public static RadioConfigDialog newInstance(Fragment parent, int requestCode, String title, VirtualDevice dev) {
        RadioConfigDialog frag = new RadioConfigDialog();

        Bundle args = new Bundle();
        args.putString("Title", title);
        args.putInt("VID", dev.deviceId);
        if(dev.name.equals("bero.valve")) {
            args.putInt("vpos_min", dev.getRegisterByName("vpos_min").getIntValue(0));
            args.putInt("vpos_range", dev.getRegisterByName("vpos_range").getIntValue(0));
        }
        args.putInt("ARG_DEVICE_BATTERY", dev.getRegisterByName("bat").getIntValue(0));
        args.putInt("ARG_DEVICE_SIGNAL", dev.getRegisterByName("sig").getIntValue(0));

        frag.setArguments(args);        
        frag.setCancelable(false);
        frag.setTargetFragment(parent, requestCode);

        return frag;
    }
    
    /**
     * Drops any earlier colors, then sets colors at indices 0, 2 and 5 of the bar graph.
     */
    private void styleBar(pl.dorbezo.android.controls.VenBarGraphMaterialDesign bar) {
        bar.clearColors();
        
        bar.setBarColor(0, 0xffAA0000);
        bar.setBarColor(2, 0xffAAAA00);
        bar.setBarColor(5, 0xff00AA00);
    }
    
    public RadioConfigDialog() {
    }
    
    /**
     * These four view fields stay null unless the head options are shown; the seek listeners and
     * ApplyHeadConfigListener read them.
     */
    TextView rangeText;
    TextView minPositionText;

    SeekBar rangeBar;
    SeekBar minPositionBar;
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getArguments().getString("Title"));

        View dialogView = ((LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_head_config, null, false);
        
        VenBarGraphMaterialDesign bgBatt = ((VenBarGraphMaterialDesign)dialogView.findViewById(R.id.bg_battery_level));
        VenBarGraphMaterialDesign bgSignal = ((VenBarGraphMaterialDesign)dialogView.findViewById(R.id.bg_signal_level));

        styleBar(bgBatt);
        styleBar(bgSignal);

        bgBatt.setValue(getArguments().getInt("ARG_DEVICE_BATTERY"));
        bgSignal.setValue(getArguments().getInt("ARG_DEVICE_SIGNAL"));

        ((TextView)dialogView.findViewById(R.id.txt_battery_level)).setText(getArguments().getInt("ARG_DEVICE_BATTERY")+"%");
        ((TextView)dialogView.findViewById(R.id.txt_signal_level)).setText(getArguments().getInt("ARG_DEVICE_SIGNAL")+"%");

        // The head options depend only on the id: for example, VID 21 shows them and VID 20 hides
        // them.
        final boolean  isHeadConfig = getArguments().getInt("VID") > 20;
        dialogView.findViewById(R.id.ll_head_options).setVisibility(
                (isHeadConfig ? View.VISIBLE : View.GONE));

        if(isHeadConfig) {
            minPositionText = (TextView) dialogView.findViewById(R.id.txt_minimum_position);
            rangeText = (TextView) dialogView.findViewById(R.id.txt_operation_range);

            minPositionBar = (SeekBar) dialogView.findViewById(R.id.sb_minimum_position);
            rangeBar = (SeekBar) dialogView.findViewById(R.id.sb_operation_range);

            // The listeners are attached before setProgress so the two percent labels are filled
            // by the initial progress. That change is not made by the user, so the other bar's max
            // stays unchanged.
            minPositionBar.setOnSeekBarChangeListener(new MinPositionSeekListener(this));
            rangeBar.setOnSeekBarChangeListener(new RangeSeekListener(this));

            int position = getArguments().getInt("vpos_min");
            int range = getArguments().getInt("vpos_range");

            // Values from a recreated dialog win over the argument snapshot.
            if(savedInstanceState != null) {
                position = savedInstanceState.getInt("vpos_min");
                range = savedInstanceState.getInt("vpos_range");
            }

            minPositionBar.setProgress(position);
            rangeBar.setProgress(range);

            dialogView.findViewById(R.id.btn_recalibrate_head).setOnClickListener(new RecalibrateClickListener(this));

            builder.setNegativeButton(android.R.string.cancel, new RadioDialogNoOpListener(this));
            builder.setPositiveButton(android.R.string.ok, new ApplyHeadConfigListener(this));
        }
        else {
            // Without head options there is nothing to apply, so a single OK button uses the no-op
            // listener.
            builder.setPositiveButton(android.R.string.ok, new RadioDialogNoOpListener(this));
        }

        builder.setView(dialogView);

        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The bars exist only in head mode, hence the null checks; onCreateDialog reads these keys
        // back.
        if(minPositionBar != null) outState.putInt("vpos_min", minPositionBar.getProgress());
        if(rangeBar != null) outState.putInt("vpos_range", rangeBar.getProgress());
    }
}
