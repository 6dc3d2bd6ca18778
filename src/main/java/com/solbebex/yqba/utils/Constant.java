/*
 * Holds the program's fixed values: a server URL, date pattern strings, and, for each kind of
 * record, a run of int codes (INDEXn) paired with display names (NAMEn). The codes are static, but
 * the name arrays below are instance fields, so reading one needs a Constant object; the
 * record-status names also need a Record_Status object created through one. Each array lists its
 * names in the same order as their codes, so a code becomes text through its position in the
 * array. No method here does that lookup, and nothing in this class checks that a code is in
 * range.
 */
package com.solbebex.yqba.utils;

public class Constant {

    /**
     * Server base URL kept as one string with the http scheme and no trailing slash, so any path
     * joined to it must bring its own leading slash.
     */
    public static final String SERVERURL = "http://admin.sample-park.example";

    /**
     * Generic yes/no flag stored as an int, 1 for true and 0 for false, the same values that
     * RECORD_VISIBLE_TRUE and RECORD_VISIBLE_FALSE use.
     */
    public static final int CHECK_TRUE=1;
    public static final int CHECK_FALSE=0;
    /**
     * Written in java.text.SimpleDateFormat pattern letters: HH is the 24-hour clock, so 2:05 pm
     * formats as 14:05:00, while DATEFORMAT keeps only the year-month-day part.
     */
    public static final String DATETIMEFORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DATEFORMAT = "yyyy-MM-dd";

    //////////////----------用户类型---------////////////////

    public static final int USER_TYPE_INDEX1=1;
    /**
     * User type codes run from 1 to 3, and code n pairs with USER_TYPE_NAMEn: app operator, park
     * side and enterprise service provider.
     */
    public static final int USER_TYPE_INDEX2=2;
    public static final int USER_TYPE_INDEX3=3;

    public static final String USER_TYPE_NAME1="APP运营方";
    public static final String USER_TYPE_NAME2="园区方";
    public static final String USER_TYPE_NAME3="企业服务提供商";

    //////////////----------账号状态---------///////////////
    public static final int ACCOUNT_STATUS_INDEX1=1;
    /**
     * Account status 1 is normal, 2 is disabled, and 3 marks an account whose verification code
     * was sent but not yet verified.
     */
    public static final int ACCOUNT_STATUS_INDEX2=2;
    public static final int ACCOUNT_STATUS_INDEX3=3;

    public static final String ACCOUNT_STATUS_NAME1="正常";
    public static final String ACCOUNT_STATUS_NAME2="禁用";
    public static final String ACCOUNT_STATUS_NAME3="验证码已发，尚未验证";


    //////////////--------APP政策分类-------/////////////////
    public static final int APP_POLICY_CATEGORY_INDEX1=1;
    public static final int APP_POLICY_CATEGORY_INDEX2=2;

    public static final String APP_POLICY_CATEGORY_NAME1="最新政策";
    public static final String APP_POLICY_CATEGORY_NAME2="项目申报";

    //////////////--------园区资讯分类-------/////////////////
    public static final int PARK_NEWS_INDEX1=1;
    public static final int PARK_NEWS_INDEX2=2;
    public static final int PARK_NEWS_INDEX3=3;
    public static final int PARK_NEWS_INDEX4=4;

    public static final String PARK_NEWS_NAME1="园区新闻";
    public static final String PARK_NEWS_NAME2="企业动态";
    public static final String PARK_NEWS_NAME3="通知公告";
    public static final String PARK_NEWS_NAME4="其他";

    //////////////--------APP活动分类-------/////////////////
    public static final int APP_ACTIVITY_TYPE_INDEX1=1;
    public static final int APP_ACTIVITY_TYPE_INDEX2=2;

    public static final String APP_ACTIVITY_TYPE_NAME1="路演活动";
    public static final String APP_ACTIVITY_TYPE_NAME2="创业辅导";


    //////////////--------园区活动分类-------/////////////////
    public static final int PARK_ACTIVITY_TYPE_INDEX1=1;
    public static final int PARK_ACTIVITY_TYPE_INDEX2=2;
    public static final int PARK_ACTIVITY_TYPE_INDEX3=3;
    public static final int PARK_ACTIVITY_TYPE_INDEX4=4;
    public static final int PARK_ACTIVITY_TYPE_INDEX5=5;

    public static final String PARK_ACTIVITY_TYPE_NAME1="创业沙龙";
    public static final String PARK_ACTIVITY_TYPE_NAME2="路演";
    public static final String PARK_ACTIVITY_TYPE_NAME3="讲座";
    public static final String PARK_ACTIVITY_TYPE_NAME4="行业交流";
    public static final String PARK_ACTIVITY_TYPE_NAME5="聚会交友";

