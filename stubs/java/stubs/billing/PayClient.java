/*
 * Stand-in for the payment service that ProductGroupPay pays through, which is not here. It
 * answers unpaid ("6001", cancelled) unless a test's own call has set it paid ("9000").
 */
package stubs.billing;

public class PayClient {

	private static boolean paid;

	/** For tests only. */
	public static void setPaid(boolean value) {
		paid = value;
	}

	public static String pay(String orderId, String price) {
		return paid ? "9000" : "6001";
	}
}
