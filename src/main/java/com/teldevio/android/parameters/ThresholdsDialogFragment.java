/*
 * Edits one register's limit settings: low and high setpoints, low and high periods, and a maximum
 * period. The encoded value arrives in the arguments, and LimitSettings decodes it into five text
 * fields. On OK the fields are parsed, encoded again and sent to a parent fragment that implements
 * ParamChangeListener. onCreateDialog must run first, because buildValue and the click handler
 * read the fields and ids it sets.
 */
package com.teldevio.android.parameters;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import co.cloudman.android.app.R;

import com.teldevio.android.api.LimitSettings;

public class ThresholdsDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    private View view;
    /**
     * The encoded string as received; it is used only to fill the fields.
     */
    private String value;
    private String tid;
    private int vid;

    private EditText loSetpoint;
    private EditText hiSetpoint;
    private EditText loTime;
    private EditText hiTime;
    private EditText maxPeriod;

    /**
     * vid and tid identify the target register, and value is the encoded settings the dialog
     * starts from.
     */
    public static ThresholdsDialogFragment newInstance(int vid, String tid, String value) {
        ThresholdsDialogFragment fragment = new ThresholdsDialogFragment();
        Bundle args = new Bundle();
        args.putString("VALUE", value);
        args.putString("TID", tid);
        args.putInt("VID", vid);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Decimal commas become points, so "12,5" parses as 12.5. The periods must be whole numbers;
     * empty or non-numeric text throws NumberFormatException, which the click handler reports.
     */
    private String buildValue() {
        // All five settings set here come from the inputs. The first field that fails to parse
        // stops the build, so nothing is sent.
        LimitSettings limits = new LimitSettings();
        limits.lowLimit = Float.parseFloat(loSetpoint.getEditableText().toString().replace(",", "."));
        limits.highLimit = Float.parseFloat(hiSetpoint.getEditableText().toString().replace(",", "."));
        limits.lowPeriod = Integer.parseInt(loTime.getEditableText().toString());
        limits.highPeriod = Integer.parseInt(hiTime.getEditableText().toString());
        limits.maxPeriod = Integer.parseInt(maxPeriod.getEditableText().toString());
        return limits.encode();
    }



    /**
     * Only OK sends a value. Cancel is routed here too and does nothing. A field that is not a
     * number sends nothing.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Without a ParamChangeListener parent, OK only closes the dialog and the edits are lost.
        if (which==DialogInterface.BUTTON_POSITIVE &&
                (getParentFragment() instanceof ParamChangeListener)) {
            try {
                ((ParamChangeListener) getParentFragment())
                        .setValue(vid, tid, buildValue());
            } catch (NumberFormatException e) {
                // The button has already closed the dialog, so an invalid entry is only reported
                // in a toast, and the user has to reopen the dialog and type it again.
                Toast.makeText(getActivity(), R.string.param_invalid_value, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        view = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_thresholds, null);

        value = getArguments().getString("VALUE");
        vid = getArguments().getInt("VID");
        tid = getArguments().getString("TID");

        LimitSettings limits = new LimitSettings();
        // Fills limits from the stored string before the fields are shown.
        limits.decode(value);

        loSetpoint = (EditText) view.findViewById(R.id.txt_LO_Sp);
        hiSetpoint = (EditText) view.findViewById(R.id.txt_HI_Sp);
        loTime = (EditText) view.findViewById(R.id.txt_LO_Time);
        hiTime = (EditText) view.findViewById(R.id.txt_HI_Time);
        maxPeriod = (EditText) view.findViewById(R.id.txt_MaxPeriod);


        // Float.toString writes a decimal point, so 12.5 shows as "12.5", which buildValue parses
        // back as the same number.
        hiSetpoint.setText (Float.toString (limits.highLimit));
        loSetpoint.setText (Float.toString (limits.lowLimit));
        hiTime.setText (Integer.toString (limits.highPeriod));
        loTime.setText (Integer.toString (limits.lowPeriod));
        maxPeriod.setText (Integer.toString (limits.maxPeriod));

        AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity());

        // The title shows the raw tid and vid, not a register name.
        builder.setTitle("TID: "+tid+", VID: "+vid);

        builder.setView(view);

        // Both buttons call onClick, which acts only on BUTTON_POSITIVE.
        builder.setPositiveButton(android.R.string.ok,this);
        builder.setNegativeButton(android.R.string.cancel,this);
        return builder.create();
    }


}