    //////////////--------园区咨询分类-------/////////////////
    public static final int PARK_CONSULT_INDEX1=1;
    public static final int PARK_CONSULT_INDEX2=2;
    public static final int PARK_CONSULT_INDEX3=3;

    public static final String PARK_CONSULT_NAME1="活动咨询";
    public static final String PARK_CONSULT_NAME2="合作咨询";
    public static final String PARK_CONSULT_NAME3="客户投诉";

    //////////////--------活动阶段分类-------/////////////////
    public static final int ACTIVITY_STAGE_INDEX1=1;
    /**
     * Activity stage codes 1 to 4 stand for preview, in progress, ended and cancelled.
     */
    public static final int ACTIVITY_STAGE_INDEX2=2;
    public static final int ACTIVITY_STAGE_INDEX3=3;
    public static final int ACTIVITY_STAGE_INDEX4=4;

    public static final String ACTIVITY_STAGE_NAME1="预告";
    public static final String ACTIVITY_STAGE_NAME2="进行中";
    public static final String ACTIVITY_STAGE_NAME3="已结束";
    public static final String ACTIVITY_STAGE_NAME4="取消";


    //////////////--------活动分类-------/////////////////
    public static final int ACTIVITY_CATEGORY_INDEX1=1;
    /**
     * Activity category 1 is a park activity and 2 is the other named activity series, kept apart
     * from the APP and park activity type codes above.
     */
    public static final int ACTIVITY_CATEGORY_INDEX2=2;

    public static final String ACTIVITY_CATEGORY_NAME1="园区活动";
    public static final String ACTIVITY_CATEGORY_NAME2="天使有约活动";


    //////////////--------服务分类-------/////////////////
    public static final int SERVICE_CATEGORY_INDEX1=1;
    public static final int SERVICE_CATEGORY_INDEX2=2;
    public static final int SERVICE_CATEGORY_INDEX3=3;

    public static final String SERVICE_CATEGORY_NAME1="通用服务";
    public static final String SERVICE_CATEGORY_NAME2="贷款服务";
    public static final String SERVICE_CATEGORY_NAME3="投资服务";

    //////////////--------接单分类-------/////////////////
    public static final int ORDER_CATEGORY_INDEX1=1;
    public static final int ORDER_CATEGORY_INDEX2=2;
    public static final int ORDER_CATEGORY_INDEX3=3;
    public static final int ORDER_CATEGORY_INDEX4=4;

    public static final String ORDER_CATEGORY_NAME1="通用";
    public static final String ORDER_CATEGORY_NAME2="贷款";
    public static final String ORDER_CATEGORY_NAME3="投资";
    public static final String ORDER_CATEGORY_NAME4="招商";

    //////////////--------接单状态-------/////////////////
    public static final int ORDER_STATUS_INDEX11=11;
    /**
     * Order status codes are two-digit rather than a run from 1: 11 accepted, 12 rejected, 21 deal
     * confirmed and 22 no deal.
     */
    public static final int ORDER_STATUS_INDEX12=12;
    public static final int ORDER_STATUS_INDEX21=21;
    public static final int ORDER_STATUS_INDEX22=22;

    public static final String ORDER_STATUS_NAME11="已受理";
    public static final String ORDER_STATUS_NAME12="拒绝";
    public static final String ORDER_STATUS_NAME21="已确认成交";
    public static final String ORDER_STATUS_NAME22="未成交";

    //////////////--------投资表资本类型-------/////////////////
    public static final int CAPITAL_TYPE_INDEX1=1;
    /**
     * Capital type codes 1 to 3 stand for angel, venture and industrial investment.
     */
    public static final int CAPITAL_TYPE_INDEX2=2;
    public static final int CAPITAL_TYPE_INDEX3=3;

    public static final String CAPITAL_TYPE_NAME1="天使投资";
    public static final String CAPITAL_TYPE_NAME2="风险投资";
    public static final String CAPITAL_TYPE_NAME3="产业投资";


    //////////////--------园区级别-------/////////////////
    public static final int PARK_LEVEL_INDEX1=1;
    /**
     * Park level codes 1 to 4 stand for national, city, prefecture and other.
     */
    public static final int PARK_LEVEL_INDEX2=2;
    public static final int PARK_LEVEL_INDEX3=3;
    public static final int PARK_LEVEL_INDEX4=4;

    public static final String PARK_LEVEL_NAME1="国家级";
    public static final String PARK_LEVEL_NAME2="市级";
    public static final String PARK_LEVEL_NAME3="地级";
    public static final String PARK_LEVEL_NAME4="其他";

    //////////////--------通用服务-------/////////////////
    public static final int GENERAL_SERVICE_INDEX1=1;
    public static final int GENERAL_SERVICE_INDEX2=2;
    public static final int GENERAL_SERVICE_INDEX3=3;
    public static final int GENERAL_SERVICE_INDEX4=4;
    public static final int GENERAL_SERVICE_INDEX5=5;
    public static final int GENERAL_SERVICE_INDEX6=6;
    public static final int GENERAL_SERVICE_INDEX7=7;
    public static final int GENERAL_SERVICE_INDEX8=8;

