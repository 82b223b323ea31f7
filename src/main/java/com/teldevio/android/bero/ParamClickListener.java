/*
 * Passes one pick from a device row's action list to the owning RoomConfigFragment, using the
 * device held in the given RoomItem. The dialog is dismissed before any action starts.
 */
package com.teldevio.android.bero;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import com.teldevio.android.api.Register;
import com.teldevio.android.parameters.NumberInputDialogFragment;

/**
 * Action list for one device row. The item type picks calibrate (1), remove (2) or edit vpos_min (4).
 * Any other type only closes the dialog.
 */
class ParamClickListener implements DialogInterface.OnClickListener {

    final RoomConfigFragment fragment;
    final ArrayAdapter adapter;
    final RoomItem param;
    ParamClickListener(RoomConfigFragment fragment, ArrayAdapter adapter, RoomItem param){
        this.fragment = fragment;
        this.adapter = adapter;
        this.param = param;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        switch (((ChoiceItem) adapter.getItem(i)).type) {
            case 1:
                fragment.sendCalibration(param.device);
                break;
            case 2:
                fragment.confirmRemoveDevice(param.device);
                break;

            case 4:
            {
                // Opens a number input for the current vpos_min, with fallbacks where the register
                // lacks them: NaN for the value, a range of 0 to 50 and a step of 1. The dialog
                // lives in the fragment's child fragment manager.
                Register r = param.device.getRegisterByName("vpos_min");
                NumberInputDialogFragment nidf = NumberInputDialogFragment.newInstance(r.name, param.device.deviceId, "vpos_min", r.getFloatValue(Float.NaN), r.getMinFloatValue(0), r.getMaxFloatValue(50), r.getStepFloatValue(1));
                nidf.show(fragment.getChildFragmentManager(), "");
            }
            break;
        }
    }
}
