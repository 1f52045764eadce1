/*
 * Maps a support RecyclerView adapter to its delegator by comparing the canonical name of the
 * adapter's runtime class with one fixed name. A subclass of that adapter has a different name and
 * so does not match. Any adapter that does not match gets a RuntimeException instead of a
 * delegator.
 */
package com.hannesdorfmann.annotatedadapter;

import com.hannesdorfmann.annotatedadapter.support.recyclerview.SupportAnnotatedAdapter;
import com.hannesdorfmann.annotatedadapter.support.recyclerview.SupportRecyclerAdapterDelegator;
import com.hannesdorfmann.annotatedadapter.support.recyclerview.SupportRecyclerDelegators;

public class AutoSupportDelegators implements SupportRecyclerDelegators {
	@Override
	public SupportRecyclerAdapterDelegator getDelegator(SupportAnnotatedAdapter adapter) {  
		// An exact string match on the canonical name. An anonymous adapter class has a null
		// canonical name, so this call throws NullPointerException.
		if (adapter.getClass().getCanonicalName().equals("com.torleren.adapters.FeedsAdapter")) {
			return  new com.torleren.adapters.FeedsAdapterAdapterDelegator();
		} else { 
			throw new RuntimeException("Could not find adapter delegate for " + adapter);
		} 
	}
}
