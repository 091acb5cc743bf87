/*
 * Holds three double amounts, money, tixian and bili; as doubles they can't hold every decimal
 * value exactly.
 */
package com.valsazo.anbei.parent.network.bean;

public class WalletInfo {

	public double money;
	public double tixian;
	public double bili;
}
