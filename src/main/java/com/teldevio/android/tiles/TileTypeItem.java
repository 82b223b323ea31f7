/*
 * Wraps a tile type index; toString returns tileTypeNames[index], so index must be a valid entry.
 */
package com.teldevio.android.tiles;

public class TileTypeItem {
	final TileAdapter parent;
	
	public int index;
	
	public TileTypeItem(TileAdapter parent, int index) {
		this.parent = parent;
		this.index = index;
	}
	
	@Override
	public String toString() {
		return TileAdapter.tileTypeNames[index];
	}
}
