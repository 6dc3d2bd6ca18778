/*
 * Gives each server reply shape its own concrete class name by binding ResponseBeanBase to one
 * model type. No wrapper adds members; each one only fixes the generic parameter. Some model
 * classes are bound more than once under different names. By Java rules these are inner,
 * non-static classes of Bean, so building one needs an enclosing Bean instance.
 */
package com.solbebex.yqba.bean;

import com.solbebex.yqba.model.Activity;
import com.solbebex.yqba.model.AppPolicy;
import com.solbebex.yqba.model.BussinesResult;
import com.solbebex.yqba.model.CityList;
import com.solbebex.yqba.model.Consult;
import com.solbebex.yqba.model.Faq;
import com.solbebex.yqba.model.GeneralService;
import com.solbebex.yqba.model.HasRead;
import com.solbebex.yqba.model.InvestmentService;
import com.solbebex.yqba.model.LoanService;
import com.solbebex.yqba.model.Login;
import com.solbebex.yqba.model.MyActivity;
import com.solbebex.yqba.model.MyCollect;
import com.solbebex.yqba.model.MyOrder;
import com.solbebex.yqba.model.News;
import com.solbebex.yqba.model.Park;
import com.solbebex.yqba.model.Profile;
import com.solbebex.yqba.model.Regist;
import com.solbebex.yqba.model.ServiceProvider;
import com.solbebex.yqba.model.SystemNews;
import com.solbebex.yqba.model.cooperaterProvider;
import com.solbebex.yqba.model.customService;
import com.solbebex.yqba.model.getIdenCode;
import com.solbebex.yqba.model.homePage;
import com.solbebex.yqba.model.myPage;
import com.solbebex.yqba.model.resetPassword;
import com.solbebex.yqba.model.updateUser;

public class Bean {

	public class HomePage extends ResponseBeanBase<homePage> {
	}

	public class postLogin extends ResponseBeanBase<Login> {
	}

	public class UpdateUser extends ResponseBeanBase<updateUser> {
	}

	public class postRegist extends ResponseBeanBase<Regist> {
	}

	public class ResetPwd extends ResponseBeanBase<resetPassword> {
	}
	//孵化器下的活动数据
	public class parkActivity extends ResponseBeanBase<Activity> {
	}
	//天使活动
	public class angleActivity extends ResponseBeanBase<Activity> {
	}
	//服务商数据
	public class providerList extends ResponseBeanBase<ServiceProvider> {
	}

	public class myOrder extends ResponseBeanBase<MyOrder> {
	}

	public class myCollectionList extends ResponseBeanBase<MyCollect> {
	}

	public class GetIdenCode extends ResponseBeanBase<getIdenCode> {
	}

	public class investService extends ResponseBeanBase<InvestmentService> {
	}

	public class loanService extends ResponseBeanBase<LoanService> {
	}

	public class questionList extends ResponseBeanBase<Faq> {
	}

	public class generalServer extends ResponseBeanBase<GeneralService> {
	}

	public class cooperatePro extends ResponseBeanBase<cooperaterProvider> {
	}

	public class parkList extends ResponseBeanBase<Park> {
	}

	public class HasReadPost extends ResponseBeanBase<HasRead> {
	}

	/**
	 * Binds the BussinesResult model to a name that differs from the model's.
	 */
	public class Merchantspolicy extends ResponseBeanBase<BussinesResult> {
	}

	public class providerDetail extends ResponseBeanBase<ServiceProvider> {
	}

	public class myActivity extends ResponseBeanBase<MyActivity> {
	}

	public class personInfo extends ResponseBeanBase<Profile> {
	}

	/**
	 * Binds the myPage model, whose name is lower-case like several others here, so types and
	 * wrappers differ only by case in places.
	 */
	public class myModel extends ResponseBeanBase<myPage> {
	}

	public class myAppPolicy extends ResponseBeanBase<AppPolicy> {
	}

	public class cityList extends ResponseBeanBase<CityList> {
	}

	public class myConsultList extends ResponseBeanBase<Consult> {
	}

	public class NewsResponeseBean extends ResponseBeanBase<News> {
	}

	public class SystemInfoBean extends ResponseBeanBase<SystemNews> {
	}

	/**
	 * Last wrapper; like the rest it only fixes the payload type, here customService.
	 */
	public class parkPhoneList extends ResponseBeanBase<customService> {
	}
}
