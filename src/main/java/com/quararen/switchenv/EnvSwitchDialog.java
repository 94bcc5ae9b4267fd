/*
 * Shows a dialog with three buttons that let the user pick the Dev, Beta or Release environment
 * through the SwitchEnvHelper singleton. The constructor inflates the layout, wires each button to
 * this dialog's click handler and disables the button for the environment already active. onStart
 * widens the window, and a click stores the matching environment in the helper.
 */
package com.quararen.switchenv;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

public class EnvSwitchDialog extends Dialog implements View.OnClickListener {

    private Button devButton;
    private Button betaButton;
    private Button releaseButton;

    public EnvSwitchDialog(Context context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.env_switch_dialog, null, false);

        devButton = (Button) contentView.findViewById(R.id.dev_btn);
        betaButton = (Button) contentView.findViewById(R.id.beta_btn);
        releaseButton = (Button) contentView.findViewById(R.id.release_btn);
        setContentView(contentView);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        setTitle("切换环境");

        devButton.setOnClickListener(this);
        betaButton.setOnClickListener(this);
        releaseButton.setOnClickListener(this);

        // The current environment is read only once, here, so the disabled button does not change
        // while the dialog stays open, even after a click switches environments.
        switch (SwitchEnvHelper.getInstance().getEnvType()) {
            case Dev:
                devButton.setEnabled(false);
                break;
            case Beta:
                betaButton.setEnabled(false);
                break;
            case Release:
                releaseButton.setEnabled(false);
                break;
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on each start, so the dialog spans the full screen width and takes the height
        // of its content.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by identity against the stored fields, and nothing here dismisses
        // the dialog after a click.
        if (v == devButton) {
            SwitchEnvHelper.getInstance().setEnvType(EnvType.Dev);
        } else if (v == betaButton) {
            SwitchEnvHelper.getInstance().setEnvType(EnvType.Beta);
        } else if (v == releaseButton) {
            SwitchEnvHelper.getInstance().setEnvType(EnvType.Release);
        }
    }
}
