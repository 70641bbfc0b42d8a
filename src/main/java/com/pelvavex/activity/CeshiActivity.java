/*
 * Shows the string passed in the launching intent's "data" extra in a text view. A tap on that
 * text builds an RNData with type LoginView and hands it to IntentModule.startRNActivity.
 */
package com.pelvavex.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.rnintentModule.IntentModule;
import com.pelvavex.rnintentModule.RNData;

public class CeshiActivity extends AppCompatActivity {

    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ceshi);
        textView = (TextView) findViewById(R.id.dataText);
        // Runs after findViewById, so textView is bound before the text and the listener are
        // applied.
        getDatas();
    }


    private void getDatas() {
        String datas = this.getIntent().getStringExtra("data");
        // With no "data" extra, the layout's own text stays; the tap handler is attached either
        // way.
        if (datas != null) {
            textView.setText(datas);
        }

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the type is set, so the source keeps its "framework" default and the string
                // data stays null.
                RNData rnData = new RNData();
                rnData.setRnType("LoginView");
                IntentModule.startRNActivity(CeshiActivity.this,rnData);
            }
        });

    }

}
