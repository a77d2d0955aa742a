/*
 * Reports the outcome for one pay point: success, failure or cancellation.
 */
package com.galvavo.dinosaur.pay;

public interface IPayCallback {
	public void onPaySuccess(String payPoint);
	public void onPayFailed(String payPoint, String msg);
	public void onPayCanceled(String payPoint, String msg);
}
