// Stands in for the shop's back-end server: the data it keeps (accounts with profile and logo, product
// types of each belonging, second-level types, products with their pictures, contacts, orders, app
// versions, files) in memory, and the reply of each endpoint, built from that data in the formats the
// app's parsers read. The "sql" search fragments some screens send are parsed into filters, never run.
// Purchase check: every account created here is unpaid and gets "nopass" for its own data requests;
// only ShopServer.setPaid (a Java call for tests) marks one paid.
package shopserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ShopData {

	static final String NOPASS = "nopass";
	static final List<String> NUMBERS = Arrays.asList("typeone", "typetwo", "typethree", "buyprice", "sellprice",
			"wholesaleprice", "initstock", "currentstock", "minstock", "maxstock", "flag");
	static final List<String> PRODUCT = Arrays.asList("typeone", "typetwo", "typethree", "productname", "barcode",
			"specification", "buyprice", "sellprice", "wholesaleprice", "initstock", "currentstock", "minstock",
			"maxstock", "unit", "remark", "parameter", "flag");

	final Map<String, List<Map<String, String>>> tables = new HashMap<>();
	final Map<String, byte[]> files = new HashMap<>();
	final Map<String, String> versions = new HashMap<>();
	final Set<String> paid = new HashSet<>();
	final List<String> log = new ArrayList<>();
	private int nextId = 1;

	// ---- storage ----

	List<Map<String, String>> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	Map<String, String> find(String table, String id) {
		for (Map<String, String> r : table(table)) {
			if (r.get("id").equals(id == null ? "" : id.trim())) {
				return r;
			}
		}
		return null;
	}

	Map<String, String> account(String nameOrId) {
		for (Map<String, String> a : table("account")) {
			if (a.get("id").equals(nameOrId) || a.get("username").equals(nameOrId)) {
				return a;
			}
		}
		return null;
	}

	/** Adds a row with defaults for its table; an "id" among the values is kept (ids stay unique). */
	Map<String, String> add(String table, Map<String, String> values) {
		Map<String, String> r = new LinkedHashMap<>();
		r.put("id", "");
		if (table.equals("account")) {
			for (String k : new String[] { "username", "password", "email", "phone", "address", "xingming", "storename",
					"companybusiness", "logo", "location", "mapaddress", "owner", "recommenduser" }) {
				r.put(k, "");
			}
			r.put("category", "1");
			r.put("flag", "1");
			r.put("role", "1");
			r.put("power", "0");
		} else if (table.equals("product")) {
			for (String k : PRODUCT) {
				r.put(k, NUMBERS.contains(k) ? "0" : "");
			}
			r.put("flag", "1");
			r.put("images", "");
		} else if (table.equals("producttype")) {
			r.put("belong", "product");
		}
		r.put("addtime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
		r.putAll(values);
		if (r.get("id").isEmpty()) {
			r.put("id", String.valueOf(nextId++));
		} else {
			if (find(table, r.get("id")) != null) {
				throw new IllegalArgumentException(table + " " + r.get("id") + " exists");
			}
			nextId = Math.max(nextId, Integer.parseInt(r.get("id")) + 1);
		}
		table(table).add(r);
		return r;
	}

	void addPicture(String owner, Map<String, String> product, String fileName, byte[] bytes) {
		String name = fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1)
				.replaceAll("[,|:$%#?&\\s]", "_");
		if (name.isEmpty()) {
			name = "image.jpg";
		}
		String dir = "picture/invoicing/" + owner.toLowerCase(Locale.ROOT) + "/";
		files.put(dir + name.toLowerCase(Locale.ROOT), bytes);
		files.put(dir + "thumbnail/" + name.toLowerCase(Locale.ROOT), bytes);
		List<String> images = images(product);
		if (!images.contains(name)) {
			images.add(name);
			product.put("images", String.join(",", images));
		}
	}

	static List<String> images(Map<String, String> product) {
		List<String> l = new ArrayList<>();
		for (String s : product.get("images").split(",")) {
			if (!s.isEmpty()) {
				l.add(s);
			}
		}
		return l;
	}

	// ---- replies ----

	/** The reply of endpoint (lower-case file name of the path), or null for a path it does not serve. */
	String answer(String endpoint, Map<String, String> p, Map<String, ShopServer.Upload> up, String rawQuery) {
		String uid = p.getOrDefault("userid", "").trim();
		switch (endpoint) {
		case "login.ashx":
			return login(p, up);
		case "getuserlist.ashx":
			return userList(p, uid);
		case "checkversion.ashx":
			String v = versions.get(p.getOrDefault("appname", "").toLowerCase(Locale.ROOT));
			if (v == null) {
				// no version stored: the app's own version comes back, which the app reads as up to date
				return p.getOrDefault("version", "") + ":";
			}
			return v + ":New version " + v + ":http://www.shop.example/picture/ElinkBusiness.apk";
		case "gettypelist.ashx":
		case "getlist.ashx":
		case "getproductlist.ashx":
		case "searchproductlist.ashx":
		case "getdatabyid.ashx":
		case "getdata.ashx":
		case "getproducttype.ashx":
		case "getproducttypetwo.ashx":
		case "adddata.ashx":
		case "deletedata.ashx":
		case "getpicturelist.ashx":
			// the purchase check: the data owner (userid) must be a paid account
			return paid.contains(uid) ? ownData(endpoint, p, up, rawQuery, uid) : NOPASS;
		default:
			return null;
		}
	}

	private String ownData(String endpoint, Map<String, String> p, Map<String, ShopServer.Upload> up, String rawQuery,
			String uid) {
		String tbl = p.getOrDefault("table", "").toLowerCase(Locale.ROOT);
		switch (endpoint) {
		case "gettypelist.ashx":
			return typeMenu(uid);
		case "getlist.ashx":
			if (tbl.equals("user") || tbl.equals("supplier")) {
				return contacts(tbl, uid, p);
			}
			return rows(page(products(uid, p), p, 50), this::listRow);
		case "getproductlist.ashx":
			if (tbl.equals("purchase")) {
				return rows(page(products(uid, p), p, 50), this::purchaseRow);
			}
			return rows(search(uid, rawQuery), this::listRow);
		case "searchproductlist.ashx":
			return rows(search(uid, rawQuery), this::purchaseRow);
		case "getdatabyid.ashx": {
			Map<String, String> r = product(uid, p.get("id"));
			if (r == null) {
				return p.getOrDefault("id", "") + ",0,0,0,0,,,,,0,0,0,0,0,0,,,," + uid;
			}
			StringBuilder sb = new StringBuilder(core(r));
			for (String img : images(r)) {
				sb.append(',').append(c(img));
			}
			return sb.append(',').append(uid).toString();
		}
		case "getdata.ashx": {
			Map<String, String> r = product(uid, p.get("id"));
			if (r == null) {
				return "";
			}
			List<String> imgs = new ArrayList<>();
			for (String img : images(r)) {
				imgs.add(c(img));
			}
			return core(r) + "," + uid + (imgs.isEmpty() ? "" : "$$" + String.join(",", imgs));
		}
		case "getproducttype.ashx": {
			List<Map<String, String>> types = types(uid, p.getOrDefault("belong", "product"));
			String name = p.getOrDefault("typename", "").toLowerCase(Locale.ROOT);
			types.removeIf(t -> !t.get("typename").toLowerCase(Locale.ROOT).contains(name));
			if (types.isEmpty()) {
				return p.containsKey("userrole") ? ",|," : "";
			}
			return idsNames(types);
		}
		case "getproducttypetwo.ashx":
			return idsNames(typesTwo(uid, p.getOrDefault("pid", "")));
		case "adddata.ashx":
			return addData(tbl, uid, p, up);
		case "deletedata.ashx":
			return deleteData(tbl, uid, p);
		default:
			return pictureList(uid, p);
		}
	}

	// E1 Login.ashx: profile update, register, login
	private String login(Map<String, String> p, Map<String, ShopServer.Upload> up) {
		String name = p.getOrDefault("username", "");
		if ("updateuserinfo".equalsIgnoreCase(p.get("function"))) {
			Map<String, String> a = find("account", p.get("userid"));
			if (a == null) {
				return "fail";
			}
			if (!paid.contains(a.get("id"))) {
				return NOPASS;
			}
			for (String k : new String[] { "phone", "address", "xingming", "storeName", "CompanyBusiness", "Category",
					"flag", "location", "mapaddress" }) {
				if (p.containsKey(k)) {
					a.put(k.toLowerCase(Locale.ROOT), p.get(k));
				}
			}
			ShopServer.Upload logo = up.get("file0");
			if (logo != null) {
				String file = logo.name.substring(Math.max(logo.name.lastIndexOf('/'), logo.name.lastIndexOf('\\')) + 1)
						.replaceAll("[,|:$%#?&\\s]", "_");
				files.put("picture/user/" + file.toLowerCase(Locale.ROOT), logo.bytes);
				files.put("picture/user/thumbnail/" + file.toLowerCase(Locale.ROOT), logo.bytes);
				a.put("logo", file);
			}
			return "updatesuccess";
		}
		if (p.containsKey("email")) {
			String email = p.get("email").trim();
			if (name.trim().isEmpty() || p.getOrDefault("password", "").isEmpty()) {
				return "fail";
			}
			for (Map<String, String> a : table("account")) {
				if (a.get("username").equalsIgnoreCase(name)) {
					return "exists";
				}
				if (!email.isEmpty() && a.get("email").equalsIgnoreCase(email)) {
					return "emailexists";
				}
			}
			Map<String, String> v = new HashMap<>();
			v.put("username", name);
			v.put("password", p.get("password").toLowerCase(Locale.ROOT));
			v.put("email", email);
			v.put("phone", p.getOrDefault("phone", ""));
			v.put("address", p.getOrDefault("address", ""));
			v.put("recommenduser", p.getOrDefault("recommendUser", ""));
			return add("account", v).get("id");
		}
		Map<String, String> a = null;
		for (Map<String, String> r : table("account")) {
			if (r.get("username").equals(name)) {
				a = r;
			}
		}
		if (a == null || !a.get("password").equalsIgnoreCase(p.getOrDefault("password", ""))) {
			return "fail";
		}
		if (a.get("role").equals("2")) {
			return a.get("owner") + ":2:" + a.get("power") + ":" + a.get("id");
		}
		return a.get("id");
	}

	// E2 getUserList.ashx: public merchant list, or one account's profile
	private String userList(Map<String, String> p, String uid) {
		if (p.containsKey("page") || p.containsKey("name") || p.containsKey("category") || p.containsKey("table")) {
			String cat = p.getOrDefault("category", "").trim();
			String name = p.getOrDefault("name", "").trim().toLowerCase(Locale.ROOT);
			List<Map<String, String>> l = new ArrayList<>();
			for (Map<String, String> a : table("account")) {
				if (a.get("role").equals("1") && !a.get("flag").equals("0")
						&& (cat.isEmpty() || a.get("category").equals(cat))
						&& (a.get("storename").toLowerCase(Locale.ROOT).contains(name)
								|| a.get("username").toLowerCase(Locale.ROOT).contains(name))) {
					l.add(a);
				}
			}
			if (name.isEmpty() && !p.containsKey("table")) {
				p.put("pageid", String.valueOf(num(p.get("page"), 0) + 1));
				l = page(l, p, 30);
			}
			return rows(l, a -> join(a.get("id"), a.get("username"), a.get("phone"), a.get("address"),
					a.get("storename").isEmpty() ? a.get("username") : a.get("storename"), a.get("logo"),
					a.get("category").isEmpty() ? "1" : a.get("category")));
		}
		Map<String, String> a = find("account", uid);
		if (a == null) {
			return "";
		}
		if (!paid.contains(uid)) {
			return NOPASS;
		}
		return join(a.get("id"), a.get("username"), a.get("phone"), a.get("address"), a.get("storename"),
				a.get("companybusiness"), a.get("logo"), a.get("category").isEmpty() ? "1" : a.get("category"),
				a.get("flag").isEmpty() ? "1" : a.get("flag"), a.get("xingming"));
	}

	// E4 GetTypeList.ashx: the two-level category tree as JSON
	private String typeMenu(String uid) {
		List<String> menu = new ArrayList<>();
		for (Map<String, String> t : types(uid, "product")) {
			List<String> two = new ArrayList<>();
			for (Map<String, String> t2 : typesTwo(uid, t.get("id"))) {
				two.add(t2.get("id") + "_" + json(t2.get("typename")));
			}
			menu.add("{\"typeone\":\"" + t.get("id") + "_" + json(t.get("typename")) + "\",\"typetwo\":\""
					+ String.join(",", two) + "\"}");
		}
		return menu.isEmpty() ? "" : "{\"menu\":[" + String.join(",", menu) + "]}";
	}

	private List<Map<String, String>> types(String uid, String belong) {
		return select("producttype", r -> r.get("owner").equals(uid) && r.get("belong").equalsIgnoreCase(belong));
	}

	private List<Map<String, String>> typesTwo(String uid, String pid) {
		return select("producttypetwo", r -> r.get("owner").equals(uid) && r.get("pid").equals(pid.trim()));
	}

	private static String idsNames(List<Map<String, String>> types) {
		List<String> ids = new ArrayList<>();
		List<String> names = new ArrayList<>();
		for (Map<String, String> t : types) {
			ids.add(t.get("id"));
			names.add(c(t.get("typename")));
		}
		return types.isEmpty() ? "" : String.join(",", ids) + "|" + String.join(",", names);
	}

	private String contacts(String tbl, String uid, Map<String, String> p) {
		String belong = p.getOrDefault("belong", "");
		String name = p.getOrDefault("name", "").toLowerCase(Locale.ROOT);
		return rows(select(tbl, r -> r.get("owner").equals(uid) && (belong.isEmpty() || r.get("belong").equals(belong))
				&& r.get("name").toLowerCase(Locale.ROOT).contains(name)),
				r -> join(r.get("id"), r.get("name"), r.get("address"), r.get("phone"), r.get("remarks")));
	}

	private List<Map<String, String>> products(String uid, Map<String, String> p) {
		String one = p.getOrDefault("typeone", "").trim();
		String two = p.getOrDefault("typetwo", "").trim();
		String name = p.getOrDefault("productname", "").toLowerCase(Locale.ROOT);
		return select("product", r -> r.get("owner").equals(uid) && r.get("flag").equals("1")
				&& (one.isEmpty() || r.get("typeone").equals(one)) && (two.isEmpty() || r.get("typetwo").equals(two))
				&& r.get("productname").toLowerCase(Locale.ROOT).contains(name));
	}

	/** Parses the raw "sql" fragment before &table= into field='x' and field like '%x%' filters. */
	private List<Map<String, String>> search(String uid, String rawQuery) {
		int end = rawQuery.toLowerCase(Locale.ROOT).indexOf("&table=");
		String sql = ShopServer.decode(end < 0 ? rawQuery : rawQuery.substring(0, end));
		Map<String, String> eq = new HashMap<>();
		Map<String, String> like = new HashMap<>();
		// Only quoted equality conditions and like '%x%' conditions are read from the fragment.
		// Other conditions, such as or, <, > or unquoted values, are dropped, whereas running the
		// fragment as SQL would apply them.
		Matcher m = Pattern.compile("(\\w+)\\s*=\\s*'([^']*)'").matcher(sql);
		while (m.find()) {
			eq.put(m.group(1).toLowerCase(Locale.ROOT), m.group(2));
		}
		m = Pattern.compile("(?i)(\\w+)\\s+like\\s+'%([^%']*)%'").matcher(sql);
		while (m.find()) {
			like.put(m.group(1).toLowerCase(Locale.ROOT), m.group(2).toLowerCase(Locale.ROOT));
		}
		// Conditions on names outside PRODUCT, including id and owner, are dropped. Those rows are
		// filtered only by the account that owns them.
		eq.keySet().retainAll(PRODUCT);
		like.keySet().retainAll(PRODUCT);
		return select("product", r -> {
			if (!r.get("owner").equals(uid)) {
				return false;
			}
			for (Map.Entry<String, String> e : eq.entrySet()) {
				if (!r.get(e.getKey()).equals(e.getValue())) {
					return false;
				}
			}
			for (Map.Entry<String, String> e : like.entrySet()) {
				if (!r.get(e.getKey()).toLowerCase(Locale.ROOT).contains(e.getValue())) {
					return false;
				}
			}
			return true;
		});
	}

	private Map<String, String> product(String uid, String id) {
		Map<String, String> r = find("product", id);
		return r != null && r.get("owner").equals(uid) ? r : null;
	}

	// E14 GetPictureList.ashx: the picture file names of the account's products
	private String pictureList(String uid, Map<String, String> p) {
		String one = p.getOrDefault("typeOneId", "").trim();
		String two = p.getOrDefault("typeTwoId", "").trim();
		String text = p.getOrDefault("searchtext", "").toLowerCase(Locale.ROOT);
		List<String> names = new ArrayList<>();
		for (Map<String, String> r : select("product", r -> r.get("owner").equals(uid)
				&& (one.isEmpty() || r.get("typeone").equals(one)) && (two.isEmpty() || r.get("typetwo").equals(two))
				&& r.get("productname").toLowerCase(Locale.ROOT).contains(text))) {
			for (String img : images(r)) {
				names.add(c(img));
			}
		}
		return names.isEmpty() ? "," : String.join(",", names);
	}

	// E12 addData.ashx / AddData.ashx
	private String addData(String tbl, String uid, Map<String, String> p, Map<String, ShopServer.Upload> up) {
		List<Map<String, String>> data = tableData(p.getOrDefault("tableData", ""));
		Map<String, String> d = data.isEmpty() ? new HashMap<>() : data.get(0);
		boolean edit = "edit".equalsIgnoreCase(p.getOrDefault("mode", "add").trim());
		String id = first(d.get("id"), d.get("productid"), p.get("id"));
		switch (tbl) {
		case "product": {
			Map<String, String> v = new HashMap<>();
			for (String k : PRODUCT) {
				String val = d.get(k.equals("unit") ? "unitid" : k);
				if (val != null) {
					v.put(k, NUMBERS.contains(k) ? number(val) : val);
				}
			}
			Map<String, String> r = edit ? product(uid, id) : null;
			if (!edit && (v.getOrDefault("productname", "").trim().isEmpty())) {
				return "fail";
			}
			if (edit && (r == null || v.getOrDefault("productname", "x").trim().isEmpty())) {
				return "fail";
			}
			String name = v.getOrDefault("productname", edit ? r.get("productname") : "");
			String code = v.getOrDefault("barcode", edit ? r.get("barcode") : "");
			for (Map<String, String> o : products(uid, new HashMap<>())) {
				if (o != r && (o.get("productname").equals(name) || !code.isEmpty() && o.get("barcode").equals(code))) {
					return "nameexists";
				}
			}
			if (r == null) {
				v.put("owner", uid);
				r = add("product", v);
			} else {
				r.putAll(v);
			}
			for (int i = 0; i < 5; i++) {
				ShopServer.Upload f = up.get("file" + i);
				if (f != null) {
					addPicture(uid, r, f.name, f.bytes);
				}
			}
			return edit ? "editsuccess" : "addsuccess";
		}
		case "producttype":
		case "producttypetwo": {
			boolean two = tbl.equals("producttypetwo");
			String name = d.getOrDefault("typename", "").trim();
			String key = two ? d.getOrDefault("pid", "0").trim() : d.getOrDefault("belong", "product").trim();
			Map<String, String> r = edit ? find(tbl, first(p.get("id"), id)) : null;
			if (name.isEmpty() || edit && (r == null || !r.get("owner").equals(uid))) {
				return "fail";
			}
			if (edit) {
				key = r.get(two ? "pid" : "belong");
			}
			for (Map<String, String> o : two ? typesTwo(uid, key) : types(uid, key)) {
				if (o != r && o.get("typename").equals(name)) {
					return "exists";
				}
			}
			if (edit) {
				r.put("typename", name);
				return "editsuccess";
			}
			Map<String, String> v = new HashMap<>();
			v.put("owner", uid);
			v.put("typename", name);
			v.put(two ? "pid" : "belong", two ? key : key.toLowerCase(Locale.ROOT));
			v.put("typeindex", number(d.getOrDefault("typeindex", "0")));
			String newId = add(tbl, v).get("id");
			return two || !p.containsKey("userrole") ? newId : newId + ":0";
		}
		case "user":
		case "supplier": {
			String name = d.getOrDefault("name", "").trim();
			Map<String, String> r = edit ? find(tbl, id) : null;
			if (name.isEmpty() || edit && (r == null || !r.get("owner").equals(uid))) {
				return "fail";
			}
			Map<String, String> v = new HashMap<>();
			for (String k : new String[] { "name", "address", "phone", "remarks" }) {
				v.put(k, d.getOrDefault(k, "").trim());
			}
			if (edit) {
				r.putAll(v);
				return "editsuccess";
			}
			String belong = d.getOrDefault("belong", "").trim();
			if (!select(tbl, o -> o.get("owner").equals(uid) && o.get("belong").equals(belong)
					&& o.get("name").equals(name)).isEmpty()) {
				return "exists";
			}
			v.put("owner", uid);
			v.put("belong", belong);
			v.put("overdraft", number(d.getOrDefault("overdraft", "0")));
			v.put("actualpay", number(d.getOrDefault("actualpay", "0")));
			return add(tbl, v).get("id") + ":0";
		}
		case "order": {
			if (data.isEmpty()) {
				return "fail";
			}
			Map<String, String> v = new HashMap<>();
			v.put("buyer", uid);
			for (String k : new String[] { "xingming", "phone", "address", "remark", "paytype" }) {
				v.put(k, p.getOrDefault(k, ""));
			}
			String orderId = add("order", v).get("id");
			for (Map<String, String> line : data) {
				Map<String, String> l = new HashMap<>();
				l.put("orderid", orderId);
				for (String k : new String[] { "productid", "businessid", "productname", "unit", "qty", "price",
						"colorid", "sizeid" }) {
					l.put(k, line.getOrDefault(k, ""));
				}
				add("orderline", l);
			}
			return orderId + ":" + data.size();
		}
		default:
			return "fail";
		}
	}

	// E13 deleteData.ashx
	private String deleteData(String tbl, String uid, Map<String, String> p) {
		Map<String, String> r = find(tbl, p.get("id"));
		if (r == null || !r.containsKey("owner") || !r.get("owner").equals(uid)) {
			return "deletefail";
		}
		table(tbl).remove(r);
		if (tbl.equals("producttype")) {
			table("producttypetwo").removeAll(typesTwo(uid, r.get("id")));
		} else if (tbl.equals("product")) {
			for (String img : images(r)) {
				if (select("product", o -> o.get("owner").equals(uid) && images(o).contains(img)).isEmpty()) {
					String dir = "picture/invoicing/" + uid + "/";
					files.remove(dir + img.toLowerCase(Locale.ROOT));
					files.remove(dir + "thumbnail/" + img.toLowerCase(Locale.ROOT));
				}
			}
		}
		return "deletesuccess";
	}

	// ---- layouts ----

	/** L-A: the 18-field product core. */
	private static String core(Map<String, String> r) {
		return join(r.get("id"), r.get("typeone"), r.get("typetwo"), r.get("typethree"), r.get("flag"),
				r.get("productname"), r.get("barcode"), r.get("specification"), r.get("buyprice"), r.get("sellprice"),
				r.get("wholesaleprice"), r.get("initstock"), r.get("currentstock"), r.get("minstock"), r.get("maxstock"),
				r.get("unit"), r.get("remark"), r.get("parameter"));
	}

	/** L-B: product list row. */
	private String listRow(Map<String, String> r) {
		List<String> imgs = images(r);
		return join(r.get("id"), r.get("typeone"), r.get("typetwo"), r.get("productname"), r.get("barcode"),
				r.get("specification"), r.get("sellprice"), r.get("wholesaleprice"), r.get("currentstock"),
				imgs.isEmpty() ? "" : imgs.get(0), r.get("remark"), r.get("parameter"), r.get("initstock"), r.get("unit"),
				r.get("owner"), r.get("buyprice"));
	}

	/** L-C: purchase row. */
	private String purchaseRow(Map<String, String> r) {
		return join(r.get("id"), r.get("typeone"), r.get("typetwo"), "0", "0", "0", "0", r.get("productname"),
				r.get("barcode"), r.get("specification"), r.get("sellprice"), r.get("buyprice"), r.get("currentstock"),
				r.get("unit"), r.get("owner"));
	}

	/** Rows joined by | and ending with |; an empty list is |. */
	private static String rows(List<Map<String, String>> l, Function<Map<String, String>, String> f) {
		StringBuilder sb = new StringBuilder();
		for (Map<String, String> r : l) {
			sb.append(f.apply(r)).append('|');
		}
		return l.isEmpty() ? "|" : sb.toString();
	}

	private static <T> List<T> page(List<T> l, Map<String, String> p, int size) {
		int from = (Math.max(1, num(p.get("pageid"), 1)) - 1) * size;
		return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
	}

	private List<Map<String, String>> select(String table, Predicate<Map<String, String>> cond) {
		List<Map<String, String>> l = new ArrayList<>();
		for (Map<String, String> r : table(table)) {
			if (cond.test(r)) {
				l.add(r);
			}
		}
		return l;
	}

	private static String join(String... fields) {
		StringBuilder sb = new StringBuilder(c(fields[0]));
		for (int i = 1; i < fields.length; i++) {
			sb.append(',').append(c(fields[i]));
		}
		return sb.toString();
	}

	/** Cleans a value for a delimited reply: the delimiters become full-width forms. */
	static String c(String s) {
		if (s == null) {
			return "";
		}
		s = s.replace(',', '，').replace('|', '｜').replace(':', '：').replaceAll("[\r\n]", " ");
		while (s.contains("$$")) {
			s = s.replace("$$", "$");
		}
		return s;
	}

	private static String json(String s) {
		return c(s).replace('_', '＿').replace("\\", "\\\\").replace("\"", "\\\"");
	}

	private static String first(String... values) {
		for (String v : values) {
			if (v != null && !v.trim().isEmpty() && !v.trim().equals("0")) {
				return v.trim();
			}
		}
		return "";
	}

	private static int num(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	private static String number(String s) {
		try {
			Double.parseDouble(s.trim());
			return s.trim();
		} catch (RuntimeException e) {
			return "0";
		}
	}

	/** Lenient parse of tableData: {..}|{..}| objects with "key":value pairs, values unescaped. */
	static List<Map<String, String>> tableData(String s) {
		List<Map<String, String>> l = new ArrayList<>();
		Pattern pair = Pattern.compile("\"(\\w+)\"\\s*:\\s*(?:\"(.*?)\"(?=\\s*(?:,\\s*\"\\w+\"\\s*:|\\}|$))|([^,}]*))",
				Pattern.DOTALL);
		for (String obj : s.split("\\}\\s*\\|")) {
			if (!obj.contains("{")) {
				continue;
			}
			Map<String, String> m = new HashMap<>();
			Matcher mt = pair.matcher(obj.substring(obj.indexOf('{') + 1));
			while (mt.find()) {
				String v = mt.group(2) != null ? mt.group(2) : mt.group(3).trim();
				m.put(mt.group(1).toLowerCase(Locale.ROOT), v.equals("null") && mt.group(2) == null ? "" : v);
			}
			l.add(m);
		}
		return l;
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