    public static final String GENERAL_SERVICE_NAME1="法律服务";
    public static final String GENERAL_SERVICE_NAME2="会计服务";
    public static final String GENERAL_SERVICE_NAME3="税务服务";
    public static final String GENERAL_SERVICE_NAME4="人力资源服务";
    public static final String GENERAL_SERVICE_NAME5="后勤服务";
    public static final String GENERAL_SERVICE_NAME6="资金申报服务";
    public static final String GENERAL_SERVICE_NAME7="营销服务";
    public static final String GENERAL_SERVICE_NAME8="其他服务";

    //////////////--------简介信息-------/////////////////
    public static final int SIMPLE_INFORMATION_CATEGORY_INDEX1=1;
    /**
     * Codes 1 to 4 select an information page: introduction, about, platform access and user
     * agreement.
     */
    public static final int SIMPLE_INFORMATION_CATEGORY_INDEX2=2;
    public static final int SIMPLE_INFORMATION_CATEGORY_INDEX3=3;
    public static final int SIMPLE_INFORMATION_CATEGORY_INDEX4=4;

    public static final String SIMPLE_INFORMATION_CATEGORY_NAME1="天使有约简介";
    public static final String SIMPLE_INFORMATION_CATEGORY_NAME2="关于";
    public static final String SIMPLE_INFORMATION_CATEGORY_NAME3="接入平台";
    public static final String SIMPLE_INFORMATION_CATEGORY_NAME4="用户协议";


    //////////////--------建议反馈-------/////////////////
    public static final int SUGGESTION_FEEDBACK_TYPE_INDEX1=1;
    /**
     * Feedback type 1 is feedback from a user with no park, and 2 is a suggestion about the app.
     */
    public static final int SUGGESTION_FEEDBACK_TYPE_INDEX2=2;

    public static final String SUGGESTION_FEEDBACK_TYPE_NAME1="无园区反馈";
    public static final String SUGGESTION_FEEDBACK_TYPE_NAME2="APP建议";


    //////////////--------记录可见-------/////////////////
    public static final int RECORD_VISIBLE_INDEX0=0;
    public static final int RECORD_VISIBLE_INDEX1=1;

    /**
     * Same 0 and 1 values as RECORD_VISIBLE_INDEX0 and RECORD_VISIBLE_INDEX1, only under
     * boolean-style names, so either pair matches the same stored visibility code.
     */
    public static final int RECORD_VISIBLE_FALSE=0;
    public static final int RECORD_VISIBLE_TRUE=1;


    /**
     * Record status codes 1 to 4 (draft, offline, online, pinned) sit in a non-static inner class
     * with package access. The static finals are compile-time constants and read as
     * Constant.Record_Status.RECORD_STATUS_INDEX1, but record_status exists only on an instance,
     * and creating one needs an enclosing Constant, as in new Constant().new Record_Status().
     */
    class Record_Status{

        public static final int RECORD_STATUS_INDEX1=1;
        public static final int RECORD_STATUS_INDEX2=2;
        public static final int RECORD_STATUS_INDEX3=3;
        public static final int RECORD_STATUS_INDEX4=4;

        public static final String RECORD_STATUS_NAME1="草稿";
        public static final String RECORD_STATUS_NAME2="下线";
        public static final String RECORD_STATUS_NAME3="上线";
        public static final String RECORD_STATUS_NAME4="置顶";
        /**
         * Position n-1 holds RECORD_STATUS_NAMEn, so status 3 reads record_status[2] and gets the
         * online name.
         */
        public String record_status[] ={RECORD_STATUS_NAME1,RECORD_STATUS_NAME2, RECORD_STATUS_NAME3, RECORD_STATUS_NAME4};

    }



    /**
     * Name arrays are per-instance, non-final and mutable, and they are indexed by code minus one:
     * USER_TYPE_INDEX2 reads user_type[1], which is USER_TYPE_NAME2; code 0 or 4 would throw
     * ArrayIndexOutOfBoundsException.
     */
    public  String user_type[] ={USER_TYPE_NAME1,USER_TYPE_NAME2, USER_TYPE_NAME3};

    public  String ACCOUNT_STATUS[] ={ACCOUNT_STATUS_NAME1,ACCOUNT_STATUS_NAME2, ACCOUNT_STATUS_NAME3};

    public String APP_POLICY_CATEGORY[] ={APP_POLICY_CATEGORY_NAME1,APP_POLICY_CATEGORY_NAME2};

