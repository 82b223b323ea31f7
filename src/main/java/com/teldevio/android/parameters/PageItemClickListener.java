package com.teldevio.android.parameters;

import android.view.View;
import android.widget.AdapterView;

class PageItemClickListener implements AdapterView.OnItemClickListener
{
	final ParamPageFragment page;
	PageItemClickListener(ParamPageFragment page)
	{
		this.page = page;
	}

	@Override
	public void onItemClick(AdapterView av, View arg1, int position, long arg3)
	{
		ParamItem pi = (ParamItem) page.adapter.getItem(position);
		page.handleItem(pi);
	}
}
