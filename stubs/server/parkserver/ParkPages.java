// Stand-in for the park backend (Constant.SERVERURL), which cannot be had here: see README.md.
package parkserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

import com.google.gson.JsonObject;

/**
 * Part of the stand-in for the park backend: the pages the app's WebViews load (plain HTML built
 * from the record the URL names; null when there is none, answered 404) and the pictures under
 * /upload/ (one solid placeholder colour per path).
 */
final class ParkPages {

	private static final String[] STAGE = {"报名中", "报名中", "进行中", "已结束", "取消"};
	private static final String[] CAPITAL_TYPE = {"", "天使投资", "风险投资", "产业投资"};
	/** Order form fields as the app sends them, with their labels. */
	private static final String[] ORDER_FIELDS = {"name", "申请人", "mobile", "联系电话", "company", "公司名称", "position", "职位",
			"expectedDate", "预计入驻日期", "loanAmount", "贷款金额（万元）", "loanPeriod", "贷款期限（月）", "financingAmount", "融资金额（万元）",
			"financingWay", "融资方式", "projectIntroduction", "项目介绍", "description", "需求描述"};

	private ParkPages() {
	}

	static void routes(final ParkServer s) {
		s.pages.put("/app/QueryAbout", r -> page("关于我们", ParkServer.str(s.app, "about")));
		s.pages.put("/app/QueryUserProtocolDetail", r -> page("用户协议", ParkServer.str(s.app, "protocol")));
		s.pages.put("/app/QueryPlatformDetail", r -> page("接入平台", ParkServer.str(s.app, "platform")));
		s.pages.put("/app/QueryAngleInsDetail", r -> page("天使有约简介", ParkServer.str(s.app, "angelIntro")));
		s.pages.put("/app/queryParkPolicy", r -> {
			JsonObject park = s.find("parks", r.n("parkid"));
			return merchantsPolicy(park == null ? null : s.merchantsPolicy(ParkServer.num(park, "parkid")));
		});
		s.pages.put("/app/queryMerchantsPolicy", r -> merchantsPolicy(s.find("merchantspolicies", r.n("merchantsPolicyid"))));
		s.pages.put("/app/QueryNewsDetail", r -> {
			JsonObject n = s.find("news", r.n("newsid"));
			return n == null ? null : page(str(n, "title"), "发布时间：" + str(n, "publishtime"), str(n, "content"));
		});
		s.pages.put("/app/QueryPolicyDetail", r -> policy(s.find("apppolicies", r.n("policyid"))));
		s.pages.put("/app/QueryProjectDetail", r -> policy(s.find("apppolicies", r.n("projectid"))));
		s.pages.put("/app/QueryActivityDetail", r -> activity(s.find("activities", r.n("activityid"))));
		s.pages.put("/app/QueryAngleActivityDetail", r -> activity(s.find("activities", r.n("activityid"))));
		s.pages.put("/app/QueryGeneralDetail", r -> {
			JsonObject g = s.find("generalservices", r.n("generalid"));
			return g == null ? null : page(str(g, "name"), str(g, "content"));
		});
		s.pages.put("/app/QueryLoanDetail", r -> {
			JsonObject l = s.find("loanservices", r.n("loanid"));
			return l == null ? null : page(str(l, "name"), "年利率：" + str(l, "ratemin") + "%-" + str(l, "ratemax") + "%",
					"贷款额度：" + str(l, "loanmin") + "-" + str(l, "loanmax") + "万", "贷款期限：" + str(l, "loanterm") + "个月",
					"放款周期：" + str(l, "daysneedmax") + "天", "担保方式：" + str(l, "payway"), "产品特点：" + str(l, "character"),
					str(l, "content"));
		});
		s.pages.put("/app/QueryInvestDetail", r -> {
			JsonObject i = s.find("investservices", r.n("investid"));
			if (i == null) {
				return null;
			}
			int capital = ParkServer.num(i, "capitaltype");
			return page(str(i, "name"), "类型：" + str(i, "type"),
					"资本类型：" + (capital >= 1 && capital <= 3 ? CAPITAL_TYPE[capital] : ""), "投资阶段：" + str(i, "stage"),
					"投资行业：" + str(i, "industry"), "最高投资：" + str(i, "max") + "万", str(i, "content"));
		});
		s.pages.put("/app/queryMyOrderDetail", r -> {
			JsonObject o = s.find("orders", r.n("orderid"));
			if (o == null || (r.n("category") != null && r.n("category") != ParkServer.num(o, "category"))) {
				return null;
			}
			JsonObject row = s.orderRow(o, ParkServer.num(o, "userid"));
			StringBuilder lines = new StringBuilder();
			for (int k = 0; k < ORDER_FIELDS.length; k += 2) {
				if (o.has(ORDER_FIELDS[k])) {
					lines.append("<p>").append(esc(ORDER_FIELDS[k + 1] + "：" + str(o, ORDER_FIELDS[k]))).append("</p>");
				}
			}
			return page("订单 " + str(o, "orderid"), "产品：" + str(row, "productname"), "服务方：" + str(row, "servicetype"),
					"下单时间：" + str(o, "ordertime"), "状态：" + str(o, "orderstatus")).replace("</body>", lines + "</body>");
		});
		s.pages.put("/app/queryMyConsultDetail", r -> {
			JsonObject c = s.find("consults", r.n("consultid"));
			return c == null ? null : page("咨询 " + str(c, "consultid"), "咨询时间：" + str(c, "createtime"),
					"联系电话：" + str(c, "mobile"), "咨询内容：" + str(c, "content"),
					"回复：" + ("".equals(str(c, "replaycontent")) ? "尚未回复" : str(c, "replaycontent")));
		});
		s.pages.put("/app/Queryfaq", r -> {
			JsonObject f = s.find("faqs", r.n("faqid"));
			return f == null ? null : page(str(f, "title"), str(f, "answer"));
		});
	}

	private static String merchantsPolicy(JsonObject p) {
		return p == null ? null : page(str(p, "title"), str(p, "content"), "招商电话：" + str(p, "telephone"));
	}

	private static String policy(JsonObject p) {
		return p == null ? null : page(str(p, "title"), "发布时间：" + str(p, "publishtime"),
				"".equals(str(p, "enddate")) ? "" : "申报截止：" + str(p, "enddate"), str(p, "content"));
	}

	private static String activity(JsonObject a) {
		if (a == null) {
			return null;
		}
		int stage = ParkServer.num(a, "stage");
		return page(str(a, "name"), "时间：" + str(a, "startdatetime") + " 至 " + str(a, "enddatetime"), "地点：" + str(a, "location"),
				"电话：" + str(a, "phone"), "状态：" + (stage >= 0 && stage < STAGE.length ? STAGE[stage] : ""), str(a, "content"));
	}

	private static String str(JsonObject o, String field) {
		return ParkServer.str(o, field);
	}

	/** A plain page: the title as heading, then one paragraph per non-empty line. */
	static String page(String title, String... lines) {
		StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(esc(title))
				.append("</title></head><body><h2>").append(esc(title)).append("</h2>");
		for (String line : lines) {
			if (!line.isEmpty()) {
				b.append("<p>").append(esc(line)).append("</p>");
			}
		}
		return b.append("</body></html>").toString();
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** A 160x100 PNG of one colour chosen by the path, so different pictures tell apart. */
	static byte[] placeholderPng(String path) {
		BufferedImage img = new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 256f, 0.45f, 0.85f);
		for (int y = 0; y < img.getHeight(); y++) {
			for (int x = 0; x < img.getWidth(); x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}
}