    public String PARK_NEWS[] ={PARK_NEWS_NAME1,PARK_NEWS_NAME2, PARK_NEWS_NAME3, PARK_NEWS_NAME4};

    public String PARK_ACTIVITY_TYPE[] ={PARK_ACTIVITY_TYPE_NAME1,PARK_ACTIVITY_TYPE_NAME2, PARK_ACTIVITY_TYPE_NAME3,
                    PARK_ACTIVITY_TYPE_NAME4,PARK_ACTIVITY_TYPE_NAME5};

    public String APP_ACTIVITY_TYPE[] ={APP_ACTIVITY_TYPE_NAME1,APP_ACTIVITY_TYPE_NAME2};

    public String PARK_CONSULT[] ={PARK_CONSULT_NAME1,PARK_CONSULT_NAME2, PARK_CONSULT_NAME3};

    public String ACTIVITY_STAGE[] ={"报名中",ACTIVITY_STAGE_NAME2, ACTIVITY_STAGE_NAME3, ACTIVITY_STAGE_NAME4};

    public String ACTIVITY_CATEGORY[] ={ACTIVITY_CATEGORY_NAME1,ACTIVITY_CATEGORY_NAME2};


    /**
     * SERVICE_CATEGORY_NAMEn sits at position n-1, so service code 3 reads SERVICE_CATEGORY[2].
     */
    public  String SERVICE_CATEGORY[] ={SERVICE_CATEGORY_NAME1, SERVICE_CATEGORY_NAME2, SERVICE_CATEGORY_NAME3};

    /**
     * Four order category names, one more than SERVICE_CATEGORY; code 4 reads ORDER_CATEGORY[3].
     */
    public  String ORDER_CATEGORY[] ={ORDER_CATEGORY_NAME1, ORDER_CATEGORY_NAME2, ORDER_CATEGORY_NAME3,ORDER_CATEGORY_NAME4};

    /**
     * These codes do not start at 1, so the position is not code minus one: 11 sits at 0, 12 at 1,
     * 21 at 2 and 22 at 3, and a lookup must map the code to its position first.
     */
    public  String ORDER_STATUS[] ={ORDER_STATUS_NAME11, ORDER_STATUS_NAME12, ORDER_STATUS_NAME21,ORDER_STATUS_NAME22};

    public String CAPITAL_TYPE[] ={CAPITAL_TYPE_NAME1,CAPITAL_TYPE_NAME2, CAPITAL_TYPE_NAME3};

    public String PARK_LEVEL[] ={PARK_LEVEL_NAME1,PARK_LEVEL_NAME2, PARK_LEVEL_NAME3, PARK_LEVEL_NAME4};

    /**
     * Eight names for GENERAL_SERVICE_INDEX1 to 8; code 8, the catch-all other service, reads
     * position 7.
     */
    public String GENERAL_SERVICE[] ={GENERAL_SERVICE_NAME1,GENERAL_SERVICE_NAME2, GENERAL_SERVICE_NAME3,
                    GENERAL_SERVICE_NAME4,GENERAL_SERVICE_NAME5,GENERAL_SERVICE_NAME6,GENERAL_SERVICE_NAME7,GENERAL_SERVICE_NAME8};

    public String SIMPLE_INFORMATION[] ={SIMPLE_INFORMATION_CATEGORY_NAME1,SIMPLE_INFORMATION_CATEGORY_NAME2,SIMPLE_INFORMATION_CATEGORY_NAME3,
                    SIMPLE_INFORMATION_CATEGORY_NAME4};

    public String SUGGESTION_FEEDBACK[] ={SUGGESTION_FEEDBACK_TYPE_NAME1,SUGGESTION_FEEDBACK_TYPE_NAME2};

    /**
     * These labels have no code constants in this class, so a label's position in the array is the
     * only number tied to it.
     */
    public  String mycoltype[] ={"资讯","活动","招商政策","APP政策","服务商","通用服务","投资服务","贷款服务"};
    /**
     * Range labels are held as text, with the lower and upper bound split by a hyphen and no unit
     * stored. Neighbouring ranges share an end value, for example 100 closes the first range and
     * opens the second.
     */
    public  String investAmount []={
            "0-100","100-500","500-1000"};
    public  String investStatus []={"成熟期","未成熟期","进行中"};
    public  String investIndustry []={"计算机","互联网","通信"};
    public  String loanAmount []={"0-100","100-200","500-1000","1000-2000"};
    public  String loanTime []={"1-6","6-12","12-36"};
    public  String loanPeriod []={"1-3","4-7","7-10","11-15","15-40"};
    /**
     * Seven guarantee options in display order, from none needed to pledged shares; as with the
     * other unnamed arrays, the position is the only code.
     */
    public  String loanWay []={"无需抵押","需抵押房产","需抵押车产","可抵押房产，车产","需特殊抵押物","需提供担保","需质押股票"};
}
