/*
 * Supplies four tab pages, each a PublicReceiptListFragment created lazily on first request and
 * cached in fragments. The position decides the status type, from "1" at position 0 to "4" at
 * position 3.
 */
package com.jalrodex.gongwubao.partpublic.receipt.list;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class TabViewAdapter extends FragmentPagerAdapter {
	private String[] titles = new String[]{"待分享", "处理中", "待核对", "已记账"};
	/**
	 * The array is sized from titles, so getCount, the page titles and the cached fragments stay
	 * aligned.
	 */
	private Fragment[] fragments = new Fragment[titles.length];

	public TabViewAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// Each position gets a fragment only once; later calls return the cached one, and setType
		// runs before the pager attaches it, so its initView already sees the type.
		if (position == 0 && fragments[0] == null) {
			fragments[0] = new PublicReceiptListFragment();
			((PublicReceiptListFragment) fragments[0]).setType("1");

		}

		if (position == 1 && fragments[1] == null) {
			fragments[1] = new PublicReceiptListFragment();
			((PublicReceiptListFragment) fragments[1]).setType("2");

		}
		if (position == 2 && fragments[2] == null) {
			fragments[2] = new PublicReceiptListFragment();
			((PublicReceiptListFragment) fragments[2]).setType("3");

		}
		if (position == 3 && fragments[3] == null) {
			fragments[3] = new PublicReceiptListFragment();
			((PublicReceiptListFragment) fragments[3]).setType("4");

		}
		// A position outside 0 to 3 throws ArrayIndexOutOfBoundsException.
		return fragments[position];
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
