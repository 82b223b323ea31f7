/*
 * Hosts the parameter editor: it parses the device's paramsCfg XML into sections, makes one tab
 * per section and shows them as pages in a ViewPager. The parsed list lives in the static tabs
 * field, which ParamPageFragment reads by index. Parsing happens once per view, guarded by
 * initialized: from the saved XML in onCreateView, or in refreshTabs once the Bero has a config. A
 * broadcast receiver is registered for update and connect intents between onResume and onPause.
 */
package com.teldevio.android.parameters;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.cloudman.android.app.R;

import com.teldevio.android.DeviceActivity;
import com.teldevio.android.api.Bero;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ParamsFragment extends Fragment
{
	/**
	 * Static so that pages can read it by index; it is replaced on each parse.
	 */
	protected static ArrayList<ParamSection> tabs = new ArrayList<>();
	TabLayout tabLayout;
	ParamsPagerAdapter	pagerAdapter;
	ViewPager viewPager;

	private final BroadcastReceiver receiver = new ParamsUpdateReceiver(this);

	/**
	 * True once tabs have been built for the current view. onCreateView resets it unless it
	 * restores from saved XML.
	 */
	boolean initialized = false;

	final Bero getBero()
	{
		return ((DeviceActivity) getActivity()).getBero();
	}
	
	/**
	 * Maps each item element to a ParamSection and each panel inside it to a Header row with vid
	 * -1. Each reg element becomes a row for its vid and tid, typed none when readonly is "true"
	 * and auto otherwise. Labels come from the attribute "name." plus the api_lang string. Any
	 * parse error is printed and the sections built so far are returned, so a broken document
	 * yields an empty or partial list.
	 */
	private ArrayList<ParamSection> parseTabs(String xml)
	{
		ArrayList<ParamSection> Tab = new ArrayList<>();
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(new ByteArrayInputStream(xml.getBytes("utf-8")));
			NodeList itemList = document.getElementsByTagName("item");
			for (int i=0; i<itemList.getLength(); i++)
			{
				Element elm = (Element) itemList.item(i);
				ParamSection its = new ParamSection(elm.getAttribute("name."+getString(R.string.api_lang)), "");
				Tab.add(its);
				NodeList panelLst = elm.getElementsByTagName("panel");
				
				for (int pc=0; pc<panelLst.getLength(); pc++)
				{
					Element elm2 = (Element) panelLst.item(pc); // <panel>
					ParamItem pi = new ParamItem(-1, elm2.getAttribute("name."+getString(R.string.api_lang)), ParamType.Header);
					its.items.add(pi);
					NodeList regLst = elm2.getElementsByTagName("reg");
					for (int r=0; r<regLst.getLength(); r++)
					{
						Element elm3 = (Element) regLst.item(r); // <reg>
						if (elm3.hasAttribute("readonly") && elm3.getAttribute("readonly").equals("true"))
							pi = new ParamItem(Integer.parseInt(elm3.getAttribute("vid")), elm3.getAttribute("tid"), ParamType.none);
						else
							pi = new ParamItem(Integer.parseInt(elm3.getAttribute("vid")), elm3.getAttribute("tid"), ParamType.auto);
						its.items.add(pi);
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return Tab;
	}

	/**
	 * Builds the tabs once the Bero and its paramsCfg exist; later calls do nothing until a new
	 * view resets initialized. Existing tabs are removed, one tab per section is added with its
	 * index as the tag, and the adapter is notified before and after.
	 */
	final void refreshTabs()
	{
		Log.d("Parameters", "refresh. init: " + initialized);
		if ((getBero() == null) || (getBero().paramsCfg == null))
			return;
		if (!initialized)
		{
			initialized = true;
			tabs = parseTabs(getBero().paramsCfg);
			tabLayout.removeAllTabs();
			pagerAdapter.notifyDataSetChanged();
			for (int i=0; i<tabs.size(); i++)
			{
				Log.d("Parameters", "New tab: " + tabs.get(i).name);
				TabLayout.Tab t = tabLayout.newTab();
				t.setText(tabs.get(i).name);
				t.setTag(i);
				tabLayout.addTab(t);
			}
			pagerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_param_config, container,	false);
		Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbarConfig);
		DeviceActivity activity = (DeviceActivity) getActivity();
		activity.setupToolbar(toolbar).setTitle(getString(R.string.devmenu_parameters));

		tabLayout = (TabLayout) view.findViewById(R.id.tabLayoutConfig);
		tabLayout.setTabTextColors(Color.WHITE, Color.WHITE);
		tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

		pagerAdapter = new ParamsPagerAdapter(this, getChildFragmentManager());
		viewPager = (ViewPager) view.findViewById(R.id.myViewPager);
		viewPager.setOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
		viewPager.setAdapter(pagerAdapter);
		tabLayout.setTabTextColors(Color.WHITE, Color.WHITE);
		tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
		tabLayout.setOnTabSelectedListener(new TabSelectedListener(this));

		tabLayout.invalidate();

		pagerAdapter.notifyDataSetChanged();

		// After recreation the saved XML rebuilds the tabs at once, without waiting for the Bero
		// to be reloaded.
		if ((savedInstanceState != null) && (savedInstanceState.containsKey("ParamCfg")))
		{
			tabs = parseTabs(savedInstanceState.getString("ParamCfg"));
			tabLayout.removeAllTabs();
			pagerAdapter.notifyDataSetChanged();
			for (int i=0; i<tabs.size(); i++)
			{
				TabLayout.Tab t = tabLayout.newTab();
				t.setText(tabs.get(i).name);
				t.setTag(i);
				tabLayout.addTab(t);
			}
			pagerAdapter.notifyDataSetChanged();
			initialized = true;
			Log.d("Parameters", "Parametry z instancji");
		}
		else
			initialized = false;
		Log.d("Parameters", "onCreate init: " + initialized);
		return view;
	}

	/**
	 * Unregisters the receiver that onResume registers; the two calls must stay paired.
	 */
	@Override
	public void onPause()
	{
		super.onPause();
		getActivity().unregisterReceiver(receiver);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		IntentFilter intf = new IntentFilter();
		intf.addAction("com.teldevio.android.api.INTENT_UPDATE");
		intf.addAction("com.teldevio.android.api.INTENT_CONNECT");
		intf.addAction("com.teldevio.android.INTENT_SERVICE_CONNECTED");
		getActivity().registerReceiver(receiver, intf);
		refreshTabs();
		Log.d("Parameters", "Parameters onResume: " + initialized);
	}

	/**
	 * Saves the raw XML, not the parsed sections, so that onCreateView can parse it again.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		if ((getBero() != null)&&(getBero().paramsCfg != null))
			outState.putString("ParamCfg", getBero().paramsCfg);
	}
}
