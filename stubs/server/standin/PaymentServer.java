// Stand-in for the game's payment server (a game's server: not rebuilt here), on
// api.payserver.example over http and https (see StandInServers).
// - yeepay/req.php takes a prepaid game card payment and answers unpaid (402) unless a test's
//   own call to setCardPaymentsPaid says paid (200).
// - yl/new/api/purchase.php?money=&orderid= makes a bank-card order and answers its
//   transaction number (tn); order.php?tn= answers that order to the card-payment back end.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class PaymentServer {
	private static volatile boolean cardPaymentsPaid;
	private static volatile boolean purchaseDown;
	private static final Map<String, String> orders = new ConcurrentHashMap<String, String>();
	private static final AtomicLong serial = new AtomicLong();

	public static void setCardPaymentsPaid(boolean paid) {
		cardPaymentsPaid = paid;
	}

	/** While down, purchase.php answers 503 and makes no order. */
	public static void setPurchaseDown(boolean down) {
		purchaseDown = down;
	}

	public static void start() {
		StandInServers.serve("/yeepay/req.php", PaymentServer::cardPayment);
		StandInServers.serve("/yl/new/api/purchase.php", PaymentServer::purchase);
		StandInServers.serve("/yl/new/api/order.php", PaymentServer::order);
	}

	private static void cardPayment(HttpExchange exchange) throws IOException {
		Map<String, String> form = StandInServers.params(exchange);
		System.out.println("[payment server] yeepay " + form);
		for (String field : new String[] {"p3_Amt", "pd_FrpId", "p2_Order", "pa8_cardNo", "pa9_cardPwd"}) {
			if (form.get(field) == null || form.get(field).isEmpty()) {
				StandInServers.reply(exchange, 400, "missing " + field);
				return;
			}
		}
		StandInServers.reply(exchange, cardPaymentsPaid ? 200 : 402, cardPaymentsPaid ? "paid" : "unpaid");
	}

	private static void purchase(HttpExchange exchange) throws IOException {
		Map<String, String> query = StandInServers.params(exchange);
		String money = query.get("money");
		if (purchaseDown || money == null || !money.matches("[1-9][0-9]*")) {
			StandInServers.reply(exchange, purchaseDown ? 503 : 400, "");
			return;
		}
		String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		String tn = time + String.format("%07d", serial.incrementAndGet());
		orders.put(tn, "orderid=" + query.get("orderid") + "&money=" + money + "&time=" + time);
		System.out.println("[payment server] order " + orders.get(tn) + " tn=" + tn);
		StandInServers.reply(exchange, 200, tn);
	}

	private static void order(HttpExchange exchange) throws IOException {
		String order = orders.get(String.valueOf(StandInServers.params(exchange).get("tn")));
		StandInServers.reply(exchange, order == null ? 404 : 200, order == null ? "" : order);
	}
}
