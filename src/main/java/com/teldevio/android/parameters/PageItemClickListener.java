/*
 * Forwards a tap on the parameter list to the page. The row position picks a ParamItem from the
 * page adapter, and handleItem then dispatches it.
 */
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
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		ParamItem pi = (ParamItem) page.adapter.getItem(position);
		page.handleItem(pi);
	}
}
