package cn.mibetia.supersdk.bean;

/**
 * 当前用户信息
 */
public class UserInfo {
}
