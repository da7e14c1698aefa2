package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

/**
 * 聊天视频上传结果
 */
public class RongVideoInfo implements Serializable {
}
