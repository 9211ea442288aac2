/*
 * Enumerates cell kinds, each carrying a fixed integer code from 0 to 5 that CellItem stores.
 */
package com.unionpay.uppay.auxutil;

public enum CellType {
	
	ECellTitle(0),
	ECellTail(1), 
	ECellNormal(2), 
	ECellContainBtn(3), 
	ECellContainChkBox(4), 
	ECellContainEditText(5);
	
	public int value;  
	
    private CellType(int value) {    
        this.value = value;  
    }  
}
