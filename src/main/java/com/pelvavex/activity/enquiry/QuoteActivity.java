/*
 * Lists the quotes the current user has sent and opens a quote's detail screen when a row is
 * tapped. The adapter is bound once in onCreate to the quoteList field. Every onResume fetches the
 * list again for the member stored under "USER" in shared preferences, refills that same list and
 * notifies the adapter. Without a stored user nothing is requested, and the list keeps what it
 * already had.
 */
package com.pelvavex.activity.enquiry;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.adapter.QuoteAdapter;
import com.pelvavex.entity.Quote;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 报价管理：已发出的报价单列表，点击进入报价单详情。
 */
public class QuoteActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * The adapter holds this exact list object, so updates clear and refill it rather than
	 * assigning a new list.
	 */
	private List<Quote> quoteList = new ArrayList<Quote>();
	private QuoteAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quote);
		adapter = new QuoteAdapter(this);
		adapter.setList(quoteList);
		ListView listView = (ListView) findViewById(R.id.quote_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is fetched each time the screen comes back to the front, not only when it is
		// created.
		initData();
	}

	private void initData() {
		String userInfor = getSharedPreferences("USER", MODE_PRIVATE).getString("USER", null);
		UserEntity user = userInfor == null ? null : JsonUtil.json2Bean(userInfor, UserEntity.class);
		if (user == null) {
			return;
		}
		AjaxParams params = new AjaxParams();
		params.put("memberId", String.valueOf(user.getMemberId()));
		new FinalHttp().get("http://dpt3.app.quotes.example/purchase/getAppFromPurchaseQuoteDetail", params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				showMsg("报价单请求失败");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				String result = t.toString();
				// Only answers whose text contains both "statusCode" and "106" replace the list;
				// "jsonValue" is read as an array of quotes.
				if (result.contains("statusCode") && result.contains("106")) {
					List<Quote> quotes = new Gson().fromJson(new JsonParser().parse(result).getAsJsonObject().get("jsonValue"),
							new TypeToken<List<Quote>>() {}.getType());
					quoteList.clear();
					quoteList.addAll(quotes);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Quote quote = quoteList.get(position);
		Intent intent = new Intent(this, QuoteInfoActivity.class);
		// The detail screen gets the quote's own id as "id", and the purchase id and the receiving
		// member's id as strings under "Id" and "member_id".
		intent.putExtra("id", quote.getId());
		intent.putExtra("Id", String.valueOf(quote.getPurId()));
		intent.putExtra("member_id", String.valueOf(quote.getToMemberId()));
		startActivity(intent);
	}
}
