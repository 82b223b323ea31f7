/*
 * Dialog for choosing a time range within a day in half-hour slots, and one of three modes shown
 * with the low, normal and high temperature texts. newInstance packs the arguments. onCreateDialog
 * builds the pickers and sets them from saved state or from the arguments. The four change
 * listeners keep start strictly before stop. onSaveInstanceState stores the current slots and mode
 * under the keys onCreateDialog reads back on recreation.
 */
package com.teldevio.android.bero;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.NumberPicker;

import co.cloudman.android.app.R;
import com.teldevio.android.helpers.RingProgressDrawable;

public class HourRangeDialogFragment extends DialogFragment
{
    /**
     * Minute index 0 or 1 is the low bit of a slot index, standing for :00 or :30.
     */
    private static final String labelsMinutes[] = { "00", "30" };
    /**
     * 25 labels; "24" can be reached only on the stop picker, so a range can end at 24:00.
     */
    final static String labelsHours[] = { "00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24" };
    
    NumberPicker hourStartPicker;
    NumberPicker minuteStartPicker;
    NumberPicker hourStopPicker;
    NumberPicker minuteStopPicker;

    /**
     * Filled in onCreateDialog in the same order as modeButtonIds, so the array index is the mode
     * index 0 to 2.
     */
    ImageButton[] modeButtons;
    private int[] modeButtonIds = new int[] {
            R.id.btn_mode_0,
            R.id.btn_mode_1,
            R.id.btn_mode_2,
    };


    /**
     * Slot = hour * 2 + minute index, for example 07:30 gives 7 * 2 + 1 = 15. The cap at 48 makes
     * 24:30 (49) count as 24:00.
     */
    final int getSlotIndex(NumberPicker hour, NumberPicker minute) {
        return Math.min(48, hour.getValue() * 2 + minute.getValue());
    }


    /**
     * hour_start and hour_stop are slot indices, because onCreateDialog passes them to setSlot.
     * level is 1-based, because modeButtons[level - 1] is selected. The dialog is not cancelable
     * and reports to target with requestCode.
     */
    public static HourRangeDialogFragment newInstance(Fragment target, int requestCode, String title, int day, int hour_start, int hour_stop, int level, boolean deletable,
            String val_temp_lo, String val_temp_norm, String val_temp_hi)
    {
        HourRangeDialogFragment hrdf = new HourRangeDialogFragment();

        Bundle args = new Bundle();
        args.putString("Title", title);
        args.putInt("HourStart", hour_start);
        args.putInt("HourStop", hour_stop);
        args.putInt("Level", level);
        args.putInt("Day", day);
        args.putBoolean("DeleteVisible", deletable);
        args.putString("temp_lo", val_temp_lo);
        args.putString("temp_norm", val_temp_norm);
        args.putString("temp_hi", val_temp_hi);
        hrdf.setArguments(args);
        hrdf.setCancelable(false);
        hrdf.setTargetFragment(target, requestCode);

        return hrdf;
    }

