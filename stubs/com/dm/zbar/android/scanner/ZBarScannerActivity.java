// Stands in for the ZBar barcode scanner library's activity
// (com.dm.zbar.android.scanner.ZBarScannerActivity): the camera scanner is a device, so the code
// is typed into a field; OK returns RESULT_OK with extra SCAN_RESULT, back returns RESULT_CANCELED.
package com.dm.zbar.android.scanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class ZBarScannerActivity extends Activity {
    EditText codeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        codeEdit = new EditText(this);
        codeEdit.setHint("Barcode");
        layout.addView(codeEdit);
        Button okButton = new Button(this);
        okButton.setText("OK");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field still returns RESULT_OK with an empty SCAN_RESULT here, unlike
                // the library's camera scanner, which returns only after it has decoded a code.
                setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", codeEdit.getText().toString()));
                finish();
            }
        });
        layout.addView(okButton);
        setContentView(layout);
    }
}
