/*
 * Holds an untyped, growable list of objects plus an integer cell kind, which starts as the normal
 * cell's code.
 */
package com.unionpay.uppay.auxutil;

import java.util.ArrayList;
import java.util.List;

public final class CellItem{
	
	private List items = null;
	public  int cellType = 0;
	
	public CellItem()
	{
		items = new ArrayList();
		cellType = CellType.ECellNormal.value;
	}
	
	public final int getSize()
	{
		return (items.size());
	}
	
	public final void setCellType(CellType type)
	{
		cellType = type.value;
	}

	public final void add(Object obj)
	{
		items.add(obj);
	}
	
	/**
	 * Returns the list itself, so changes made through it alter this item.
	 */
	public final List getItems()
	{
		return (items);
	
	}
}
