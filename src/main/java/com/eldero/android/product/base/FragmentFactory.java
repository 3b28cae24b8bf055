/*
 * Turns a navigation entry (a home-frame item or a classify column) into a support Fragment whose
 * arguments Bundle carries the keys that fragment reads. getfromBaseFrame switches on a home
 * entry's type code: it builds channel fragments itself and hands content entries to
 * getByResourcetype. getfromClassify always goes through getByResourcetype. That method first
 * matches a few fixed resource names, then switches on the numeric resource type and a sub-type
 * string to pick the fragment class. WrapFragmentActivity creates one factory per screen and adds
 * the returned fragment to its container.
 */
package com.eldero.android.product.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.eldero.android.product.application.control.DJQuery.fragement.LeverQueryFragement;
import com.eldero.android.product.application.control.DJQuery.fragement.ZS_home;
import com.eldero.android.product.application.control.fragment.ProductMineFragment;
import com.eldero.android.product.base.article.fragment.ArticleSingleFragment;
import com.eldero.android.product.base.article.fragment.ArticleWebviewFragment;
import com.eldero.android.product.base.cardColumnWithInfoList.fragment.CardInfolistFragment;
import com.eldero.android.product.base.column.fragment.ColumnLevelFragment;
import com.eldero.android.product.base.column.fragment.ColumnMultiFragment;
import com.eldero.android.product.base.column.fragment.ColumnScrollFragmentWithSelect;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.indexColumnWithInfoList.fragment.ColumnMultiWithInfoListFragment;
import com.eldero.android.product.base.indexFrame.model.IndexFrameEntity;
import com.eldero.android.product.base.indexFrame.slidingMenu.SlideMainFragment;
import com.eldero.android.product.base.infoList.fragment.InfoListBannerFragment;
import com.eldero.android.product.base.infoList.fragment.InfoListFragment;
import com.eldero.android.product.base.infoList.fragment.InfoListStaggeredFragment;
import com.eldero.android.product.base.infoList.fragment.InfoListTwoColumnFragment;
import com.eldero.android.product.base.light.fragment.LightListFragment;

public class FragmentFactory {
	
	private Activity activity;
	private Handler handler;
	
	@SuppressLint("HandlerLeak")
	public FragmentFactory(Activity activity) {
		this.activity = activity;
	}
	
    public FragmentFactory(Activity activity, Handler handler) {
	    this.activity = activity;
	    this.handler = handler;
    }
	
	/**
	 * Type "0" is a channel and "1" is content resolved by getByResourcetype. Any other type,
	 * including null, returns ProductMineFragment with no arguments.
	 */
	public Fragment getfromBaseFrame(IndexFrameEntity indexFrameEntity,String showTopBar){
		// A plain Fragment is the fallback, so a channel entry whose channeltype is neither 1 nor
		// 2 returns it with an empty arguments Bundle.
		Fragment fragment = new Fragment();
		Bundle bundle = new Bundle();
		String type = indexFrameEntity.getType();
		int resourcetype=0;
		// coltype is parsed only when it is non-empty; null or "" leaves resourcetype at 0, which
		// reaches getByResourcetype's default branch unless the name matches first. A non-numeric
		// value throws NumberFormatException here.
		if(indexFrameEntity.getColtype()!=null&&!"".equals(indexFrameEntity.getColtype())){
			resourcetype = Integer.parseInt(indexFrameEntity.getColtype());
		}
		String resourceId = indexFrameEntity.getId();
		String resourceName = indexFrameEntity.getName();
		if ("0".equals(type)) {
			int channeltype = indexFrameEntity.getChanneltype();
			// channeltype 1 uses the entry name as title, while channeltype 2 passes an empty
			// title.
			if (channeltype==1) {
				fragment = new ColumnScrollFragmentWithSelect();
				bundle.putString("channelId",resourceId);
				bundle.putString("showtopbar", showTopBar);
				bundle.putString("title",resourceName);
			} else if (channeltype==2) {
				fragment = new ColumnLevelFragment();
				bundle.putString("channelId",resourceId);
				bundle.putString("title", "");
				bundle.putString("showtopbar", showTopBar);
			}
			fragment.setArguments(bundle);
		} else if ("1".equals(type)) {
			String commonType = indexFrameEntity.getCommontype();
			String bannerid = indexFrameEntity.getBannerid();
			int issearch = indexFrameEntity.getIssearch();
			int isComment = 0;
			String inventtype = indexFrameEntity.getInventtype();
			String lightappurl = indexFrameEntity.getLightappurl();
			// For home entries, isComment is fixed at 0, and the light-app URL becomes the link
			// used when resourcetype is 3.
			fragment = getByResourcetype(resourcetype, resourceId, resourceName, commonType,bannerid, issearch, isComment, inventtype,showTopBar,lightappurl);
		} else {//其他情况返回个人中心
			fragment = new ProductMineFragment();
		}
		return fragment;
	}
	
