/*
 * Shared constants: request codes, switch and address-action strings, a storage root, H5 page
 * addresses, and enums whose ordinal positions carry server status codes. The path fields are
 * static finals computed once, when the class is first loaded, so they reflect the external
 * storage directory and APKUtil.BASE_URL() at that moment.
 */
package com.rd.buildeducationxzteacher.constants;

import android.os.Environment;

import com.android.baseline.util.APKUtil;

import java.io.File;

/**
 * 应用常量
 */
public class Constants {
    /** 相册选择请求码 */
    public static final int REQUEST_CODE_FOR_ALBUM = 1001;
    /** 通用请求码(startActivityForResult) */
    public static final int ADDPARENTREQUESCODE = 1002;
    /** 相册最多可选张数, 各页面按需改写 */
    public static int MAX_PHOTO_COUNT = 9;

    /** 返回上一页时是否刷新列表 */
    public static final String REFRESHLIST = "refreshList";

    /** 开关状态 */
    public static final String SWITCH_OPEN = "1";
    public static final String SWITCH_CLOSE = "0";

    /** 收货地址操作类型 */
    public static final String ADDRESS_ADD = "1";
    public static final String ADDRESS_UPDATE = "2";
    public static final String ADDRESS_DEL = "3";

    /** 图片缓存根目录 */
    public static final String IMAGE_ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "buildeducationxzteacher";

    /** H5 页面地址 */
    public static final String PATH_CLASS_CIRCLE = APKUtil.BASE_URL() + "h5/classCircle/detail.html";
    /**
     * Each address is plain string concatenation onto APKUtil.BASE_URL() followed by a relative
     * path.
     */
    public static final String PATH_SHOPPING_MALL = APKUtil.BASE_URL() + "h5/shop/index.html";
    public static final String PATH_SHOP_CART = APKUtil.BASE_URL() + "h5/shop/cart.html";
    public static final String PATH_USER_REGISTER = APKUtil.BASE_URL() + "h5/user/register.html";

    /** 媒体类型 */
    public enum Type {
        PHOTO, VIDEO
    }

    /** 订单状态, 服务端以序号(ordinal)表示 */
    public enum ORDER_STUTAS_TYPE {
        /**
         * The ordinals run from WAIT_PAY = 0 to RETURN_GOODS = 5. Inserting or reordering a
         * constant shifts every later value and breaks the match with the server's codes.
         */
        WAIT_PAY,       //待付款
        WAIT_GOODS,     //待发货
        HAVE_GOODS,     //已收货
        HAVE_FINISH,    //已完成
        HAVE_CANCEL,    //已取消
        RETURN_GOODS    //售后
    }

    /** 商品售后状态, 服务端以序号(ordinal)表示 */
    public enum GOOD_STUTAS_TYPE {
        /**
         * Same rule here: NORMAL = 0 through RERURN_GOODS_CANCEL = 4, so new states may only be
         * added at the end.
         */
        NORMAL,                 //正常
        RERURN_GOODS_IN,        //退货中
        RERURN_GOODS_SUCCESS,   //退货成功
        RERURN_GOODS_FAIL,      //退货失败
        RERURN_GOODS_CANCEL     //取消退货
    }
}