    /**
     * Inverse of getSlotIndex: slot 15 gives hour 15 / 2 = 7 and minute 15 % 2 = 1, which is
     * 07:30.
     */
    final void setSlot(NumberPicker hour, NumberPicker minute, int slot) {
        hour.setValue(slot / 2);
        minute.setValue(slot % 2);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The original range is kept apart so the Delete and OK listeners receive it even after
        // the pickers change.
        final int hour_start_initial = getArguments().getInt("HourStart");
        final int hour_stop_initial = getArguments().getInt("HourStop");
        final int level_initial = getArguments().getInt("Level");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getArguments().getString("Title"));

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.weeklytable_day_popup, null, false);
        builder.setView(dialogLayout);

        hourStartPicker = (NumberPicker) dialogLayout.findViewById(R.id.numberPicker1);
        hourStopPicker = (NumberPicker) dialogLayout.findViewById(R.id.numberPicker2);
        minuteStartPicker = (NumberPicker) dialogLayout.findViewById(R.id.numberPicker11);
        minuteStopPicker = (NumberPicker) dialogLayout.findViewById(R.id.numberPicker22);

        modeButtons = new ImageButton[] {
                (ImageButton) dialogLayout.findViewById(R.id.btn_mode_0),
                (ImageButton) dialogLayout.findViewById(R.id.btn_mode_1),
                (ImageButton) dialogLayout.findViewById(R.id.btn_mode_2),
        };
        // Each mode button gets a ring drawable in its temperature colour, showing that
        // temperature's text. The dot counts 2, 3 and 4 tell the buttons apart, and the stroke is
        // 2 dp scaled by screen density.
        RingProgressDrawable rpd = new RingProgressDrawable(getActivity());
        rpd.setText("");
        rpd.setColor(getResources().getColor(R.color.bero_temp_lo));
        rpd.setStrokeWidth(2.0f * getResources().getDisplayMetrics().density);
        rpd.setProgress(100);
        rpd.setDotCount(2);
        rpd.setText(getArguments().getString("temp_lo"));
        modeButtons[0].setImageDrawable(rpd);

        RingProgressDrawable rpd2 = new RingProgressDrawable(getActivity());
        rpd2.setText("");
        rpd2.setColor(getResources().getColor(R.color.bero_temp_norm));
        rpd2.setStrokeWidth(2.0f * getResources().getDisplayMetrics().density);
        rpd2.setProgress(100);
        rpd2.setDotCount(3);
        rpd2.setText(getArguments().getString("temp_norm"));
        modeButtons[1].setImageDrawable(rpd2);

        RingProgressDrawable rpd3 = new RingProgressDrawable(getActivity());
        rpd3.setText("");
        rpd3.setColor(getResources().getColor(R.color.bero_temp_hi));
        rpd3.setStrokeWidth(2.0f * getResources().getDisplayMetrics().density);
        rpd3.setProgress(100);
        rpd3.setDotCount(4);
        rpd3.setText(getArguments().getString("temp_hi"));
        modeButtons[2].setImageDrawable(rpd3);

        // The minute pickers wrap between 00 and 30.
        minuteStartPicker.setDisplayedValues(labelsMinutes);
        minuteStartPicker.setMinValue(0);
        minuteStartPicker.setMaxValue(labelsMinutes.length - 1);
        minuteStartPicker.setWrapSelectorWheel(true);

        minuteStartPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        minuteStopPicker.setDisplayedValues(labelsMinutes);
        minuteStopPicker.setMinValue(0);
        minuteStopPicker.setMaxValue(labelsMinutes.length - 1);
        minuteStopPicker.setWrapSelectorWheel(true);
        minuteStopPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        hourStartPicker.setDisplayedValues(labelsHours);
        hourStartPicker.setMinValue(0);
        // The start hour stops at 23 (length - 2), so a range cannot start at 24; the stop hour
        // goes up to 24.
        hourStartPicker.setMaxValue(labelsHours.length - 2);
        hourStartPicker.setWrapSelectorWheel(false);
        hourStartPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        hourStopPicker.setDisplayedValues(labelsHours);
        hourStopPicker.setMinValue(0);
        hourStopPicker.setMaxValue(labelsHours.length - 1);
        hourStopPicker.setWrapSelectorWheel(false);
        hourStopPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        hourStartPicker.setOnValueChangedListener(new HourStartChangeListener(this));
        minuteStartPicker.setOnValueChangedListener(new MinuteStartChangeListener(this));
        hourStopPicker.setOnValueChangedListener(new HourStopChangeListener(this));
        minuteStopPicker.setOnValueChangedListener(new MinuteStopChangeListener(this));

        // After recreation the saved state wins over the arguments. Its Level is the 0-based index
        // written by onSaveInstanceState, while the argument level is 1-based.
        if (savedInstanceState != null) {
            setSlot(hourStartPicker, minuteStartPicker, savedInstanceState.getInt("HourStartNew"));
            setSlot(hourStopPicker, minuteStopPicker, savedInstanceState.getInt("HourStopNew"));
            modeButtons[savedInstanceState.getInt("Level")].setSelected(true);
        } else  {
            setSlot(hourStartPicker, minuteStartPicker, hour_start_initial);
            setSlot(hourStopPicker, minuteStopPicker, hour_stop_initial);
            modeButtons[level_initial - 1].setSelected(true);
        }

        // Hour 24 allows only 24:00, so its minute is forced to 00 and disabled, the same rule the
        // stop listeners apply.
        if (hourStopPicker.getValue() == labelsHours.length - 1) {
            minuteStopPicker.setValue(0);
            minuteStopPicker.setEnabled(false);
        } else
            minuteStopPicker.setEnabled(true);

        // Tags 0 to 2 are set, and each button gets a ModeButtonClickListener so that only one
        // stays selected.
        for (int i = 0; i < modeButtonIds.length; i++) {
            ImageButton b = (ImageButton) dialogLayout.findViewById(modeButtonIds[i]);
            b.setTag(i);
            b.setOnClickListener(new ModeButtonClickListener(this));
        }

        builder.setNegativeButton(android.R.string.cancel, new HourRangeCancelListener(this));

        // Delete is offered only when the DeleteVisible argument is true.
        if (getArguments().getBoolean("DeleteVisible"))
            builder.setNeutralButton(R.string.delete, new DeleteClickListener(this, hour_start_initial, hour_stop_initial));
        builder.setPositiveButton(android.R.string.ok, new HourRangeConfirmListener(this, hour_start_initial, hour_stop_initial));

        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Defaults to index 0 when no button is selected. With several selected the last one found
        // wins, but ModeButtonClickListener leaves only one selected.
        int level = 0;
        for (int i = 0; i < modeButtons.length; i++)
            if (modeButtons[i].isSelected())
                level = i;
        outState.putInt("Level", level);
        // Slots rather than hours are saved, matching what onCreateDialog passes to setSlot on
        // restore.
        outState.putInt("HourStartNew", getSlotIndex(hourStartPicker, minuteStartPicker));
        outState.putInt("HourStopNew", getSlotIndex(hourStopPicker, minuteStopPicker));
    }
}
