// Stand-in for the park backend (Constant.SERVERURL), which cannot be had here: see README.md.
package parkserver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the park backend (Constant.SERVERURL, reached through utils.TwitterRestClient), which
 * cannot be had here. It serves the app's /app/... paths on 127.0.0.1 with the JDK's HttpServer:
 * GET parameters from the query string, POST parameters from the form body, JSON answers in the
 * envelope {"success","result","data"} the app parses, and the WebView pages as plain HTML
 * (ParkPages). Records are seeded from stubs/server/data.json and kept in memory while it runs.
 */
public class ParkServer {

	/** Id field of each table. */
	static final Map<String, String> ID = new HashMap<String, String>();
	/** sourceTable of saveHasReadInfo -> table holding the record. */
	static final Map<String, String> READ_TABLE = new HashMap<String, String>();
	/** sourceTable of saveCollect -> table and the field that titles the record. */
	static final Map<String, String[]> COLLECT_TABLE = new HashMap<String, String[]>();
	/** Order / service category (1 通用, 2 贷款, 3 投资, 4 招商) -> product table. */
	static final String[] PRODUCT_TABLE = {null, "generalservices", "loanservices", "investservices", "merchantspolicies"};

	static {
		String[] id = {"cities", "cityid", "parks", "parkid", "news", "newsid", "activities", "activityid",
				"merchantspolicies", "merchantspolicyid", "apppolicies", "apppolicyid", "generalservices", "generalserviceid",
				"investservices", "investserviceid", "loanservices", "loanserviceid", "providers", "serviceproviderid",
				"faqs", "faqid", "users", "userid", "orders", "orderid", "consults", "consultid",
				"activityapplies", "activityapplyid", "pushmessages", "msgid", "collects", "collectid", "feedbacks", "feedbackid"};
		for (int i = 0; i < id.length; i += 2) {
			ID.put(id[i], id[i + 1]);
		}
		String[] read = {"news", "news", "activity", "activities", "apppolicy", "apppolicies", "serviceorder", "orders",
				"merchantsorder", "orders", "consult", "consults", "activityapply", "activityapplies", "pushmessage", "pushmessages"};
		for (int i = 0; i < read.length; i += 2) {
			READ_TABLE.put(read[i], read[i + 1]);
		}
		String[] collect = {"news", "news", "title", "activity", "activities", "name", "merchantspolicy", "merchantspolicies", "title",
				"apppolicy", "apppolicies", "title", "serviceprovider", "providers", "company", "generalservice", "generalservices", "name",
				"investmentservice", "investservices", "name", "loanservice", "loanservices", "name"};
		for (int i = 0; i < collect.length; i += 3) {
			COLLECT_TABLE.put(collect[i], new String[] {collect[i + 1], collect[i + 2]});
		}
	}

	final Map<String, List<JsonObject>> db = new HashMap<String, List<JsonObject>>();
	JsonObject app;
	/** Read marks "userid/sourceTable/recordid". */
	final Set<String> reads = new HashSet<String>();
	/** Last verification code sent to each mobile. */
	final Map<String, String> codes = new HashMap<String, String>();
	final Map<String, Function<Req, JsonObject>> api = new HashMap<String, Function<Req, JsonObject>>();
	final Map<String, Function<Req, String>> pages = new HashMap<String, Function<Req, String>>();
	private final Random random = new Random();
	private HttpServer http;
	private ExecutorService pool;

	/** Request parameters, query string and form body together. */
	static class Req {
		final Map<String, String> p;

		Req(Map<String, String> p) {
			this.p = p;
		}

		String s(String key) {
			return p.get(key);
		}

		Integer n(String key) {
			try {
				return Integer.valueOf(p.get(key).trim());
			} catch (RuntimeException e) {
				return null;
			}
		}
	}

	ParkServer(String dataFile) throws IOException {
		JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
		app = seed.getAsJsonObject("app");
		for (String table : ID.keySet()) {
			List<JsonObject> list = new ArrayList<JsonObject>();
			if (seed.has(table)) {
				for (JsonElement e : seed.getAsJsonArray(table)) {
					list.add(e.getAsJsonObject());
				}
			}
			db.put(table, list);
		}
		db.put("customservices", new ArrayList<JsonObject>());
		for (JsonElement e : seed.getAsJsonArray("customservices")) {
			db.get("customservices").add(e.getAsJsonObject());
		}
		routes();
		ParkPages.routes(this);
	}

	public static ParkServer start(int port) throws IOException {
		return start(port, "stubs/server/data.json");
	}

