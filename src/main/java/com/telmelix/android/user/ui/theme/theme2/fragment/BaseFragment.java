package com.telmelix.android.user.ui.theme.theme2.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.telmelix.android.user.ui.base.activity.BaseActivity;

/**
 * A page of the theme-2 pagers. The host calls onFragmentSelected when its page is shown; pages
 * reload from storage then, as on every resume, so a change made on another page shows.
 */
public abstract class BaseFragment extends Fragment {

	protected Context mContext;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	public void onFragmentSelected() {
		// A page not yet attached loads in its onResume.
		if (isResumed()) {
			refresh();
		}
	}

	protected BaseActivity getBaseActivity() {
		return (BaseActivity) getActivity();
	}

	protected abstract void refresh();
}
