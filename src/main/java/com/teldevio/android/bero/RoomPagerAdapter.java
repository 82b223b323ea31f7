package com.teldevio.android.bero;

import android.support.v4.app.Fragment;

/**
 * Supplies the room tabs in a fixed order: info, devices, then configuration.
 */
public class RoomPagerAdapter
  extends android.support.v4.app.as
{

  final RoomDetailsActivity activity;

  public RoomPagerAdapter(RoomDetailsActivity activity, android.support.v4.app.ah fragmentManager) {
    super(fragmentManager);
    this.activity = activity;
  }

  @Override
  public int b() { return 3; }

  /**
   * Positions 0 to 2 match the count of 3 returned by b(). Any other position yields null.
   */
  @Override
  public Fragment a(int position) {
    if (position == 0)
      return new RoomDetailsInfoFragment();
    if (position == 1)
      return new DeviceListFragment();
    if (position == 2)
      return new RoomConfigFragment();
    return null;
  }
}
