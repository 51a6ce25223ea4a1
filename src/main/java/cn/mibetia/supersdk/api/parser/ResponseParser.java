package cn.mibetia.supersdk.api.parser;

/**
 * 接口应答解析器
 */
public interface ResponseParser<T> {
}
