/*
 * Maps one blog entry to the xUtils table microblog, with tid as the id column and each other
 * field bound to a named column. BlogBlf selects entries by weiboresid, sorts them by weibotime
 * and renders one to HTML. The class is Serializable, so BlogFragment can pass a whole entry in an
 * Intent extra.
 */
package com.eldero.android.product.base.blog.model;

import com.eldero.android.product.BaseEntity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "microblog")
public class BlogEntity extends BaseEntity implements Serializable {
    /**
     * Fixed at 1; changing it makes entries serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    @Column(name = "tid",isId = true)
    private int tid;
    /**
     * String fields default to the empty string rather than null, which matters to
     * getWeiboContent: an unset istransform is not false, so the entry renders as a repost.
     */
    @Column(name = "weiboid")
    private String weiboid = "";
    @Column(name = "istransform")
    private String istransform = ""; // 是否为转载微博
    @Column(name = "weibofrom")
    private String weibofrom = "";// 微博的来源
    @Column(name = "weibopic")
    private String weibopic = "";  //微博小图片
    @Column(name = "weibobigpic")
    private String weibobigpic= "";   //微博大图片

    @Column(name = "weiboresid")
    private String weiboresid= "";// 微博所属栏目ID
    @Column(name = "weibosubtext")
    private String weibosubtext= "";// 微博文本
    /**
     * The field weibotext is stored in the column weibocontext, so database queries must use the
     * column name.
     */
    @Column(name = "weibocontext")
    private String weibotext= "";// 微博文本
    /**
     * A boxed Long, so unlike the string fields it can be null; the cache query sorts on this
     * column.
     */
    @Column(name = "weibotime")
    private Long weibotime;// 微博发表时间
    @Column(name = "username")
    private String username= "";// 用户昵称
    @Column(name = "headurl")
    private String headurl= "";// 用户头像地址

    public String getIstransform() {
        return istransform;
    }

    public void setIstransform(String istransform) {
        this.istransform = istransform;
    }

    public String getWeibotext() {
        return weibotext;
    }

    public void setWeibotext(String weibotext) {
        this.weibotext = weibotext;
    }

    public String getUsername() {
        return username;
    }
    public void setUsername(String username) {
        this.username = username;
    }
    public String getHeadurl() {
        return headurl;
    }
    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }
    public String getWeiboid() {
        return weiboid;
    }

    public void setWeiboid(String weiboid) {
        this.weiboid = weiboid;
    }

    public String getWeibofrom() {
        return weibofrom;
    }

    public void setWeibofrom(String weibofrom) {
        this.weibofrom = weibofrom;
    }

    public String getWeibopic() {
        return weibopic;
    }

    public void setWeibopic(String weibopic) {
        this.weibopic = weibopic;
    }

    public String getWeibobigpic() {
        return weibobigpic;
    }

    public void setWeibobigpic(String weibobigpic) {
        this.weibobigpic = weibobigpic;
    }

    public String getWeiboresid() {
        return weiboresid;
    }

    public void setWeiboresid(String weiboresid) {
        this.weiboresid = weiboresid;
    }

    public String getWeibosubtext() {
        return weibosubtext;
    }

    public void setWeibosubtext(String weibosubtext) {
        this.weibosubtext = weibosubtext;
    }

    public Long getWeibotime() {
        return weibotime;
    }
    public void setWeibotime(Long weibotime) {
        this.weibotime = weibotime;
    }
    
    public void setTid(int tid) {
		this.tid = tid;
	}

	public int getTid() {
		return tid;
	}

	/**
	 * Lists every mapped value, the id included, for logging.
	 */
	@Override
    public String toString() {
        return "BlogEntity{" +
                "tid=" + tid +
                ", weiboid='" + weiboid + '\'' +
                ", istransform='" + istransform + '\'' +
                ", weibofrom='" + weibofrom + '\'' +
                ", weibopic='" + weibopic + '\'' +
                ", weibobigpic='" + weibobigpic + '\'' +
                ", weiboresid='" + weiboresid + '\'' +
                ", weibosubtext='" + weibosubtext + '\'' +
                ", weibotext='" + weibotext + '\'' +
                ", weibotime=" + weibotime +
                ", username='" + username + '\'' +
                ", headurl='" + headurl + '\'' +
                '}';
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
