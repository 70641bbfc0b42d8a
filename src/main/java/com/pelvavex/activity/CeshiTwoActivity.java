/*
 * Collects text from an edit field and returns it to the screen that started this one for a
 * result. A second button instead opens a view through IntentModule with type LoginView. onCreate
 * binds the edit field and both buttons before setListener attaches handlers, because the handlers
 * read those fields.
 */
package com.pelvavex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelvavex.R;
import com.pelvavex.rnintentModule.IntentModule;
import com.pelvavex.rnintentModule.RNData;

public class CeshiTwoActivity extends AppCompatActivity {

    private EditText myEdittext;
    private Button button;
    private Button button2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ceshi_two);

        myEdittext = (EditText) findViewById(R.id.EditTextContent);
        button = (Button) findViewById(R.id.goBack);
        button2 = (Button) findViewById(R.id.gotorn);
        setListener();

    }

    /**
     * The first button ends this screen with a result; the second leaves it open and launches the
     * other view.
     */
    private void setListener(){
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RNData rnData = new RNData();
                rnData.setRnType("LoginView");
                IntentModule.startRNActivity(CeshiTwoActivity.this,rnData);
            }
        });
    }



    /**
     * Sends the typed text back under the "data" extra with RESULT_OK, then closes the screen.
     */
    private void goBack() {
        Intent intent = new Intent();
        // An empty field sends a fixed placeholder message instead, so the caller never receives
        // an empty string.
        if (myEdittext.getText().toString().equals("")) {
            intent.putExtra("data", "回调的内容为空");
        } else {
            intent.putExtra("data", myEdittext.getText().toString());
        }
        // setResult comes before finish so the result is in place when the screen closes.
        setResult(RESULT_OK, intent);
        finish();
    }

}
