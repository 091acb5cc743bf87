/*
 * Declares no fields, so an instance carries no data of its own.
 */
package com.valsazo.anbei.parent.network.bean;

public class RechargeLogInfo {
}
