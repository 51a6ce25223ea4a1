package cn.mibetia.supersdk.bean;

/**
 * 账号登录/注册结果
 */
public class AccountResult {
}
