/*
 * Shows list items that each build their own row view, so the adapter only hands the inflater and
 * position on to the item. Both constructors store an inflater taken from the context.
 */
package com.rentelin.theplan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.rentelin.theplan.base.ViewModel;

import java.util.ArrayList;
import java.util.List;

public class ViewableListAdapter<K extends ViewModel> extends ArrayAdapter<K> {
	private LayoutInflater mInflater;

	public ViewableListAdapter(Context context, List<K> objects) {
		// The resource id of 0 is never used for inflation, because getView is overridden and asks
		// the item for its view.
		super(context, 0, objects);
		mInflater = LayoutInflater.from(context);
	}

	public ViewableListAdapter(Context context) {
		// Gives an empty mutable list, so items can be added later through the ArrayAdapter
		// methods.
		super(context, 0, new ArrayList<K>());
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewModel item = getItem(position);
		// The convertView is passed on unchanged, so each item decides whether to reuse it.
		return item.getView(position, mInflater, convertView, parent);
	}
}
