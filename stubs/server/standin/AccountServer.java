// Stand-in for the game's account server (a game's server: not rebuilt here), on shop.example
// over http and https (see StandInServers). POST api/userlogin.php takes CMDID and parames (the
// fields, separated by char 6, DES-encrypted with com.IxvaNor.Rsa) and answers the same way
// from the accounts it keeps in memory; passwords arrive and are kept as MD5 hex.
// - 01 login (user, md5, key): "1", token | "-2" unknown user or wrong password
// - 04 a fresh user id: "1", user id
// - 05 register (user, md5, key, device facts): "1", token | "-4" name taken
// - 06 last password (user): "1", md5 | "-2"
// - 07 change password (user, old md5, new md5): "1" | "-2"
// - 08 logout (user, token): "1" | "-2"
// - 09 pay check (user, token, order id): "0", order id (unpaid)
// Anything else gets "-3". While down (setDown), every request gets 503.
package standin;

import com.IxvaNor.Rsa;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class AccountServer {
	private static final String GAP = String.valueOf((char) 6);
	private static final Map<String, String> passwords = new ConcurrentHashMap<String, String>();
	private static final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
	private static final AtomicLong serial = new AtomicLong(100000);
	private static volatile boolean down;

	public static void start() {
		StandInServers.serve("/api/userlogin.php", AccountServer::userLogin);
	}

	/** Adds (or replaces) an account with this plain password. */
	public static void addAccount(String user, String password) {
		passwords.put(user, Rsa.getMD5(password.getBytes()));
	}

	/** The MD5 hex of the account's password, or null without such an account. */
	public static String passwordMd5(String user) {
		return passwords.get(user);
	}

	/** While down, every request gets 503. */
	public static void setDown(boolean isDown) {
		down = isDown;
	}

	private static void userLogin(HttpExchange exchange) throws IOException {
		if (down) {
			StandInServers.reply(exchange, 503, "");
			return;
		}
		Map<String, String> form = StandInServers.params(exchange);
		String cmd = form.get("CMDID");
		String[] f;
		try {
			f = (Rsa.GetInstance().decryptDESk(form.get("parames")) + GAP + GAP + GAP).split(GAP, -1);
		} catch (Exception e) {
			StandInServers.reply(exchange, 400, "");
			return;
		}
		String answer = answer(cmd, f);
		System.out.println("[account server] " + cmd + " " + f[0] + " -> " + answer.replace(GAP, "|"));
		try {
			StandInServers.reply(exchange, 200, Rsa.GetInstance().encryptDESk(answer));
		} catch (Exception e) {
			StandInServers.reply(exchange, 500, "");
		}
	}

	private static String answer(String cmd, String[] f) {
		String user = f[0];
		String md5 = passwords.get(user);
		switch (String.valueOf(cmd)) {
		case "01":
			return f[1].equals(md5) ? "1" + GAP + newToken(user) : "-2";
		case "04":
			String id;
			do {
				id = "tp" + serial.incrementAndGet();
			} while (passwords.containsKey(id));
			return "1" + GAP + id;
		case "05":
			if (passwords.putIfAbsent(user, f[1]) != null) {
				return "-4";
			}
			return "1" + GAP + newToken(user);
		case "06":
			return md5 == null ? "-2" : "1" + GAP + md5;
		case "07":
			return f[1].equals(md5) && passwords.replace(user, md5, f[2]) ? "1" : "-2";
		case "08":
			return f[1].equals(tokens.get(user)) && tokens.remove(user, f[1]) ? "1" : "-2";
		case "09":
			return "0" + GAP + f[2];
		default:
			return "-3";
		}
	}

	private static String newToken(String user) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(user, token);
		return token;
	}
}
