package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

/**
 * 首页横幅
 */
public class MyHomeBannerInfo implements Serializable {
}