	public static ParkServer start(int port, String dataFile) throws IOException {
		final ParkServer server = new ParkServer(dataFile);
		server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "park-server");
			t.setDaemon(true);
			return t;
		});
		server.http.setExecutor(server.pool);
		server.http.createContext("/", ex -> server.handle(ex));
		server.http.start();
		return server;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** The last verification code idenCode made for that mobile. */
	public synchronized String codeFor(String mobile) {
		return codes.get(mobile);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		String data = args.length > 1 ? args[1] : "stubs/server/data.json";
		ParkServer server = start(port, data);
		System.out.println("Park backend stand-in: http://127.0.0.1:" + server.port());
	}

	/* ------------------------------------------------------------------ transport */

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			while (path.endsWith("?")) {
				path = path.substring(0, path.length() - 1);
			}
			Map<String, String> params = new LinkedHashMap<String, String>();
			parse(ex.getRequestURI().getRawQuery(), params);
			if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
				parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
			}
			Req req = new Req(params);
			int status = 200;
			String type;
			byte[] body;
			synchronized (this) {
				if (api.containsKey(path)) {
					type = "application/json; charset=UTF-8";
					body = api.get(path).apply(req).toString().getBytes(StandardCharsets.UTF_8);
				} else if (pages.containsKey(path)) {
					String html = pages.get(path).apply(req);
					if (html == null) {
						status = 404;
						html = ParkPages.page("未找到", "该记录不存在。");
					}
					type = "text/html; charset=UTF-8";
					body = html.getBytes(StandardCharsets.UTF_8);
				} else if (path.startsWith("/upload/")) {
					type = "image/png";
					body = ParkPages.placeholderPng(path);
				} else {
					status = 404;
					type = "application/json; charset=UTF-8";
					body = fail("无此接口：" + path).toString().getBytes(StandardCharsets.UTF_8);
				}
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(status, body.length);
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		} catch (RuntimeException e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	private static void parse(String text, Map<String, String> into) {
		if (text == null) {
			return;
		}
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	/* ------------------------------------------------------------------ envelope */

	static JsonObject ok(String result, List<JsonObject> data) {
		JsonObject o = new JsonObject();
		o.addProperty("success", "true");
		o.addProperty("result", result);
		JsonArray array = new JsonArray();
		for (JsonObject row : data) {
			array.add(row);
		}
		o.add("data", array);
		return o;
	}

	static JsonObject ok(String result, JsonObject row) {
		return ok(result, Collections.singletonList(row));
	}

	/** Failure of a list or record query: the message and an empty data array. */
	static JsonObject fail(String message) {
		JsonObject o = ok(message, new ArrayList<JsonObject>());
		o.addProperty("success", "false");
		return o;
	}

	/** Failure of a write whose caller reads data[0].flag. */
	static JsonObject failFlag(String message) {
		JsonObject o = ok(message, row("flag", "false"));
		o.addProperty("success", "false");
		return o;
	}

	/** simpleResultWithoutArraylist: success and result only. */
	static JsonObject simple(boolean success, String result) {
		JsonObject o = new JsonObject();
		o.addProperty("success", String.valueOf(success));
		o.addProperty("result", result);
		return o;
	}

	static JsonObject row(Object... keyValues) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < keyValues.length; i += 2) {
			Object v = keyValues[i + 1];
			o.add((String) keyValues[i], v instanceof JsonElement ? (JsonElement) v
					: v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(String.valueOf(v)));
		}
		return o;
	}

	/* ------------------------------------------------------------------ store */

	List<JsonObject> rows(String table) {
		return db.get(table);
	}

	JsonObject find(String table, Integer id) {
		if (id == null) {
			return null;
		}
		for (JsonObject o : rows(table)) {
			if (num(o, ID.get(table)) == id) {
				return o;
			}
		}
		return null;
	}

	List<JsonObject> where(String table, Predicate<JsonObject> test) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : rows(table)) {
			if (test.test(o)) {
				out.add(o);
			}
		}
		return out;
	}

	int nextId(String table) {
		int max = 0;
		for (JsonObject o : rows(table)) {
			max = Math.max(max, num(o, ID.get(table)));
		}
		return max + 1;
	}

	static int num(JsonObject o, String field) {
		JsonElement e = o.get(field);
		return e == null || e.isJsonNull() ? 0 : e.getAsInt();
	}

	static String str(JsonObject o, String field) {
		JsonElement e = o == null ? null : o.get(field);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static JsonObject pick(JsonObject src, String... fields) {
		JsonObject o = new JsonObject();
		for (String f : fields) {
			if (src.has(f)) {
				o.add(f, src.get(f).deepCopy());
			}
		}
		return o;
	}

	static boolean published(JsonObject o) {
		return num(o, "status") >= 3;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	/** Pinned records (status 4) first, then the newest by the given time field. */
	static List<JsonObject> sorted(List<JsonObject> list, final String timeField) {
		Collections.sort(list, Comparator.comparing((JsonObject o) -> num(o, "status") == 4 ? 0 : 1)
				.thenComparing(o -> str(o, timeField), Comparator.reverseOrder()));
		return list;
	}

	JsonObject user(Req r, String key) {
		return find("users", r.n(key));
	}

	boolean isRead(int userid, String sourceTable, int recordId) {
		return reads.contains(userid + "/" + sourceTable + "/" + recordId);
	}

	/** Adds hasReadFlag (1 read, 0 unread) of the user's mark on that record. */
	JsonObject marked(JsonObject out, int userid, String sourceTable, int recordId) {
		out.addProperty("hasReadFlag", isRead(userid, sourceTable, recordId) ? 1 : 0);
		return out;
	}

	int unread(int userid, String sourceTable, List<JsonObject> records, String idField) {
		int count = 0;
		for (JsonObject o : records) {
			if (!isRead(userid, sourceTable, num(o, idField))) {
				count++;
			}
		}
		return count;
	}

	List<JsonObject> parkNews(int parkid) {
		return sorted(where("news", o -> num(o, "parkid") == parkid && published(o)), "publishtime");
	}

	List<JsonObject> parkActivities(int parkid) {
		return sorted(where("activities", o -> num(o, "category") == 1 && num(o, "parkid") == parkid && published(o)), "startdatetime");
	}

	List<JsonObject> parkPolicies(int parkid) {
		return sorted(where("apppolicies", o -> num(o, "parkid") == parkid && published(o)), "publishtime");
	}

	List<JsonObject> mine(String table, int userid, String timeField) {
		List<JsonObject> list = where(table, o -> num(o, "userid") == userid);
		Collections.sort(list, Comparator.comparing((JsonObject o) -> str(o, timeField))
				.thenComparing(o -> num(o, ID.get(table))).reversed());
		return list;
	}

	static String orderTable(JsonObject order) {
		return num(order, "category") == 4 ? "merchantsorder" : "serviceorder";
	}

	/** The product an order is for: a general, loan or investment service, or the merchants policy. */
	JsonObject product(int category, Integer id) {
		return category >= 1 && category <= 4 ? find(PRODUCT_TABLE[category], id) : null;
	}

	static String productName(JsonObject product) {
		return product == null ? "" : product.has("title") ? str(product, "title") : str(product, "name");
	}

	JsonObject merchantsPolicy(int parkid) {
		List<JsonObject> list = where("merchantspolicies", o -> num(o, "parkid") == parkid);
		return list.isEmpty() ? null : list.get(0);
	}

	/** Whether the provider offers product id of that category (1 通用, 2 贷款, 3 投资). */
	static boolean offers(JsonObject provider, int category, int productId) {
		JsonObject offers = provider.getAsJsonObject("offers");
		if (offers == null || !offers.has(String.valueOf(category))) {
			return false;
		}
		for (JsonElement e : offers.getAsJsonArray(String.valueOf(category))) {
			if (e.getAsInt() == productId) {
				return true;
			}
		}
		return false;
	}

	JsonObject orderRow(JsonObject order, int userid) {
		int category = num(order, "category");
		JsonObject product = product(category, num(order, "productid"));
		String servicetype = category == 4 ? str(find("parks", num(order, "parkid")), "name")
				: str(find("providers", num(order, "providerid")), "company");
		JsonObject out = row("orderid", num(order, "orderid"), "category", category, "productid", str(order, "productid"),
				"productname", productName(product), "ordertime", str(order, "ordertime"), "servicetype", servicetype,
				"orderstatus", str(order, "orderstatus"));
		return marked(out, userid, orderTable(order), num(order, "orderid"));
	}

	/** An activity sign-up joined with its activity. */
	JsonObject applyRow(JsonObject apply) {
		JsonObject activity = find("activities", num(apply, "activityid"));
		JsonObject out = pick(apply, "activityapplyid", "activityid", "mobile", "position", "company", "description",
				"applytime", "checktime", "checkresult");
		out.addProperty("applyname", str(apply, "name"));
		out.addProperty("activityname", str(activity, "name"));
		out.addProperty("startdatetime", str(activity, "startdatetime"));
		out.addProperty("enddatetime", str(activity, "enddatetime"));
		out.addProperty("location", str(activity, "location"));
		out.addProperty("category", activity == null ? 1 : num(activity, "category"));
		return out;
	}

	/** The app opens relative slide links on this server. */
	String absolute(String link) {
		return link.startsWith("/") ? "http://127.0.0.1:" + port() + link : link;
	}

	/* ------------------------------------------------------------------ the app's paths */

	private void routes() {
		// ---- account
		api.put("/app/idenCode", r -> {
			if (empty(r.s("mobile"))) {
				return fail("请输入手机号");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(r.s("mobile").trim(), code);
			return ok("验证码已发送", row("idenCode", code));
		});
		api.put("/app/register", r -> {
			String mobile = r.s("mobile"), password = r.s("password");
			if (empty(mobile) || empty(password)) {
				return fail("手机号和密码不能为空");
			}
			if (userByMobile(mobile) != null) {
				return ok("该手机号已注册", row("flag", "false", "registerMessage", "该手机号已注册"));
			}
			int id = nextId("users");
			rows("users").add(row("userid", id, "mobile", mobile.trim(), "password", password, "name", "", "parkid", 0, "avatarUrl", ""));
			return ok("注册成功", row("flag", "true", "registerMessage", "注册成功", "userID", String.valueOf(id)));
		});
		api.put("/app/login", r -> {
			JsonObject u = userByMobile(r.s("mobile"));
			if (u == null || !str(u, "password").equals(r.s("password"))) {
				return ok("登录失败", row("flag", "false", "errormessage", "手机号或密码错误"));
			}
			return ok("登录成功", row("flag", "true", "errormessage", "", "userid", str(u, "userid"), "parkid", str(u, "parkid")));
		});
		api.put("/app/updatePassword", r -> {
			JsonObject u = userByMobile(r.s("mobile"));
			if (u == null) {
				return ok("该手机号未注册", row("flag", "false", "message", "该手机号未注册"));
			}
			if (empty(r.s("password"))) {
				return ok("新密码不能为空", row("flag", "false", "message", "新密码不能为空"));
			}
			u.addProperty("password", r.s("password"));
			return ok("密码修改成功", row("flag", "true", "message", "密码修改成功，请重新登录"));
		});
		api.put("/app/saveParkId", r -> {
			JsonObject u = user(r, "userID"), park = find("parks", r.n("parkID"));
			if (u == null || park == null) {
				return simple(false, u == null ? "用户不存在" : "园区不存在");
			}
			u.addProperty("parkid", num(park, "parkid"));
			return simple(true, "保存成功");
		});
		api.put("/app/QueryPersonInfo", r -> {
			JsonObject u = user(r, "userid");
			return u == null ? fail("用户不存在") : ok("", pick(u, "userid", "name", "mobile", "avatarUrl"));
		});
		api.put("/app/updateUser", r -> {
			JsonObject u = user(r, "userID");
			if (u == null) {
				return failFlag("用户不存在");
			}
			u.addProperty("name", r.s("name") == null ? "" : r.s("name").trim());
			return ok("修改成功", row("flag", "true", "message", "修改成功"));
		});
		api.put("/app/saveSuggestionFeedback", r -> {
			JsonObject u = user(r, "userID");
			if (u == null) {
				return failFlag("用户不存在");
			}
			JsonObject feedback = form(r, "content", "mobile", "type");
			feedback.addProperty("feedbackid", nextId("feedbacks"));
			feedback.addProperty("userid", num(u, "userid"));
			feedback.addProperty("createtime", now());
			rows("feedbacks").add(feedback);
			return ok("感谢您的反馈", row("flag", "true"));
		});

		// ---- cities and parks
		api.put("/app/queryOpenedCity", r -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject city : rows("cities")) {
				if (!where("parks", p -> num(p, "cityid") == num(city, "cityid")).isEmpty()) {
					out.add(pick(city, "city", "cityid"));
				}
			}
			return ok("", out);
		});
		api.put("/app/queryPark", r -> {
			String name = r.s("cityname");
			List<JsonObject> parks = rows("parks");
			if (name != null) {
				String bare = name.trim().replaceAll("市$", "");
				Set<Integer> ids = new HashSet<Integer>();
				for (JsonObject city : rows("cities")) {
					if (str(city, "city").replaceAll("市$", "").equals(bare)) {
						ids.add(num(city, "cityid"));
					}
				}
				parks = where("parks", p -> ids.contains(num(p, "cityid")));
			}
			if (parks.isEmpty()) {
				return fail("该城市暂未开通园区");
			}
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject p : parks) {
				out.add(row("parkid", str(p, "parkid"), "name", str(p, "name"), "address", str(p, "address")));
			}
			return ok("", out);
		});

		// ---- home and park
		api.put("/app/QueryHomePageNumber", r -> {
			JsonObject u = user(r, "userid"), park = find("parks", r.n("parkid"));
			if (u == null || park == null) {
				return fail(u == null ? "用户不存在，请重新登录" : "园区不存在");
			}
			int uid = num(u, "userid"), pid = num(park, "parkid");
			JsonObject d = row("parkName", str(park, "name"), "parkTel", str(park, "parkTel"), "parkLogoURL", str(park, "parkLogoURL"),
					"activityCount", String.valueOf(unread(uid, "activity", parkActivities(pid), "activityid")),
					"newsCount", String.valueOf(unread(uid, "news", parkNews(pid), "newsid")),
					"policyCount", String.valueOf(unread(uid, "apppolicy", parkPolicies(pid), "apppolicyid")),
					"consultCount", String.valueOf(unread(uid, "consult", mine("consults", uid, "createtime"), "consultid")));
			for (String key : new String[] {"faqTel", "platformTel", "appOperatorTel", "AppLogoURL1", "AppLogoURL2"}) {
				d.addProperty(key, str(app, key));
			}
			d.addProperty("AppLogoLink1", absolute(str(app, "AppLogoLink1")));
			d.addProperty("AppLogoLink2", absolute(str(app, "AppLogoLink2")));
			return ok("", d);
		});
		api.put("/app/QueryParkNews", r -> {
			JsonObject u = user(r, "userid"), park = find("parks", r.n("parkid"));
			if (u == null || park == null) {
				return fail(u == null ? "用户不存在，请重新登录" : "园区不存在");
			}
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject n : parkNews(num(park, "parkid"))) {
				out.add(marked(pick(n, "newsid", "title", "publishtime", "status"), num(u, "userid"), "news", num(n, "newsid")));
			}
			return ok("", out);
		});
		api.put("/app/QueryParkActivity", r -> {
			JsonObject u = user(r, "userid"), park = find("parks", r.n("parkid"));
			if (u == null || park == null) {
				return fail(u == null ? "用户不存在，请重新登录" : "园区不存在");
			}
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject a : parkActivities(num(park, "parkid"))) {
				out.add(marked(activityRow(a), num(u, "userid"), "activity", num(a, "activityid")));
			}
			return ok("", out);
		});
		api.put("/app/QueryAngleActivity", r -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject a : sorted(where("activities", o -> num(o, "category") == 2 && published(o)), "startdatetime")) {
				out.add(activityRow(a));
			}
			return ok("", out);
		});
		api.put("/app/QueryParkActivityDetail", r -> {
			JsonObject a = find("activities", r.n("activityid"));
			return a == null ? fail("活动不存在") : ok("", activityRow(a));
		});
		api.put("/app/QueryParkMerchantsPolicy", r -> {
			JsonObject park = find("parks", r.n("parkid"));
			JsonObject policy = park == null ? null : merchantsPolicy(num(park, "parkid"));
			if (policy == null) {
				return fail(park == null ? "园区不存在" : "该园区暂无招商政策");
			}
			return ok("", pick(policy, "merchantspolicyid", "title", "telephone"));
		});
		api.put("/app/QueryParkCustomService", r -> {
			JsonObject park = find("parks", r.n("parkid"));
			if (park == null) {
				return fail("园区不存在");
			}
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject c : where("customservices", o -> num(o, "parkid") == num(park, "parkid"))) {
				out.add(pick(c, "department", "contacts", "officeaddress", "contactway"));
			}
			return ok("", out);
		});
		api.put("/app/saveMerchantsOrder", r -> {
			JsonObject u = user(r, "userID"), park = find("parks", r.n("parkID"));
			if (u == null || park == null) {
				return failFlag(u == null ? "用户不存在，请重新登录" : "园区不存在");
			}
			JsonObject policy = merchantsPolicy(num(park, "parkid"));
			JsonObject order = form(r, "name", "mobile", "position", "company", "expectedDate", "description");
			addOrder(order, u, num(park, "parkid"), 4, policy == null ? 0 : num(policy, "merchantspolicyid"), 0);
			return ok("提交成功", row("flag", "true"));
		});
		api.put("/app/saveConsult", r -> {
			JsonObject u = user(r, "userid"), park = find("parks", r.n("parkid"));
			if (u == null || park == null) {
				return failFlag(u == null ? "用户不存在，请重新登录" : "园区不存在");
			}
			JsonObject consult = form(r, "content", "mobile");
			consult.addProperty("consultid", nextId("consults"));
			consult.addProperty("userid", num(u, "userid"));
			consult.addProperty("parkid", num(park, "parkid"));
			consult.addProperty("customertype", r.n("customertype") == null ? 0 : r.n("customertype"));
			consult.addProperty("createtime", now());
			consult.addProperty("replaycontent", "");
			rows("consults").add(consult);
			return ok("提交成功", row("flag", "true"));
		});
		api.put("/app/saveActivityApply", r -> {
			JsonObject u = user(r, "userID"), activity = find("activities", r.n("activityID"));
			if (u == null || activity == null) {
				return failFlag(u == null ? "用户不存在，请重新登录" : "活动不存在");
			}
			JsonObject apply = form(r, "name", "mobile", "amount", "position", "company", "description");
			apply.addProperty("activityapplyid", nextId("activityapplies"));
			apply.addProperty("activityid", num(activity, "activityid"));
			apply.addProperty("userid", num(u, "userid"));
			apply.addProperty("applytime", now());
			apply.addProperty("checktime", "");
			apply.addProperty("checkresult", 2);
			rows("activityapplies").add(apply);
			return ok("报名成功", row("flag", "true"));
		});

		// ---- services and providers
		api.put("/app/QueryGeneral", r -> {
			JsonObject park = find("parks", r.n("parkid"));
			if (park == null) {
				return fail("园区不存在");
			}
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject g : where("generalservices", o -> num(o, "parkid") == num(park, "parkid") && r.n("category") != null
					&& num(o, "category") == r.n("category"))) {
				out.add(pick(g, "generalserviceid", "name", "content", "logo"));
			}
			return ok("", out);
		});
		api.put("/app/QueryParkInvest", r -> parkProducts(r, "investservices",
				"investserviceid", "name", "type", "stage", "industry", "logo", "capitaltype", "max"));
		api.put("/app/QueryLoan", r -> parkProducts(r, "loanservices", "loanserviceid", "name", "logo", "ratemin", "ratemax",
				"loanmin", "loanmax", "character", "loanterm", "daysneedmax", "payway"));
		api.put("/app/queryProductProvider", r -> {
			Integer category = r.n("category");
			JsonObject park = find("parks", r.n("parkid"));
			JsonObject product = category == null || category > 3 ? null : product(category, r.n("productid"));
			if (park == null || product == null || num(product, "parkid") != num(park, "parkid")) {
				return fail(park == null ? "园区不存在" : "该园区没有这个产品");
			}
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject p : where("providers", o -> offers(o, category, r.n("productid")))) {
				JsonObject row = pick(p, "serviceproviderid", "company", "address", "logo");
				row.addProperty("hasCooperate", 0);
				out.add(row);
			}
			return ok("", out);
		});
		api.put("/app/queryCooperatedProviderID", r -> {
			// A provider counts as cooperated once the user has placed an order with it.
			Set<Integer> ids = new LinkedHashSet<Integer>();
			JsonObject u = user(r, "userid");
			if (u != null) {
				for (JsonObject order : mine("orders", num(u, "userid"), "ordertime")) {
					if (num(order, "providerid") != 0) {
						ids.add(num(order, "providerid"));
					}
				}
			}
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (Integer id : ids) {
				out.add(row("serviceProviderID", id));
			}
			return ok("", out);
		});
		api.put("/app/QueryProviderDetail", r -> {
			JsonObject p = find("providers", r.n("providerid"));
			if (p == null) {
				return fail("服务商不存在");
			}
			JsonObject out = pick(p, "serviceproviderid", "company", "address", "logo", "registercapital", "registertime",
					"introduction", "honor", "mobile", "email");
			Set<String> names = new LinkedHashSet<String>();
			for (int category = 1; category <= 3; category++) {
				for (JsonObject product : rows(PRODUCT_TABLE[category])) {
					if (offers(p, category, num(product, ID.get(PRODUCT_TABLE[category])))) {
						names.add(productName(product));
					}
				}
			}
			out.addProperty("productname", String.join(",", names));
			return ok("", out);
		});
		api.put("/app/saveServiceOrder", r -> {
			JsonObject u = user(r, "userID"), provider = find("providers", r.n("serviceproviderID"));
			Integer category = r.n("category");
			JsonObject product = category == null || category > 3 ? null : product(category, r.n("productID"));
			if (u == null || product == null || provider == null) {
				return failFlag(u == null ? "用户不存在，请重新登录" : product == null ? "产品不存在" : "服务商不存在");
			}
			JsonObject order = form(r, "name", "mobile", "company", "description", "loanAmount", "loanPeriod",
					"financingAmount", "financingWay", "projectIntroduction");
			addOrder(order, u, num(product, "parkid"), category, r.n("productID"), num(provider, "serviceproviderid"));
			return ok("提交成功", row("flag", "true"));
		});

		// ---- policies and FAQ
		api.put("/app/QueryAppPolicy", r -> {
			JsonObject u = user(r, "userid"), park = find("parks", r.n("parkid"));
			if (u == null || park == null) {
				return fail(u == null ? "用户不存在，请重新登录" : "园区不存在");
			}
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject p : parkPolicies(num(park, "parkid"))) {
				out.add(marked(policyRow(p), num(u, "userid"), "apppolicy", num(p, "apppolicyid")));
			}
			return ok("", out);
		});
		api.put("/app/findAppPolicy", r -> {
			JsonObject p = find("apppolicies", r.n("policyid"));
			return p == null ? fail("政策不存在") : ok("", policyRow(p));
		});
		api.put("/app/QueryFaq", r -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject f : rows("faqs")) {
				out.add(pick(f, "faqid", "title"));
			}
			return ok("", out);
		});

		// ---- my area
		api.put("/app/QueryHomePage", r -> {
			JsonObject u = user(r, "userid");
			if (u == null) {
				return fail("用户不存在，请重新登录");
			}
			int uid = num(u, "userid");
			int orders = 0;
			for (JsonObject order : mine("orders", uid, "ordertime")) {
				orders += isRead(uid, orderTable(order), num(order, "orderid")) ? 0 : 1;
			}
			JsonObject d = pick(u, "name", "mobile", "avatarUrl");
			d.addProperty("customService", unread(uid, "consult", mine("consults", uid, "createtime"), "consultid"));
			d.addProperty("activity", unread(uid, "activityapply", mine("activityapplies", uid, "applytime"), "activityapplyid"));
			d.addProperty("order", orders);
			d.addProperty("pushmessage", unread(uid, "pushmessage", mine("pushmessages", uid, "pushtime"), "msgid"));
			return ok("", d);
		});
		api.put("/app/QueryMyOrder", r -> {
			JsonObject u = user(r, "userid");
			if (u == null) {
				return fail("用户不存在，请重新登录");
			}
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject order : mine("orders", num(u, "userid"), "ordertime")) {
				out.add(orderRow(order, num(u, "userid")));
			}
			return ok("", out);
		});
		api.put("/app/QueryMyConsult", r -> {
			JsonObject u = user(r, "userid");
			if (u == null) {
				return fail("用户不存在，请重新登录");
			}
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject c : mine("consults", num(u, "userid"), "createtime")) {
				JsonObject row = pick(c, "consultid", "createtime", "replaycontent");
				row.addProperty("consultway", num(c, "customertype") == 2 ? "平台客服" : "园区客服");
				out.add(marked(row, num(u, "userid"), "consult", num(c, "consultid")));
			}
			return ok("", out);
		});
		api.put("/app/QueryMyActivity", r -> {
			JsonObject u = user(r, "userid");
			if (u == null) {
				return fail("用户不存在，请重新登录");
			}
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject apply : mine("activityapplies", num(u, "userid"), "applytime")) {
				out.add(marked(applyRow(apply), num(u, "userid"), "activityapply", num(apply, "activityapplyid")));
			}
			return ok("", out);
		});
		api.put("/app/QueryMyActivityApply", r -> {
			JsonObject apply = find("activityapplies", r.n("activityapplyid"));
			if (apply == null || (r.n("activityid") != null && r.n("activityid") != num(apply, "activityid"))) {
				return fail("报名记录不存在");
			}
			return ok("", applyRow(apply));
		});
		api.put("/app/queryMyPushMessage", r -> {
			JsonObject u = user(r, "userid"), park = find("parks", r.n("parkid"));
			if (u == null || park == null) {
				return fail(u == null ? "用户不存在，请重新登录" : "园区不存在");
			}
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject m : mine("pushmessages", num(u, "userid"), "pushtime")) {
				JsonObject row = num(m, "parkid") == num(park, "parkid") ? pushRow(m) : null;
				if (row != null) {
					out.add(marked(row, num(u, "userid"), "pushmessage", num(m, "msgid")));
				}
			}
			return ok("", out);
		});
		api.put("/app/QueryMyCollection", r -> {
			JsonObject u = user(r, "userid");
			if (u == null) {
				return fail("用户不存在，请重新登录");
			}
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject c : mine("collects", num(u, "userid"), "createtime")) {
				out.add(pick(c, "collectid", "recordID", "sourcetable", "title"));
			}
			return ok("", out);
		});
		api.put("/app/saveCollect", r -> {
			JsonObject u = user(r, "userID");
			String source = r.s("sourceTable");
			String[] table = source == null ? null : COLLECT_TABLE.get(source);
			JsonObject record = table == null ? null : find(table[0], r.n("recordIDInTable"));
			if (u == null || record == null) {
				return simple(false, u == null ? "用户不存在，请重新登录" : "收藏的内容不存在");
			}
			int uid = num(u, "userid"), recordId = r.n("recordIDInTable");
			if (!where("collects", c -> num(c, "userid") == uid && str(c, "sourcetable").equals(source)
					&& num(c, "recordID") == recordId).isEmpty()) {
				return simple(true, "false");
			}
			rows("collects").add(row("collectid", nextId("collects"), "userid", uid, "recordID", recordId, "sourcetable", source,
					"title", str(record, table[1]), "createtime", now()));
			return simple(true, "收藏成功");
		});
		api.put("/app/cancelCollect", r -> {
			JsonObject c = find("collects", r.n("collectid"));
			if (c == null) {
				return simple(false, "收藏不存在");
			}
			rows("collects").remove(c);
			return simple(true, "已取消收藏");
		});
		api.put("/app/saveHasReadInfo", r -> {
			JsonObject u = user(r, "userID");
			String source = r.s("sourceTable");
			String table = source == null ? null : READ_TABLE.get(source);
			JsonObject record = table == null ? null : find(table, r.n("recordIDInTable"));
			if (u == null || record == null) {
				return failFlag(u == null ? "用户不存在，请重新登录" : "记录不存在");
			}
			reads.add(num(u, "userid") + "/" + source + "/" + r.n("recordIDInTable"));
			return ok("", row("flag", "true"));
		});
	}

	private JsonObject userByMobile(String mobile) {
		for (JsonObject u : rows("users")) {
			if (mobile != null && str(u, "mobile").equals(mobile.trim())) {
				return u;
			}
		}
		return null;
	}

	/** The given request parameters that were sent, as a record. */
	private static JsonObject form(Req r, String... keys) {
		JsonObject o = new JsonObject();
		for (String key : keys) {
			if (r.s(key) != null) {
				o.addProperty(key, r.s(key));
			}
		}
		return o;
	}

	private void addOrder(JsonObject order, JsonObject user, int parkid, int category, int productid, int providerid) {
		order.addProperty("orderid", nextId("orders"));
		order.addProperty("userid", num(user, "userid"));
		order.addProperty("parkid", parkid);
		order.addProperty("category", category);
		order.addProperty("productid", productid);
		order.addProperty("providerid", providerid);
		order.addProperty("ordertime", now());
		order.addProperty("orderstatus", "待受理");
		rows("orders").add(order);
	}

	private JsonObject parkProducts(Req r, String table, String... fields) {
		JsonObject park = find("parks", r.n("parkid"));
		if (park == null) {
			return fail("园区不存在");
		}
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject p : where(table, o -> num(o, "parkid") == num(park, "parkid"))) {
			out.add(pick(p, fields));
		}
		return ok("", out);
	}

	private static JsonObject activityRow(JsonObject a) {
		return pick(a, "activityid", "name", "startdatetime", "enddatetime", "location", "phone", "stage", "status", "category");
	}

	private static JsonObject policyRow(JsonObject p) {
		return pick(p, "apppolicyid", "category", "title", "publishtime", "enddate", "status");
	}

	/**
	 * A push message with the target the app opens: type 1 a sign-up (id = activity, extra = sign-up id),
	 * type 2 an order (id = order, extra = "ordertime;productname;productid"), type 3 a consultation.
	 */
	private JsonObject pushRow(JsonObject m) {
		int type = num(m, "type");
		JsonObject out = row("msgid", num(m, "msgid"), "type", type, "msg", str(m, "msg"), "pushtime", str(m, "pushtime"));
		if (type == 1) {
			JsonObject apply = find("activityapplies", num(m, "ref"));
			if (apply == null) {
				return null;
			}
			JsonObject activity = find("activities", num(apply, "activityid"));
			out.addProperty("id", num(apply, "activityid"));
			out.addProperty("category", activity == null ? 1 : num(activity, "category"));
			out.addProperty("extra", String.valueOf(num(apply, "activityapplyid")));
		} else if (type == 2) {
			JsonObject order = find("orders", num(m, "ref"));
			if (order == null) {
				return null;
			}
			JsonObject product = product(num(order, "category"), num(order, "productid"));
			out.addProperty("id", num(order, "orderid"));
			out.addProperty("category", num(order, "category"));
			out.addProperty("extra", str(order, "ordertime") + ";" + productName(product) + ";" + str(order, "productid"));
		} else {
			if (find("consults", num(m, "ref")) == null) {
				return null;
			}
			out.addProperty("id", num(m, "ref"));
			out.addProperty("category", 0);
			out.addProperty("extra", "");
		}
		return out;
	}
}
