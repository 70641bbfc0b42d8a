/*
 * Edits a product name in an EditText, updating a character counter on every change and trimming
 * input once it reaches 50 characters. Save shows a toast and finishes without returning any data,
 * the same end result as the back button apart from the toast.
 */
package com.pelvavex.activity.publishpro;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;

/**
 * 商品名称
 * 
 */
public class BasicProNameActivity extends BaseActivity {
	private Button title_left;
	/** 标题文字 */
	private TextView textView;
	/** 右上角 */
	private TextView title_right;

	private EditText proNameEd;
	
	/**字数计数器  */
	private TextView wordsCountTv;
	/**保存修改  */
	private TextView saveTv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basic_proname);
		initUI();
		initData();
	}

	private void initUI() {
		textView=(TextView) findViewById(R.id.title_center);
		textView.setText("");
		title_right=(TextView) findViewById(R.id.title_right);
		title_right.setVisibility(View.GONE);
		title_left=(Button) findViewById(R.id.title_left);
		title_left.setOnClickListener(this);
		
		proNameEd=(EditText) findViewById(R.id.basic_proname_ed);
		proNameEd.addTextChangedListener(mTextWatcher);
		
		wordsCountTv=(TextView) findViewById(R.id.words_count);
		
		// The counter starts at 0 through the rest_length format string before any typing happens.
		wordsCountTv.setText(String.format(getResources().getString(R.string.rest_length), 0));
		
		saveTv=(TextView) findViewById(R.id.basic_proname_save);
		saveTv.setOnClickListener(this);
		
	}

	private void initData() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.basic_proname_save:
			Toast.makeText(BasicProNameActivity.this, "\ufffd\ufffd\ufffd\ufffd", Toast.LENGTH_SHORT).show();
			finish();
			break;
		case R.id.title_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Keeps the sequence given before each change, and uses its length afterwards both for the
	 * counter and for the 50-character cap.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;// 监听前的文本
		private int editStart;// 光标开始位置
		private int editEnd;// 光标结束位置

		
		@Override
		public void beforeTextChanged(CharSequence s, int arg1, int arg2,
				int arg3) {
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = proNameEd.getSelectionStart();
			editEnd = proNameEd.getSelectionEnd();
			wordsCountTv.setText(String.format(getResources().getString(R.string.rest_length),temp.length()));
			// Once temp reaches 50 characters, the span from one before the selection start up to
			// the selection end is deleted; e.g. a cursor at 50 removes index 49.
			if (temp.length() >= 50) {
				Toast.makeText(BasicProNameActivity.this, "",
						Toast.LENGTH_SHORT).show();
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				// setText runs this watcher again, and the cursor is then placed back at the saved
				// start.
				proNameEd.setText(s);
				proNameEd.setSelection(tempSelection);
			}
		}
	};

}