	/**
	 * Name matches win over resourcetype: an entry named "服务" always becomes LightListFragment,
	 * and the two query names return fragments with no arguments. Otherwise 1 is a column split by
	 * inventtype, 2 is a single category split by commonType, 3 is an external link, and any other
	 * value gives SlideMainFragment without arguments. Example: resourcetype 2 with commonType "4"
	 * gives InfoListStaggeredFragment carrying resourceid, title, issearch, iscomment and
	 * showtopbar.
	 */
	public Fragment getByResourcetype(int resourcetype,String resourceId,String resourceName, String commonType, String bannerid,int issearch,int isComment,String inventtype,String showTopBar,String lightappurl) {
		Fragment fragment = new Fragment();
		Bundle bundle = new Bundle();
		if ("服务".equals(resourceName)) {
			fragment = new LightListFragment();
			bundle.putString("cateId", resourceId);
			bundle.putString("title", resourceName);
			bundle.putString("showtopbar", showTopBar);
			fragment.setArguments(bundle);
		}else if("运动员技术等级查询".equals(resourceName)){
	        fragment = new LeverQueryFragement();
        }else if("职业资格证书查询".equals(resourceName)){
        	fragment = new ZS_home();
        }else{
			switch (resourcetype) {
			case 1:// 栏目
				// inventtype "1" and any unlisted value both give ColumnMultiFragment; only "2"
				// and "3" also pass iscomment.
				if ("1".equals(inventtype)) {
					fragment = new ColumnMultiFragment();
					bundle.putString("cateId", resourceId);
					bundle.putString("title", resourceName);
					bundle.putString("showtopbar", showTopBar);
					fragment.setArguments(bundle);
				} else if ("2".equals(inventtype)) {
					fragment = new ColumnMultiWithInfoListFragment();
					bundle.putString("cateId", resourceId);
					bundle.putString("title", resourceName);
					bundle.putInt("iscomment", isComment);
					bundle.putString("showtopbar", showTopBar);
					fragment.setArguments(bundle);				
				} else if ("3".equals(inventtype)) {
					fragment = new CardInfolistFragment();
					bundle.putString("cateId", resourceId);
					bundle.putString("title", resourceName);
					bundle.putInt("iscomment", isComment);
					bundle.putString("showtopbar", showTopBar);
					fragment.setArguments(bundle);				
				} else {// 其他情况默认列表栏目
					fragment = new ColumnMultiFragment();
					bundle.putString("cateId", resourceId);
					bundle.putString("title", resourceName);
					bundle.putString("showtopbar", showTopBar);
					fragment.setArguments(bundle);
				}
				break;
				
			case 2:// 单一分类
				// Each commonType branch only chooses the class, and the shared keys are put after
				// the choice so every branch receives them. Only the banner branch adds bannerid.
				if ("2".equals(commonType)) {//轮播
					fragment = new InfoListBannerFragment();
					bundle.putString("bannerid", bannerid);
				} else if ("3".equals(commonType)) {//单条文章
					fragment = new ArticleSingleFragment();
					bundle.putString("resourceid", resourceId);
				} else if("4".equals(commonType)){//瀑布流列表
					fragment = new InfoListStaggeredFragment();
				}else if("5".equals(commonType)){//双列列表
					fragment = new InfoListTwoColumnFragment();
				}else {//默认普通列表
					fragment = new InfoListFragment();
				}
				// This rewrites the resourceid that the single-article branch already put, using
				// the same value. setArguments runs after all puts, so the fragment sees the full
				// bundle.
				bundle.putString("resourceid", resourceId);
				bundle.putString("title", resourceName);
				bundle.putInt("issearch", issearch);
				bundle.putInt("iscomment", isComment);
				bundle.putString("showtopbar", showTopBar);
				fragment.setArguments(bundle);
				break;
			// Only webviewurl is passed; link pages get no title or showtopbar.
			case 3:// 外链
				fragment = new ArticleWebviewFragment();
				bundle.putString("webviewurl",lightappurl );
				fragment.setArguments(bundle);
				break;
			default:// 默认侧板
				fragment = new SlideMainFragment();
				break;
			}
        }

		return fragment;
	}
	
	
	/**
	 * Unlike home entries, iscomment comes from the column itself and the resourcetype-3 link is
	 * hudongUrl. The same null-or-empty rule maps a missing resource type to 0.
	 */
	public Fragment getfromClassify(ColumnEntity columnEntity,String showTopBar){
		Fragment fragment = new Fragment();
		int resourcetype = 0;
		if(columnEntity.getResourceType()!=null&&!"".equals(columnEntity.getResourceType())){
			resourcetype = Integer.parseInt(columnEntity.getResourceType());
		}
		String resourceid = columnEntity.getResourceId();
		String resourceName = columnEntity.getResourceName();
		String commontype = columnEntity.getCommonType();
		String bannerId = columnEntity.getBannerid();
		int isSearch = columnEntity.getIssearch();
		int isComment = columnEntity.getIscomment();
		String inventtype = columnEntity.getInventtype();
		String hudongUrl = columnEntity.getHudongUrl();
		fragment = getByResourcetype(resourcetype, resourceid, resourceName, commontype, bannerId, isSearch, isComment, inventtype,showTopBar,hudongUrl);
	    return fragment;
	}
	
}
