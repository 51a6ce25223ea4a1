package com.solvomex.shendu.ewan;

/**
 * 资源版本文件数据（MainActivity 只创建它，没有用到其中的内容）
 */
public class ResVerFileData {
}
