/*
 * Supplies the three pages of the room details screen, info, summary and config, creating a new
 * fragment for each position the pager asks for.
 */
package com.teldevio.android.bero;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class RoomPagerAdapter
  extends FragmentPagerAdapter
{

  final RoomDetailsActivity activity;

  /**
   * The activity reference is stored but not read by this class.
   */
  public RoomPagerAdapter(RoomDetailsActivity activity, FragmentManager fragmentManager) {
    super(fragmentManager);
    this.activity = activity;
  }

  @Override
  public int getCount() { return 3; }

  /**
   * Positions 0 to 2 match the count of 3 returned by getCount(). Any other position yields null.
   */
  @Override
  public Fragment getItem(int position) {
    if (position == 0)
      return new RoomDetailsInfoFragment();
    if (position == 1)
      return new RoomSummaryFragment();
    if (position == 2)
      return new RoomConfigFragment();
    return null;
  }
}
